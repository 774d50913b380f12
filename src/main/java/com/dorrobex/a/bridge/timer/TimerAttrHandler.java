/*
 * Copies "delay" and "repeat" from a ParamMap onto an AnimationTimer; a missing key leaves that
 * setting unchanged, so {delay: 1000} sets the delay and keeps repeat. The timer reads the values
 * at its next start.
 */
package com.dorrobex.a.bridge.timer;

import com.dorrobex.view.ParamMap;
import com.dorrobex.module.PropertyHandlerBase;

/**
 * 处理timer的属性设置
 */
public class TimerAttrHandler extends PropertyHandlerBase {
    private void applyDelay(AnimationTimer instance, ParamMap value) {
        Integer mDelay = value.getInteger("delay");
        if (mDelay != null) {
            instance.setDelay(mDelay.intValue());
        }
    }

    private void applyRepeat(AnimationTimer instance, ParamMap value) {
        Boolean mRepeat = value.getBoolean("repeat");
        if (mRepeat != null) {
            instance.setRepeat(mRepeat.booleanValue());
        }
    }

    public void apply(AnimationTimer owner, ParamMap params) {
        applyDelay(owner, params);
        applyRepeat(owner, params);
    }

    @Override
    public void set(Object owner, ParamMap params) {
        // Any owner other than an AnimationTimer throws ClassCastException.
        apply((AnimationTimer) owner, params);
    }
}
