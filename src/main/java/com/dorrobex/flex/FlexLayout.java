package com.dorrobex.flex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.ui.layout.MeasureHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ViewGroup that measures and lays out its children by the flexbox rules: direction, wrap,
 * justify-content, align-items, align-self, align-content, grow, shrink, basis and order. GONE
 * children take no space; children with a position other than relative stay out of the flow and
 * are measured here but placed by the subclass.
 */
public class FlexLayout extends ViewGroup {

    private int direction;
    private int wrapMode;
    private int justifyContent;
    private int alignContent;
    private int alignMode;
    /**
     * Defaults to 2: children are sized by their content, bounded by this layout.
     */
    private int widthMode = 2;
    private int heightMode = 2;
    /**
     * -1 means the width and height modes apply unchanged.
     */
    private int sizeMode = -1;

    /**
     * Filled by onMeasure and read by onLayout, so a layout always uses the lines of the last
     * measure.
     */
    private final List<Line> lines = new ArrayList<>();

    public FlexLayout(Context context) {
        super(context);
    }

    /**
     * 0 row, 1 row-reverse, 2 column, 3 column-reverse.
     */
    public void setDirection(int mode) {
        direction = mode;
        requestLayout();
    }

    /**
     * 0 nowrap, 1 wrap, 2 wrap-reverse.
     */
    public void setWrapMode(int mode) {
        wrapMode = mode;
        requestLayout();
    }

    /**
     * Align-content, how the lines share the cross axis: 0 flex-start, 1 flex-end, 2 center,
     * 3 space-between, 4 space-around, 5 stretch.
     */
    public void setAlignContent(int mode) {
        alignContent = mode;
        requestLayout();
    }

    /**
     * 0 flex-start, 1 flex-end, 2 center, 3 space-between, 4 space-around.
     */
    public void setJustifyContent(int mode) {
        justifyContent = mode;
        requestLayout();
    }

    /**
     * Align-items: 0 flex-start, 1 flex-end, 2 center, 3 baseline (placed as flex-start),
     * 4 stretch.
     */
    public void setAlignMode(int mode) {
        alignMode = mode;
        requestLayout();
    }

    /**
     * 0 visible, 1 hidden, 2 scroll, as in CSS. The flex rules here take no part of it, and
     * children stay clipped to their bounds, Android's default, in every mode.
     */
    public void setOverflow(int mode) {
    }

    /**
     * How children without a set width are measured: 0 by their content without bound, 1 filling
     * this layout, 2 by their content within this layout.
     */
    public void setWidthMode(int mode) {
        widthMode = mode;
        requestLayout();
    }

    /**
     * Same modes as setWidthMode, for children without a set height.
     */
    public void setHeightMode(int mode) {
        heightMode = mode;
        requestLayout();
    }

    /**
     * The width or height mode of the main axis, taking over from those; -1 leaves them.
     */
    public void setSizeMode(int mode) {
        sizeMode = mode;
        requestLayout();
    }

