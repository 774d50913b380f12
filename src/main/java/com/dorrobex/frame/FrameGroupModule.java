package com.dorrobex.frame;

import android.view.View;
import android.widget.FrameLayout;

import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.ProHandler;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;

public class FrameGroupModule<T extends View> extends ViewComponent {

    private final FrameGroupDispatcher<View> dispatcher;
    /**
     * Method names exposed to script; they must match the cases handled in invoke.
     */
    private static String[] bridgeMethodNames = new String[] { "load", "setIndex" };

    public FrameGroupModule(ActivityCallback appScope) {
        super(appScope);
        dispatcher = new FrameGroupDispatcher<View>(appScope);
    }

    public ProHandler<View> getDispatcher(View target) {
        return dispatcher;
    }


    @Override
    public String getType() {
        return "frame-group";
    }

    @Override
    public Object getBridgeObject() {
        return ComponentUtils.buildMethodScript(bridgeMethodNames);
    }

    @Override
    public void destroy(View target) {
        super.destroy(target);
    }

    @Override
    public View createView(ParamMap params) {
        // The view is a plain FrameLayout; params are not read here.
        return new FrameLayout(getScope().getContext());

    }

    private void resetFrames(View view, ParamMap params) {
        // Stores a null under "frames" in the caller's map; the view itself is not touched.
        params.put("frames", null);
    }

    private void setIndex(View view, ParamMap params) {

    }


    /**
     * Unknown method names fall through and return null, as do both known ones.
     */
    public Object invoke(View target, String method, ParamMap params, CallArgs args) {
        switch(method) {
            case "load": {
                resetFrames(target, params);
                break;
            }
            case "setIndex": {
                setIndex(target, params);
                break;
            }
        }
        return null;
    }

    @Override
    public Object call(Object obj, String method, ParamMap params, CallArgs args) {
        // The target is cast to View, so any other object type throws ClassCastException.
        return invoke((View) obj, method, params, args);
    }

    @Override
    public ProHandler getProHandler(Object target) {
        return getDispatcher((View) target);
    }

}
