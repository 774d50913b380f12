package com.dorrobex.a.style;

import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses CSS lengths into FontSize values ("10px", "10dp" and a bare number are dp, "50%" a
 * fraction) and splits style strings into their space-separated values.
 */
public final class LengthParser {

    private LengthParser() {
    }

    /**
     * Returns null when the value is blank or not a length.
     */
    public static FontSize parseLength(String value) {
        if (isBlank(value)) {
            return null;
        }
        String v = value.trim();
        int type = FontSize.TYPE_LENGTH;
        float scale = 1;
        // "50%" gives 0.5 with type 3.
        if (v.endsWith("%")) {
            type = FontSize.TYPE_PERCENT;
            scale = 100;
            v = v.substring(0, v.length() - 1);
        } else if (v.endsWith("px") || v.endsWith("dp")) {
            v = v.substring(0, v.length() - 2);
        }
        try {
            // Leftovers that are not a number, such as "10em", end in null.
            return new FontSize(Float.valueOf(Float.parseFloat(v.trim()) / scale), type);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Like parseLengths without keywords, but a bad value throws.
     */
    public static FontSize parseLengthOrThrow(String value) throws ParseException {
        // Keywords are off here, so "auto" or "center" throws.
        FontSize result = parseList(value, false);
        if (result == null) {
            throw new ParseException("Not a length: " + value);
        }
        return result;
    }

    /**
     * Space-separated lengths and keywords: auto, cover, contain (size modes -11, -15, -16) and
     * left, right, top, bottom, center (Gravity bits), both type 2. Several values give a
     * StyleValueList; null when any value is bad.
     */
    public static FontSize parseLengths(String value) {
        return parseList(value, true);
    }

    private static FontSize parseList(String value, boolean keywords) {
        String[] parts = splitValues(value);
        if (parts == null) {
            return null;
        }
        StyleValueList list = new StyleValueList(parts.length);
        for (String part : parts) {
            // Keywords are tried before lengths and must match exactly, in lowercase.
            FontSize length = keywords ? parseKeyword(part) : null;
            if (length == null) {
                length = parseLength(part);
            }
            if (length == null) {
                // One bad part rejects the whole value; no partial list is returned.
                return null;
            }
            list.add(length);
        }
        // A single part comes back unwrapped, so "10px" gives a FontSize and "10px 50%" a
        // StyleValueList of two.
        return parts.length == 1 ? list.getItem(0) : list;
    }

    private static FontSize parseKeyword(String value) {
        int code;
        switch (value) {
            case "auto":
                code = -11;
                break;
            case "cover":
                code = -15;
                break;
            case "contain":
                code = -16;
                break;
            case "left":
                code = Gravity.LEFT;
                break;
            case "right":
                code = Gravity.RIGHT;
                break;
            case "top":
                code = Gravity.TOP;
                break;
            case "bottom":
                code = Gravity.BOTTOM;
                break;
            case "center":
                code = Gravity.CENTER;
                break;
            default:
                return null;
        }
        return new FontSize(Integer.valueOf(code), FontSize.TYPE_KEYWORD);
    }

    /**
     * Splits at whitespace outside parentheses, so "1px solid rgb(0, 0, 0)" gives three values;
     * null when the value is blank.
     */
    public static String[] splitValues(String value) {
        if (isBlank(value)) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        // Parenthesis depth. Whitespace splits only at depth 0 or below, so an unmatched ')' does
        // not stop splitting.
        int depth = 0;
        for (char c : value.trim().toCharArray()) {
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            }
            if (depth <= 0 && Character.isWhitespace(c)) {
                // Runs of whitespace yield no empty parts.
                if (part.length() > 0) {
                    parts.add(part.toString());
                    part.setLength(0);
                }
            } else {
                part.append(c);
            }
        }
        parts.add(part.toString());
        return parts.toArray(new String[parts.size()]);
    }

    public static boolean isBlank(CharSequence value) {
        // Null, or text that is only whitespace, counts as blank.
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isEmptyArray(Object[] values) {
        return values == null || values.length == 0;
    }
}
