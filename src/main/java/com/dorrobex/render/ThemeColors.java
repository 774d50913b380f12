/*
 * Resolves theme attributes to resource ids and colours, parses colour strings, and tints
 * drawables. To tint, it splits a colour into channel scales from 0 to 1 and builds a matrix that
 * first removes saturation and then multiplies each channel. That matrix is wrapped in a
 * ColorMatrixFilter, so equal tints compare equal.
 */
package com.dorrobex.render;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.dorrobex.a.style.ParseException;
import com.dorrobex.a.style.ColorParser;
import com.dorrobex.view.style.background.ViewBackground;
public class ThemeColors {

    /**
     * Resolves the attribute through the theme and follows references. resourceId is 0 when the
     * attribute resolves to a plain value rather than a resource.
     */
    public static int getThemeResourceId(Context c, int attribute) {
        TypedValue value = new TypedValue();
        c.getTheme().resolveAttribute(attribute, value, true);
        return value.resourceId;
    }

    /**
     * Treats the resource the attribute points to as a style and reads one attribute from it,
     * giving 0 when it is absent. The TypedArray is recycled after the single read.
     */
    public static int getStyledResourceId(Context c, int attribute, int styleable) {
        TypedArray a = c.obtainStyledAttributes(getThemeResourceId(c, attribute), new int[] {styleable});
        int resourceId = a.getResourceId(0, 0);
        a.recycle();
        return resourceId;
    }

    /**
     * postConcat applies the colour matrix after the greyscale one, so a pixel of luminance L
     * becomes (L·r, L·g, L·b) and its alpha is multiplied by a. For example, r=1, g=0.5, b=0 turns
     * white into about (255, 127, 0).
     */
    public static ColorFilter createTintFilter(float r, float g, float b, float a) {
        ColorMatrix grayScale = new ColorMatrix();
        grayScale.setSaturation(0f);
        ColorMatrix color = new ColorMatrix();
        color.set(new float[] {r, 0, 0, 0, 0, 0, g, 0, 0, 0, 0, 0, b, 0, 0, 0, 0, 0, a, 0});
        grayScale.postConcat(color);
        return new ColorMatrixFilter(grayScale);
    }

    /**
     * Returns null instead of throwing when ColorParser rejects the string.
     */
    public static Integer parseColor(String value) {
        Integer nativeValue = null;
        try {
            nativeValue = ColorParser.parseColor(value);
        } catch (ParseException e) {}
        return nativeValue;
    }

    public static void applyColorFilter(Drawable drawable, float r, float g, float b, float a) {
        drawable.setColorFilter(createTintFilter(r, g, b, a));
    }

    /**
     * Scales each 8-bit channel to the range 0 to 1. For example, 0xFF336699 gives r=0.2, g=0.4,
     * b=0.6 and a=1.
     */
    public static void applyColorFilter(Drawable drawable, int color) {
        float r, g, b, a;
        r = Color.red(color) / 255f;
        g = Color.green(color) / 255f;
        b = Color.blue(color) / 255f;
        a = Color.alpha(color) / 255f;
        applyColorFilter(drawable, r, g, b, a);
    }

    /**
     * A null tint clears any filter. Otherwise the drawable is mutated first, so the SRC_IN tint
     * does not reach other drawables that share its state. SRC_IN paints the tint colour wherever
     * the background has alpha.
     */
    public static void setViewTint(View view, Integer tint) {
        Drawable bg = ViewBackground.getBackgroundDrawable(view, false);
        if (bg != null) {
            if (tint == null) {
                bg.setColorFilter(null);
            } else {
                bg.mutate().setColorFilter(tint, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Reads the colour from the resource the attribute's data points to, under the same attribute.
     * When no colour is found it returns -1, which as ARGB is opaque white.
     */
    public static int getThemeColor(Context context, int style) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(style, typedValue, true);
        final TypedArray arr = context.obtainStyledAttributes(typedValue.data, new int[] {
                style
        });
        int color = arr.getColor(0, -1);
        arr.recycle();
        return color;
    }
}
