/*
 * Handles the properties of a frame view. After the base handler applies the shared properties, a
 * non-empty "url" is resolved against the scope's config if it is relative and opened in the view,
 * which must be a PageFrame. Reads go straight to the base handler.
 */
package com.dorrobex.frame;

import android.net.Uri;
import android.view.View;

import com.dorrobex.component.view.ScopedViewHandler;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;

public class FrameDispatcher<T extends View> extends ScopedViewHandler<T>  {

    public FrameDispatcher(ActivityCallback appScope) {
        super(appScope);
    }

    /**
     * An absolute url is kept as parsed; a relative one such as "page.html" is resolved by the
     * scope's config instead.
     */
    private Uri resolveUri(String url) {
        Uri uri = Uri.parse(url);
        if(uri.isRelative()) {
            uri = getScope().getConfig().resolve(url);
        }
        return uri;
    }

    /**
     * Does nothing unless "url" is present and non-empty; the frame then opens the page at the url.
     */
    private void openUrl(T view, ParamMap params) {
        if(params.hasKey("url")) {
            String url = params.optString("url");
            if(url != null && ! url.equals("")) {
                ((PageFrame) view).open(resolveUri(url).toString());
            }
        }
    }


    @Override
    public Object get(T view, String key) {
        switch(key) {
        }
        return super.get(view, key);
    }


    @Override
    public void set(T view, ParamMap params) {
        // The base properties are applied first, so the page opens only after them.
        super.set(view, params);

        openUrl(view, params);

    }
}
