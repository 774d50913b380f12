/*
 * Holds the attribute maps of one selector split by state: 0 for the plain rule and 1 to 5 for the
 * :active, :focus, :checked, :enabled and :disabled variants. createForSelector reads each variant
 * from a sheet's rules, putAttrs merges maps that arrive for the same state, and getAttrs stamps
 * the rule's selector as the source on the map it returns.
 */
package com.dorrobex.a.style;

import android.util.SparseArray;

import com.dorrobex.view.ParamMap;

import java.util.Hashtable;

public class StyleRule {
    static ParamMap emptyAttrs = new ParamMap();
    static final String[] STATE_NAMES = new String[]{"active", "focus", "checked", "disabled", "enabled"};
    /**
     * Maps state names to ids; disabled is 5 and enabled 4, the reverse of their order in
     * STATE_NAMES.
     */
    private static final Hashtable<String, Integer> STATE_IDS = new Hashtable();
    private String selector;
    private SparseArray<ParamMap> stateAttrs = new SparseArray();

    static {
        STATE_IDS.put(STATE_NAMES[0], Integer.valueOf(1));
        STATE_IDS.put(STATE_NAMES[1], Integer.valueOf(2));
        STATE_IDS.put(STATE_NAMES[2], Integer.valueOf(3));
        STATE_IDS.put(STATE_NAMES[3], Integer.valueOf(5));
        STATE_IDS.put(STATE_NAMES[4], Integer.valueOf(4));
    }

    public static StyleRule createForSelector(String selector, StyleSheet style) {
        StyleRule clonedRule = new StyleRule();
        String defSet = style.getName();
        ParamMap allRules = style.getRules();
        ParamMap attrs = allRules.getObject(selector);
        if (attrs != null) {
            attrs.setSource(defSet);
        }
        clonedRule.putAttrs(0, attrs);
        String[] stateNames = STATE_NAMES;
        int length = stateNames.length;
        for (int index = 0; index < length; index++) {
            String name = stateNames[index];
            // Looks up keys such as ".btn:active" for each state name; variants that are missing
            // are dropped by putAttrs.
            attrs = allRules.getObject(new StringBuilder(String.valueOf(selector)).append(":").append(name).toString());
            if (attrs != null) {
                attrs.setSource(defSet);
            }
            clonedRule.putAttrs(stateId(name), attrs);
        }
        // The selector field is set to the sheet's name, and that is what getAttrs later writes as
        // the source.
        clonedRule.setSelector(defSet);
        return clonedRule;
    }

    private static int stateId(String name) {
        // Unknown names map to 0, the plain-state slot.
        Integer result = STATE_IDS.get(name.toLowerCase());
        return result != null ? result.intValue() : 0;
    }

    public ParamMap getNormalAttrs() {
        return getAttrs(0);
    }

    public ParamMap getAttrs(int stateId) {
        ParamMap result = this.stateAttrs.get(stateId);
        if (result != null) {
            result.setSource(this.selector);
        }
        return result;
    }

    public void putAttrs(int stateId, ParamMap attrs) {
        // Null maps and negative ids are ignored. The first map for a state is wrapped in a new
        // ParamMap; later ones merge into it.
        if (attrs == null || stateId < 0) {
            return;
        }
        ParamMap existing = getAttrs(stateId);
        if (existing != null) {
            existing.merge(attrs);
        } else {
            this.stateAttrs.put(stateId, new ParamMap(attrs));
        }
    }

    public void putAll(StyleRule rule) {
        // Takes the other rule's selector, replacing this one's, then merges each of its states
        // in.
        this.selector = rule.selector;
        SparseArray<ParamMap> ruleAttrs = rule.stateAttrs;
        int i = 0;
        int len = ruleAttrs.size();
        while (i < len) {
            putAttrs(ruleAttrs.keyAt(i), ruleAttrs.valueAt(i));
            i++;
        }
    }

    public void setSelector(String name) {
        this.selector = name;
    }
}
