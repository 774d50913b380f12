/*
 * Radio button with the platform's styling stripped: its text style is reset, the standard radio
 * mark is removed by passing null, and a toggle selector drawable becomes its background.
 */
package com.dorrobex.ui.radio;

import android.content.Context;
import android.widget.RadioButton;

import com.dorrobex.widget.drawable.SelectorDrawable;
import com.dorrobex.widget.drawable.ViewBackgrounds;
import com.dorrobex.render.TextStyler;

public class RadioButtonView extends RadioButton {
    private SelectorDrawable background;

    public RadioButtonView(Context context) {
        super(context);
        TextStyler.resetTextStyle(this);
        setButtonDrawable(null);
        background = ViewBackgrounds.createToggleDrawable(false);
        setBackground(background);
    }
}
