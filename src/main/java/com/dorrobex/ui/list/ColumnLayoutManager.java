package com.dorrobex.ui.list;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Layout manager built with a span count, here used as the list's column count.
 */
public class ColumnLayoutManager extends com.dorrobex.b.a.a.d {

    public ColumnLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public com.dorrobex.b.a.a.h.i a() {
        return new com.dorrobex.b.a.a.h.i(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
