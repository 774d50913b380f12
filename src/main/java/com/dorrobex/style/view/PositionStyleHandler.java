/*
 * Applies positioning attributes to a view as one stage of ElementAttributeHandler's handler
 * chain. apply hands every name to handleProperty; the names it recognizes change the view's
 * LayoutContainer params, fetched through getViewState, which also requests a new layout, or
 * change its visibility, and every other name is collected and returned for the next handler.
 * Offsets are parsed with parseValue, which turns an unparseable value into FontSize's default
 * instead of failing.
 */
package com.dorrobex.style.view;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.a.style.FontSize;
import com.dorrobex.a.style.LengthParser;
import com.dorrobex.engine.style.display.DisplayParser;
import com.dorrobex.ui.layout.LayoutContainer;

import java.util.Set;

/**
 * 定位属性处理
 * <p>
 */
public class PositionStyleHandler extends StyleHandler {

    public PositionStyleHandler(ActivityCallback context) {
        super(context);
    }

    /**
     * Always returns a map, possibly empty; the caller treats an empty map as nothing left.
     */
    private ParamMap filterUnhandled(View element, ParamMap css) {
        Set<String> names = css.keys();
        // copy() carries only the source, not the entries, so the result holds just the unhandled
        // names put below.
        ParamMap unHandled = css.copy();
        for (String name : names) {
            //是否处理
            if (!handleProperty(name, css, element)) {
                unHandled.put(name, css.getRaw(name));
            }
        }
        return unHandled;
    }

    private void applyPosition(View element, ParamMap paramMap) {
        // The raw value is cast to String and turned into a position constant by
        // FlexStyleHandler.parsePosition.
        String position = (String) paramMap.getRaw("position");
        getViewState(element).setPosition(FlexStyleHandler.parsePosition(position));
    }

    private void applyLeft(View element, ParamMap paramMap) {
        LayoutContainer.LayoutParams styleParams = getViewState(element);
        FontSize left = parseValue(paramMap, "left");
        // Lengths are dp converted to pixels; percentages are stored unconverted in the style
        // params; every other type is converted like a length.
        if (FontSize.TYPE_LENGTH == left.getType()) {
            styleParams.setLeft(toPx(left.floatValue()));
        } else if (FontSize.TYPE_PERCENT == left.getType()) {
            styleParams.getStyleParams().left = left.floatValue();
        } else {
            styleParams.setLeft(toPx(left.floatValue()));
        }
    }

    private void applyTop(View element, ParamMap paramMap) {
        LayoutContainer.LayoutParams styleParams = getViewState(element);
        FontSize top = parseValue(paramMap, "top");
        // Same three-way split as left, applied to the top edge.
        if (FontSize.TYPE_LENGTH == top.getType()) {
            styleParams.setTop(toPx(top.floatValue()));
        } else if (FontSize.TYPE_PERCENT == top.getType()) {
            styleParams.getStyleParams().top = top.floatValue();
        } else {
            styleParams.setTop(toPx(top.floatValue()));
        }
    }

    private void applyRight(View element, ParamMap paramMap) {
        LayoutContainer.LayoutParams styleParams = getViewState(element);
        FontSize right = parseValue(paramMap, "right");
        // Mirrors applyLeft for the right edge.
        if (FontSize.TYPE_LENGTH == right.getType()) {
            styleParams.setRight(toPx(right.floatValue()));
        } else if (FontSize.TYPE_PERCENT == right.getType()) {
            styleParams.getStyleParams().right = right.floatValue();
        } else {
            styleParams.setRight(toPx(right.floatValue()));
        }
    }

    private void applyBottom(View element, ParamMap paramMap) {
        LayoutContainer.LayoutParams styleParams = getViewState(element);
        FontSize bottom = parseValue(paramMap, "bottom");
        // Mirrors applyLeft for the bottom edge.
        if (FontSize.TYPE_LENGTH == bottom.getType()) {
            styleParams.setBottom(toPx(bottom.floatValue()));
        } else if (FontSize.TYPE_PERCENT == bottom.getType()) {
            styleParams.getStyleParams().bottom = bottom.floatValue();
        } else {
            styleParams.setBottom(toPx(bottom.floatValue()));
        }
    }

    private void applyZIndex(View element, ParamMap styleParams) {
        Integer zIndex = styleParams.getInteger("zIndex");
    }

    private void applyDisplay(View element, ParamMap paramMap) {
        // Only a display value that DisplayParser maps to -12 hides the view with GONE; every
        // other parsed value makes it VISIBLE.
        if (-12 == DisplayParser.parseDisplay(paramMap.optString("display")).intValue()) {
            element.setVisibility(View.GONE);
        } else {
            element.setVisibility(View.VISIBLE);
        }
    }

    private void applyVisibility(View element, ParamMap paramMap) {
        // The parsed number is passed straight to setVisibility, so it must be one of the View
        // visibility constants; a value that is not a number is ignored.
        FontSize visibility = LengthParser.parseLength(paramMap.optString("visibility"));
        if (visibility != null) {
            element.setVisibility(visibility.intValue());
        }
    }

    @Override
    public ParamMap apply(View element, ParamMap css) {
        return filterUnhandled(element, css);
    }

    /**
     * Returns true for a name it consumed, so filterUnhandled leaves that name out; being
     * protected, a subclass may override it to claim more names.
     */
    protected boolean handleProperty(String name, ParamMap paramMap, View element) {
        switch (name) {
            case "position": {
                applyPosition(element, paramMap);
                return true;
            }
            case "left": {
                applyLeft(element, paramMap);
                return true;
            }
            case "top": {
                applyTop(element, paramMap);
                return true;
            }
            // zIndex is claimed here, so the later handlers in the chain never receive it.
            case "zIndex": {
                applyZIndex(element, paramMap);
                return true;
            }
            case "display": {
                applyDisplay(element, paramMap);
                return true;
            }
            case "bottom": {
                applyBottom(element, paramMap);
                return true;
            }
            case "right": {
                applyRight(element, paramMap);
                return true;
            }
            case "visibility": {
                applyVisibility(element, paramMap);
                return true;
            }
            default:
                // Unknown names fall through here and are passed on to the next handler.
                return false;
        }
    }
}
