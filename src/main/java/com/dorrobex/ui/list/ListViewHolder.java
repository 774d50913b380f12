package com.dorrobex.ui.list;

import android.view.View;

/**
 * Holder used for data rows and for each header or footer view.
 */
public class ListViewHolder extends com.dorrobex.b.a.a.h.v {

    public ListViewHolder(View itemView) {
        super(itemView);
    }
}
