package com.dorrobex.runtime.ui.widget.button;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Shows a button's text as it is, so the theme's all-caps transformation does not apply.
 */
public class PlainTextTransformation implements TransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Returns the source unchanged; setting this on a button replaces an all-caps
        // transformation.
        return source;
    }

    /**
     * Focus changes do not affect the shown text.
     */
    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
