/*
 * Lets a view react around focus events: GAINING or LOOSING before dispatch, then null.
 */
package com.dorrobex.event.detail;

public interface FocusTarget {

    enum FocusState {
        LOOSING,
        GAINING
    }

    void onFocusStateChanged( FocusState focus );

}
