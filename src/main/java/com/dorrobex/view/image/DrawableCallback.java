package com.dorrobex.view.image;

import android.graphics.drawable.Drawable;

import com.dorrobex.image.ImageLoader;

/**
 * Image load callback for callers that only use the loaded drawable; a failed load does nothing.
 */
public abstract class DrawableCallback implements ImageLoader.LoadCallback {

    /**
     * A failure is ignored; subclasses implement only the success side.
     */
    @Override
    public void onFailed(Drawable drawable) {
    }
}
