/*
 * Builds a new MediaView for each element, and answers property requests for every view with the
 * one VideoModule made in the constructor, so all views of one component instance share that
 * handler.
 */
package com.dorrobex.engine.widget.view.media;

import android.view.View;

import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.runtime.ui.widget.camera.MediaView;
import com.dorrobex.runtime.ui.widget.camera.VideoModule;
import com.dorrobex.view.ParamMap;

/**
 * Media player component ("media"): a MediaView whose player properties VideoModule answers.
 */
public class MediaModule extends ViewComponent {

    private final VideoModule videoModule;

    public MediaModule(ActivityCallback context) {
        super(context);
        videoModule = new VideoModule(context);
    }

    @Override
    public String getType() {
        return "media";
    }

    @Override
    public View createView(ParamMap options) {
        return new MediaView(getScope());
    }

    /**
     * The view argument is not used, so any state kept in the VideoModule is shared by every view.
     */
    @Override
    public PropertyHandler getPropertyHandler(Object view) {
        return videoModule;
    }
}
