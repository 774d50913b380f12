/*
 * Builds a checkbox with a reset text style and no standard check mark. Its checked look comes
 * from a toggle selector drawable set as the background.
 */
package com.dorrobex.runtime.ui.widget.checkbox;

import android.content.Context;
import android.widget.CheckBox;

import com.dorrobex.render.TextStyler;
import com.dorrobex.widget.drawable.SelectorDrawable;
import com.dorrobex.widget.drawable.ViewBackgrounds;

public class StyledCheckBox extends CheckBox {
    private SelectorDrawable background;

    public StyledCheckBox(Context context) {
        super(context);

        TextStyler.resetTextStyle(this);

        setButtonDrawable(null);

        background = ViewBackgrounds.createToggleDrawable(true);
        setBackground(background);
    }

}
