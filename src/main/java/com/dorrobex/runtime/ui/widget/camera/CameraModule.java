/*
 * Registers the "camera" view type. Creating a view builds a MediaView, subscribes it to the
 * scope's listeners and prepares the camera helper; destroying it unsubscribes it before the base
 * teardown. Scripts see the three names in METHOD_NAMES as bridge methods, calls go to
 * invokeMethod, and property access goes to one VideoModule shared by all camera views.
 */
package com.dorrobex.runtime.ui.widget.camera;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.engine.core.CallArgs;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.component.view.ViewComponent;

public class CameraModule extends ViewComponent {
    private static String[] METHOD_NAMES = {"takePhoto", "startRecord", "stopRecord"};
    private final VideoModule videoModule;

    public CameraModule(ActivityCallback context) {
        super(context);

        this.videoModule = new VideoModule(context);
    }

    @Override
    public String getType() {
        return "camera";
    }

    @Override
    public View createView(ParamMap options) {
        return createCamera(options);
    }

    @Override
    public void destroy(Object view) {
        destroyCamera((MediaView) view);
    }

    @Override
    public Object call(Object view, String expr, ParamMap args, CallArgs callArgs) {
        return invokeMethod((MediaView) view, expr, args, callArgs);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object view) {
        return getCameraHandler((MediaView) view);
    }

    @Override
    public Object getBridgeObject() {
        return ComponentUtils.buildMethodScript(METHOD_NAMES);
    }

    public PropertyHandler<MediaView> getCameraHandler(MediaView view) {
        return videoModule;
    }


    public MediaView createCamera(ParamMap options) {
        MediaView mediaView = new MediaView(getScope());

        // destroyCamera removes this registration again, so a view created here and never
        // destroyed stays registered with the scope.
        getScope().addListener(mediaView);

        CameraHelper.prepare(getContext());

        return mediaView;
    }

    public Object invokeMethod(MediaView view, String expr, ParamMap args, CallArgs callArgs) {
        switch (expr) {
            case "takePhoto": break;
            case "startRecord": break;
            case "stopRecord": break;
        }

        return null;
    }

    public void destroyCamera(MediaView view) {
        // Unregistering comes before the base destroy, so the scope no longer reaches the view
        // once it is torn down.
        getScope().removeListener(view);

        super.destroy(view);
    }
}
