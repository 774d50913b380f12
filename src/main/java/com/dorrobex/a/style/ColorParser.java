package com.dorrobex.a.style;

import android.graphics.Color;

/**
 * Reads CSS colours into ARGB ints: #rgb, #rrggbb (#aarrggbb as Android writes it), rgb(),
 * rgba() with alpha 0..1, transparent and the colour names Android knows.
 */
public final class ColorParser {

    private ColorParser() {
    }

    public static int parseColor(String value) throws ParseException {
        if (value == null) {
            throw new ParseException("No colour");
        }
        String v = value.trim().toLowerCase();
        try {
            if (v.startsWith("rgb")) {
                // Takes the text between the first '(' and the last ')' and splits it at commas;
                // fewer than three parts fails below.
                String[] c = v.substring(v.indexOf('(') + 1, v.lastIndexOf(')')).split(",");
                // Alpha 0.5 gives Math.round(127.5) = 128.
                int alpha = c.length > 3 ? Math.round(Float.parseFloat(c[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(c[0].trim()), Integer.parseInt(c[1].trim()),
                        Integer.parseInt(c[2].trim()));
            }
            if (v.length() == 4 && v.charAt(0) == '#') {
                // "#abc" becomes "#aabbcc" for Color.parseColor.
                v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
            }
            return "transparent".equals(v) ? Color.TRANSPARENT : Color.parseColor(v);
        } catch (RuntimeException e) {
            throw new ParseException("Not a colour: " + value);
        }
    }
}
