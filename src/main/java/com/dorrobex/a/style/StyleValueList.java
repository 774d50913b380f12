/*
 * A FontSize that holds an ordered list of lengths; toArray returns them in the order they were
 * added.
 */
package com.dorrobex.a.style;

import java.util.ArrayList;
public class StyleValueList extends FontSize {
    private static final long serialVersionUID = 643961547469217955L;
    private ArrayList<FontSize> items;

    /**
     * The size is passed to ArrayList, which caps how many lengths the list holds.
     */
    public StyleValueList(int size) {
        this.items = null;
        // ArrayList treats this size as the starting capacity only; add grows the list past it.
        this.items = new ArrayList(size);
    }

    public FontSize getItem(int i) {
        return this.items.get(i);
    }

    public void add(FontSize length) {
        this.items.add(length);
    }

    @Override
    public FontSize[] toArray() {
        return this.items.toArray(new FontSize[this.items.size()]);
    }

    public int size() {
        return this.items.size();
    }

    @Override
    public String toString() {
        return this.items.toString();
    }
}
