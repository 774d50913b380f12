/*
 * Reads and writes the script-visible properties of an InputView, mapping names like keyboard,
 * type, autoCorrect and maxChars onto Android input type bits, input filters, focus and the soft
 * keyboard. applyProperties lets the text-style base class apply its properties first. It then
 * handles each input-specific key and applies "type" last, so a type in the same map overwrites
 * bits set by keyboard, autoCorrect or autoCapitalize. getProperty reads values back and falls
 * back to the base class for other names. The keyboard preset is kept as a view tag so a later
 * change can strip its bits.
 */
package com.dorrobex.widget.input;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.web.core.Preconditions;
import com.dorrobex.render.ThemeColors;
import com.dorrobex.event.detail.FocusTarget;
import com.dorrobex.ui.text.TextStyleHandler;
import com.owxo.zuqiu.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputPropertyHandler extends TextStyleHandler {

	/**
	 * Maps keyboard names to InputType bits. "decimal" and "numbersAndPunctuation" share one
	 * value, so reading back that value may yield either name, depending on HashMap order.
	 */
	private HashMap<String, Integer> keyboardTypes;

	public InputPropertyHandler(ActivityCallback context) {
		super(context);
		initKeyboardTypes();
	}

	private void initKeyboardTypes() {
		keyboardTypes = new HashMap<String, Integer>();
		keyboardTypes.put("ascii", InputType.TYPE_CLASS_TEXT);
		keyboardTypes.put("decimal", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		keyboardTypes.put("email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		keyboardTypes.put("number", InputType.TYPE_CLASS_NUMBER);
		keyboardTypes.put("numbersAndPunctuation", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		keyboardTypes.put("phone", InputType.TYPE_CLASS_PHONE);
		keyboardTypes.put("url", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
	}

	private void removeInputType(InputView view, int type) {
		// Clears only the given bits and keeps all others. For example, removing TYPE_MASK_CLASS
		// leaves just the variation and flag bits.
		view.setInputType(view.getInputType() & ~type);
	}

	private void setBorderColor(InputView view, Integer color) {
		ThemeColors.setViewTint(view, color);
	}

	private void setInputTypeFlag(InputView view, boolean apply, int inputType) {
		if (apply) {
			addInputType(view, inputType);
		} else {
			removeInputType(view, inputType);
		}
	}

	private boolean hasFlag(int flagSet, int checkedFlag) {
		// True only when every bit of checkedFlag is set, so a mask of several bits needs all of
		// them.
		return (flagSet & checkedFlag) == checkedFlag;
	}

	private void showKeyboard(InputView view) {
		// Focus is requested first so that showSoftInput has a focused view to serve.
		// SHOW_IMPLICIT marks the request as not made explicitly by the user.
		view.requestFocus();
		InputMethodManager imm =
				(InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	private void addInputType(InputView view, int type) {
		view.setInputType(view.getInputType() | type);
	}

	private void setEditable(InputView view, boolean editable) {
		// Both flags are set together so touch and keyboard focus agree; getEditable reads back
		// only isFocusable.
		view.setFocusable(editable);
		view.setFocusableInTouchMode(editable);
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard(InputView view) {
		// An unfocused view is left alone, keyboard included.
		if (view.hasFocus()) {
			// The focus handler sends the page its blur event as the focus goes.
			getScope().getViewFactory().releaseFocus(view);
			InputMethodManager imm =
					(InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden through the window token before focus is cleared from the
			// view itself.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			view.clearFocus();
		}
	}

	/**
	 * Same state as InputView.initView, so each "type" starts from plain single-line text.
	 */
	private void resetInputDefaults(InputView view) {
		view.setSingleLine(true);
		view.setImeAction(EditorInfo.IME_NULL);
		view.setInputType(
				InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
	}

	private Object getAutoCorrect(InputView view) {
		// Autocorrect and autoCapitalize are read straight from the current input type bits, so a
		// later type preset that resets those bits also changes what these getters return.
		return hasFlag(view.getInputType(), InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
	}

	private void applyKeepFocus(InputView view, ParamMap properties) {
		view.setKeepFocus(properties.getBoolean("keepFocus"));
	}

	private Object getAutoCapitalize(InputView view) {
		return hasFlag(view.getInputType(), InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
	}

	private void applyTypeCheck(InputView view, ParamMap properties) {
		if(properties.hasKey("type")){
			applyTypePreset(view, properties);
		}
	}

	private Object getEditable(InputView view) {
		return view.isFocusable();
	}

	private void applyTypePreset(InputView view, ParamMap properties) {
		// Every preset starts from the reset state, so keyboard, autoCorrect and autoCapitalize
		// bits set earlier are lost.
		resetInputDefaults(view);
		// Unknown names, "default" and "search" keep the reset state. "password" uses the
		// visible-password variation, and its characters are masked by the transformation method.
		switch (properties.optString("type")) {
			default:
				break;
			case "search":
				break;
			case "multiline":
				view.setSingleLine(false);
				view.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT);
				break;
			case "password":
				view.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
						| InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				view.setTransformationMethod(PasswordTransformationMethod.getInstance());
				break;
		}
	}

	private Object getType(InputView view) {
		// Password is detected by its transformation method rather than by input bits, and it is
		// checked before multiline.
		if (view.getTransformationMethod() instanceof PasswordTransformationMethod) {
			return "password";
		} else if (hasFlag(view.getInputType(), InputType.TYPE_TEXT_FLAG_MULTI_LINE)) {
			return "multiline";
		}
		return "default";
	}

	private void applyEditable(InputView view, ParamMap properties) {
		setEditable(view, properties.getBoolean("editable"));
	}

	private Object getKeyboard(InputView view) {
		// Finds the name whose value equals the stored tag; no tag, or no matching value, gives
		// null.
		Object style = view.getTag(R.id.keyboard);
		if (style != null) {
			for (Map.Entry<String, Integer> entry : keyboardTypes.entrySet()) {
				if (entry.getValue().equals(style)) {
					return entry.getKey();
				}
			}
		}
		return null;
	}

	private void applyMaxChars(InputView view, ParamMap properties) {
		// Replaces every existing filter with a single length filter. For example, with maxChars
		// 10, typed or pasted text stops at 10 characters.
		view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(properties.getInteger("maxChars"))});
	}

	private Object getMaxChars(InputView view) {
		Object ret = null;
		// LengthFilter.getMax exists only from API 21, so on older versions this always returns
		// null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			InputFilter[] filters = view.getFilters();
			// Only a single filter is read as maxChars; no filter, or several, gives null.
			if (filters != null && filters.length == 1) {
				InputFilter.LengthFilter filter = (InputFilter.LengthFilter) filters[0];
				ret = filter.getMax();
			}
		}
		return ret;
	}

	private void applyAutoCorrect(InputView view, ParamMap properties) {
		Boolean autoCorrect = properties.getBoolean("autoCorrect");
		// True sets AUTO_CORRECT and clears NO_SUGGESTIONS; false does the reverse, so after this
		// call the two flags are never both set.
		setInputTypeFlag(view, autoCorrect, InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		setInputTypeFlag(view, !autoCorrect, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	private Object getFocused(InputView view) {
		// Reports the state the view is heading toward. For example, a view that does not yet have
		// focus but is GAINING reads true, and a focused view that is LOOSING reads false.
		return (view.hasFocus() && view.getFocusState() != FocusTarget.FocusState.LOOSING)
				|| (!view.hasFocus() && view.getFocusState() == FocusTarget.FocusState.GAINING);
	}

	private void applyAutoCapitalize(InputView view, ParamMap properties) {
		Boolean autoCapitalize = properties.getBoolean("autoCapitalize");
		setInputTypeFlag(view, autoCapitalize, InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
	}

	private void applyKeyboard(InputView view, ParamMap properties) {
		// The previous preset's bits are cleared first, so an unknown new name removes the old
		// preset's bits and adds none.
		Integer previousStyle = (Integer) view.getTag(R.id.keyboard);
		if (previousStyle != null) {
			removeInputType(view, previousStyle);
		}
		Integer style = keyboardTypes.get(properties.optString("keyboard"));
		if (style != null) {
			// The class bits are cleared so the new class does not mix with the old one. For
			// example, the default TEXT|NO_SUGGESTIONS with "number" becomes
			// NUMBER|NO_SUGGESTIONS.
			removeInputType(view, InputType.TYPE_MASK_CLASS);
			addInputType(view, style);
			view.setTag(R.id.keyboard, style);
		}
	}

	private void applyBorderColor(InputView view, ParamMap properties) {
		setBorderColor(view, ThemeColors.parseColor(properties.optString("borderColor")));
	}

	private void applyEnterKeyType(InputView view, ParamMap properties) {
		// Missing or unknown names fall back to IME_NULL, which InputView treats as "do not
		// override the action".
		switch (properties.optString("enterKeyType")) {
			default:
				view.setImeAction(EditorInfo.IME_NULL);
				break;
			case "done":
				view.setImeAction(EditorInfo.IME_ACTION_DONE);
				break;
			case "go":
				view.setImeAction(EditorInfo.IME_ACTION_GO);
				break;
			case "next":
				view.setImeAction(EditorInfo.IME_ACTION_NEXT);
				break;
			case "search":
				view.setImeAction(EditorInfo.IME_ACTION_SEARCH);
				break;
			case "send":
				view.setImeAction(EditorInfo.IME_ACTION_SEND);
				break;
		}
	}

	@Override
	public Object getAttribute(TextView view, String property) {
		return getProperty((InputView) view, property);
	}

	protected Object getSelection(InputView view) {
		// Start and end are returned as a two-element list, the same shape applySelection accepts.
		return Arrays.asList(view.getSelectionStart(), view.getSelectionEnd());
	}

	public Object getProperty(InputView view, String property) {
		Preconditions.checkNotNull(property, "property");
		Object ret = null;
		switch (property) {
			default:
				ret = super.getAttribute(view, property);
				break;
			case "focused":
				ret = getFocused(view);
				break;
			case "selection":
				ret = getSelection(view);
				break;
			case "editable":
				ret = getEditable(view);
				break;
			case "keyboard":
				ret = getKeyboard(view);
				break;
			case "maxChars":
				ret = getMaxChars(view);
				break;
			case "autoCapitalize":
				ret = getAutoCapitalize(view);
				break;
			case "autoCorrect":
				ret = getAutoCorrect(view);
				break;
			case "type":
				ret = getType(view);
				break;
		}
		return ret;
	}

	@Override
	protected void setText(TextView view, ParamMap properties) {
		applyText((InputView) view, properties);
	}

	public void applyProperties(InputView view, ParamMap properties) {
		super.setProperties(view, properties);
		for (String name : properties.keys()) {
			// Keys not listed here are ignored by this loop; the base class call above has already
			// handled them.
			switch (name) {
				default:
					break;
				case "keepFocus":
					applyKeepFocus(view, properties);
					break;
				case "focused":
					setFocused(view, properties.getBoolean(name));
					break;
				case "editable":
					applyEditable(view, properties);
					break;
				case "autoCorrect":
					applyAutoCorrect(view, properties);
					break;
				case "autoCapitalize":
					applyAutoCapitalize(view, properties);
					break;
				case "maxChars":
					applyMaxChars(view, properties);
					break;
				case "enterKeyType":
					applyEnterKeyType(view, properties);
					break;
				case "selection":
					applySelection(view, properties);
					break;
				case "keyboard":
					applyKeyboard(view, properties);
					break;
				case "enabled":
					applyEnabled(view, properties);
					break;
				case "borderColor":
					applyBorderColor(view, properties);
					break;
			}
		}
		// Type runs after the loop on purpose, so its reset wins over bits set by other keys in
		// the same map.
		applyTypeCheck(view, properties);
	}

	public void setFocused(InputView view, boolean focused) {
		if (focused) {
			showKeyboard(view);
		} else {
			// Hiding does anything only when the view holds focus.
			hideKeyboard(view);
		}
	}

	public void applyEnabled(InputView view, ParamMap properties) {
		Boolean enabled = properties.getBoolean("enabled");
		view.setEnabled(enabled);
		// Disabling also makes the field unfocusable, so whichever of "enabled" and "editable" the
		// loop meets last decides focusability.
		setEditable(view, enabled);
	}

	@Override
	public void setProperties(TextView view, ParamMap properties) {
		applyProperties((InputView) view, properties);
	}

	protected void applyText(InputView view, ParamMap properties) {
		// Only maps that carry text are handled. The field's text listener is muted around the
		// write, so text set from script fires no input event.
		if (properties.optString("text") != null) {
			// The listener is found under the id of the view's script holder, the same scope id
			// that listen registers it under.
			TextChangeListener listener = getListenerManager().find(getJsHolderOfObject(view).getId(), TextChangeListener.class);
			if (listener != null) {
				listener.setNotifying(false);
				super.setText(view, properties);
				listener.setNotifying(true);
			} else {
				super.setText(view, properties);
			}
			// The caret moves to the end of the new text; for example, setting "hello" leaves it
			// at 5.
			view.setSelection(view.getText().length());
		}
	}

	protected void applySelection(InputView view, ParamMap properties) {
		List<Integer> selection = properties.getList("selection", Integer.class);
		if (selection != null) {
			// A list that is not exactly two long throws, while a missing list is ignored. For
			// example, [2, 5] selects the characters from index 2 up to 5.
			if (selection.size() != 2) {
				throw new IllegalArgumentException(
						"The text selection for an TextInput has to be a two element list.");
			}
			view.setSelection(selection.get(0), selection.get(1));
		}
	}

}
