/*
 * Grid layout manager for the list whose default child layout params fill the width and wrap the
 * height.
 */
package com.dorrobex.ui.list;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class ColumnLayoutManager extends GridLayoutManager {

    public ColumnLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Used for any child that is added without layout params of its own.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
