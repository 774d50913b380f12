/*
 * Provides the "frame" view component, a single PageFrame created in the scope, with no script
 * methods: getBridgeObject returns null and invoke returns null for every name. Properties,
 * including the url to open, go to one shared FrameDispatcher. Destroying the view closes its
 * frame after the base cleanup.
 */
package com.dorrobex.frame;

import android.view.View;

import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;

public class FrameModule<T extends View> extends ViewComponent {

    private final FrameDispatcher<View> dispatcher;

    public FrameModule(ActivityCallback appScope) {
        super(appScope);
        dispatcher = new FrameDispatcher<View>(appScope);
    }

    public PropertyHandler<View> getDispatcher(View target) {
        return dispatcher;
    }


    @Override
    public String getType() {
        return "frame";
    }

    @Override
    public Object getBridgeObject() {
        return null;
    }

    @Override
    public void destroy(View target) {
        // Base cleanup runs first, then the page is closed; the cast assumes that the view came
        // from createView.
        super.destroy(target);
        ((PageFrame) target).close();
    }

    @Override
    public View createView(ParamMap params) {
        return new PageFrame(getScope());
    }



    public Object invoke(View target, String method, ParamMap params, CallArgs args) {
        switch(method) {

        }
        return null;
    }

    @Override
    public Object call(Object obj, String method, ParamMap params, CallArgs args) {
        return invoke((View) obj, method, params, args);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object target) {
        return getDispatcher((View) target);
    }

}
