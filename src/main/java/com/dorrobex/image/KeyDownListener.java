package com.dorrobex.image;

import android.view.KeyEvent;

/**
 * PageBridge implements this and passes the key code to the script.
 */
public interface KeyDownListener {

    /**
     * True consumes the key.
     */
    boolean onKeyDown(KeyEvent event);
}
