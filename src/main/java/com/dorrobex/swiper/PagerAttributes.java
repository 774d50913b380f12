/*
 * Applies swiper properties through the layout's PageAdapter: "itemCount" sets the number of pages
 * without loading data, and "active" selects a page. Property reads return null.
 */
package com.dorrobex.swiper;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.component.view.ScopedViewHandler;

public class PagerAttributes extends ScopedViewHandler {
    public PagerAttributes(ActivityCallback context) {
        super(context);
    }

    private void applyItemCount(PageAdapter adapter, ParamMap map) {
        Integer itemCount = map.getInteger("itemCount");
        if (itemCount != null) {
            // Pages beyond the loaded data are bound to null data; notifyDataSetChanged lets the
            // ViewPager pick up the new count.
            adapter.resizeItems(itemCount.intValue());
            adapter.notifyDataSetChanged();
        }
    }

    private void applyActiveIndex(PageAdapter adapter, ParamMap map) {
        Integer active = map.getInteger("active");
        if (active != null) {
            adapter.selectPage(active.intValue());
        }
    }

    public Object getProperty(PagerLayout layout, String param) {
        return null;
    }

    public void applyAttributes(PagerLayout layout, ParamMap map) {
        // itemCount is applied before active, so the selected index can refer to a page that was
        // just created.
        applyItemCount(layout.getAdapter(), map);
        applyActiveIndex(layout.getAdapter(), map);
    }

    @Override
    public Object get(View v, String key) {
        return getProperty((PagerLayout) v, key);
    }

    @Override
    public void set(View v, ParamMap params) {
        applyAttributes((PagerLayout) v, params);
    }
}
