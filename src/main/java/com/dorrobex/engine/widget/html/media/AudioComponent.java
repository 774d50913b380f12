/*
 * Media player component under the type "audio"; its MediaView and player properties come
 * unchanged from MediaModule, only the type differs.
 */
package com.dorrobex.engine.widget.html.media;

import com.dorrobex.engine.widget.view.media.MediaModule;
import com.dorrobex.image.ActivityCallback;

/**
 * The html "audio" tag: a media component.
 */
public class AudioComponent extends MediaModule {

    public AudioComponent(ActivityCallback context) {
        super(context);
    }

    @Override
    public String getType() {
        return "audio";
    }
}
