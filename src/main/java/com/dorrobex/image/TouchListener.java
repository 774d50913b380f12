package com.dorrobex.image;

import android.view.MotionEvent;

/**
 * Sees every touch the page's host receives.
 */
public interface TouchListener {

    /**
     * Called for every event; returning nothing, it cannot consume or stop the touch.
     */
    void onTouch(MotionEvent event);
}
