package com.dorrobex.ui.textarea;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;

import com.dorrobex.widget.drawable.ViewBackgrounds;
import com.dorrobex.widget.input.Editable2;
import com.dorrobex.render.TextStyler;

/**
 * Multi-line editable that starts at the top-left, unlike the vertically centred label.
 */
public class TextAreaView extends Editable2 {


    public TextAreaView(Context context) {
        super(context);
        setSingleLine(false);
        setGravity(Gravity.LEFT | Gravity.TOP);
        setInputMode(0);
        // Only the multi-line flag is set, with no class bits, so no specific input class is
        // requested.
        setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        TextStyler.resetTextStyle(this);
        ViewBackgrounds.applyPlainBackground(this);
    }
}
