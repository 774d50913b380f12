package com.dorrobex.ui.list;

import android.view.View;

/**
 * Receives taps and long presses on the rows of a list, with the row's data index.
 */
public interface ItemClickListener {
    void onItemClick(View parent, View view, int index);

    /**
     * A long press gets no parent view, only the row and its index.
     */
    void onItemLongClick(View view, int index);
}
