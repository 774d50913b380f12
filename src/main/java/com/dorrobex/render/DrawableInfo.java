/*
 * Describes a NamedBitmapDrawable as a three-item list: its name, then the width and height of its
 * bounds, converted by the host from pixels to dp. Any other drawable, null included, gives null,
 * so callers must check the result.
 */
package com.dorrobex.render;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.dorrobex.image.ImageHost;
import com.dorrobex.widget.drawable.NamedBitmapDrawable;

import java.util.Arrays;
import java.util.List;

public class DrawableInfo {

    public static List<Object> describeDrawable(ImageHost host, Drawable background) {
        List<Object> info = null;
        if (background instanceof NamedBitmapDrawable) {
            NamedBitmapDrawable drawable = (NamedBitmapDrawable) background;
            Rect bounds = drawable.getBounds();
            info = Arrays.asList(drawable.getName(),
                    host.pxToDp(bounds.width()),
                    host.pxToDp(bounds.height()));
        }
        return info;
    }
}
