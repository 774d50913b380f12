/*
 * Registers the "list-footer" component type, which creates ListFooterView instances, the type
 * that ListContainer routes to its adapter as footers. Each hook casts its view to ListFooterView
 * and forwards to a typed method. Calls and the property handler return null, and event
 * subscriptions go to the parent ViewComponent.
 */
package com.dorrobex.ui.list;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.component.view.ViewComponent;

public class ListFooterHandler extends ViewComponent {

    @Override
    public View createView(ParamMap attrs) {
        return createFooter(attrs);
    }

    @Override
    public Object call(Object view, String method, ParamMap ext, CallArgs args) {
        // A view that is not a ListFooterView makes this cast throw.
        return callFooter((ListFooterView) view, method, ext, args);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object view) {
        return toPropertyHandler((ListFooterView) view);
    }

    @Override
    public String getType() {
        return "list-footer";
    }

    /**
     * Returns null: footers offer no property handler of their own.
     */
    public PropertyHandler<ListFooterView> toPropertyHandler(ListFooterView footer) {
        return null;
    }
    public ListFooterView createFooter(ParamMap attrs){
        // attrs is not read; the adapter sizes footers to full width and wrapped height.
        return new ListFooterView(getScope());
    }
    public Object callFooter(ListFooterView footer, String method, ParamMap ext, CallArgs args) {
        return null;
    }

    @Override
    public void listen(String id, Object view, String eventName, boolean listen) {
        listenFooter(id, (ListFooterView) view, eventName, listen);
    }

    public void listenFooter(String id, ListFooterView view, String eventName, boolean listen) {
        // A scroll subscription gets nothing beyond the parent's registration.
        super.listen(id, view, eventName, listen);
        if (eventName.equals("scroll")) {

        }
    }

    public ListFooterHandler(ActivityCallback scope) {
        super(scope);
    }

}
