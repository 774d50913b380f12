package com.dorrobex.deepengine.apiadapt;

import android.net.Uri;

/**
 * A request for the text of a page or script.
 */
public class CodeRequest {

    private final Uri uri;

    public CodeRequest(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        // The address as text, the only view of the uri the request gives.
        return uri.toString();
    }
}
