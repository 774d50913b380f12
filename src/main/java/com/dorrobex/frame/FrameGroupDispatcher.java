/*
 * Handles the properties of a frame group view. After the base handler applies the shared
 * properties, the parameters are logged and a non-empty "url" is passed through resolveUri. Reads
 * go straight to the base handler.
 */
package com.dorrobex.frame;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.dorrobex.component.view.ScopedViewHandler;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;

public class FrameGroupDispatcher<T extends View> extends ScopedViewHandler<T> {

    public FrameGroupDispatcher(ActivityCallback appScope) {
        super(appScope);
    }

    /**
     * Package-visible so that FrameGroupModule can resolve each frame url with it. A relative url
     * goes through the scope's config, and an absolute one is kept as parsed.
     */
    Uri resolveUri(String url) {
        Uri uri = Uri.parse(url);
        if(uri.isRelative()) {
            uri = getScope().getConfig().resolve(url);
        }
        return uri;
    }

    private void prefetchUrl(T view, ParamMap params) {
        if(params.hasKey("url")) {
            String url = params.optString("url");
            if(url != null && ! url.equals("")) {
                resolveUri(url).toString();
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
        super.set(view, params);
        Log.i("acw", "FrameGroupDispatcher set: " + params);
        prefetchUrl(view, params);

    }
}
