/*
 * Applies scroll-view properties from a ParamMap and reads "offsetY". set walks every key of the
 * map and sends each to a private setter, and keys it does not recognise are ignored. "scrollX"
 * and "scrollY" are opposite switches over the same horizontal mode, "scrollEnabled" turns touch
 * scrolling on or off, and the bar keys turn the scroll bars on or off.
 */
package com.dorrobex.ui.scroll;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.component.view.ScopedViewHandler;
import com.dorrobex.web.core.DisplayUtils;

public class ScrollViewComponent<T extends ScrollContainerView> extends
        ScopedViewHandler {
    public ScrollViewComponent(ActivityCallback context) {
        super(context);
    }

    private void setBounces(T scrollView, ParamMap map) {
        map.getBoolean("bounces");
    }

    private void setLowerThreshold(T scrollView, ParamMap map) {
        map.getFloat("lowerThreshold");
    }

    private void setScrollEnabled(T scrollView, ParamMap map) {
        Boolean localBoolean = map.getBoolean("scrollEnabled");
        if (localBoolean != null) {
            // false makes the view consume touches without scrolling, while scrolls requested by
            // script calls still move it.
            scrollView.setTouchEnabled(localBoolean.booleanValue());
        }
    }

    private void setScrollToTop(T scrollView, ParamMap map) {
        map.getBoolean("scrollToTop");
    }

    private void setScrollX(T scrollView, ParamMap map) {
        // true switches to horizontal mode and false back to vertical; a null value leaves the
        // mode as it is. Neither call does anything when the view is already in the requested
        // mode.
        Boolean hor = map.getBoolean("scrollX");
        if (hor != null) {
            if (hor.booleanValue()) {
                scrollView.attachHorizontalScroller();
                return;
            }
            scrollView.restoreContent();
        }
    }

    private void setScrollXBar(T scrollView, ParamMap map) {
        Boolean localBoolean = map.getBoolean("scrollXBar");
        if (localBoolean != null) {
            if (localBoolean.booleanValue()) {
                scrollView.setHorizontalScrollBarEnabled(true);
                return;
            }
            scrollView.setHorizontalScrollBarEnabled(false);
        }
    }

    private void setScrollY(T scrollView, ParamMap map) {
        Boolean localBoolean = map.getBoolean("scrollY");
        if (localBoolean != null) {
            // The opposite of "scrollX": true restores vertical scrolling and false switches to
            // horizontal. When a map has both keys, whichever the key loop handles last decides.
            if (localBoolean.booleanValue()) {
                scrollView.restoreContent();
                return;
            }
            scrollView.attachHorizontalScroller();
        }
    }

    private void setScrollYBar(T scrollView, ParamMap map) {
        Boolean vert = map.getBoolean("scrollYBar");
        if (vert != null) {
            if (vert.booleanValue()) {
                scrollView.setVerticalScrollBarEnabled(true);
                return;
            }
            scrollView.setVerticalScrollBarEnabled(false);
        }
    }

    private void setUpperThreshold(T scrollView, ParamMap map) {
        map.getFloat("upperThreshold");
    }

    @Override
    public Object get(View view, String key) {
        // A view that is not a ScrollContainerView throws ClassCastException here.
        return getScrollProperty((T) view, key);
    }

    public Object getScrollProperty(T view, String key) {
        if (key.equals("offsetY")) {
            // Example: a scrollY of 300 px at density 2 gives an offsetY of 150. Other keys go to
            // the base handler.
            return Integer.valueOf(DisplayUtils.pxToDp(view.getScrollY()));
        }
        return super.get(view, key);
    }

    @Override
    public void set(View view, ParamMap map) {
        setScrollProperties((T) view, map);
    }

    public void setScrollProperties(T scrollView, ParamMap map) {
        // Keys are applied one at a time, in the order map.keys() returns them.
        for (String key : map.keys()) {
            setScrollProperty(key, map, scrollView);
        }
    }

    protected void setScrollProperty(String key, ParamMap map, T scrollView) {
        switch (key) {
            default:
                return;
            case "upperThreshold":
                setUpperThreshold(scrollView, map);
                return;
            case "scrollEnabled":
                setScrollEnabled(scrollView, map);
                return;
            case "scrollToTop":
                setScrollToTop(scrollView, map);
                return;
            case "scrollY":
                setScrollY(scrollView, map);
                return;
            case "scrollX":
                setScrollX(scrollView, map);
                return;
            case "bounces":
                setBounces(scrollView, map);
                return;
            case "scrollYBar":
                setScrollYBar(scrollView, map);
                return;
            case "scrollXBar":
                setScrollXBar(scrollView, map);
                return;
            case "lowerThreshold":
                setLowerThreshold(scrollView, map);
                return;
        }
    }
}
