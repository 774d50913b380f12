/*
 * Stand-in for the support library's DrawableCompat (not in support-v4 r7), with the one member the
 * project calls, answered by the platform.
 */
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {

    private DrawableCompat() {
    }

    public static int getLayoutDirection(Drawable drawable) {
        return drawable.getLayoutDirection();
    }
}
