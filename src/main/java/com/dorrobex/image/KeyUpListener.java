package com.dorrobex.image;

import android.view.KeyEvent;

/**
 * PageBridge answers only ACTION_UP here; other actions return false.
 */
public interface KeyUpListener {

    /**
     * True consumes the key.
     */
    boolean onKeyUp(KeyEvent event);
}
