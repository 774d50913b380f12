package com.dorrobex.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Resolves the percent margins and paddings of a LayoutContainer's children against its content
 * width before the flex pass.
 */
public class MeasureHelper {

    private final LayoutContainer container;
    /**
     * Set by measure when the width was not exact; only reset clears it.
     */
    private boolean pending;

    public MeasureHelper(LayoutContainer container) {
        this.container = container;
    }

    /**
     * No XML attributes carry style values, so they start unset.
     */
    public static StyleParams parseStyle(Context context, AttributeSet attrs) {
        return new StyleParams();
    }

    public static void applyStyle(ViewGroup.LayoutParams params, TypedArray a, int widthAttr, int heightAttr) {
        // getLayoutDimension throws when an attribute is missing; the names go into its message.
        params.width = a.getLayoutDimension(widthAttr, "layout_width");
        params.height = a.getLayoutDimension(heightAttr, "layout_height");
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width that is not exact is only known after a first pass, which keeps the values from
        // before.
        pending = View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY;
        if (!pending) {
            // An exact width resolves percents now, before the flex pass reads the margins.
            resolve(View.MeasureSpec.getSize(widthMeasureSpec));
        }
    }

    /**
     * True when the measured width changed a percent value, so the flex pass must run again.
     */
    public boolean needsRemeasure() {
        // Uses the width the first pass measured; false after an exact width, as measure already
        // resolved it.
        return pending && resolve(container.getMeasuredWidth());
    }

    public void reset() {
        pending = false;
    }

    private boolean resolve(int width) {
        // Content width, never below 0; width 500 with paddings 20 and 30 gives 450.
        int base = Math.max(0, width - container.getPaddingLeft() - container.getPaddingRight());
        boolean changed = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            LayoutContainer.LayoutParams lp = (LayoutContainer.LayoutParams) child.getLayoutParams();
            StyleParams sp = lp.getStyleParams();
            // Top and bottom margins also resolve against the width, not the height.
            int left = part(sp.marginLeftPercent, base, lp.leftMargin);
            int top = part(sp.marginTopPercent, base, lp.topMargin);
            int right = part(sp.marginRightPercent, base, lp.rightMargin);
            int bottom = part(sp.marginBottomPercent, base, lp.bottomMargin);
            // Written only on change, so changed is true only when the flex pass must run again.
            if (left != lp.leftMargin || top != lp.topMargin || right != lp.rightMargin || bottom != lp.bottomMargin) {
                lp.setMargins(left, top, right, bottom);
                changed = true;
            }
            // Paddings resolve against the parent's content width, not the child's.
            left = part(sp.paddingLeftPercent, base, child.getPaddingLeft());
            top = part(sp.paddingTopPercent, base, child.getPaddingTop());
            right = part(sp.paddingRightPercent, base, child.getPaddingRight());
            bottom = part(sp.paddingBottomPercent, base, child.getPaddingBottom());
            if (left != child.getPaddingLeft() || top != child.getPaddingTop() || right != child.getPaddingRight()
                    || bottom != child.getPaddingBottom()) {
                child.setPadding(left, top, right, bottom);
                changed = true;
            }
        }
        return changed;
    }

    private static int part(float percent, int base, int current) {
        // 0 means not given and leaves the current value, so a fraction of 0 cannot be set; 0.1 of
        // 450 gives 45.
        return percent == 0 ? current : Math.round(percent * base);
    }

    public interface StyleProvider {
        StyleParams getStyleParams();
    }

    /**
     * Style values of a child: weight; flex basis as a fraction of the main size (-1 auto);
     * left/top/right/bottom offsets as fractions (NaN when not given); margins and paddings as
     * fractions of the parent's content width (0 when not given).
     */
    public static class StyleParams {
        public float weight;
        public float basis = -1;
        public float left = Float.NaN;
        public float top = Float.NaN;
        public float right = Float.NaN;
        public float bottom = Float.NaN;
        public float marginLeftPercent;
        public float marginTopPercent;
        public float marginRightPercent;
        public float marginBottomPercent;
        public float paddingLeftPercent;
        public float paddingTopPercent;
        public float paddingRightPercent;
        public float paddingBottomPercent;
    }
}
