/*
 * Stand-in for the support library's GridLayoutManager (recyclerview-v7, as RecyclerView), with the
 * members the project calls: rows of spanCount equal columns, each item one column, laid top down; only
 * the rows on screen hold views.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private int span;
    /** The rows on screen, from row firstRow down. */
    private final List<Row> rows = new ArrayList<>();
    private int firstRow;
    private int pending = -1;
    private int width;
    private int height;

    public GridLayoutManager(Context context, int spanCount) {
        span = Math.max(1, spanCount);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public int getSpanCount() {
        return span;
    }

    public void setSpanCount(int spanCount) {
        firstRow = firstRow * span / Math.max(1, spanCount);
        span = Math.max(1, spanCount);
        dirty = true;
    }

    /** -1 when nothing is shown. */
    public int findFirstVisibleItemPosition() {
        return rows.isEmpty() ? -1 : rows.get(0).get(0).getAdapterPosition();
    }

    /** -1 when nothing is shown. */
    public int findLastVisibleItemPosition() {
        if (rows.isEmpty()) {
            return -1;
        }
        Row last = rows.get(rows.size() - 1);
        return last.get(last.size() - 1).getAdapterPosition();
    }

    /** The item's row goes to the top, as far as the content allows. */
    public void scrollToPosition(int position) {
        pending = position;
        if (view != null) {
            view.changed();
        }
    }

    private int rowCount() {
        return (view.itemCount() + span - 1) / span;
    }

    @Override
    int fill(int width, int height) {
        int top = rows.isEmpty() ? 0 : rows.get(0).top;
        if (dirty) {
            // Data or columns changed: every row is bound again.
            dirty = false;
            if (pending >= 0) {
                firstRow = pending / span;
                top = 0;
                pending = -1;
            }
            while (!rows.isEmpty()) {
                drop(0);
            }
            if (firstRow >= rowCount()) {
                firstRow = Math.max(0, rowCount() - 1);
                top = 0;
            }
        }
        this.width = width;
        this.height = height;
        for (Row row : rows) {
            place(row, top);
            top += row.height;
        }
        while (rows.size() > 1 && rows.get(rows.size() - 1).top >= height) {
            drop(rows.size() - 1);
        }
        while (top < height && firstRow + rows.size() < rowCount()) {
            top = add(firstRow + rows.size(), top, false);
        }
        if (top < height) {
            // Closes a gap below the last row by bringing rows in from above.
            scroll(top - height);
        }
        return bottom();
    }

    @Override
    int scroll(int dy) {
        if (rows.isEmpty()) {
            return 0;
        }
        if (dy > 0) {
            while (bottom() - dy < height && firstRow + rows.size() < rowCount()) {
                add(firstRow + rows.size(), bottom(), false);
            }
            dy = Math.max(0, Math.min(dy, bottom() - height));
        } else {
            while (rows.get(0).top - dy > 0 && firstRow > 0) {
                firstRow--;
                add(firstRow, rows.get(0).top, true);
            }
            dy = Math.min(0, Math.max(dy, rows.get(0).top));
        }
        for (Row row : rows) {
            row.top -= dy;
            for (RecyclerView.ViewHolder holder : row) {
                holder.itemView.offsetTopAndBottom(-dy);
            }
        }
        while (rows.size() > 1 && rows.get(0).top + rows.get(0).height <= 0) {
            drop(0);
            firstRow++;
        }
        while (rows.size() > 1 && rows.get(rows.size() - 1).top >= height) {
            drop(rows.size() - 1);
        }
        return dy;
    }

    @Override
    boolean canScroll(int direction) {
        if (rows.isEmpty()) {
            return false;
        }
        return direction < 0 ? firstRow > 0 || rows.get(0).top < 0
                : firstRow + rows.size() < rowCount() || bottom() > height;
    }

    private int bottom() {
        if (rows.isEmpty()) {
            return 0;
        }
        Row last = rows.get(rows.size() - 1);
        return last.top + last.height;
    }

    /** Binds and places a row at edge (above it when above is set); gives its bottom. */
    private int add(int index, int edge, boolean above) {
        Row row = new Row();
        int end = Math.min((index + 1) * span, view.itemCount());
        for (int p = index * span; p < end; p++) {
            row.add(view.obtain(p));
        }
        place(row, edge);
        if (above) {
            row.top -= row.height;
            for (RecyclerView.ViewHolder holder : row) {
                holder.itemView.offsetTopAndBottom(-row.height);
            }
            rows.add(0, row);
        } else {
            rows.add(row);
        }
        return row.top + row.height;
    }

    /** Measures a row's views in their columns and lays them out from top. */
    private void place(Row row, int top) {
        int column = width / span;
        row.top = top;
        row.height = 0;
        for (int c = 0; c < row.size(); c++) {
            View child = row.get(c).itemView;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            child.measure(
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(column, View.MeasureSpec.EXACTLY),
                            lp.leftMargin + lp.rightMargin, lp.width),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            lp.topMargin + lp.bottomMargin, lp.height));
            int left = c * column + lp.leftMargin;
            child.layout(left, top + lp.topMargin, left + child.getMeasuredWidth(),
                    top + lp.topMargin + child.getMeasuredHeight());
            row.height = Math.max(row.height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    private void drop(int index) {
        for (RecyclerView.ViewHolder holder : rows.remove(index)) {
            view.recycle(holder);
        }
    }

    /** The holders of one row and where it sits. */
    private static class Row extends ArrayList<RecyclerView.ViewHolder> {
        int top;
        int height;
    }
}
