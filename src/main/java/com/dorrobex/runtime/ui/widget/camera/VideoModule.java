/*
 * Handles property reads and writes for camera MediaViews. It casts the generic view to MediaView
 * and forwards to the typed getProperty and setProperty. Writes go through the ScopedViewHandler
 * base first.
 */
package com.dorrobex.runtime.ui.widget.camera;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.component.view.ScopedViewHandler;

public class VideoModule extends ScopedViewHandler {
    public VideoModule(ActivityCallback context) {
        super(context);
    }

    @Override
    public Object get(View view, String expr) {
        return getProperty((MediaView) view, expr);
    }

    @Override
    public void set(View view, ParamMap values) {
        setProperty((MediaView) view, values);
    }

    public Object getProperty(MediaView view, String expr) {
        switch (expr) {
            case "state": break;
            case "duration": break;
            case "position": break;
            case "speed": break;
        }

        return null;
    }

    public void setProperty(MediaView view, ParamMap options) {
        super.set(view, options);

        // Runs after the base set, so the base still sees "autoplay"; only code that reads the
        // same map afterwards finds it gone.
        applyAutoplay(view, options);
    }

    private void applyAutoplay(MediaView view, ParamMap options) {
        // autoplay 暂不处理，只从参数中移除
        options.remove("autoplay");
    }
}
