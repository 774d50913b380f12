/*
 * Converts any object to a boolean. Booleans pass through, and strings count only when they are
 * "true" or "false" in any case. Numbers are true when nonzero, and everything else, null
 * included, gives false.
 */
package com.dorrobex.render;

public class BooleanConverter {

    public static boolean toBoolean(Object value) {
        boolean flag = false;
        if (value != null) {
            if (value instanceof Boolean) {
                flag = (Boolean) value;
            } else if (value instanceof String) {
                String s = (String) value;
                if ("true".equalsIgnoreCase(s)) {
                    flag = true;
                } else if ("false".equalsIgnoreCase(s)) {
                    flag = false;
                }
            } else if (value instanceof Number) {
                // The value is cut to an int first, so 0.5 becomes 0 and gives false, and so does
                // a Long of 4294967296, whose low 32 bits are all zero.
                flag = ((Number) value).intValue() != 0;
            }
        }
        return flag;
    }
}
