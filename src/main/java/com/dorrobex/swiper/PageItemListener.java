/*
 * Relays page clicks from PageAdapter to the swiper's "itemclick" and "itemlongclick" events,
 * passing the page's data index under "index".
 */
package com.dorrobex.swiper;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.ui.list.ItemClickListener;

import java.util.HashMap;
import java.util.Map;

public class PageItemListener
        implements ItemClickListener {
    /**
     * One map is reused for every event and cleared first, so a dispatched map holds only the
     * latest index.
     */
    private final Map<String, Object> params = new HashMap<String, Object>();
    private ActivityCallback context;
    private final PagerLayout pager;
    private EventDispatcher dispatcher;

    public PageItemListener(ActivityCallback context, PagerLayout pager) {
        this.context = context;
        this.pager = pager;
        // The dispatcher is looked up once, when the listener is built, and reused for every
        // click.
        this.dispatcher = this.context.getRegistry().getHandler(this.pager);
    }

    @Override
    public void onItemLongClick(View view, int index) {
        params.clear();
        params.put("index", index);
        dispatcher.dispatch("itemlongclick", params);
    }

    @Override
    public void onItemClick(View parent, View view, int index) {
        params.clear();
        params.put("index", index);
        dispatcher.dispatch("itemclick", params);
    }
}
