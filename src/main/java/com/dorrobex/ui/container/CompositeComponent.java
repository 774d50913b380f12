/*
 * Registers the "composite" view type. It creates a fresh CompositeView for each request and gives
 * every view the same CompositeHandler for property access.
 */
package com.dorrobex.ui.container;

import android.view.View;

import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.ui.composite.CompositeView;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;

public class CompositeComponent extends ViewComponent {

    private final PropertyHandler handler;

    public CompositeComponent(ActivityCallback scope) {
        super(scope);
        handler = new CompositeHandler(scope);
    }

    /**
     * The handler is shared by every composite view, and the argument is not used.
     */
    public PropertyHandler<View> getHandler(View view) {
        return handler;
    }

    @Override
    public View createView(ParamMap detail) {
        // The detail map is not read here. Attributes reach the view later through onAttributes.
        return new CompositeView(getScope());
    }

    @Override
    public PropertyHandler getPropertyHandler(Object view) {
        return getHandler((View) view);
    }

    @Override
    public String getType() {
        return "composite";
    }
}
