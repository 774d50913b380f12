/*
 * Places each visible child of a LayoutContainer at its measured size. Each offset is a style
 * fraction of the container's width or height, or the layout params' pixel value when the fraction
 * is NaN. The child's position mode decides whether the offset shifts the child from where it
 * already sits or sets its place against the container's edges. ExtraParams holds pixel offsets,
 * which start UNSET, and a gravity.
 */
package com.dorrobex.ui.layout;

import android.view.View;

/**
 * Applies position offsets after the flex layout: relative children move by left/top (else
 * right/bottom); absolute and fixed children are placed by them against this container's edges.
 */
public class LayoutHelper {

    /**
     * An offset that is not given.
     */
    static final int UNSET = Integer.MIN_VALUE;

    private final LayoutContainer container;

    public LayoutHelper(LayoutContainer container) {
        this.container = container;
    }

    /**
     * Only r - l and b - t are used, so offsets are measured inside a box of the container's own
     * width and height.
     */
    public void layout(int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutContainer.LayoutParams lp = (LayoutContainer.LayoutParams) child.getLayoutParams();
            MeasureHelper.StyleParams sp = lp.getStyleParams();
            // Example: style left 0.25 with width 400 gives 100; a NaN left falls back to
            // lp.getLeft(), which may be UNSET.
            int left = offset(sp.left, lp.getLeft(), width);
            int top = offset(sp.top, lp.getTop(), height);
            int right = offset(sp.right, lp.getRight(), width);
            int bottom = offset(sp.bottom, lp.getBottom(), height);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x;
            int y;
            // Position 0 moves the child from its current left and top. Left wins over right and
            // top over bottom; right 10, for example, moves the child 10 px left.
            if (lp.getPosition() == 0) {
                x = child.getLeft() + (left != UNSET ? left : right != UNSET ? -right : 0);
                y = child.getTop() + (top != UNSET ? top : bottom != UNSET ? -bottom : 0);
            } else {
                // Without offsets an absolute child sits at the content corner.
                x = left != UNSET ? left + lp.leftMargin : right != UNSET ? width - right - lp.rightMargin - w
                        : container.getPaddingLeft() + lp.leftMargin;
                // Example: bottom 20, bottomMargin 5, height 300 and h 50 give y = 300 - 20 - 5 -
                // 50 = 225, so the child ends 25 px above the container's bottom.
                y = top != UNSET ? top + lp.topMargin : bottom != UNSET ? height - bottom - lp.bottomMargin - h
                        : container.getPaddingTop() + lp.topMargin;
            }
            // Only the origin changes, so giving both left and right never stretches a child.
            child.layout(x, y, x + w, y + h);
        }
    }

    private static int offset(float fraction, int px, int size) {
        // A fraction of 0 still gives 0 rather than the pixel value. Example: 0.333 * 300 = 99.9
        // rounds to 100.
        return Float.isNaN(fraction) ? px : Math.round(fraction * size);
    }

    /**
     * Offsets in px (UNSET when not given) and a gravity.
     */
    public static class ExtraParams {
        /**
         * Integer.MIN_VALUE marks an offset that was not given, as distinct from an offset of 0.
         */
        private int left = UNSET;
        private int top = UNSET;
        private int right = UNSET;
        private int bottom = UNSET;
        private int gravity;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getGravity() {
            return gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }
}
