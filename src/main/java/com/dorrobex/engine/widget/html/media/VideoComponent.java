/*
 * Media player component under the type "video"; its MediaView and player properties come
 * unchanged from MediaModule, only the type differs.
 */
package com.dorrobex.engine.widget.html.media;

import com.dorrobex.engine.widget.view.media.MediaModule;
import com.dorrobex.image.ActivityCallback;

/**
 * The html "video" tag: a media component.
 */
public class VideoComponent extends MediaModule {

    public VideoComponent(ActivityCallback context) {
        super(context);
    }

    @Override
    public String getType() {
        return "video";
    }
}
