/*
 * Provides the "image" view component. Each view is a GravityImageView that starts with FIT_XY
 * scaling and adjusted view bounds, and one ImageDispatcher shared by all views handles its
 * properties. Event listening goes to the base component after the target is cast to
 * GravityImageView.
 */
package com.dorrobex.image2;

import android.view.View;
import android.widget.ImageView;

import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;

public class ImageModule extends ViewComponent {

    private final ImageDispatcher dispatcher;

    public ImageModule(ActivityCallback scope) {
        super(scope);
        dispatcher = new ImageDispatcher(scope);
    }

    public PropertyHandler<GravityImageView> getImageHandler(GravityImageView target) {
        return dispatcher;
    }

    public GravityImageView createImage(ParamMap params) {
        GravityImageView image = new GravityImageView(getContext());
        image.setAdjustViewBounds(true);
        // FIT_XY matches what setMode picks when no mode is given.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;
    }

    public void listenImage(String event, GravityImageView target, String callbackId, boolean repeating) {
        super.listen(event, target, callbackId, repeating);
    }

    @Override
    public String getType() {
        return "image";
    }

    @Override
    public View createView(ParamMap params) {
        return createImage(params);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object target) {
        return getImageHandler((GravityImageView) target);
    }

    @Override
    public void listen(String event, Object target, String callbackId, boolean repeating) {
        // A target that is not a GravityImageView fails the cast here, before the base listener is
        // reached.
        listenImage(event, (GravityImageView) target, callbackId, repeating);
    }

}
