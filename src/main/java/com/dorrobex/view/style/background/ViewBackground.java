package com.dorrobex.view.style.background;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.dorrobex.render.ThemeColors;
import com.dorrobex.a.style.FontSize;
import com.dorrobex.a.style.LengthParser;
import com.dorrobex.widget.drawable.GravityDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A view's styled background (a GravityDrawable), and the pickers that read the parts of the
 * "background" shorthand from its values.
 */
public final class ViewBackground {

    private ViewBackground() {
    }

    /**
     * The view's GravityDrawable background; when it has none and create is set, a new one
     * replaces the background, else null.
     */
    public static GravityDrawable getBackgroundDrawable(View view, boolean create) {
        Drawable background = view.getBackground();
        if (background instanceof GravityDrawable) {
            return (GravityDrawable) background;
        }
        if (!create) {
            return null;
        }
        GravityDrawable drawable = new GravityDrawable();
        // The previous background is replaced, not wrapped.
        view.setBackground(drawable);
        return drawable;
    }

    /**
     * The path in "url(path)" (quotes dropped), or null for any other value.
     */
    public static String parseImage(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        if (!v.startsWith("url(") || !v.endsWith(")")) {
            return null;
        }
        // One quote is removed at each end, matched or not: url('a.png') and url("a.png") both
        // give a.png.
        return v.substring(4, v.length() - 1).trim().replaceAll("^[\"']|[\"']$", "");
    }

    /**
     * The first value ThemeColors can parse is returned as its original text, not as a colour int.
     */
    public static String getColor(String[] values) {
        for (String value : values) {
            if (ThemeColors.parseColor(value) != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * The first value of the form url(...), with its path already extracted.
     */
    public static String getImage(String[] values) {
        for (String value : values) {
            String image = parseImage(value);
            if (image != null) {
                return image;
            }
        }
        return null;
    }

    public static String getRepeat(String[] values) {
        for (String value : values) {
            // Only these four exact keywords count. Upper case and other values are not matched.
            if (value.equals("repeat") || value.equals("repeat-x") || value.equals("repeat-y") || value.equals("no-repeat")) {
                return value;
            }
        }
        return null;
    }

    /**
     * The x and y position (a length or a left, right, top, bottom or center keyword); one value
     * gives center for y; null when there is none.
     */
    public static FontSize[] getPosition(String[] values) {
        List<FontSize> position = new ArrayList<>();
        for (String value : values) {
            FontSize length = LengthParser.parseLengths(value);
            // Lengths are always kept, but keywords are kept only when their value is above 0.
            if (length != null && (length.getType() != FontSize.TYPE_KEYWORD || length.intValue() > 0)) {
                position.add(length);
            }
        }
        if (position.isEmpty()) {
            return null;
        }
        if (position.size() == 1) {
            // A single value is x, and y is filled in as the CENTER gravity, stored as a keyword
            // like the others. More than two values are returned as found.
            position.add(new FontSize(Integer.valueOf(Gravity.CENTER), FontSize.TYPE_KEYWORD));
        }
        return position.toArray(new FontSize[position.size()]);
    }
}
