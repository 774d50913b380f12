/*
 * Gathers every property whose name starts with border into one BorderStyle, then applies it to
 * the view's GravityDrawable in one pass. All other properties are returned for later handlers.
 * Corner radii are applied before border widths and colors. On Lollipop and above, a single
 * uniform radius also installs an outline provider and turns on outline clipping on the view.
 */
package com.dorrobex.style.view;

import android.os.Build;
import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.a.style.BorderStyle;
import com.dorrobex.a.style.FontSize;
import com.dorrobex.view.style.background.ViewBackground;
import com.dorrobex.widget.drawable.GravityDrawable;
import com.dorrobex.widget.drawable.RoundRectOutlineProvider;

import java.util.Set;

/**
 * border系列属性设置
 */
public class BorderStyleHandler extends StyleHandler {

    public BorderStyleHandler(ActivityCallback context) {
        super(context);
    }

    @Override
    public ParamMap apply(View target, ParamMap propertyValues) {
        return filterBorderProperties(target, propertyValues);
    }

    /**
     * 过滤下 border 相关属性，collect后再统一设置，比较明了
     * @param values 数据源
     * @return 不是 border 的属性
     */
    private ParamMap filterBorderProperties(View target, ParamMap values) {
        ParamMap answer = values.copy();

        // BorderStyle is created lazily. A map with no border keys allocates nothing and skips the
        // whole apply block.
        BorderStyle attrs = null;
        Set<String> propNames = values.keys();
        for (String name : propNames) {
            if (name.startsWith("border")) {
                if (attrs == null) {
                    attrs = new BorderStyle();
                }
                attrs.putProperty(name, values.getRaw(name));
            } else {
                answer.put(name, values.getRaw(name));
            }
        }
        if (attrs != null) {
            //先特殊处理borderRadius，再处理border颜色
            if (attrs.hasCornerRadius()) {
                //分别设置四个角
                if (!attrs.isRadiusSet()) {
                    applyCornerRadii(target, attrs);
                } else {
                    //有radius
                    applyBorderRadius(target, attrs.getRadius());
                }
            }

            // When hasNoBorder is true, the background drawable is only ensured; no width or color
            // is set.
            if (!attrs.hasNoBorder()) {
                applyBorderWidths(target, attrs);
            } else {
                ensureBackground(target);
            }
        }
        return answer;
    }

    /**
     * borderWidth=0就没必要占位了
     */
    private void ensureBackground(View view) {
        ViewBackground.getBackgroundDrawable(view, true);
    }

    /**
     * 设置各个边的像素宽度和颜色
     * @param target view
     * @param attrs 数据配置
     */
    private void applyBorderWidths(View target, BorderStyle attrs) {
        GravityDrawable gd = ViewBackground.getBackgroundDrawable(target, true);
        // With isColorSet, one setBorder call uses the left width and color for every side.
        // Otherwise each non-empty side is set by index: 0 left, 1 top, 2 right, 3 bottom.
        if (attrs.isColorSet()) {
            int widthPx = attrs.getLeftWidth();
            int color = attrs.getLeftColor();
            gd.setBorder(toPx(widthPx), color);
        } else {
            //否则分别设置
            BorderStyle.BorderSide side = attrs.getLeftSide();
            if (!side.isEmpty()) {
                gd.setSideBorder(0, toPx(side.getWidth()), side.getColor());
            }

            side = attrs.getTopSide();
            if (!side.isEmpty()) {
                gd.setSideBorder(1, toPx(side.getWidth()), side.getColor());
            }

            side = attrs.getRightSide();
            if (!side.isEmpty()) {
                gd.setSideBorder(2, toPx(side.getWidth()), side.getColor());
            }

            side = attrs.getBottomSide();
            if (!side.isEmpty()) {
                gd.setSideBorder(3, toPx(side.getWidth()), side.getColor());
            }
        }
        // invalidateSelf asks the drawable to redraw with the new border settings.
        gd.invalidateSelf();

    }

    /**
     * 设置radius属性
     * @param target view
     * @param radius 数据配置
     */
    private void applyBorderRadius(View target, FontSize radius) {
        //需要设置一个borderDrawable出来
        ViewBackground.getBackgroundDrawable(target, true).setBorderRadius(toPx(radius.floatValue()));

        //5.0以上才可以使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && radius != null) {
            // Clipping to the outline makes the view's drawing follow the rounded rectangle built
            // from the same radius.
            target.setClipToOutline(true);
            target.setOutlineProvider(new RoundRectOutlineProvider(radius.floatValue()));
        }
    }

    /**
     * 设置四个角的半径
     * @param target 目标视图
     * @param attrs 数据配置
     */
    private void applyCornerRadii(View target, BorderStyle attrs) {
        GravityDrawable gd = ViewBackground.getBackgroundDrawable(target, true);
        FontSize topLeft = attrs.getTopLeftRadius();
        FontSize topRight = attrs.getTopRightRadius();
        FontSize bottomLeft = attrs.getBottomLeftRadius();
        FontSize bottomRight = attrs.getBottomRightRadius();

        // An unset corner is null and becomes radius 0. For example, only topLeft 8 gives
        // (toPx(8), 0, 0, 0).
        gd.setCornerRadii(topLeft != null ? toPx(topLeft.floatValue()) : 0,
                          topRight != null ? toPx(topRight.floatValue()) : 0,
                          bottomLeft != null ? toPx(bottomLeft.floatValue()) : 0,
                          bottomRight != null ? toPx(bottomRight.floatValue()) : 0);
    }


}
