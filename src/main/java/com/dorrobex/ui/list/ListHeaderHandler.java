/*
 * Registers the "list-header" component type, which creates ListHeaderView instances, the type
 * that ListContainer hands to its adapter as headers. Every hook casts its view to ListHeaderView
 * and forwards to a typed method. Calls and the property handler yield null, and event
 * subscriptions are passed to the parent ViewComponent.
 */
package com.dorrobex.ui.list;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.component.view.ViewComponent;

public class ListHeaderHandler extends ViewComponent {
    @Override
    public View createView(ParamMap attrs) {
        return createHeader(attrs);
    }

    @Override
    public Object call(Object view, String method, ParamMap ext, CallArgs args) {
        // A view that is not a ListHeaderView makes this cast throw.
        return callHeader((ListHeaderView) view, method, ext, args);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object view) {
        return toPropertyHandler((ListHeaderView) view);
    }

    @Override
    public String getType() {
        return "list-header";
    }

    public ListHeaderHandler(ActivityCallback scope) {
        super(scope);
    }

    /**
     * Returns null, so headers have no property handler of their own.
     */
    public PropertyHandler<ListHeaderView> toPropertyHandler(ListHeaderView header) {
        return null;
    }
    public ListHeaderView createHeader(ParamMap attrs){
        // attrs is ignored; the adapter gives each header full width and wrapped height.
        return new ListHeaderView(getScope());
    }
    public Object callHeader(ListHeaderView header, String method, ParamMap ext, CallArgs args) {
        return null;
    }

    @Override
    public void listen(String id, Object view, String eventName, boolean listen) {
        listenHeader(id, (ListHeaderView) view, eventName, listen);
    }

    public void listenHeader(String id, ListHeaderView header, String eventName, boolean listen) {
        super.listen(id, header, eventName, listen);
        // Nothing beyond the parent's registration happens for a scroll subscription.
        if (eventName.equals("scroll")) {

        }
    }
}
