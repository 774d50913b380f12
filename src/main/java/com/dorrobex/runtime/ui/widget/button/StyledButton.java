/*
 * Gives a plain Button a flatter default look: its text style is reset, it shows one line without
 * forced capitals, it has fixed padding and no press animation, and it gets a card background.
 */
package com.dorrobex.runtime.ui.widget.button;

import android.content.Context;
import android.os.Build;
import android.widget.Button;

import com.dorrobex.render.TextStyler;
import com.dorrobex.widget.drawable.ViewBackgrounds;
import com.dorrobex.web.core.DisplayUtils;

/**
 * Button 的默认样式较为突出，这里重置文字样式和内边距，并去掉 stateListAnimator
 */
public class StyledButton extends Button {
    public StyledButton(Context context) {
        super(context);

        initStyle(context);
    }

    private void initStyle(Context context) {
        TextStyler.resetTextStyle(this);

        setMaxLines(1);
        setAllCaps(false);

        int verticalPadding = DisplayUtils.dpToPx(6);
        int horizontalPadding = DisplayUtils.dpToPx(20);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        // setStateListAnimator exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, so the card background is set again each time the button joins a
        // window.
        ViewBackgrounds.applyCardBackground(this);
    }

}
