/*
 * A TextView that starts with vertically centred gravity and then has TextStyler reset it to the
 * default text style.
 */
package com.dorrobex.ui.text;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dorrobex.render.TextStyler;

public class TextLabel extends TextView {

    public TextLabel(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        TextStyler.resetTextStyle(this);
    }

}
