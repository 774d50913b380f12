package com.dorrobex.frame;

import android.widget.FrameLayout;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.AndroidHandle;

/**
 * The view of a frame: it shows the page at a url as a page of its own, which prints to the
 * console of the page that holds the frame.
 */
public class PageFrame extends FrameLayout {

    private final ActivityCallback scope;
    private AndroidHandle page;

    public PageFrame(ActivityCallback scope) {
        super(scope.getContext());
        this.scope = scope;
    }

    /**
     * Closes the page shown before and opens the one at uri.
     */
    public void open(String uri) {
        // Closing first keeps at most one page alive per frame.
        close();
        page = AndroidHandle.ofView(this);
        // Shares the holding page's callback registry.
        page.setCallback(scope.getCallbackRegistry());
        page.start(uri);
    }

    /**
     * Destroys the page with its objects; its views leave the frame.
     */
    public void close() {
        if (page != null) {
            page.destroy();
            // Cleared so that a second close, or an open with nothing shown, does nothing.
            page = null;
        }
    }
}
