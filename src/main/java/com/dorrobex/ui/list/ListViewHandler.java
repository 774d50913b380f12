/*
 * Registers the "list-view" component type. It creates a ListContainer, exposes six script methods
 * through the bridge object, and maps each one to an adapter or scroll operation. Attribute reads
 * and writes go to one shared ListPropertyHandler. Subscriptions for item clicks, scrolling and
 * refresh install or remove the matching listener on the container, and method arguments arrive in
 * the ext map under keys such as index, count, data and position.
 */
package com.dorrobex.ui.list;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.component.view.ViewComponent;

import java.util.List;

public class ListViewHandler extends ViewComponent {
    /**
     * One instance serves every list view created by this handler.
     */
    private final ListPropertyHandler propertyHandler;

    // Method names exposed through the bridge object
    private static String[] bridgeMethods = new String[]{
            "load", "insert", "remove", "reveal", "refresh", "scrollTo"
    };

    @Override
    public View createView(ParamMap attrs) {
        return createListView(attrs);
    }

    @Override
    public Object call(Object view, String method, ParamMap ext, CallArgs args) {
        return callAction((ListContainer) view, method, ext, args);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object view) {
        return toPropertyHandler((ListContainer) view);
    }

    public PropertyHandler<ListContainer> toPropertyHandler(ListContainer view) {
        return this.propertyHandler;
    }

    @Override
    public String getType() {
        return "list-view";
    }

    public ListViewHandler(ActivityCallback scope) {
        super(scope);
        propertyHandler = new ListPropertyHandler<>(scope);
    }

    /**
     * attrs is not read here.
     */
    public ListContainer createListView(ParamMap attrs) {
        return new ListContainer(getScope());
    }

    /**
     * Unknown method names fall through and do nothing, and every branch returns null, so no
     * method gives a result to script. load, insert, remove and refresh act on the adapter; reveal
     * and scrollTo act on the container.
     */
    public Object callAction(ListContainer view, String method, ParamMap ext, CallArgs args) {
        switch (method) {
            case "load":
                applyLoad(view.getAdapter(), ext);
                break;
            case "insert":
                applyInsert(view.getAdapter(), ext);
                break;
            case "remove":
                applyRemove(view.getAdapter(), ext);
                break;
            case "refresh":
                applyRefresh(view.getAdapter(), ext);
                break;
            case "reveal":
                applyReveal(view, ext);
                break;
            case "scrollTo":
                applyScrollTo(view, ext);
                break;
        }
        return null;
    }

    private void applyReveal(ListContainer view, ParamMap ext) {
        // index is a data index; scrollToPosition skips the headers.
        int index = ext.getInteger("index");
        view.scrollToPosition(index);
    }

    private void applyLoad(ListAdapter adapter, ParamMap ext) {
        // A missing or null data list leaves the current items in place.
        List list = ext.getList("data", null);
        if (list != null) {
            adapter.setItems(list);
        }
    }

    /**
     * A number scrolls to that data index, and the string "lower" scrolls to the last adapter
     * position, footers included. Any other value does nothing.
     */
    private void applyScrollTo(ListContainer view, ParamMap ext) {
        Object value = ext.getRaw("position");
        if (value instanceof Number) {
            int index = ((Number) value).intValue();
            view.scrollToPosition(index);
        } else if (value instanceof String) {
            String position = (String) value;
            switch (position) {
                case "lower":
                    view.scrollToEnd();
                    break;
            }
        }

    }

    private void applyInsert(ListAdapter adapter, ParamMap ext) {
        // Example: 3 items inserted at index 1 with 2 headers notify adapter positions 3 to 5.
        int index = ext.getInteger("index");
        List list = ext.getList("data", null);

        if (list != null) {
            adapter.insertItems(index, list);
        }
    }

    private void applyRemove(ListAdapter adapter, ParamMap ext) {
        int index = ext.getInteger("index");
        // A count of zero or less removes the single item at index; see removeRange.
        int count = ext.getInteger("count");

        adapter.removeRange(index, count);
    }

    private void applyRefresh(ListAdapter adapter, ParamMap ext) {
        int index = ext.getInteger("index");
        int count = ext.getInteger("count");

        // Only notifies RecyclerView; the items list is untouched, so the affected cells rebind
        // from the current data.
        adapter.refreshRange(index, count);
    }

    @Override
    public void listen(String id, Object view, String eventName, boolean enable) {
        listenListView(id, (ListContainer) view, eventName, enable);
    }

    @Override
    public Object getBridgeObject() {
        return ComponentUtils.buildMethodScript(bridgeMethods);
    }

    public void listenListView(String id, ListContainer view, String eventName, boolean enable) {
        super.listen(id, view, eventName, enable);
        // Each enable builds a new listener that replaces the old one. Disable clears it; the item
        // listener only once neither item event is heard.
        if (eventName.equals("itemclick") || eventName.equals("itemlongclick")) {
            if (enable) {
                ItemClickListener listener = new ItemEventListener(getScope(), view);
                view.setItemListener(listener);
            } else if (!getJsHolderOfObject(view).hasEvent("itemclick")
                    && !getJsHolderOfObject(view).hasEvent("itemlongclick")) {
                view.setItemListener(null);
            }
        } else if (eventName.equals("scroll")) {
            if (enable) {
                // Scroll deltas are dispatched in dp; see ScrollEventListener.
                ScrollEventListener listener = new ScrollEventListener(getScope(), view);
                view.setScrollListener(listener);
            } else {
                view.setScrollListener(null);
            }
        } else if (eventName.equals("refresh")) {
            // Disabling calls enableRefresh with null, which turns pulling off.
            RefreshEventListener listener = enable ? new RefreshEventListener(getScope(), view) : null;
            view.enableRefresh(listener);
        }
    }
}
