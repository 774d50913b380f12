/*
 * Keeps all of the checkbox module's behaviour and changes only the widget it builds: a Switch on
 * the shared toggle background, under its own type name.
 */
package com.dorrobex.engine.widget.html.input;

import android.widget.Button;
import android.widget.Switch;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.runtime.ui.widget.checkbox.CheckBoxModule;
import com.dorrobex.view.ParamMap;
import com.dorrobex.widget.drawable.ViewBackgrounds;

/**
 * Checkbox registered as "switch" and shown as a Switch on the toggle background.
 */
public class SwitchComponent extends CheckBoxModule {

    public SwitchComponent(ActivityCallback scope) {
        super(scope);
        // Assigned after super() so it replaces whatever type name the checkbox constructor left.
        typeName = "switch";
    }

    @Override
    public Button createButton(ParamMap options) {
        Switch button = new Switch(getContext());
        button.setBackground(ViewBackgrounds.createToggleDrawable(true));
        return button;
    }
}
