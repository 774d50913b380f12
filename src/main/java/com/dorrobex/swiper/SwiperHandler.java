/*
 * Builds the "swiper" view component and its script interface. createSwiper pairs a PagerLayout
 * with a PageAdapter. The named bridge methods reach callSwiperMethod, which turns them into data
 * and lock operations on that adapter, while PagerAttributes handles properties. Listening for
 * item clicks installs or clears a PageItemListener on the layout.
 */
package com.dorrobex.swiper;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;

import java.util.List;

public class SwiperHandler
        extends ViewComponent {

    private final PropertyHandler pageHandler;

    public SwiperHandler(ActivityCallback context) {
        super(context);
        pageHandler = new PagerAttributes(context);
    }

    /**
     * getBridgeObject turns these names into script methods, and each one has a case in
     * callSwiperMethod.
     */
    private static String[] bridgeMethods = {"load", "add", "insert", "remove", "lockLeft", "lockRight", "unlockLeft", "unlockRight"};

    private void loadItems(PageAdapter adapter, ParamMap map) {
        // "load" replaces the data with the list under "data"; a missing list leaves everything
        // unchanged.
        List pageItems = map.getList("data", null);
        if (pageItems != null) {
            adapter.setItems(pageItems);
        }
    }

    private void addItems(PageAdapter adapter, ParamMap map) {
        List pageItems = map.getList("data", null);
        if (pageItems != null) {
            adapter.addItems(pageItems);
        }
    }

    private void insertItems(PageAdapter adapter, ParamMap map) {
        // "index" is the data position at which the new list is inserted.
        int pos = map.getInteger("index").intValue();
        List pageItems = map.getList("data", null);
        if (pageItems != null) {
            adapter.insertItems(pos, pageItems);
        }
    }

    private void removeItems(PageAdapter adapter, ParamMap map) {
        // A "count" of 0 or less removes only the item at "index".
        adapter.removeItems(map.getInteger("index").intValue(), map.getInteger("count").intValue());
    }

    public PropertyHandler<PagerLayout> getSwiperPropertyHandler(PagerLayout layout) {
        return pageHandler;
    }

    public PagerLayout createSwiper(ParamMap params) {
        PagerLayout layout = new PagerLayout(getScope());
        // The adapter receives the layout and registers its page listener on it in its
        // constructor.
        layout.setAdapter(new PageAdapter(getScope(), layout));
        return layout;
    }

    public Object callSwiperMethod(PagerLayout layout, String method, ParamMap params, CallArgs args) {
        switch (method) {
            case "load":
                loadItems(layout.getAdapter(), params);
                break;
            case "add":
                addItems(layout.getAdapter(), params);
                break;
            case "insert":
                insertItems(layout.getAdapter(), params);
                break;
            case "remove":
                removeItems(layout.getAdapter(), params);
                break;
            case "lockLeft":
                // Locking limits the visible pages to indices from "index" up (left) or up to
                // "index" (right), and -1 removes a bound. Example: lockLeft 2 and then lockRight
                // 4 leave pages 2, 3 and 4 swipeable.
                layout.getAdapter().setMinIndex(params.getInteger("index").intValue());
                break;
            case "lockRight":
                layout.getAdapter().setMaxIndex(params.getInteger("index").intValue());
                break;
            case "unlockLeft":
                layout.getAdapter().setMinIndex(-1);
                break;
            case "unlockRight":
                layout.getAdapter().setMaxIndex(-1);
                break;
        }
        // Every method, known or not, returns null.
        return null;
    }

    public void postCreateSwiper(String vid, PagerLayout layout) {
        super.postCreate(vid, layout);
    }

    /**
     * "itemclick" and "itemlongclick" install the page listener. It is cleared once neither is
     * heard.
     */
    public void listenSwiper(String vid, PagerLayout layout, String event, boolean listen) {
        super.listen(vid, layout, event, listen);
        // Other events only go through the base listen.
        if (event.equals("itemclick") || event.equals("itemlongclick")) {
            if (listen) {
                // Each new subscription installs a fresh listener in place of the previous one.
                layout.setItemListener(new PageItemListener(getScope(), layout));
            } else if (!getJsHolderOfObject(layout).hasEvent("itemclick")
                    && !getJsHolderOfObject(layout).hasEvent("itemlongclick")) {
                layout.setItemListener(null);
            }
        }
    }

    @Override
    public Object call(Object target, String method, ParamMap params, CallArgs args) {
        return callSwiperMethod((PagerLayout) target, method, params, args);
    }

    @Override
    public View createView(ParamMap params) {
        return createSwiper(params);
    }

    @Override
    public Object getBridgeObject() {
        return ComponentUtils.buildMethodScript(bridgeMethods);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object target) {
        return getSwiperPropertyHandler((PagerLayout) target);
    }

    @Override
    public String getType() {
        return "swiper";
    }

    @Override
    public void listen(String vid, Object target, String event, boolean listen) {
        listenSwiper(vid, (PagerLayout) target, event, listen);
    }

    @Override
    public void postCreate(String vid, View view) {
        postCreateSwiper(vid, (PagerLayout) view);
    }
}
