/*
 * Pairs a fixed data index with the page view that shows it; items are ordered by index,
 * ascending.
 */
package com.dorrobex.swiper;

class PageItem
        implements Comparable {
    private final int index;
    private PageView view;

    PageItem(int index, PageView view) {
        this.index = index;
        this.view = view;
    }

    public int compareIndex(PageItem item) {
        if (index < item.index) {
            return -1;
        }
        if (index > item.index) {
            return 1;
        }
        return 0;
    }

    public PageView getView() {
        return view;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int compareTo(Object another) {
        // Comparing with anything other than a PageItem throws ClassCastException.
        return compareIndex((PageItem) another);
    }
}
