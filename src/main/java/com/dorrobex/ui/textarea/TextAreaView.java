package com.dorrobex.ui.textarea;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

import com.dorrobex.widget.drawable.ViewBackgrounds;
import com.dorrobex.widget.input.InputView;
import com.dorrobex.render.TextStyler;

/**
 * Multi-line editable that starts at the top-left, unlike the vertically centred label.
 */
public class TextAreaView extends InputView {


    public TextAreaView(Context context) {
        super(context);
        setSingleLine(false);
        setGravity(Gravity.LEFT | Gravity.TOP);
        setImeAction(EditorInfo.IME_NULL);
        // Text class with the multi-line flag; without the class TextView goes back to one line.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        TextStyler.resetTextStyle(this);
        ViewBackgrounds.applyPlainBackground(this);
    }
}
