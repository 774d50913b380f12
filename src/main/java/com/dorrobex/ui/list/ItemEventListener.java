/*
 * Turns the adapter's item click and long-click callbacks into "itemclick" and "itemlongclick"
 * script events that carry the item index. The events go through the dispatcher registered for the
 * container.
 */
package com.dorrobex.ui.list;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.engine.core.EventDispatcher;
import java.util.HashMap;
import java.util.Map;

public class ItemEventListener implements ItemClickListener {
    private final ListContainer container;
    private ActivityCallback scope;
    private EventDispatcher eventHandler;
    /**
     * One map is reused for every event and cleared first, so its contents change on the next
     * event.
     */
    private final Map<String, Object> eventParams = new HashMap<String, Object>();

    public ItemEventListener(ActivityCallback scope, ListContainer container) {
        this.scope = scope;
        this.container = container;
        // The dispatcher is looked up once at construction, not on each click.
        eventHandler = this.scope.getRegistry().getHandler(this.container);
    }


    @Override
    public void onItemLongClick(View view,int index) {
        eventParams.clear();

        eventParams.put("index",index);
        eventHandler.dispatch("itemlongclick",eventParams);
    }

    @Override
    public void onItemClick(View view, View v, int index) {
        eventParams.clear();

        eventParams.put("index",index);
        eventHandler.dispatch("itemclick",eventParams);
    }
}
