/*
 * Registers the "swiper-item" view component, whose view is a bare PageView. It offers no property
 * handler and no callable methods, so both return null, and event subscriptions go to the base
 * component's listen. When such a view is added to a swiper's PagerLayout, it is kept as the
 * template for that swiper's pages.
 */
package com.dorrobex.swiper;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;

public class PageItemHandler
        extends ViewComponent {
    public PageItemHandler(ActivityCallback context) {
        super(context);
    }

    public PropertyHandler<PageView> getItemPropertyHandler(PageView item) {
        return null;
    }

    public PageView createItem(ParamMap params) {
        return new PageView(getScope());
    }

    public Object callItemMethod(PageView item, String method, ParamMap params, CallArgs args) {
        // Every method name returns null, with no effect on the item.
        return null;
    }

    public void listenItem(String vid, PageView item, String event, boolean listen) {
        super.listen(vid, item, event, listen);
    }

    @Override
    public Object call(Object target, String method, ParamMap params, CallArgs args) {
        return callItemMethod((PageView) target, method, params, args);
    }

    @Override
    public View createView(ParamMap params) {
        return createItem(params);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object target) {
        return getItemPropertyHandler((PageView) target);
    }

    @Override
    public String getType() {
        return "swiper-item";
    }

    @Override
    public void listen(String vid, Object target, String event, boolean listen) {
        listenItem(vid, (PageView) target, event, listen);
    }
}
