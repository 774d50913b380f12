package com.dorrobex.engine.style.css;

/**
 * Helpers for CSS names and values.
 */
public final class CssValue {

    private CssValue() {
    }

    /**
     * "background-color" becomes "backgroundColor", the key the style handlers read.
     */
    public static String normalizeName(String name) {
        StringBuilder result = new StringBuilder();
        boolean upper = false;
        for (char c : name.toCharArray()) {
            if (c == '-') {
                // A leading hyphen is dropped without capitalising: "-webkit-box" gives
                // "webkitBox", and "a--b" gives "aB".
                upper = result.length() > 0;
            } else {
                result.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return result.toString();
    }

    /**
     * Trims a token and drops the quotes around it.
     */
    public static String parseToken(String token) {
        String t = token.trim();
        // Only a matching pair of the same quote is removed; a lone quote, or 'a" with mixed
        // quotes, stays as it is.
        if (t.length() > 1 && (t.charAt(0) == '"' || t.charAt(0) == '\'') && t.charAt(t.length() - 1) == t.charAt(0)) {
            t = t.substring(1, t.length() - 1);
        }
        return t;
    }
}
