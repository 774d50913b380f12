/*
 * RecyclerView adapter that places header holders, then data cells, then footer holders in one
 * position space. Headers and footers are fixed holders built once when added and returned by view
 * type. Data cells are built from the container's cell template and filled from the items list by
 * index. The container-facing methods (setItems, insertItems, removeRange, refreshRange) take data
 * indexes and shift them past the headers before notifying RecyclerView, and the click listeners
 * report indexes with the headers removed.
 */
package com.dorrobex.ui.list;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.render.ThemeColors;
import com.dorrobex.widget.drawable.NoFocusRippleDrawable;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter {
    /**
     * Null until the first set or insert, which getDataCount reports as zero. insertItems and
     * removeRange change this list in place, so the list handed to setItems is itself altered.
     */
    private List items;
    private final ActivityCallback scope;
    private final ListContainer container;
    /**
     * Read when a click happens, not when listeners are bound, so setting or clearing it affects
     * cells that already exist.
     */
    private ItemClickListener clickListener;

    /**
     * Each header and footer has exactly one holder, returned for its own view type.
     */
    private List<ListViewHolder> headers = new ArrayList<ListViewHolder>();
    private List<ListViewHolder> footers = new ArrayList<ListViewHolder>();

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    public ListAdapter(ActivityCallback scope, ListContainer container) {
        this.container = container;
        this.scope = scope;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 items and 1 footer give 8 positions: 0–1 are headers, 2–6 are data
        // and 7 is the footer.
        return getDataCount() + getFooterCount() + getHeaderCount();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id shifts when items before it are inserted or
        // removed.
        return position;
    }

    public void addFooter(ListFooterView view) {
        // resolveHeight(null) always yields WRAP_CONTENT, so footers span the width and wrap their
        // content. A full refresh re-evaluates every position and view type.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolveHeight(null)));
        footers.add(new ListViewHolder(view));
        notifyDataSetChanged();
    }

    public void addHeader(ListHeaderView view) {
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolveHeight(null)));
        // A new header shifts every data and footer position down by one, so the whole set is
        // refreshed rather than a single insert being notified.
        headers.add(new ListViewHolder(view));
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type doubles as the header or footer slot; see translatePosition.
        return translatePosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return pickHolder(parent, viewType);
    }

    public void setClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ListViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycle((ListViewHolder) holder);
    }

    /**
     * Converts a positive "height" attribute from dp to px and otherwise returns WRAP_CONTENT.
     * Every caller here passes null, so cells, headers and footers all wrap their content.
     */
    private int resolveHeight(ParamMap attrs) {
        if (attrs != null) {
            int height = attrs.getInteger("height");

            if (height > 0) {
                return scope.dpToPx(height);
            }
        }

        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Reached only for view type 0. Each call asks the container for a view built from the
     * template. Without a template the cell is an empty CellView that gets no click listeners.
     */
    private ListViewHolder createHolder(ViewGroup parent, int viewType) {
        final ListViewHolder holder;
        View view = container.getCellTemplate();

        if (view != null) {
            view.setFocusable(false);

            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolveHeight(null)));
            // View.setForeground on a plain View exists from API 23, so older devices get no
            // ripple; the ripple uses the theme's colorControlHighlight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int color = ThemeColors.getThemeColor(scope.getContext(), android.R.attr.colorControlHighlight);
                view.setForeground(new NoFocusRippleDrawable(color));
            }

            holder = new ListViewHolder(view);
            bindClickListeners(holder);
        } else {
            CellView v = new CellView(scope);
            holder = new ListViewHolder(v);
        }
        return holder;
    }

    /**
     * Adds a click or long-click listener only when the template view has none of its own, so a
     * cell that already handles clicks never reports item clicks.
     */
    private void bindClickListeners(final ListViewHolder holder) {
        final View view = holder.itemView;
        boolean hasOtherClick = view.hasOnClickListeners();
        boolean hasLongClick = view.isLongClickable();

        if (!hasOtherClick) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemClickListener listener = ListAdapter.this.clickListener;
                    if (listener != null) {
                        // The position is read at click time; the index leaves the headers out.
                        final int position = holder.getAdapterPosition() - getHeaderCount();
                        listener.onItemClick(view, null, position);
                    }
                }
            };
            view.setOnClickListener(clickListener);
        }
        if (!hasLongClick) {
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ItemClickListener listener = clickListener;
                    if (listener != null) {
                        // Same offset as onClick: a cell at adapter position 3 with 2 headers
                        // reports index 1.
                        final int position = holder.getAdapterPosition() - getHeaderCount();
                        listener.onItemLongClick(view, position);
                    }
                    // Returning false marks the long press as unhandled, so Android still performs
                    // a click when the finger lifts.
                    return false;
                }
            };
            view.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Type 0 builds a new cell holder, a positive type returns header viewType-1, and a negative
     * type returns footer -viewType-1. Example: type 2 gives headers[1] and type -1 gives
     * footers[0].
     */
    public ListViewHolder pickHolder(ViewGroup parent, int viewType) {
        ListViewHolder holder;

        if (viewType == 0) {
            holder = createHolder(parent, viewType);
        } else if (viewType > 0) {
            holder = headers.get(viewType - 1);
        } else {
            holder = footers.get(-viewType - 1);
        }
        return holder;
    }

    public void recycle(ListViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Header and footer holders are never rebound; only positions in the data range reach
     * bindItem. Example: with 2 headers and 5 items, position 4 binds item 2 and position 7 binds
     * nothing.
     */
    public void bindViewHolder(ListViewHolder holder, int position) {
        int start = getHeaderCount();

        if (position >= start) {
            int index = position - start;

            if (index < getDataCount()) {
                bindItem(holder, index);
            }
        }
    }

    /**
     * The cast requires every data holder's view to be a CellView. The cell receives its data
     * index, not its adapter position.
     */
    private void bindItem(ListViewHolder holder, int index) {
        Object data = items.get(index);
        CellView root = (CellView) holder.itemView;

        root.bindData(data);
        root.setViewIndex(index);
    }

    /**
     * Maps an adapter position to a view type: headers get 1, 2, ..., data cells 0,
     * footers -1, -2, ...
     */
    private int translatePosition(int position) {
        int result;
        int headerCount = getHeaderCount();

        if (position < headerCount) {
            result = position + 1;
        } else if ((position -= headerCount) < getDataCount()) {
            result = 0;
        } else {
            result = -(position - getDataCount()) - 1;
        }
        return result;
    }

    /**
     * Stores the list reference without copying; the full refresh rebinds every visible cell.
     */
    void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * With no items yet, the given list becomes the items list itself. Otherwise addAll inserts at
     * index, which must lie from 0 to the data count or addAll throws. Example: index 1 and 3
     * items with 2 headers notify positions 3 to 5.
     */
    void insertItems(int index, List itemsList) {
        if (items == null) {
            items = itemsList;
        } else {
            items.addAll(index, itemsList);
        }
        notifyItemRangeInserted(getHeaderCount() + index, itemsList.size());
    }

    /**
     * A start at or past the data count is ignored. A positive count removes up to that many
     * items, clipped at the end, and a count of zero or less removes only the item at rangeStart.
     * Example: 5 items, start 3 and count 4 clip to 3..5 and remove 2.
     */
    void removeRange(int rangeStart, int itemCount) {
        if (rangeStart < getDataCount()) {
            if (itemCount > 0) {
                int maxSize = rangeStart + itemCount;

                if (maxSize > getDataCount()) {
                    maxSize = getDataCount();
                }
                // Clearing a subList view removes that range from the backing list.
                items.subList(rangeStart, maxSize).clear();
                itemCount = maxSize - rangeStart;
            } else {
                items.remove(rangeStart);
                itemCount = 1;
            }
            notifyItemRangeRemoved(getHeaderCount() + rangeStart, itemCount);
        }
    }

    /**
     * No bounds check is made; the range is only shifted past the headers and notified.
     */
    void refreshRange(int positionStart, int itemCount) {
        notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
    }
}
