/*
 * Handles editor actions from the keyboard on an input field. Any action except PREVIOUS, NONE or
 * UNSPECIFIED sends a "confirm" event, carrying the field's text, to the handler registered for
 * that view. The action is then reported as consumed, unless it is a NEXT or DONE that the field
 * asked for or left to the keyboard, so those still move or drop focus.
 */
package com.dorrobex.widget.input;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.render.TextStyler;
import com.dorrobex.event.detail.EventDetail;

public class EditorActionListener implements TextView.OnEditorActionListener {

	private final ActivityCallback scope;

	public EditorActionListener(ActivityCallback scope) {
		this.scope = scope;
	}

	private void notifyConfirm(TextView view) {
		// The handler is looked up on each action, so a view with no handler sends no event but
		// still returns the same result.
		EventDispatcher handler = scope.getRegistry().getHandler(view);
		if (handler != null) {
			EventDetail event = new EventDetail();
			event.putDetail("value", TextStyler.getTextOrTag(view));
			handler.dispatch("confirm", event);
		}
	}

	private boolean isNotNavigationAction(int actionId) {
		// IME_NULL is the same value as IME_ACTION_UNSPECIFIED, so an enter key that carries no
		// action also sends nothing.
		return actionId != EditorInfo.IME_ACTION_PREVIOUS
				&& actionId != EditorInfo.IME_ACTION_NONE
				&& actionId != EditorInfo.IME_ACTION_UNSPECIFIED;
	}

	/**
	 * NEXT or DONE, when the field asks for that action or for none (the keyboard then offers
	 * NEXT or DONE itself).
	 */
	private boolean isFocusChangeAction(int actionId, int imeOptions) {
		int action = imeOptions & EditorInfo.IME_MASK_ACTION;
		return (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE)
				&& (action == actionId || action == EditorInfo.IME_ACTION_UNSPECIFIED);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		int imeOptions = view.getImeOptions();
		if (isNotNavigationAction(actionId)) {
			notifyConfirm(view);
			// Returning false lets the platform run its own NEXT/DONE focus handling. For example,
			// DONE on a field whose imeOptions action is DONE gives false, while GO gives true and
			// stops there.
			return !isFocusChangeAction(actionId, imeOptions);
		}
		return false;
	}

}
