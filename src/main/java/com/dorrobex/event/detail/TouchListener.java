/*
 * Touch listener with a cancel() hook for dropping touch state early, such as TouchHighlight's
 * overlay.
 */
package com.dorrobex.event.detail;

import android.view.View;

public interface TouchListener extends View.OnTouchListener {

    void cancel();

}
