/*
 * Vertical scroll view whose single real child is a BaseLayout, with addView and removeView calls
 * redirected to that layout. attachHorizontalScroller moves the layout into a
 * HorizontalScrollContainerView and marks the view locked, and restoreContent moves it back; both
 * go through super.addView and super.removeView to reach the direct child. Scroll changes from
 * either scroller become "scroll" events with x and y in dp, except those caused by scrollTo.
 */
package com.dorrobex.ui.scroll;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.event.detail.EventDetail;
import com.dorrobex.ui.container.BaseLayout;
import com.dorrobex.ui.layout.LayoutContainer;

public class ScrollContainerView extends NestedScrollView {
    private BaseLayout content;
    private HorizontalScrollContainerView horizontalScroller;
    private boolean ignoreScroll;
    private boolean locked;
    private boolean touchEnabled = true;
    /**
     * Null when the view is built with a plain Context, in which case notifyScroll sends no
     * events.
     */
    private ActivityCallback scope;

    public ScrollContainerView(ActivityCallback scope) {
        // this(...) runs first and builds the content, so scope is still null during that part.
        this(scope.getContext());
        this.scope = scope;
    }

    public ScrollContainerView(Context context) {
        super(context);
        setFillViewport(true);
        setNestedScrollingEnabled(false);
        setVerticalScrollBarEnabled(true);
        setContent(new BaseLayout(context));
    }

    private void notifyScroll(int x, int y, int oldX, int oldY) {
        if (scope != null) {
            EventDetail detail = new EventDetail();
            // x and y are converted from px by the scope; oldX and oldY are not sent.
            detail.putDetail("x", scope.pxToDp(x));
            detail.putDetail("y", scope.pxToDp(y));
            this.scope.getRegistry().getHandler(this).dispatch("scroll", detail);
        }
    }

    public void restoreContent() {
        if (this.locked) {
            this.locked = false;
            if (this.horizontalScroller != null) {
                // The layout goes back under this view directly, and the horizontal scroller is
                // kept for reuse.
                super.removeView(this.horizontalScroller);
                BaseLayout layout = this.horizontalScroller.detachContent();
                if (layout != null) {
                    layout.setDirection(2);
                    setContent(layout);
                }
            }
        }
    }

    void scrollToX(int x) {
        // In horizontal mode, x goes to the inner scroller with y fixed at 0; otherwise this view
        // scrolls to x and keeps its current y.
        if (this.locked) {
            this.horizontalScroller.scrollTo(x, 0);
        } else {
            scrollTo(x, getScrollY());
        }
    }

    void setContent(BaseLayout baseLayout) {
        this.content = baseLayout;
        super.addView(this.content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    void setTouchEnabled(boolean bool) {
        this.touchEnabled = bool;
    }

    @Override
    public void addView(View child) {
        if (this.locked) {
            // In horizontal mode each new child gets a shrink of 0 before it joins the layout.
            LayoutContainer.getLayoutParamsOrDefault(child).setShrink(0.0f);
        }
        this.content.addView(child);
    }

    public void attachHorizontalScroller() {
        if (!this.locked) {
            this.locked = true;
            // The inner scroller and its listener are created once and reused on later attaches.
            if (this.horizontalScroller == null) {
                this.horizontalScroller = new HorizontalScrollContainerView(getContext());
                this.horizontalScroller.setScrollListener(new HorizontalScrollContainerView.ScrollListener() {
                    @Override
                    public void onScroll(int x, int y, int oldX, int oldY) {
                        ScrollContainerView.this.notifyScroll(x, y, oldX, oldY);
                    }
                });
            }
            BaseLayout layout = detachContent();
            if (layout != null) {
                layout.setDirection(0);
                layout.setSizeMode(0);
                this.horizontalScroller.setContent(layout);
            }
            // super.addView makes the scroller the direct child; this class's own addView would
            // send it into the content instead.
            super.addView(this.horizontalScroller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    void smoothScrollToX(int x) {
        if (this.locked) {
            this.horizontalScroller.smoothScrollTo(x, 0);
        } else {
            smoothScrollTo(x, getScrollY());
        }
    }

    BaseLayout detachContent() {
        // The content field keeps pointing at the removed layout until setContent replaces it.
        super.removeView(this.content);
        return this.content;
    }

    void scrollToY(int y) {
        // Vertical scrolls always reset x to 0.
        scrollTo(0, y);
    }

    void smoothScrollToY(int y) {
        smoothScrollTo(0, y);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Programmatic scrollTo sets ignoreScroll while it runs, so its scroll change is left out
        // of events.
        if (!this.ignoreScroll) {
            notifyScroll(x, y, oldX, oldY);
        }
        this.ignoreScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.touchEnabled) {
            return super.onTouchEvent(event);
        }
        // Returning true while touch is disabled consumes the event, so the view does not scroll
        // under the finger.
        return true;
    }

    @Override
    public void removeView(View view) {
        this.content.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        removeView(this.content.getChildAt(index));
    }

    @Override
    public void scrollTo(int x, int y) {
        // The flag is cleared once the call returns, whether or not the position changed.
        this.ignoreScroll = true;
        super.scrollTo(x, y);
        this.ignoreScroll = false;
    }
}
