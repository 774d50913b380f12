/*
 * Registers the "progress" view component. createView makes a ProgressBarView and gives it a fixed
 * track color and a fixed progress color through the shared ProgressPropertySetter. That same
 * setter handles every later property update. Event listening is passed to the base component
 * unchanged.
 */
package com.dorrobex.ui.progress;

import android.view.View;

import com.dorrobex.view.ParamMap;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;

public class ProgressComponent extends ViewComponent {
    private final ProgressPropertySetter setter;

    public ProgressComponent(ActivityCallback appContext) {
        super(appContext);
        this.setter = new ProgressPropertySetter(appContext);
    }

    @Override
    public String getType() {
        return "progress";
    }

    public ProgressBarView newProgressBar(ParamMap params) {
        ProgressBarView progress = new ProgressBarView(getContext());
        // These defaults go through the same setter calls as the "progressBarColor" and
        // "progressValueColor" properties, so a later property replaces them.
        setter.applyBackgroundTint(progress, 0xffebebeb);
        setter.applyTint(progress, 0xff006bff);
        return progress;
    }

    public ProgressPropertySetter getPropertySetter(ProgressBarView view) {
        return setter;
    }

    public void delegateListen(String moduleId, ProgressBarView view, String event, boolean state) {
        super.listen(moduleId, view, event, state);
    }

    @Override
    public void listen(String moduleId, Object view, String event, boolean state) {
        delegateListen(moduleId, (ProgressBarView)view, event, state);
    }

    @Override
    public View createView(ParamMap params) {
        return newProgressBar(params);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object o) {
        return getPropertySetter((ProgressBarView) o);
    }

}
