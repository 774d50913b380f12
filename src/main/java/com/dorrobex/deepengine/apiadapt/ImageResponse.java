package com.dorrobex.deepengine.apiadapt;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dorrobex.image.ImageTarget;

/**
 * Carries a fetcher's answer to the image's target.
 */
public class ImageResponse {

    private final ImageTarget target;

    public ImageResponse(ImageTarget target) {
        this.target = target;
    }

    public void onSuccess(Bitmap bitmap) {
        // Both outcomes go to the same target.
        target.onBitmapLoaded(bitmap);
    }

    /**
     * The drawable to show instead, or null.
     */
    public void onFailed(Drawable drawable) {
        // A failure still reaches the target, with a drawable that may be null.
        target.onDrawableLoaded(drawable);
    }
}
