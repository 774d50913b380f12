package com.dorrobex.a.bridge.touch;

import com.dorrobex.a.bridge.AbstractBridgeModule;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;

/**
 * Script object "$timeout": a TouchTimeoutMonitor that dispatches "timeout" after "timeout" ms
 * without input; methods start and cancel.
 */
public class TouchTimeoutModule extends AbstractBridgeModule<TouchTimeoutMonitor> {

    public TouchTimeoutModule(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        return "$timeout";
    }

    @Override
    public Object create(String id, ParamMap params) {
        // A missing timeout is 0 ms, as a $timer without a delay runs at once.
        Integer timeout = params.getInteger("timeout");
        TouchTimeoutMonitor monitor = new TouchTimeoutMonitor(getScope(), timeout == null ? 0 : timeout);
        // Registered as an input listener so page input reaches the monitor; destroy removes it
        // again.
        getScope().addInputListener(monitor);
        return monitor;
    }

    @Override
    public Object call(TouchTimeoutMonitor monitor, String method, ParamMap params, CallArgs args) {
        // Methods other than start and cancel do nothing, and every call returns null.
        switch (method) {
            case "start":
                monitor.schedule();
                break;
            case "cancel":
                monitor.cancel();
                break;
        }
        return null;
    }

    @Override
    public void destroy(TouchTimeoutMonitor monitor) {
        // Cancelled before it stops listening, so a destroyed monitor has no pending timeout left
        // to fire.
        monitor.cancel();
        getScope().removeInputListener(monitor);
    }
}
