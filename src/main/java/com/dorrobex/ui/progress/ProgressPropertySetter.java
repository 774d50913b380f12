/*
 * Turns property maps into progress bar changes. max is applied first, then each key is handled in
 * the map's iteration order. The API level decides how colors reach the bar: tint lists on
 * Lollipop and later, color filters on the bar's current drawable before that. The "state" key
 * maps a name either to a fixed progress color or back to the default.
 */
package com.dorrobex.ui.progress;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.dorrobex.view.ParamMap;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.component.view.ScopedViewHandler;
import com.dorrobex.render.ThemeColors;
import com.dorrobex.a.style.ColorParser;
import android.text.TextUtils;
import com.dorrobex.a.style.ParseException;

public class ProgressPropertySetter extends ScopedViewHandler {
    public ProgressPropertySetter(ActivityCallback scope) {
        super(scope);
    }

    /**
     * An indeterminate bar draws with a different drawable, so filters go to whichever one is in
     * use now. Switching mode later leaves the other drawable unfiltered.
     */
    private Drawable getBarDrawable(ProgressBarView view) {
        return (view.isIndeterminate()) ? view.getIndeterminateDrawable() : view.getProgressDrawable();
    }

    private void applyState(ProgressBarView view, String state) {
        // readState stores names other than these three but changes no color for them.
        switch (state) {
            case "normal":
                // Null restores the default: the theme's accent color on Lollipop and later, and
                // no filter at all before that.
                applyTint(view, null);
                break;
            case "paused":
                applyTint(view, 0xffb2b2b2);
                break;
            case "error":
                applyTint(view, 0xffFF0000);
                break;
        }
    }

    private void applyMax(ProgressBarView view, ParamMap params) {
        Integer max = params.getInteger("max");
        if (max != null) {
            view.setMax(max);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyTintList(ProgressBarView view, final Integer tintColor) {
        if (tintColor != null) {
            ColorStateList list = ColorStateList.valueOf(tintColor);
            view.setProgressTintList(list);
        } else {
            Resources resources = getContext().getResources();
            // Looks up the resource id the theme gives colorAccent, then resolves it to a color,
            // so "normal" follows the app theme.
            int accentColor = ThemeColors.getThemeResourceId(getContext(), android.R.attr.colorAccent);
            ColorStateList list = ColorStateList.valueOf(resources.getColor(accentColor));
            view.setProgressTintList(list);
        }
    }

    private void readState(ProgressBarView view, ParamMap params) {
        String state = params.optString("state");
        if (state != null) {
            view.setState(state);
            applyState(view, state);
        }
    }

    private void applyTintColorFilter(ProgressBarView view, final Integer tintColor) {
        if (tintColor != null) {
            Drawable drawable = getBarDrawable(view);
            ThemeColors.applyColorFilter(drawable, tintColor);
        } else {
            Drawable drawable = getBarDrawable(view);
            drawable.clearColorFilter();
        }
    }

    private void applyTintColor(ProgressBarView view, ParamMap params) {
        String val = params.optString("tintColor");

        // An empty or missing value leaves the tint alone. Text that fails to parse resets the
        // tint to the default, the same as passing null to applyTint.
        if (!TextUtils.isEmpty(val)) {
            try {
                int tint = ColorParser.parseColor(val);
                applyTint(view, tint);
            } catch (ParseException e) {
                applyTint(view, null);
            }
        }
    }

    private void applyBarColor(ProgressBarView view, ParamMap params) {
        String val = params.optString("progressBarColor");

        // A parse failure here changes nothing, because applyBackgroundTint returns early on null.
        if (!TextUtils.isEmpty(val)) {
            try {
                int color = ColorParser.parseColor(val);
                applyBackgroundTint(view, color);   //background
            } catch (ParseException e) {
                applyBackgroundTint(view, null);
            }
        }
    }

    private void applyValueColor(ProgressBarView view, ParamMap params) {
        String val = params.optString("progressValueColor");

        if (!TextUtils.isEmpty(val)) {
            try {
                int color = ColorParser.parseColor(val);
                applyTint(view, color);    //main bar
            } catch (ParseException e) {
                applyTint(view, null);
            }
        }
    }

    public void applyProperties(ProgressBarView view, ParamMap params) {
        // Keys are applied in the map's iteration order, so a later "state" or "tintColor" can
        // override "progressValueColor" and the reverse; "max" also goes first, so a "value"
        // above the old max is not cut to it.
        applyMax(view, params);
        for (String key : params.keys()) {
            applyProperty(key, params, view);
        }
    }

    /**
     * Unknown keys fall through and are ignored. When "max" is in the map, it is set again here
     * with the same value.
     */
    protected void applyProperty(String key, ParamMap params, ProgressBarView view) {
        switch (key) {
            case "progressValueColor":
                applyValueColor(view, params);
                break;
            case "progressBarColor":
                applyBarColor(view, params);
                break;
            case "value":
                applyValue(view, params);
                break;
            case "max":
                applyMax(view, params);
                break;
            case "tintColor":
                applyTintColor(view, params);
                break;
            case "state":
                readState(view, params);
                break;
        }
    }

    protected void applyValue(ProgressBarView view, ParamMap params) {
        Integer value = params.getInteger("value");
        if (value != null) {
            // setProgress subtracts the offset first, so the bar shows value minus offset measured
            // against max minus offset.
            view.setProgress(value);
        }
    }

    void applyBackgroundTint(ProgressBarView view, Integer color) {
        // Before Lollipop this filters the same drawable that applyTint filters, so whichever call
        // runs last colors the whole bar.
        if (color == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList csl = ColorStateList.valueOf(color);
            view.setProgressBackgroundTintList(csl);
        } else {
            Drawable drawable = getBarDrawable(view);
            ThemeColors.applyColorFilter(drawable, color);
        }
    }

    /**
     * Null is passed on here, unlike in applyBackgroundTint, and means reset to the default color.
     */
    void applyTint(ProgressBarView view, Integer color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyTintList(view, color);
        } else {
            applyTintColorFilter(view, color);
        }
    }

    @Override
    public void set(View v, ParamMap params) {
        applyProperties((ProgressBarView) v, params);
    }
}
