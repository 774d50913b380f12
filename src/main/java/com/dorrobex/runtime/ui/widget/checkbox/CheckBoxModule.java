/*
 * Registers the "checkbox" view type on top of CompoundButtonComponent. Each box is a
 * StyledCheckBox with start gravity and a PlainTextTransformation, and its default size is 25 for
 * both height and width.
 */
package com.dorrobex.runtime.ui.widget.checkbox;

import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.runtime.ui.widget.button.PlainTextTransformation;
import com.dorrobex.ui.checkable.CompoundButtonComponent;

public class CheckBoxModule extends CompoundButtonComponent {

    /**
     * getType returns this field, so a subclass that assigns it reports another type name.
     */
    protected String typeName = "checkbox";

    public CheckBoxModule(ActivityCallback context) {
        super(context);
    }



    @Override
    public Button createButton(ParamMap options) {
        return createCheckBox(options);
    }

    public CheckBox createCheckBox(ParamMap options) {
        CheckBox checkBox = new StyledCheckBox(getContext());
        checkBox.setGravity(Gravity.START);
        checkBox.setTransformationMethod(new PlainTextTransformation());
        return checkBox;
    }

    @Override
    public String getType() {
        return typeName;
    }

    @Override
    public ParamMap getDefault() {
        // Builds a new map on each call, so a caller that changes the defaults it gets does not
        // affect later calls.
        ParamMap defaults = new ParamMap();
        defaults.put("height", 25);
        defaults.put("width", 25);
        return defaults;
    }
}
