/*
 * Pull-to-refresh container that wraps one RecyclerView with a grid layout manager and a
 * ListAdapter. Children added to it are routed by type: a CellView becomes the template for data
 * cells, header and footer views go to the adapter, and any other view is added normally. Pulling
 * stays off until a refresh listener is set, and the refreshing indicator doubles as the locked
 * state.
 */
package com.dorrobex.ui.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.image.ActivityCallback;
public class ListContainer extends SwipeRefreshLayout {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    final ActivityCallback scope;
    /**
     * Set by addView when a CellView child arrives. It is never added to the layout; it serves
     * only as the source for new cell views.
     */
    private CellView cellTemplate;

    public ListContainer(ActivityCallback scope) {
        super(scope.getContext());
        this.scope = scope;
        init(scope);
    }

    /**
     * Kept so that setScrollListener can remove the previous listener before adding a new one.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private void init(ActivityCallback scope) {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This reaches super.addView because a RecyclerView is none of the types that addView
        // routes elsewhere.
        addView(recyclerView);
        // Starts with one column; setColumnCount changes the span count later.
        setLayoutManager(new ColumnLayoutManager(getContext(), 1));
        // Pull-to-refresh stays off until enableRefresh receives a listener.
        setEnabled(false);
        // The list scrolls its cells, so a column shrinks it past their height.
        setScrollContainer(true);
        // Must come after the RecyclerView is created, since getRecyclerView throws while the
        // field is null.
        setAdapter(new ListAdapter(scope, this));
    }

    private void addFooterView(ListFooterView footerView) {
        getAdapter().addFooter(footerView);
    }

    private void addHeaderView(ListHeaderView headerView) {
        getAdapter().addHeader(headerView);
    }

    public final ListAdapter getAdapter() {
        RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
        // Returns null when the RecyclerView holds no adapter or one of another type.
        return !(adapter instanceof ListAdapter) ? null : (ListAdapter) adapter;
    }

    public final void setAdapter(ListAdapter adapter) {
        getRecyclerView().setAdapter(adapter);
    }

    public void setItemListener(ItemClickListener listener) {
        getAdapter().setClickListener(listener);
    }

    protected View getCellTemplate() {
        // Returns whatever createViewFromAttrs builds from the stored template, or null when no
        // CellView has been added. The adapter calls this once per new data holder.
        return cellTemplate != null ? cellTemplate.createViewFromAttrs() : null;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The requested width is overwritten with MATCH_PARENT in the given params object; the
        // height is kept.
        if (params != null) {
            params.width = LayoutParams.MATCH_PARENT;
        }
        super.setLayoutParams(params);
    }

    public void enableRefresh(RefreshListener listener){
        // A null listener also turns pulling off, so one call both sets and clears refresh.
        setOnRefreshListener(listener);
        setEnabled(listener != null);
    }

    /**
     * At most one scroll listener is attached; null removes the current one.
     */
    public void setScrollListener(RecyclerView.OnScrollListener listener){

        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        scrollListener = listener;

        if (listener != null){
            recyclerView.addOnScrollListener(listener);
        }

    }

    public final int getColumnCount() {
        return getLayoutManager().getSpanCount();
    }

    public final void setColumnCount(int spanCount) {
        getLayoutManager().setSpanCount(spanCount);
        // A relayout is requested so the new span count applies to cells already on screen.
        getRecyclerView().requestLayout();
    }

    /**
     * Both visible-index getters return adapter positions, headers included, or
     * RecyclerView.NO_POSITION (-1) when nothing is shown.
     */
    public final int getFirstVisibleIndex() {
        return getLayoutManager().findFirstVisibleItemPosition();
    }

    public final int getLastVisibleIndex() {
        return getLayoutManager().findLastVisibleItemPosition();
    }

    /**
     * Both getters throw if the field is still null; the constructor assigns both fields through
     * init.
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            throw new IllegalArgumentException("mRecyclerView");
        }
        return recyclerView;
    }

    public GridLayoutManager getLayoutManager() {
        if (layoutManager == null) {
            throw new IllegalArgumentException("mLayoutManager");
        }
        return layoutManager;
    }

    /**
     * Keeps the field and the RecyclerView's manager in step, because getColumnCount and the
     * visible-index getters read the field.
     */
    public void setLayoutManager(ColumnLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Locked means the refresh indicator is showing; setLocked(true) shows it without any pull.
     */
    public boolean isLocked() {
        return isRefreshing();
    }

    public void setLocked(boolean locked) {
        setRefreshing(locked);
    }

    public int getItemCount() {
        return recyclerView.getAdapter().getItemCount();
    }

    /**
     * Targets the last adapter position, which is the last footer when footers exist; an empty
     * adapter gives position -1.
     */
    public void scrollToEnd() {
        layoutManager.scrollToPosition(getItemCount() - 1);
    }

    public void scrollToPosition(int position) {
        // position is a data index: with 2 headers, index 0 scrolls to adapter position 2.
        layoutManager.scrollToPosition(getAdapter().getHeaderCount() + position);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A later CellView replaces the earlier template.
        if (child instanceof CellView) {
            cellTemplate = (CellView) child;
        } else if (child instanceof ListHeaderView) {
            addHeaderView((ListHeaderView) child);
        } else if (child instanceof ListFooterView) {
            addFooterView((ListFooterView) child);
        } else {
            super.addView(child, index, params);
        }
    }
}
