package com.dorrobex.engine.style.css;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses CSS text ("sel, sel2 { name: value; ... }", comments dropped) into a CssDocument. A
 * selector given twice gets the declarations of both rules, the later ones winning.
 */
public class CssParser {

    private final String text;

    public CssParser(String text) {
        this.text = text;
    }

    /**
     * Returns null when the text holds no rule.
     */
    public CssDocument parse() {
        Map<String, Object> rules = new LinkedHashMap<>();
        // Comments go first, so braces inside them open no rule; (?s) lets a comment span lines.
        String css = text.replaceAll("(?s)/\\*.*?\\*/", "");
        int start = 0;
        int open;
        while ((open = css.indexOf('{', start)) >= 0) {
            // Blocks do not nest; an unclosed block ends parsing and keeps the rules before it.
            int close = css.indexOf('}', open);
            if (close < 0) {
                break;
            }
            Map<String, Object> declarations = new LinkedHashMap<>();
            for (String declaration : css.substring(open + 1, close).split(";")) {
                int colon = declaration.indexOf(':');
                if (colon > 0) {
                    declarations.put(CssValue.normalizeName(declaration.substring(0, colon).trim()),
                            CssValue.parseToken(declaration.substring(colon + 1)));
                }
            }
            // Selector text runs from the previous '}', so "a, b {...}" gives keys "a" and "b"; a
            // block with no selector text goes under the empty key.
            for (String selector : css.substring(start, open).split(",")) {
                Map<String, Object> rule = (Map<String, Object>) rules.get(selector.trim());
                if (rule == null) {
                    // Each selector gets its own copy, so a later merge into one leaves the others
                    // alone.
                    rules.put(selector.trim(), new LinkedHashMap<>(declarations));
                } else {
                    rule.putAll(declarations);
                }
            }
            start = close + 1;
        }
        return rules.isEmpty() ? null : new CssDocument(rules);
    }
}
