/*
 * An EditText that starts as single-line, unpadded, vertically centred plain text without
 * suggestions. It stores the focus state reported to it as a FocusTarget, along with a keepFocus
 * flag. setImeAction keeps the chosen IME action in a field as well as in imeOptions, so that
 * onCreateInputConnection can force that action into the EditorInfo the keyboard receives.
 */
package com.dorrobex.widget.input;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.dorrobex.render.TextStyler;
import com.dorrobex.widget.drawable.ViewBackgrounds;
import com.dorrobex.event.detail.FocusTarget;

public class InputView extends EditText implements FocusTarget {

	private int imeAction;

	private FocusState focusState;

	private boolean keepFocus;

	public InputView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		TextStyler.resetTextStyle(this);
		setPadding(0, 0, 0, 0);
		setSingleLine(true);
		setGravity(Gravity.CENTER_VERTICAL);
		setImeAction(EditorInfo.IME_NULL);
		setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
	}

	public void setImeAction(int imeAction) {
		this.imeAction = imeAction;
		// NO_EXTRACT_UI is added on every call, which keeps the full-screen extract editor from
		// appearing in landscape.
		setImeOptions(imeAction | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	@Override
	public void onFocusStateChanged(FocusState newState) {
		focusState = newState;
	}

	public void setKeepFocus(boolean keepFocus) {
		this.keepFocus = keepFocus;
	}

	public boolean isKeepFocus() {
		return this.keepFocus;
	}

	public FocusState getFocusState() {
		return focusState;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewBackgrounds.applyOutlineBackground(this);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection conn = super.onCreateInputConnection(outAttrs);
		// IME_NULL means no override, so the platform's own EditorInfo is passed through
		// unchanged.
		if (this.imeAction != EditorInfo.IME_NULL) {
			int existingImeOptions = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
			// The existing action is replaced only when its bits overlap the chosen one. The XOR
			// clears the old action bits before the new action is ORed in; for example, DONE (6)
			// over GO (2) replaces it.
			if ((this.imeAction & existingImeOptions) != 0) {
				outAttrs.imeOptions ^= existingImeOptions;
				outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI | imeAction;
			}
			if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
				// TextView sets this flag for multi-line fields; clearing it lets the enter key
				// show the chosen action instead of a newline.
				outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
			}
		}
		return conn;
	}

}
