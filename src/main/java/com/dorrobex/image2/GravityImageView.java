package com.dorrobex.image2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class GravityImageView extends android.widget.ImageView {

    /**
     * Holds the gravity given to the bitmaps shown later; 0 means none was set.
     */
    int gravity = 0;

    public GravityImageView(Context context) {
        super(context);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A bitmap shown after a gravity mode was set is drawn unscaled at that side.
        if (gravity != 0 && drawable instanceof BitmapDrawable) {
            setScaleType(ScaleType.FIT_XY);
            ((BitmapDrawable) drawable).setGravity(gravity);
        }
        super.setImageDrawable(drawable);
    }
}
