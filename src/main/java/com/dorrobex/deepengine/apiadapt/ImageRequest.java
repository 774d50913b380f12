package com.dorrobex.deepengine.apiadapt;

import android.net.Uri;

/**
 * A request for an image: its address, wanted size in pixels (0 for the image's own) and scaling.
 */
public class ImageRequest {

    /**
     * Fields are public and set after construction; only the address is fixed.
     */
    public int width;
    public int height;
    public float scaleFactor;
    public boolean thumbnail;
    public int scaleMethod;

    private final Uri uri;

    public ImageRequest(Uri uri) {
        this.uri = uri;
    }

    /**
     * The image's address.
     */
    @Override
    public String toString() {
        return uri.toString();
    }
}