    public FlexParams createLayoutParams(AttributeSet attrs) {
        return new FlexParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Directions 0 and 1 lay out in rows, 2 and 3 in columns.
        boolean row = direction < 2;
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        // -1 when the spec is unspecified.
        int availW = avail(widthMeasureSpec, padW);
        int availH = avail(heightMeasureSpec, padH);
        int mainAvail = row ? availW : availH;
        // Grow and basis apply only when the main size is exact.
        boolean mainExact = MeasureSpec.getMode(row ? widthMeasureSpec : heightMeasureSpec) == MeasureSpec.EXACTLY;

        // Hypothetical sizes, and the children split into lines.
        lines.clear();
        Line line = null;
        for (View child : orderedChildren()) {
            FlexParams lp = (FlexParams) child.getLayoutParams();
            int basis = -1;
            // A basis is a fraction of the main size: 0.25 of 400 px gives 100 px. A negative
            // fraction means no basis.
            if (lp.position == 0 && mainExact && lp instanceof MeasureHelper.StyleProvider) {
                float fraction = ((MeasureHelper.StyleProvider) lp).getStyleParams().basis;
                basis = fraction < 0 ? -1 : Math.round(fraction * mainAvail);
            }
            // The basis sets only the main-axis size. The cross size comes from the params.
            measureItem(child, lp, availW, availH, row ? basis : -1, row ? -1 : basis);
            // Out-of-flow children are measured here but take no place in any line.
            if (lp.position != 0) {
                continue;
            }
            int outer = outer(child, row);
            // A new line starts when wrap is on, the main size is bounded and the child would
            // overflow. With 300 px and items of 120, 120 and 120, the lines hold 240 and 120. An
            // item wider than 300 px gets a line to itself.
            if (line == null || wrapMode != 0 && mainAvail >= 0 && line.main + outer > mainAvail) {
                line = new Line();
                lines.add(line);
            }
            line.views.add(child);
            line.main += outer;
        }

        // Free space is shared by grow, or taken back by shrink weighted with the size; an
        // inexact main size only shrinks when the line overflows it. As CSS's automatic minimum,
        // an item of a column with no min height shrinks no further than its content, unless it
        // scrolls: an item that would go below that floor is frozen there, and the overflow left
        // is shared again among the others, weighted as before.
        int usedMain = 0;
        int usedCross = 0;
        for (Line l : lines) {
            // An exact main size gives free space of either sign. An inexact one gives only the
            // overflow, so nothing grows. Example: an exact size of 300 and a line of 240 leaves
            // 60 free.
            int free = mainExact || mainAvail >= 0 && l.main > mainAvail ? mainAvail - l.main : 0;
            // Floors apply only when a column shrinks.
            boolean floored = free < 0 && !row;
            int[] sizes = new int[l.views.size()];
            int[] floors = new int[sizes.length];
            float[] weights = new float[sizes.length];
            boolean[] frozen = new boolean[sizes.length];
            float grow = 0;
            for (int i = 0; i < sizes.length; i++) {
                View c = l.views.get(i);
                FlexParams lp = (FlexParams) c.getLayoutParams();
                sizes[i] = size(c, row);
                if (floored && lp.minHeight == 0 && !c.isScrollContainer()) {
                    // Measuring with an unbounded height gives the content height. This leaves the
                    // child at that size, so it is measured again below.
                    c.measure(MeasureSpec.makeMeasureSpec(c.getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    floors[i] = Math.min(sizes[i], c.getMeasuredHeight());
                }
                grow += lp.grow;
                // Shrink is weighted by size. With sizes 100 and 200, shrink 1 and an overflow of
                // 30, they lose 10 and 20.
                weights[i] = lp.shrink * sizes[i];
            }
            int[] targets = sizes.clone();
            // Each pass freezes at least one more item or ends, so the loop stops after at most
            // one pass per item.
            for (boolean again = free < 0; again; ) {
                again = false;
                float shrink = 0;
                int left = free;
                for (int i = 0; i < sizes.length; i++) {
                    shrink += frozen[i] ? 0 : weights[i];
                    // What frozen items already gave up (a negative change) is taken out of the
                    // overflow, so the rest is shared by the others.
                    left -= frozen[i] ? targets[i] - sizes[i] : 0;
                }
                // Without a shrink weight nothing shrinks, and this also avoids dividing by zero.
                for (int i = 0; i < sizes.length && shrink > 0; i++) {
                    if (!frozen[i]) {
                        // Rounding can leave the line a pixel off the free space.
                        targets[i] = sizes[i] + Math.round(left * weights[i] / shrink);
                        if (floored && targets[i] < floors[i]) {
                            targets[i] = floors[i];
                            frozen[i] = again = true;
                        }
                    }
                }
            }
            l.main = 0;
            for (int i = 0; i < sizes.length; i++) {
                View c = l.views.get(i);
                FlexParams lp = (FlexParams) c.getLayoutParams();
                int size = sizes[i];
                // Grow shares positive free space by grow factor: 90 px with grows 1 and 2 adds 30
                // and 60. Otherwise the shrink targets apply, which equal the sizes when nothing
                // shrinks.
                int target = free > 0 && grow > 0 ? size + Math.round(free * lp.grow / grow) : targets[i];
                // A floored item is measured again even at an unchanged size, because the floor
                // measure left it at its content height.
                if (target != size || floored) {
                    // floors are 0 outside floored columns, so this only holds the minimum there.
                    target = Math.max(floors[i], target);
                    measureItem(c, lp, availW, availH, row ? target : -1, row ? -1 : target);
                }
                // The line total is recomputed from the measured sizes, as min and max clamps may
                // have moved the targets.
                l.main += outer(c, row);
                l.cross = Math.max(l.cross, outer(c, !row));
            }
            // The widest line sets the main size; line cross sizes add up.
            usedMain = Math.max(usedMain, l.main);
            usedCross += l.cross;
        }

        int w = resolveSize((row ? usedMain : usedCross) + padW, widthMeasureSpec);
        int h = resolveSize((row ? usedCross : usedMain) + padH, heightMeasureSpec);
        setMeasuredDimension(w, h);

        // A single line fills the cross size; with wrap, stretch shares the space left.
        int innerCross = row ? h - padH : w - padW;
        // Nowrap gives at most one line. It takes the whole cross size so that align-items works
        // against the full box.
        if (wrapMode == 0 && lines.size() == 1) {
            lines.get(0).cross = innerCross;
        } else if (alignContent == 5 && usedCross < innerCross) {
            for (Line l : lines) {
                l.cross += (innerCross - usedCross) / lines.size();
            }
        }
        for (Line l : lines) {
            for (View c : l.views) {
                FlexParams lp = (FlexParams) c.getLayoutParams();
                // Only wrap-content (-2) items without a cross weight stretch. Fixed and
                // match-parent sizes keep theirs.
                boolean auto = (row ? lp.height : lp.width) < ViewGroup.LayoutParams.MATCH_PARENT
                        && (row ? lp.heightWeight : lp.widthWeight) == 0;
                // The line's cross size less this item's margins.
                int cross = l.cross - outer(c, !row) + size(c, !row);
                if (align(lp) == 4 && auto && cross != size(c, !row)) {
                    // The main size is passed as measured, so stretching changes only the cross
                    // size.
                    measureItem(c, lp, availW, availH, row ? c.getMeasuredWidth() : cross,
                            row ? cross : c.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean row = direction < 2;
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int innerMain = row ? r - l - padW : b - t - padH;
        int innerCross = row ? b - t - padH : r - l - padW;
        int used = 0;
        for (Line line : lines) {
            used += line.cross;
        }
        // Nowrap places its single line at the cross start. It already fills the cross size, so
        // nothing is left to share.
        float[] across = spread(wrapMode == 0 ? 0 : alignContent, innerCross - used, lines.size());
        float crossPos = across[0];
        for (Line line : lines) {
            float[] along = spread(justifyContent, innerMain - line.main, line.views.size());
            float mainPos = along[0];
            // wrap-reverse stacks lines from the cross end.
            int lineStart = wrapMode == 2 ? innerCross - Math.round(crossPos) - line.cross : Math.round(crossPos);
            for (View c : line.views) {
                FlexParams lp = (FlexParams) c.getLayoutParams();
                int outerMain = outer(c, row);
                int outerCross = outer(c, !row);
                int align = align(lp);
                // flex-end and center take an offset. Every other mode, baseline and stretch
                // included, starts at the line start.
                int off = align == 1 ? line.cross - outerCross : align == 2 ? (line.cross - outerCross) / 2 : 0;
                if (wrapMode == 2) {
                    // wrap-reverse also mirrors the item within its line.
                    off = line.cross - off - outerCross;
                }
                // Reverse directions count the main position from the end.
                int main = direction % 2 == 1 ? innerMain - Math.round(mainPos) - outerMain : Math.round(mainPos);
                // Positions are for the outer box, so the leading margin is added here.
                int x = getPaddingLeft() + lp.leftMargin + (row ? main : lineStart + off);
                int y = getPaddingTop() + lp.topMargin + (row ? lineStart + off : main);
                c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
                // Advances past the item's outer size plus the gap of the justify mode.
                mainPos += outerMain + along[1];
            }
            crossPos += line.cross + across[1];
        }
    }

    private List<View> orderedChildren() {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                list.add(getChildAt(i));
            }
        }
        // The sort is stable, so equal orders keep the child order.
        Collections.sort(list, (a, b) -> Integer.compare(((FlexParams) a.getLayoutParams()).order,
                ((FlexParams) b.getLayoutParams()).order));
        return list;
    }

    /**
     * align-self overrides align-items unless it is -1 (auto).
     */
    private int align(FlexParams lp) {
        return lp.alignSelf >= 0 ? lp.alignSelf : alignMode;
    }

    /**
     * Start offset and gap for the given justify or align-content mode.
     */
    private static float[] spread(int mode, float free, int count) {
        switch (mode) {
            case 1:
                return new float[]{free, 0};
            case 2:
                return new float[]{free / 2, 0};
            case 3:
                // Space-between puts a gap only between items and only when space is free. A
                // single item stays at the start.
                return new float[]{0, count > 1 && free > 0 ? free / (count - 1) : 0};
            case 4:
                // Space-around gives half a gap at each end: 90 px over 3 items starts at 15 with
                // gaps of 30.
                return new float[]{free / count / 2, free / count};
            default:
                // flex-start, and stretch for align-content, whose space onMeasure has already
                // added to the lines.
                return new float[]{0, 0};
        }
    }

    /**
     * The content size a spec allows, or -1 when unbounded.
     */
    private static int avail(int spec, int padding) {
        // Example: AT_MOST 500 with 40 px of padding gives 460; the result never goes below 0.
        return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? -1 : Math.max(0, MeasureSpec.getSize(spec) - padding);
    }

    private static int size(View c, boolean horizontal) {
        return horizontal ? c.getMeasuredWidth() : c.getMeasuredHeight();
    }

    private static int outer(View c, boolean horizontal) {
        FlexParams lp = (FlexParams) c.getLayoutParams();
        // The outer size includes the margins on that axis.
        return size(c, horizontal) + (horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin);
    }

    /**
     * Measures a child; a width or height of -1 comes from its params, others are exact. The
     * result is kept within the child's min and max sizes.
     */
    private void measureItem(View c, FlexParams lp, int availW, int availH, int width, int height) {
        boolean row = direction < 2;
        // A set sizeMode replaces the mode of the main axis only.
        c.measure(spec(width, lp.width, lp.widthWeight, availW, lp.leftMargin + lp.rightMargin, lp.maxWidth,
                        row && sizeMode >= 0 ? sizeMode : widthMode),
                spec(height, lp.height, lp.heightWeight, availH, lp.topMargin + lp.bottomMargin, lp.maxHeight,
                        !row && sizeMode >= 0 ? sizeMode : heightMode));
        // The min is applied last, so it wins when min is greater than max.
        int w = Math.max(lp.minWidth, Math.min(lp.maxWidth, c.getMeasuredWidth()));
        int h = Math.max(lp.minHeight, Math.min(lp.maxHeight, c.getMeasuredHeight()));
        // The child is measured again, exactly, only when a clamp changed its size.
        if (w != c.getMeasuredWidth() || h != c.getMeasuredHeight()) {
            c.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    /**
     * A weight is a fraction of the content size, -1 (match parent) fills it, other negative
     * sizes follow the axis mode.
     */
    private static int spec(int size, int lpSize, float weight, int avail, int margins, int max, int mode) {
        // Precedence: a given size, then a weight (only when bounded), a fixed param size,
        // match-parent, then the axis mode.
        if (size < 0) {
            if (weight > 0 && avail >= 0) {
                // The weight is a fraction of the content size before margins: 0.5 of 300 gives
                // 150.
                size = Math.round(weight * avail);
            } else if (lpSize >= 0) {
                size = lpSize;
            } else if (lpSize == ViewGroup.LayoutParams.MATCH_PARENT && avail >= 0) {
                size = avail - margins;
            } else if (avail < 0 || mode == 0) {
                // Mode 0, or an unbounded parent, lets the child take its natural size.
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                // Mode 1 fills the space left after the margins; mode 2 allows at most that much.
                return MeasureSpec.makeMeasureSpec(Math.max(0, Math.min(max, avail - margins)),
                        mode == 1 ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
        }
        // Max is applied here and min in measureItem. Negative results become 0.
        return MeasureSpec.makeMeasureSpec(Math.max(0, Math.min(max, size)), MeasureSpec.EXACTLY);
    }

    private static class Line {
        /**
         * Views in order; main is the sum of their outer sizes and cross the largest outer cross
         * size.
         */
        final List<View> views = new ArrayList<>();
        int main;
        int cross;
    }

    /**
     * Flex item params: align-self (-1 auto), order, grow, shrink, position (0 relative,
     * 1 absolute, 2 fixed), width and height weights (fractions of the parent) and min/max sizes
     * in px.
     */
    public static class FlexParams extends MarginLayoutParams {
        private int alignSelf = -1;
        private int order;
        private float grow;
        /**
         * As in CSS, items shrink by default but do not grow.
         */
        private float shrink = 1;
        private int position;
        private float widthWeight;
        private float heightWeight;
        private int minWidth;
        private int minHeight;
        /**
         * MAX_VALUE means no maximum.
         */
        private int maxWidth = Integer.MAX_VALUE;
        private int maxHeight = Integer.MAX_VALUE;

        public FlexParams(int width, int height) {
            super(width, height);
        }

        public FlexParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public FlexParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public FlexParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * Copies the flex fields too. The other constructors leave them at their defaults.
         */
        public FlexParams(FlexParams source) {
            super(source);
            alignSelf = source.alignSelf;
            order = source.order;
            grow = source.grow;
            shrink = source.shrink;
            position = source.position;
            widthWeight = source.widthWeight;
            heightWeight = source.heightWeight;
            minWidth = source.minWidth;
            minHeight = source.minHeight;
            maxWidth = source.maxWidth;
            maxHeight = source.maxHeight;
        }

        public void setAlignSelf(int alignSelf) {
            this.alignSelf = alignSelf;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setGrow(float grow) {
            this.grow = grow;
        }

        public void setShrink(float shrink) {
            this.shrink = shrink;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setWidthWeight(float weight) {
            widthWeight = weight;
        }

        public void setHeightWeight(float weight) {
            heightWeight = weight;
        }

        /**
         * A size in px (or -1 / -2); it replaces any weight.
         */
        public void setWidthPx(int px) {
            width = px;
            widthWeight = 0;
        }

        /**
         * As setWidthPx, for the height.
         */
        public void setHeightPx(int px) {
            height = px;
            heightWeight = 0;
        }

        public void setMinWidth(int px) {
            minWidth = px;
        }

        public void setMinHeight(int px) {
            minHeight = px;
        }

        public void setMaxWidth(int px) {
            maxWidth = px;
        }

        public void setMaxHeight(int px) {
            maxHeight = px;
        }
    }
}
