package com.dorrobex.a.style;

import com.dorrobex.view.ParamMap;

/**
 * One style sheet: selector to attributes, and the URL its relative paths resolve against.
 */
public class StyleSheet {

    private final ParamMap rules;
    /**
     * Null until setBaseUrl is called, so getName returns null before then.
     */
    private String baseUrl;

    public StyleSheet(ParamMap rules) {
        this.rules = rules;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The base URL, stamped on the sheet's attribute maps as their source.
     */
    public String getName() {
        return baseUrl;
    }

    public ParamMap getRules() {
        // This is the map given at construction, so changes to it show through here.
        return rules;
    }
}
