/*
 * Converts between pixels and density-independent pixels using the system display metrics, read
 * once when the class loads, and reads a given context's full display metrics.
 */
package com.dorrobex.web.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

	static final DisplayMetrics screenMetrics =
			Resources.getSystem().getDisplayMetrics();
	static final float density = screenMetrics.density;
	static final float widthScale = screenMetrics.widthPixels / 750f;

	public static float pxToDp(float px) {
		return px / screenMetrics.density;
	}

	public static int pxToDp(int px) {
		// Adding 0.49 before rounding lifts almost any fraction to the next whole value: px 5 at
		// density 3 gives 1.67 + 0.49 = 2.16, so 2.
		return Math.round(px / screenMetrics.density + 0.49f);
	}

	public static DisplayMetrics getRealMetrics(Context context) {

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// From API 17 the real metrics include areas taken by system decorations; earlier versions
		// fall back to the app-usable metrics.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			manager.getDefaultDisplay().getRealMetrics(metrics);
		} else {
			manager.getDefaultDisplay().getMetrics(metrics);
		}

		return metrics;
	}

	public static int dpToPx(float dp) {
		return Math.round(screenMetrics.density * dp);
	}

	public static int dpToPx(int dp) {
		return Math.round(screenMetrics.density * dp);
	}
}
