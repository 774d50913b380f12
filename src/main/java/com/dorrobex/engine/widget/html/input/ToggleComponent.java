package com.dorrobex.engine.widget.html.input;

import android.widget.Button;
import android.widget.ToggleButton;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.runtime.ui.widget.button.PlainTextTransformation;
import com.dorrobex.runtime.ui.widget.checkbox.CheckBoxModule;
import com.dorrobex.view.ParamMap;
import com.dorrobex.widget.drawable.ViewBackgrounds;

/**
 * Checkbox registered as "toggle" and shown as a ToggleButton on the toggle background.
 */
public class ToggleComponent extends CheckBoxModule {

    public ToggleComponent(ActivityCallback scope) {
        super(scope);
        // Set in the constructor after super, as this checkbox's type name.
        typeName = "toggle";
    }

    @Override
    public Button createButton(ParamMap options) {
        // A ToggleButton is a Button, so it fits createButton's return type; options are not read.
        ToggleButton button = new ToggleButton(getContext());
        button.setBackground(ViewBackgrounds.createToggleDrawable(true));
        // As on the checkbox, the text is shown as given, not in caps.
        button.setTransformationMethod(new PlainTextTransformation());
        return button;
    }
}
