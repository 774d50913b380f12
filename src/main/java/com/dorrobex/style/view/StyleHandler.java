package com.dorrobex.style.view;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.web.core.DisplayUtils;
import com.dorrobex.a.style.FontSize;
import com.dorrobex.a.style.LengthParser;
import com.dorrobex.ui.container.BaseLayout;
import com.dorrobex.ui.layout.LayoutContainer;

/**
 * Element style apply to native view
 */
public abstract class StyleHandler {

    protected ActivityCallback context;

    StyleHandler(ActivityCallback context) {
        this.context = context;
    }

    /**
     * Converts a dp value to whole pixels for the current display.
     */
    static int toPx(float value) {
        return DisplayUtils.dpToPx(value);
    }

    static FontSize parseValue(ParamMap paramMap, String name) {
        FontSize fontSize = LengthParser.parseLength(paramMap.optString(name));
        // Unparseable or absent values fall back to FontSize.defaultValue, so callers never get
        // null.
        return fontSize == null ? FontSize.defaultValue() : fontSize;
    }

    /**
     * Returns how far alpha is from fully opaque, e.g. 0.25 gives 0.75 and 1 gives 0; alpha 0
     * returns 0, the same as fully opaque.
     */
    static float toAlphaDelta(float alpha) {
        float result = 0;
        if (alpha != 0) {
            result = Math.abs(alpha - 1.0f);
        }
        return result;
    }

    /**
     * The element's params, which the caller changes in place; so the element is laid out again.
     */
    static LayoutContainer.LayoutParams getViewState(View element) {
        element.requestLayout();
        return LayoutContainer.getLayoutParamsOrDefault(element);
    }

    /**
     * this method should be override by sub classes
     *
     * @return unhandled style properties
     */
    public ParamMap apply(View element, ParamMap styleParams) {
        return null;
    }

    ActivityCallback getContext() {
        return context;
    }
}
