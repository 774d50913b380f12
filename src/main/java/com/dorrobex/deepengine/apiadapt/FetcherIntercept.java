package com.dorrobex.deepengine.apiadapt;

import android.graphics.Bitmap;

/**
 * The app's loader of page code and images.
 */
public interface FetcherIntercept {

    /**
     * The code for the request, or null (or an unsuccessful answer) to let the runtime read it.
     */
    CodeResponse shouldInterceptCode(CodeRequest request);

    Bitmap getLocalImage(ImageRequest request);

    /**
     * Answers through the response, on the main thread.
     */
    void requestImage(ImageRequest request, ImageResponse response);
}
