/*
 * Keeps a ViewPager's children under the adapter's control. The standard addView and removeView
 * calls do nothing, and only addChildView and removeChildView change the children.
 */
package com.dorrobex.swiper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager whose children are only added and removed through
 * {@link #addChildView(View)} and {@link #removeChildView(View)}.
 */
public class ItemPager
        extends ViewPager {
    public ItemPager(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public void addChildView(View child) {
        super.addView(child);
    }

    @Override
    public void addView(View child) {
    }

    public void removeChildView(View child) {
        super.removeView(child);
    }

    @Override
    public void removeView(View view) {
    }

    @Override
    public void removeViewAt(int position) {
    }
}
