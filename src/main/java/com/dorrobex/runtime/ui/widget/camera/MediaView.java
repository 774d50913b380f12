package com.dorrobex.runtime.ui.widget.camera;

import android.content.Intent;
import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.image.ViewListener;

/**
 * Surface of the camera and media components; a plain stand-in for the device's preview and
 * player, so it shows nothing and takes no intents.
 */
public class MediaView extends View implements ViewListener {

    public MediaView(ActivityCallback scope) {
        // Only the context is taken from the scope; the scope is not kept.
        super(scope.getContext());
    }

    /**
     * Intents are ignored.
     */
    @Override
    public void onNewIntent(int requestCode, Intent intent) {
    }
}
