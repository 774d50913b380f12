/*
 * Horizontal scroller that holds a single BaseLayout. Single-child addView, removeView and
 * removeViewAt are redirected to that layout so callers manage its children, while setContent and
 * detachContent go through super to place or take out the layout itself. Scroll changes reach the
 * ScrollListener, except those caused by scrollTo.
 */
package com.dorrobex.ui.scroll;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.dorrobex.ui.container.BaseLayout;

public class HorizontalScrollContainerView extends HorizontalScrollView {
    private BaseLayout content;
    private boolean ignoreScroll;
    private ScrollListener scrollListener;

    public HorizontalScrollContainerView(Context context) {
        super(context);
        setFillViewport(true);
        setNestedScrollingEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * The layout is returned so the caller can place it elsewhere; the field still points to it
     * afterwards.
     */
    BaseLayout detachContent() {
        if (this.content != null) {
            super.removeView(this.content);
        }
        return this.content;
    }

    void setContent(BaseLayout baseLayout) {
        this.content = baseLayout;
        super.addView(this.content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void addView(View child) {
        // With no content yet, the child is dropped.
        if (this.content != null) {
            this.content.addView(child);
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Programmatic scrolls are not reported; only the change scrollTo makes is skipped.
        if ((!this.ignoreScroll) && (this.scrollListener != null)) {
            this.scrollListener.onScroll(x, y, oldX, oldY);
        }
        this.ignoreScroll = false;
    }

    @Override
    public void removeView(View view) {
        if (this.content != null) {
            this.content.removeView(view);
        }
    }

    @Override
    public void removeViewAt(int index) {
        // The index counts the content's children, not this view's.
        if (this.content != null) {
            removeView(this.content.getChildAt(index));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Any onScrollChanged triggered during super.scrollTo sees the flag and stays silent;
        // clearing it afterwards keeps later user scrolls reported.
        this.ignoreScroll = true;
        super.scrollTo(x, y);
        this.ignoreScroll = false;
    }

    public interface ScrollListener {
        void onScroll(int x, int y, int oldX, int oldY);
    }
}
