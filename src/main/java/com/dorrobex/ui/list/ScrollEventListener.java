/*
 * Reports RecyclerView scroll steps as "scroll" script events, with deltaX and deltaY converted
 * from pixels to dp.
 */
package com.dorrobex.ui.list;

import android.support.v7.widget.RecyclerView;

import com.dorrobex.image.ActivityCallback;
import java.util.HashMap;
import java.util.Map;

public class ScrollEventListener extends RecyclerView.OnScrollListener {
    private final ListContainer container;
    private ActivityCallback scope;
    private final Map<String, Object> params = new HashMap<String, Object>();

    public ScrollEventListener(ActivityCallback scope, ListContainer container) {
        this.scope = scope;
        this.container = container;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // RecyclerView also calls onScrolled with zero deltas after a layout pass; those calls
        // send no event.
        if (dx != 0 || dy != 0) {
            // The map is reused, so its contents hold only until the next scroll event.
            params.clear();
            params.put("deltaX", scope.pxToDp((float)dx));
            params.put("deltaY", scope.pxToDp((float)dy));

            scope.getRegistry().getHandler(container).dispatch("scroll", params);
        }
    }
}
