/*
 * Fires a "refresh" script event for the container when the user pulls to refresh.
 */
package com.dorrobex.ui.list;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.engine.core.EventDispatcher;
public final class RefreshEventListener implements RefreshListener {

    private final ActivityCallback scope;
    private final ListContainer container;

    public RefreshEventListener(ActivityCallback scope, ListContainer container) {
        this.scope = scope;
        this.container = container;
    }

    @Override
    public void onRefresh() {
        // The dispatcher is looked up at each refresh rather than cached, and a missing one is
        // skipped instead of failing.
        EventDispatcher dispatcher = this.scope.getRegistry().getHandler(this.container);
        if (dispatcher != null) {
            dispatcher.dispatch("refresh");
        }
    }
}
