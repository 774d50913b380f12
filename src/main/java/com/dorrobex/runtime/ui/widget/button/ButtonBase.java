/*
 * Applies text and text-align properties to buttons by routing the TextStyleHandler hooks setText
 * and setTextAlign into button-specific versions. Text goes to the label and, for a ToggleButton,
 * also to both its on and off labels. Alignment is passed on to the inherited handler, except for
 * radio buttons and checkboxes, which keep their own gravity.
 */
package com.dorrobex.runtime.ui.widget.button;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.ui.text.TextStyleHandler;

public class ButtonBase<T extends Button> extends TextStyleHandler {
    public ButtonBase(ActivityCallback context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    protected void applyTextAlign(T view, ParamMap values) {
        if (view instanceof RadioButton || view instanceof CheckBox) {
            // 不设置 gravity
            return;
        }
        // Calls the superclass method rather than the override below, because that override
        // forwards back here and would recurse without end.
        super.setTextAlign(view, values);
    }

    @Override
    protected void setText(TextView view, ParamMap values) {
        applyText((Button)view, values);
    }

    protected void applyText(Button view, ParamMap values) {
        String text = values.optString("text");

        if (text != null) {
            view.setText(text);

            if (view instanceof ToggleButton) {
                ToggleButton toggle = (ToggleButton)view;
                toggle.setTextOn(text);
                toggle.setTextOff(text);
            }
        }
    }

    @Override
    protected void setTextAlign(TextView view, ParamMap values) {
        applyTextAlign((T) view, values);
    }

}
