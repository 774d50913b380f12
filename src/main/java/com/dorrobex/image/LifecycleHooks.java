package com.dorrobex.image;

import android.util.Log;

/**
 * Where the page reports what went wrong.
 */
public class LifecycleHooks {

    public void onError(String message, Throwable error) {
        // Logs under the tag "acw". Subclasses can override this to report elsewhere.
        Log.e("acw", message, error);
    }
}
