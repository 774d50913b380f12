/*
 * Plain RecyclerView holder used for data cells, headers and footers alike.
 */
package com.dorrobex.ui.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListViewHolder extends RecyclerView.ViewHolder {

    public ListViewHolder(View itemView) {
        super(itemView);
    }
}
