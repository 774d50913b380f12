/*
 * Hosts a swiper: a FrameLayout holding one full-size ItemPager, passing adapter, current-item and
 * page-change listener calls through to it. A PageView child is not shown but kept as a template,
 * and getPageTemplate builds each new page from it.
 */
package com.dorrobex.swiper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.list.ItemClickListener;

public class PagerLayout
        extends FrameLayout {
    final ActivityCallback context;

    private ItemPager pager;
    private PageAdapter adapter;
    private PageView pageTemplate;

    public PagerLayout(ActivityCallback context) {
        super(context.getContext());
        this.context = context;
        initPager();
    }

    private void initPager() {
        pager = new ItemPager(getContext());
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        pager.setLayoutParams(params);
        // ItemPager is not a PageView, so this call passes through the addView override and the
        // pager is really added.
        addView(this.pager);
    }

    public final PageAdapter getAdapter() {
        return adapter;
    }

    public void setOffscreenLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
    }

    /**
     * Positions here are positions in the visible list, not data indices.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The pager holds a single listener set this way, so a new one replaces the earlier one.
        pager.setOnPageChangeListener(listener);
    }

    public void setItemListener(ItemClickListener listener) {
        // Needs setAdapter to have run first.
        getAdapter().setItemClickListener(listener);
    }

    public final void setAdapter(PageAdapter adapter) {
        // The adapter is handed to the pager first, then stored for getAdapter.
        pager.setAdapter(adapter);
        this.adapter = adapter;
    }

    // A PageView child is kept as the template for new pages instead of being added.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams pa) {
        if ((child instanceof PageView)) {
            pageTemplate = ((PageView) child);
        } else {
            super.addView(child, index, pa);
        }
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void removePageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Clears the pager's single listener, whichever listener is passed.
        pager.setOnPageChangeListener(null);
    }

    protected View getPageTemplate() {
        // Returns null until a PageView child has been added.
        return pageTemplate != null ? pageTemplate.createViewFromAttrs() : null;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params != null) {
            // The width is forced to fill the parent whatever was requested; the height is kept as
            // given.
            params.width = LayoutParams.MATCH_PARENT;
        }
        super.setLayoutParams(params);
    }
}
