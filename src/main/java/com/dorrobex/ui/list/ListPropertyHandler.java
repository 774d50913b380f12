/*
 * Reads and writes the list-specific script properties of a ListContainer: the visible indexes,
 * whether pull-to-refresh is enabled, the refresh indicator and the column count. Unknown names
 * fall back to the parent ScopedViewHandler, and set applies the parent's attributes before the
 * list ones.
 */
package com.dorrobex.ui.list;

import android.view.View;

import com.dorrobex.view.ParamMap;
import com.dorrobex.component.view.ScopedViewHandler;

public class ListPropertyHandler<T extends ListContainer> extends ScopedViewHandler {

    /**
     * The visible indexes are adapter positions, so they count headers and are -1 when nothing is
     * shown.
     */
    public Object getProperty(T view, String name) {
        switch (name) {
            case "lastVisibleIndex":
                return readLastVisibleIndex(view);
            case "firstVisibleIndex":
                return readFirstVisibleIndex(view);

            case "refreshEnabled":
                return readRefreshEnabled(view);
            case "refreshIndicator":
                return readRefreshIndicator(view);

            case "columnCount":
                return readColumnCount(view);
        }
        return super.get(view, name);
    }

    public ListPropertyHandler(com.dorrobex.image.ActivityCallback scope) {
        super(scope);
    }

    @Override
    public Object get(View view, String name) {
        return getProperty((T) view, name);
    }

    @Override
    public void set(View view, ParamMap attrs) {
        setProperties((T) view, attrs);
    }

    public void setProperties(final T view, final ParamMap attrs) {
        super.set(view, attrs);

        // Each key is applied only when present, so a partial update leaves the other properties
        // as they were.
        applyRefreshEnabled(view, attrs);

        applyRefreshIndicator(view, attrs);
        applyColumnCount(view, attrs);
    }

    private void applyRefreshEnabled(T view, ParamMap attrs) {
        if (!attrs.hasKey("refreshEnabled")) {
            return;
        }
        // This writes the same enabled flag that enableRefresh sets, so whichever runs last
        // decides whether pulling works.
        view.setEnabled(attrs.getBoolean("refreshEnabled"));

    }

    private Object readRefreshEnabled(T view) {
        return view.isEnabled();
    }

    private void applyRefreshIndicator(final T view, final ParamMap attrs) {
        if (!attrs.hasKey("refreshIndicator")) {
            return;
        }
        // Posted to the view's message queue, so the indicator changes after the current attribute
        // pass rather than during it.
        view.post(new Runnable() {
            public void run() {
                view.setLocked(attrs.getBoolean("refreshIndicator"));
            }
        });
    }

    private Object readRefreshIndicator(T view) {
        return view.isLocked();
    }

    private void applyColumnCount(T view, ParamMap attrs) {
        if (!attrs.hasKey("columnCount")) {
            return;
        }
        int count = attrs.getInteger("columnCount");
        // Zero or negative counts are ignored and the current span count is kept;
        // GridLayoutManager rejects span counts below 1.
        if (count <= 0) {
            return;
        }
        view.setColumnCount(count);
    }

    private Object readColumnCount(T view) {
        return view.getColumnCount();
    }

    private Object readFirstVisibleIndex(T view) {
        return view.getFirstVisibleIndex();
    }

    private Object readLastVisibleIndex(T view) {
        return view.getLastVisibleIndex();
    }
}
