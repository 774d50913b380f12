package com.dorrobex.view.style.background;

import com.dorrobex.ui.layout.LayoutContainer;

/**
 * Sets a layout size in px on flex params, replacing any weight.
 */
public final class SizeHelper {

    private SizeHelper() {
    }

    public static void setWidthSize(int px, LayoutContainer.LayoutParams params) {
        params.setWidthPx(px);
    }

    public static void setHeightSize(int px, LayoutContainer.LayoutParams params) {
        params.setHeightPx(px);
    }
}
