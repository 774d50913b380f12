/*
 * Applies box-model properties to a view. Width, height and their min and max limits go through
 * handleProperty. Every margin and padding key is gathered into a MarginStyle or PaddingStyle and
 * applied once, after the loop. Sizes and margins are written into the
 * LayoutContainer.LayoutParams from getViewState: percent values are stored as weights or percent
 * fields, and lengths are converted with toPx. Padding is set on the view itself. Keys that none
 * of these match are returned in the result map.
 */
package com.dorrobex.style.view;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.a.style.FontSize;
import com.dorrobex.view.style.MarginStyle;
import com.dorrobex.a.style.PaddingStyle;
import com.dorrobex.view.style.ParsedSides;
import com.dorrobex.view.style.background.SizeHelper;
import com.dorrobex.ui.layout.LayoutContainer;

import java.util.Set;

public class LayoutBoxStyleHandler extends StyleHandler {
    public LayoutBoxStyleHandler(ActivityCallback context) {
        super(context);
    }

    /**
     * 设置宽
     *
     * @param target      目标view
     * @param properties 属性
     */
    private void applyWidth(View target, ParamMap properties) {
        LayoutContainer.LayoutParams lp = getViewState(target);
        String key = "width";
        FontSize fontSize = parseValue(properties, key);
        // There are three cases by type. A length is converted with toPx and set through
        // SizeHelper. A percent becomes a width weight. Any other type goes to setWidthPx as its
        // int value, without toPx.
        if (FontSize.TYPE_LENGTH == fontSize.getType()) {
            // px 情况
            SizeHelper.setWidthSize(toPx(fontSize.floatValue()), lp);
        } else if (FontSize.TYPE_PERCENT == fontSize.getType()) {
            //weight 情况
            float widthPercent = fontSize.floatValue();
            lp.setWidthWeight(widthPercent);
            // Only a weight of exactly 1 also sets the width to MATCH_PARENT; 0.5 keeps just the
            // weight.
            if (1 == widthPercent) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else {
            lp.setWidthPx(fontSize.intValue());
        }
    }

    /**
     * 应用高
     *
     * @param target      目标view
     * @param properties 属性
     */
    private void applyHeight(View target, ParamMap properties) {
        LayoutContainer.LayoutParams lp = getViewState(target);
        // Uses the same three-way split as applyWidth, but writes the height fields.
        FontSize fontSize = parseValue(properties, "height");
        if (FontSize.TYPE_LENGTH == fontSize.getType()) {
            // px 情况
            SizeHelper.setHeightSize(toPx(fontSize.floatValue()), lp);
        } else if (FontSize.TYPE_PERCENT == fontSize.getType()) {
            //weight 情况
            float heightPercent = fontSize.floatValue();
            lp.setHeightWeight(heightPercent);
            if (1 == heightPercent) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else {
            lp.setHeightPx(fontSize.intValue());
        }
    }

    /**
     * 应用最小宽
     * @param target 目标视图
     * @param properties 属性
     */
    private void applyMinWidth(View target, ParamMap properties) {
        LayoutContainer.LayoutParams lp = getViewState(target);
        String key = "minWidth";
        FontSize fontSize = parseValue(properties, key);
        // Only a length value changes the limit, after toPx conversion. A percent or any other
        // type leaves the limit as it was.
        if (FontSize.TYPE_LENGTH == fontSize.getType()) {
            // px 情况
            lp.setMinWidth(toPx(fontSize.floatValue()));
        } else if (FontSize.TYPE_PERCENT == fontSize.getType()) {
            //weight 情况暂不处理
        }
    }

    /**
     * 应用最小高
     * @param target 目标视图
     * @param properties 属性
     */
    private void applyMinHeight(View target, ParamMap properties) {
        LayoutContainer.LayoutParams lp = getViewState(target);
        String key = "minHeight";
        FontSize fontSize = parseValue(properties, key);
        // Follows the same rule as minWidth: only a length value is applied, converted with toPx.
        if (FontSize.TYPE_LENGTH == fontSize.getType()) {
            // px 情况
            lp.setMinHeight(toPx(fontSize.floatValue()));
        } else if (FontSize.TYPE_PERCENT == fontSize.getType()) {
            //weight 情况暂不处理
        }
    }

    /**
     * 应用最大宽
     * @param target 目标视图
     * @param properties 属性
     */
    private void applyMaxWidth(View target, ParamMap properties) {
        LayoutContainer.LayoutParams lp = getViewState(target);
        String key = "maxWidth";
        FontSize fontSize = parseValue(properties, key);
        if (FontSize.TYPE_LENGTH == fontSize.getType()) {
            // px 情况
            lp.setMaxWidth(toPx(fontSize.floatValue()));
        } else if (FontSize.TYPE_PERCENT == fontSize.getType()) {
            //weight 情况暂不处理
        }
    }

    /**
     * 应用最大高
     * @param target 目标视图
     * @param properties 属性
     */
    private void applyMaxHeight(View target, ParamMap properties) {
        LayoutContainer.LayoutParams lp = getViewState(target);
        String key = "maxHeight";
        FontSize fontSize = parseValue(properties, key);
        if (FontSize.TYPE_LENGTH == fontSize.getType()) {
            // px 情况
            lp.setMaxHeight(toPx(fontSize.floatValue()));
        } else if (FontSize.TYPE_PERCENT == fontSize.getType()) {
            //weight 情况暂不处理
        }
    }

    @Override
    public ParamMap apply(View target, ParamMap propertyValues) {
        return filterLayoutProperties(target, propertyValues);
    }

    /**
     * Returns true for the six size keys, so the caller leaves them out of the result. The method
     * is protected, so a subclass can override it to handle more keys.
     */
    protected boolean handleProperty(String ownKey, ParamMap propertyValues, View target) {
        switch (ownKey) {
            case "width": {
                applyWidth(target, propertyValues);
            } break;
            case "height": {
                applyHeight(target, propertyValues);
            } break;
            case "minWidth": {
                applyMinWidth(target, propertyValues);
            } break;
            case "minHeight": {
                applyMinHeight(target, propertyValues);
            } break;
            case "maxWidth": {
                applyMaxWidth(target, propertyValues);
            } break;
            case "maxHeight": {
                applyMaxHeight(target, propertyValues);
            } break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 对 layout 属性做统一的设置
     *
     * @param view 目标view
     * @param params   布局属性
     * @return 未处理的参数
     */
    private ParamMap filterLayoutProperties(View view, ParamMap params) {
        Set<String> set = params.keys();
        // answer starts from params.copy() and gains only keys that are neither margin nor padding
        // and that handleProperty declines.
        ParamMap answer = params.copy();
        MarginStyle margins = null;
        PaddingStyle paddings = null;
        for (String key : set) {
            // The prefix match sends every margin key to one MarginStyle, so all of them are
            // applied together after the loop.
            if (key.startsWith("margin")) {
                if (margins == null) {
                    margins = new MarginStyle();
                }
                margins.putAttribute(key, params.getRaw(key));
            } else if (key.startsWith("padding")) {
                if (paddings == null) {
                    paddings = new PaddingStyle();
                }
                paddings.putAttribute(key, params.getRaw(key));
            } else {
                //未处理的属性保留下来
                if (!handleProperty(key, params, view)) {
                    answer.put(key, params.getRaw(key));
                }
            }
        }

        // Margins and padding are applied once, after the loop, wherever their keys appear in the
        // map.
        if (margins != null && !margins.isEmpty()) {
            applyMargin(view, margins);
        }

        if (paddings != null && !paddings.isEmpty()) {
            applyPadding(view, paddings);
        }

        return answer;
    }

    /**
     * 设置margin
     *
     * @param target 目标
     * @param margin 边的数据设置
     */
    private void applyMargin(View target, MarginStyle margin) {
        ParsedSides parsed = margin.getParsed();
        // A null parse result leaves all margins unchanged.
        if (parsed == null) {
            return;
        }

        LayoutContainer.LayoutParams lp = getViewState(target);
        // The current margins are read first. A side given as a percent keeps its existing pixel
        // margin and records the percent in the style params. For example, marginLeft 10% leaves
        // leftMargin as it was.
        int topMargin = lp.topMargin;
        int leftMargin = lp.leftMargin;
        int rightMargin = lp.rightMargin;
        int bottomMargin = lp.bottomMargin;

        FontSize fSize = parsed.getLeft();
        FontSize fsTop = parsed.getTop();
        FontSize fsRight = parsed.getRight();
        FontSize fsBottom = parsed.getBottom();

        if (FontSize.TYPE_PERCENT == fSize.getType()) {
            lp.getStyleParams().marginLeftPercent = fSize.floatValue();
        } else {
            // The int value, not the float, is what goes through toPx.
            leftMargin = toPx(fSize.intValue());
        }

        if (FontSize.TYPE_PERCENT == fsTop.getType()) {
            lp.getStyleParams().marginTopPercent = fsTop.floatValue();
        } else {
            topMargin = toPx(fsTop.intValue());
        }

        if (FontSize.TYPE_PERCENT == fsRight.getType()) {
            lp.getStyleParams().marginRightPercent = fsRight.floatValue();
        } else {
            rightMargin = toPx(fsRight.intValue());
        }

        if (FontSize.TYPE_PERCENT == fsBottom.getType()) {
            lp.getStyleParams().marginBottomPercent = fsBottom.floatValue();
        } else {
            bottomMargin = toPx(fsBottom.intValue());
        }
        // All four margins go through one setMargins call, including the unchanged values for
        // percent sides.
        lp.setMargins(
                leftMargin,
                topMargin,
                rightMargin,
                bottomMargin);
    }

    /**
     * 设置 padding
     *
     * @param target  目标
     * @param padding padding配置
     */
    private void applyPadding(View target, PaddingStyle padding) {
        ParsedSides parsed = padding.getParsed();
        if (parsed == null) {
            return;
        }
        LayoutContainer.LayoutParams lp = getViewState(target);
        // Padding starts from the view's current padding, so a percent side keeps its existing
        // pixel padding while its percent goes to the style params.
        int leftPadding = target.getPaddingLeft();
        int topPadding = target.getPaddingTop();
        int rightPadding = target.getPaddingRight();
        int bottomPadding = target.getPaddingBottom();
        FontSize fsLeft = parsed.getLeft();
        FontSize fsTop = parsed.getTop();
        FontSize fsRight = parsed.getRight();
        FontSize fsBottom = parsed.getBottom();

        if (FontSize.TYPE_PERCENT == fsLeft.getType()) {
            lp.getStyleParams().paddingLeftPercent = fsLeft.floatValue();
        } else {
            leftPadding = toPx(fsLeft.intValue());
        }

        if (FontSize.TYPE_PERCENT == fsTop.getType()) {
            lp.getStyleParams().paddingTopPercent = fsTop.floatValue();
        } else {
            topPadding = toPx(fsTop.intValue());
        }

        if (FontSize.TYPE_PERCENT == fsRight.getType()) {
            lp.getStyleParams().paddingRightPercent = fsRight.floatValue();
        } else {
            rightPadding = toPx(fsRight.intValue());
        }

        if (FontSize.TYPE_PERCENT == fsBottom.getType()) {
            lp.getStyleParams().paddingBottomPercent = fsBottom.floatValue();
        } else {
            bottomPadding = toPx(fsBottom.intValue());
        }

        // Unlike margins, padding is set on the view directly; only the percent values go to the
        // layout params.
        target.setPadding(
                leftPadding,
                topPadding,
                rightPadding,
                bottomPadding
        );
    }


}
