package com.dorrobex.engine.style.display;

/**
 * Reads a CSS display value: "none" gives -12 (the none keyword), any other value 0.
 */
public final class DisplayParser {

    private DisplayParser() {
    }

    public static Integer parseDisplay(String value) {
        // Null, and every value but exactly "none", gives 0.
        return "none".equals(value) ? -12 : 0;
    }
}
