package com.dorrobex.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives a fetcher's answer: the bitmap, or the drawable to show on failure (which may be null).
 */
public interface ImageTarget {

    void onBitmapLoaded(Bitmap bitmap);

    /**
     * Called instead of onBitmapLoaded on failure; drawable may be null.
     */
    void onDrawableLoaded(Drawable drawable);
}
