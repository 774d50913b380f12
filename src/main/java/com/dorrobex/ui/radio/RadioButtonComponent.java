/*
 * Builds the "radio" widget: createButton hands back a RadioButtonView with vertically centred,
 * left-aligned text shown through PlainTextTransformation, and getDefault gives it a 25 by 25
 * size.
 */
package com.dorrobex.ui.radio;

import android.view.Gravity;
import android.widget.Button;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.ui.checkable.CompoundButtonComponent;
import com.dorrobex.runtime.ui.widget.button.PlainTextTransformation;

public class RadioButtonComponent extends CompoundButtonComponent {
	public RadioButtonComponent(ActivityCallback scope) {
		super(scope);
	}

	@Override
	public Button createButton(ParamMap options) {
		return createRadioButton(options);
	}

	/**
	 * The options are not read here; the view's look comes from its own constructor and the two
	 * calls below.
	 */
	public RadioButtonView createRadioButton(ParamMap options) {
		RadioButtonView view = new RadioButtonView(getContext());
		view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		view.setTransformationMethod(new PlainTextTransformation());
		return view;
	}

	@Override
	public ParamMap getDefault() {
		ParamMap map = new ParamMap();
		map.put("height", 25);
		map.put("width", 25);
		return map;
	}

	@Override
	public String getType() {
		return "radio";
	}
}
