package com.dorrobex.engine.widget.html.input;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.picker.PickerComponent;

/**
 * Drop-down list registered as "select"; it behaves like a picker.
 */
public class SelectComponent extends PickerComponent {

    public SelectComponent(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        // Only the registered name differs from the picker it extends.
        return "select";
    }
}
