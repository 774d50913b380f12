/*
 * Scans the text with FUNCTION and applies each function in turn to one TransformValues, so a
 * repeated function overwrites a field rather than composing: "translateX(5px) translateX(10px)"
 * leaves translateX at 10. Lengths go through LengthParser, angles through angle(), and scales are
 * bare floats. An unknown name or an unreadable argument makes the whole result null. Text with no
 * function at all gives defaults with valid false.
 */
package com.dorrobex.view.style.background;

import com.dorrobex.a.style.FontSize;
import com.dorrobex.a.style.LengthParser;
import com.dorrobex.view.style.TransformValues;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a CSS transform such as "translate(10px, 20px) rotate(45deg) scale(1.5)": translate,
 * translateX|Y|Z, translate3d, rotate, rotateX|Y|Z, scale and scaleX|Y.
 */
public final class TransformParser {

    /**
     * Group 1 is the name, group 2 everything up to the first ')'; text between matches is skipped
     * unchecked.
     */
    private static final Pattern FUNCTION = Pattern.compile("(\\w+)\\s*\\(([^)]*)\\)");

    private TransformParser() {
    }

    /**
     * Returns null when a function or its arguments cannot be read.
     */
    public static TransformValues parse(String transform) {
        TransformValues tv = new TransformValues();
        Matcher m = FUNCTION.matcher(transform);
        try {
            while (m.find()) {
                // "translate(10px, 20px)" gives "10px" and " 20px"; empty parentheses give one
                // empty argument.
                String[] args = m.group(2).split(",");
                switch (m.group(1)) {
                    case "translate":
                        tv.translateX = length(args[0]);
                        // With one argument Y is reset to 0 rather than kept.
                        tv.translateY = args.length > 1 ? length(args[1]) : 0;
                        break;
                    case "translate3d":
                        tv.translateX = length(args[0]);
                        // Fewer than three arguments throws an index exception, caught below as
                        // null.
                        tv.translateY = length(args[1]);
                        tv.translateZ = length(args[2]);
                        break;
                    case "translateX":
                        tv.translateX = length(args[0]);
                        break;
                    case "translateY":
                        tv.translateY = length(args[0]);
                        break;
                    case "translateZ":
                        tv.translateZ = length(args[0]);
                        break;
                    case "rotate":
                    case "rotateZ":
                        tv.rotation = angle(args[0]);
                        break;
                    case "rotateX":
                        tv.rotationX = angle(args[0]);
                        break;
                    case "rotateY":
                        tv.rotationY = angle(args[0]);
                        break;
                    case "scale":
                        tv.scaleX = Float.parseFloat(args[0].trim());
                        // scale(2) sets both factors to 2.
                        tv.scaleY = args.length > 1 ? Float.parseFloat(args[1].trim()) : tv.scaleX;
                        break;
                    case "scaleX":
                        tv.scaleX = Float.parseFloat(args[0].trim());
                        break;
                    case "scaleY":
                        tv.scaleY = Float.parseFloat(args[0].trim());
                        break;
                    default:
                        return null;
                }
                // Set after every recognised function, so one is enough.
                tv.valid = true;
            }
        } catch (RuntimeException e) {
            // Covers NumberFormatException, a missing argument, and a NullPointerException in
            // length() when the parser gives null.
            return null;
        }
        return tv;
    }

    private static float length(String value) {
        FontSize length = LengthParser.parseLength(value);
        return length.floatValue();
    }

    /**
     * Degrees ("45deg" or a bare number), or radians ("1rad").
     */
    private static float angle(String value) {
        // "45deg" and "45" both give 45, "1rad" gives about 57.3, and any other unit throws
        // NumberFormatException.
        String v = value.trim();
        if (v.endsWith("rad")) {
            return (float) Math.toDegrees(Float.parseFloat(v.substring(0, v.length() - 3)));
        }
        return Float.parseFloat(v.endsWith("deg") ? v.substring(0, v.length() - 3) : v);
    }
}
