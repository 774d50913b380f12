package com.dorrobex.runtime.ui.widget.view;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.ui.container.CompositeComponent;

/**
 * This is registered under the type name "view", and listening is handled entirely by
 * ViewComponent.
 */
public class ViewModule extends CompositeComponent {

    public ViewModule(ActivityCallback context) {
        super(context);
    }

    @Override
    public String getType() {
        return "view";
    }

    @Override
    public View createView(ParamMap args) {
        // Each call builds a fresh ScopedView bound to this component's scope, and the args are
        // not read.
        return new ScopedView(getScope());
    }

    @Override
    public void listen(String id, View view, String event, boolean listen) {
        super.listen(id, view, event, listen);
    }
}
