/*
 * Feeds a swiper's pages. It holds the data list, one PageItem per data index, and an optional
 * window from minIndex to maxIndex that decides which items are visible. Each data change runs
 * resizeItems and then refresh, which notifies the ViewPager, rebinds attached pages and widens
 * the offscreen limit. The ViewPager sees positions in the visible list, while events and clicks
 * report data indices. A nested listener turns page selections into "change" events, and
 * selectPage primes it so that moves made from code stay silent.
 */
package com.dorrobex.swiper;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.event.detail.EventDetail;
import com.dorrobex.ui.list.ItemClickListener;
import com.dorrobex.ui.layout.LayoutContainer;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter
        extends PagerAdapter {
    class PageChangeListener
            extends ViewPager.SimpleOnPageChangeListener {
        private int lastPage;

        @Override
        public void onPageSelected(int position) {
            // The position is translated to a data index, so with minIndex 2, position 0 reports
            // index 2.
            int index = getVisibleItems().get(position).getIndex();
            // selectPage sets selectedPosition before scrolling, so moving to index 3 from code
            // finds it equal and fires nothing. A swipe from 3 to 4 fires "change" with current 4.
            if ((index != lastPage) && (index != selectedPosition)) {
                EventDetail eventDetail = new EventDetail();
                eventDetail.putDetail("current", index);
                context.getRegistry().getHandler(pager).dispatch("change", eventDetail);
            }
            lastPage = index;
            selectedPosition = index;
        }
    }

    /**
     * Null until the swiper listens for item clicks; the click handlers read it when a click
     * happens, not at bind time.
     */
    private ItemClickListener itemClickListener;

    private List items;

    /**
     * A value of -1 on either bound means no limit on that side.
     */
    private int minIndex = -1;

    private int maxIndex = -1;

    /**
     * Holds one item per data index in index order, kept as long as the data by resizeItems.
     */
    private List<PageItem> pageItems = new ArrayList<PageItem>();

    private final ActivityCallback context;

    private final PagerLayout pager;

    private final PageChangeListener pageChangeListener = new PageChangeListener();

    private int selectedPosition;

    public PageAdapter(ActivityCallback context, PagerLayout layout) {
        this.context = context;
        pager = layout;

        pager.addPageChangeListener(pageChangeListener);
    }

    // The page listener is detached while the data set changes so no change event is fired.
    private void refresh() {
        pager.removePageChangeListener(pageChangeListener);
        notifyDataSetChanged();
        // Pages already shown keep their views, so they are bound again to the changed data.
        for (PageItem item : getVisibleItems()) {
            if (item.getView().getParent() != null) {
                bindView(item.getView(), item.getIndex());
            }
        }
        // The limit keeps every visible page loaded: with 5 pages and page 1 current it is max(1,
        // 3) = 3, which reaches both ends.
        pager.setOffscreenLimit(getPreloadCount());
        pager.addPageChangeListener(pageChangeListener);
    }

    /**
     * The click handlers capture this index, so clicks report the index it had at bind time. A
     * page past the data (itemCount without load) is bound to null.
     */
    private void bindView(PageView view, int position) {
        view.bindData(items != null && position < items.size() ? items.get(position) : null);
        view.setViewIndex(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, null, position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(v, position);
                }
                // Returning true only when a listener exists lets the long press fall through
                // otherwise.
                return itemClickListener != null;
            }
        });
    }

    /**
     * A pos at or past the data's size is ignored. A length of 0 or less removes the single item at
     * pos. The end is clamped to the data's size.
     */
    void removeItems(int pos, int length) {
        if (items != null && pos < items.size()) {
            if (length > 0) {
                int end = pos + length;
                if (end > items.size()) {
                    end = items.size();
                }
                // Example: with 5 items, pos 3 and length 4, the end is clamped to 5, so indices 3
                // and 4 are cleared.
                items.subList(pos, end).clear();
            } else {
                items.remove(pos);
            }
            // Page items and their views then follow the new size.
            resizeItems(items.size());
            refresh();
        }
    }

    void insertItems(int pos, List list) {
        if ((list != null) && (list.size() != 0)) {
            if (items == null) {
                items = new ArrayList();
            }
            // List.addAll rejects a pos below 0 or past the size with IndexOutOfBoundsException.
            items.addAll(pos, list);
            resizeItems(items.size());
            refresh();
        }
    }

    private boolean isInRange(PageItem item) {
        int index = item.getIndex();
        // Example: minIndex 2 with maxIndex -1 keeps every index from 2 up.
        return (index >= minIndex) && ((index <= maxIndex) || (maxIndex == -1));
    }

    private int getPreloadCount() {
        int current = pager.getCurrentItem();
        // This is the larger distance from the current page to either end of the visible list.
        return Math.max(current, getVisibleItems().size() - current - 1);
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    private List<PageItem> getVisibleItems() {
        List<PageItem> visibleItems;
        // With no bounds set, the backing list itself is returned; otherwise each call builds a
        // new filtered list.
        if ((minIndex != -1) || (maxIndex != -1)) {
            visibleItems = new ArrayList();
            for (int i = 0; i < pageItems.size(); i++) {
                PageItem item = pageItems.get(i);
                if (isInRange(item)) {
                    visibleItems.add(item);
                }
            }
        } else {
            visibleItems = pageItems;
        }
        return visibleItems;
    }

    private int positionOf(int index) {
        List<PageItem> visibleItems = getVisibleItems();
        for (int i = 0; i < visibleItems.size(); i++) {
            PageItem item = visibleItems.get(i);
            if (item.getIndex() == index) {
                return i;
            }
        }
        // Reached when the index is outside the visible window or the data, for example on
        // selectPage with an index that is locked out.
        throw new IllegalStateException("Could not get position for index " + index);
    }

    void setItems(List items) {
        if (items != null) {
            // The caller's list is stored as given, so later insert and remove calls change it in
            // place.
            this.items = items;
            resizeItems(this.items.size());
            refresh();
        }
    }

    public void selectPage(int index) {
        // Set before scrolling so that the page listener does not report this move.
        selectedPosition = index;
        pager.setCurrentItem(positionOf(index), true);
    }

    public void setMinIndex(int minIndex) {
        this.minIndex = minIndex;
        refresh();
    }

    void addItems(List pageItemsToAdd) {
        if ((pageItemsToAdd != null) && (pageItemsToAdd.size() != 0)) {
            if (items == null) {
                items = new ArrayList();
            }
            items.addAll(pageItemsToAdd);
            resizeItems(items.size());
            refresh();
        }
    }

    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
        refresh();
    }

    /**
     * Without a template view, a blank PageView is used.
     */
    private PageItem createItem(int index) {
        PageItem pageItem = null;
        // getPageTemplate builds a fresh view from the template on each call, so pages never share
        // a view.
        PageView view = (PageView) pager.getPageTemplate();
        if (view != null) {
            view.setFocusable(false);
            view.setLayoutParams(new LayoutContainer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageItem = new PageItem(index, view);
        } else {
            pageItem = new PageItem(index, new PageView(context));
        }
        return pageItem;
    }

    public void resizeItems(int size) {
        List<PageItem> newItems = new ArrayList();
        for (int i = 0; i < size; i++) {
            newItems.add(createItem(i));
        }
        // Existing items keep their views, and only new trailing indices take the freshly created
        // items; when the size shrinks, the trailing items are dropped. Example: growing from 3 to
        // 5 keeps items 0 to 2 and adds items 3 and 4.
        for (int i = 0; i < pageItems.size(); i++) {
            if (i < newItems.size()) {
                newItems.set(i, pageItems.get(i));
            }
        }
        pageItems = newItems;
    }

    /**
     * Removes the page through removeChildView, because ItemPager ignores removeView.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ItemPager) container).removeChildView((View) object);
    }

    @Override
    public int getCount() {
        return getVisibleItems().size();
    }

    /**
     * After notifyDataSetChanged, a view that left the visible list gets POSITION_NONE so the
     * ViewPager drops it; the others get their new visible position.
     */
    @Override
    public int getItemPosition(Object object) {
        List<PageItem> pageItems = getVisibleItems();
        for (int i = 0; i < pageItems.size(); i++) {
            PageItem pi = pageItems.get(i);
            if (pi.getView() == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageItem pageItem = getVisibleItems().get(position);
        PageView itemView = pageItem.getView();
        // The view is added only when it is not already the child at this position. It is bound on
        // every call, using its data index rather than its position.
        if ((itemView != null) && (container.getChildAt(position) != itemView)) {
            ((ItemPager) container).addChildView(itemView);
        }
        bindView(itemView, pageItem.getIndex());

        return itemView;
    }

    /**
     * The object handed to the ViewPager for each page is the page view itself.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
