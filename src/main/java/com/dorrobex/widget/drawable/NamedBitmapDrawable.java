/*
 * A BitmapDrawable with a fixed name, fixed at construction, that getName and toString report; the
 * no-argument form has no resources, bitmap or name.
 */
package com.dorrobex.widget.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class NamedBitmapDrawable extends BitmapDrawable {

    private final String name;

    public NamedBitmapDrawable() {
        this(null, null, null);
    }

    public NamedBitmapDrawable(Resources res, Bitmap bitmap, String name) {
        super(res, bitmap);
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        // Falls back to "empty img" when no name was given.
        return name != null ? name : "empty img";
    }

}
