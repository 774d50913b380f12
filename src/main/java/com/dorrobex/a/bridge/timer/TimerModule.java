/*
 * Exposes AnimationTimer to scripts as the "$timer" module type: create builds a timer bound to
 * the module's scope, call maps method names onto start and stop, destroy stops the timer, and
 * property writes go through one TimerAttrHandler.
 */
package com.dorrobex.a.bridge.timer;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.a.bridge.AbstractBridgeModule;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.engine.core.CallArgs;
/**
 * JS上增加timer的属性支持
 */
public class TimerModule extends AbstractBridgeModule {
    /**
     * One handler instance serves every timer this module creates.
     */
    private TimerAttrHandler handler = new TimerAttrHandler();

    public TimerModule(ActivityCallback scope) {
        super(scope);
    }

    public PropertyHandler<AnimationTimer> getAttrHandler(AnimationTimer obj) {
        return handler;
    }

    @Override
    public String getType() {
        return "$timer";
    }

    public AnimationTimer createTimer(String path, ParamMap arrayParams) {
        // path and arrayParams are not used; delay and repeat start at 0 and false until
        // properties are set.
        return new AnimationTimer(getScope());
    }

    public Object callTimer(AnimationTimer owner, String method, ParamMap params, CallArgs callArgs) {
        switch (method) {
            case "start":
                owner.start();
                break;
            // cancel and dispose both only stop the timer; unknown method names do nothing, and
            // the result is always null.
            case "cancel":
                owner.stop();
                break;
            case "dispose":
                owner.stop();
                break;
        }
        return null;
    }

    public void disposeTimer(AnimationTimer obj) {
        obj.stop();
    }

    @Override
    public Object call(Object owner, String method, ParamMap params, CallArgs callArgs) {
        return callTimer((AnimationTimer) owner, method, params, callArgs);
    }

    @Override
    public Object create(String cmd, ParamMap arrayParams) {
        return createTimer(cmd, arrayParams);
    }

    @Override
    public void destroy(Object owner) {
        disposeTimer((AnimationTimer) owner);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object owner) {
        return getAttrHandler((AnimationTimer) owner);
    }
}
