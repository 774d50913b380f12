/*
 * Applies slider parameters from a ParamMap to a SliderBar. applyAttributes routes each key
 * through applyAttribute to a per-key method, and that method changes the slider only when the
 * value is present. Color keys are parsed with ThemeColors. They are painted through tint lists on
 * Lollipop and later, and through color filters on older releases. The tint helpers are also
 * called directly by the slider component when it creates a slider, and set is the entry point for
 * property updates.
 */
package com.dorrobex.slider;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.component.view.ScopedViewHandler;
import android.text.TextUtils;
import com.dorrobex.render.ThemeColors;

public class SliderAttributes extends ScopedViewHandler {
    public SliderAttributes(ActivityCallback context) {
        super(context);
    }

    /**
     * In indeterminate mode the visible drawable is the indeterminate one, so the older-release
     * background filter goes there rather than onto the progress drawable.
     */
    private Drawable getActiveDrawable(SliderBar slider) {
        return slider.isIndeterminate() ? slider.getIndeterminateDrawable() : slider.getProgressDrawable();
    }

    /**
     * Only reached behind the SDK check in applyThumbTint; the same color is used for the filled
     * track and for the thumb.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyTint(SliderBar slider, int color) {
        slider.setProgressTintList(ColorStateList.valueOf(color));
        slider.setThumbTintList(ColorStateList.valueOf(color));
    }

    /**
     * The min is the slider's offset; max and value keep what they were, in either order.
     */
    private void applyMin(SliderBar slider, ParamMap map) {
        Integer min = map.getInteger("min");
        if (min != null) {
            // Example: with max 100, value 30 and offset 0, a min of 10 makes the stored max 90
            // and the stored progress 20, so the value still reads 30.
            slider.setOffset(min.intValue());
        }
    }

    private void applyMax(SliderBar slider, ParamMap map) {
        Integer max = map.getInteger("max");
        if (max != null) {
            slider.setMax(max.intValue());
        }
    }

    private void applyValue(SliderBar slider, ParamMap map) {
        Integer value = map.getInteger("value");
        if (value != null) {
            slider.setProgress(value.intValue());
        }
    }

    // The value is read but not applied to the slider.
    private void applyStep(SliderBar slider, ParamMap map) {
        map.getInteger("step");
    }

    // The value is read but not applied to the slider.
    private void applyBlockSize(SliderBar slider, ParamMap map) {
        map.getInteger("blockSize");
    }

    private void applyBlockColor(SliderBar slider, ParamMap map) {
        // An absent or empty string leaves the thumb as it is; otherwise the parsed color goes to
        // the thumb's color filter.
        String color = map.optString("blockColor");
        if (!TextUtils.isEmpty(color)) {
            applyThumbColor(slider, ThemeColors.parseColor(color).intValue());
        }
    }

    private void applyBackgroundColor(SliderBar slider, ParamMap map) {
        String color = map.optString("backgroundColor");
        if (!TextUtils.isEmpty(color)) {
            applyBackgroundTint(slider, ThemeColors.parseColor(color).intValue());
        }
    }

    private void applyActiveColor(SliderBar slider, ParamMap map) {
        // "activeColor" paints both the filled track and the thumb through applyThumbTint.
        String color = map.optString("activeColor");
        if (!TextUtils.isEmpty(color)) {
            applyThumbTint(slider, ThemeColors.parseColor(color).intValue());
        }
    }


    /**
     * Keys are applied in the map's iteration order, but "max" also goes first, so a "value"
     * above the old max is not cut to it; a later "min" keeps the max and value as they are.
     */
    public void applyAttributes(SliderBar slider, ParamMap map) {
        // Example: the max is 100 and the map yields "value" 150 before "max" 200; this early call
        // raises the max to 200 first, so the value lands at 150 and not at 100.
        applyMax(slider, map);
        for (String key : map.keys()) {
            applyAttribute(key, map, slider);
        }
    }


    /**
     * A null color does nothing. Older releases get color filters on the thumb and on the progress
     * drawable instead of tint lists.
     */
    void applyThumbTint(SliderBar slider, Integer color) {
        if (color != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                applyTint(slider, color.intValue());
            } else {
                ThemeColors.applyColorFilter(slider.getThumb(), color.intValue());
                ThemeColors.applyColorFilter(slider.getProgressDrawable(), color.intValue());
            }
        }
    }


    /**
     * Keys without a case here, such as size or style keys, are ignored by this handler.
     */
    protected void applyAttribute(String key, ParamMap map, SliderBar slider) {
        switch (key) {
            case "min":
                applyMin(slider, map);
                break;
            case "max":
                applyMax(slider, map);
                break;
            case "value":
                applyValue(slider, map);
                break;
            case "step":
                applyStep(slider, map);
                break;
            case "activeColor":
                applyActiveColor(slider, map);
                break;
            case "backgroundColor":
                applyBackgroundColor(slider, map);
                break;
            case "blockColor":
                applyBlockColor(slider, map);
                break;
            case "blockSize":
                applyBlockSize(slider, map);
                break;
        }
    }


    /**
     * A null color does nothing. On Lollipop and later only the unfilled track is tinted.
     */
    void applyBackgroundTint(SliderBar slider, Integer color) {
        if (color != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                slider.setProgressBackgroundTintList(ColorStateList.valueOf(color.intValue()));
            } else {
                ThemeColors.applyColorFilter(getActiveDrawable(slider), color.intValue());
            }
        }
    }

    @SuppressWarnings("deprecation")
    void applyThumbColor(SliderBar slider, Integer color) {
        if (color != null) {
            // SRC_ATOP keeps the thumb's shape and alpha and replaces only its color.
            slider.getThumb().setColorFilter(color.intValue(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void set(View v, ParamMap params) {
        // The view must be a SliderBar; any other view throws ClassCastException.
        applyAttributes((SliderBar) v, params);
    }
}
