/*
 * Stamps its tag on the view when constructed and applies a result only while the view still
 * carries that tag, so once another ViewImageTarget with a different tag is made for the same
 * view, earlier results are ignored; subclasses fill in setResource and clearResource.
 */
package com.dorrobex.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.owxo.zuqiu.R;

public class ViewImageTarget<T extends View> implements ImageLoader.LoadCallback {

    private final T target;
    private final String tag;

    public ViewImageTarget(T target, String tag) {
        this.target = target;
        this.tag = tag;
        applyTag();
    }

    private void applyTag() {
        target.setTag(R.id.view_tag_background, tag);
    }

    /**
     * A null tag on either side counts as a match.
     */
    private boolean isTagMatching() {
        Object viewTag = target.getTag(R.id.view_tag_background);
        if (viewTag == null || tag == null) {
            return true;
        }
        return tag.equals(viewTag);
    }

    @Override
    public void onLoaded(Drawable drawable) {
        if (isTagMatching()) {
            setResource(target, drawable);
        }

    }

    protected void setResource(T target, Drawable drawable) {

    }

    @Override
    public void onFailed(Drawable error) {
        if (isTagMatching()) {
            clearResource(target, error);
        }
    }

    protected void clearResource(T target, Drawable error) {

    }
}
