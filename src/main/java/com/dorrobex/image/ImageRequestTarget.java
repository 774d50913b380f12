/*
 * Carries one fetcher request back to its LoadCallback: on either outcome it first removes itself
 * from the loader's shared pending list, then reports either a bitmap wrapped with its url as the
 * key or a failure.
 */
package com.dorrobex.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dorrobex.widget.drawable.NamedBitmapDrawable;

import java.util.List;

class ImageRequestTarget implements ImageTarget {
    private final Resources resources;
    private final List<ImageTarget> pendingTargets;
    private final ImageLoader.LoadCallback callback;
    private final String key;

    ImageRequestTarget(Resources resources, List<ImageTarget> pendingTargets, String key, ImageLoader.LoadCallback callback) {
        this.resources = resources;
        this.pendingTargets = pendingTargets;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        pendingTargets.remove(this);
        Drawable drawable = new NamedBitmapDrawable(resources, bitmap,key);
        callback.onLoaded(drawable);
    }

    /**
     * The drawable must be a NamedBitmapDrawable or null, or the cast throws ClassCastException.
     */
    @Override
    public void onDrawableLoaded(Drawable drawable) {
        pendingTargets.remove(this);
        callback.onFailed((NamedBitmapDrawable)drawable);
    }

    /**
     * Equality uses only callback and url, so two requests for the same url and callback match
     * each other in the pending list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ImageRequestTarget that = (ImageRequestTarget) o;

        if (!callback.equals(that.callback)) {
            return false;
        }
        return key.equals(that.key);

    }

    @Override
    public int hashCode() {
        int result = callback.hashCode();
        result = 31 * result + key.hashCode();
        return result;
    }
}
