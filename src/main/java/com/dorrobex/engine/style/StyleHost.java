package com.dorrobex.engine.style;

import com.dorrobex.a.style.StyleManager;

/**
 * Unit conversion and style state a page offers to the views it styles.
 */
public interface StyleHost {

    float pxToDp(float px);

    int pxToDp(int px);

    int dpToPx(float dp);

    int dpToPx(int dp);

    StyleManager getState();

    void destroy();
}
