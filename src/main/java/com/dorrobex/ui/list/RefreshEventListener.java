package com.dorrobex.ui.list;

import com.dorrobex.view.AppContext2;
import com.dorrobex.view.event.EventDispatcher;

/**
 * Sends a "refresh" event on the list container whenever a refresh is triggered.
 */
public final class RefreshEventListener implements RefreshListener {

    private final AppContext2 scope;
    private final ListContainer container;

    public RefreshEventListener(AppContext2 scope, ListContainer container) {
        this.scope = scope;
        this.container = container;
    }

    @Override
    public void onRefresh() {
        EventDispatcher dispatcher = this.scope.getEventRegistry().dispatcherFor(this.container);
        // If no dispatcher is registered for the container, the refresh is dropped without any
        // error.
        if (dispatcher != null) {
            dispatcher.fire("refresh");
        }
    }
}
