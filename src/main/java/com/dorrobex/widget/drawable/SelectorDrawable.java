package com.dorrobex.widget.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * State list background of the toggle views, whose drawable for one state can be read or swapped.
 */
public class SelectorDrawable extends StateListDrawable {

    /**
     * The drawable shown in the given state (a negative attribute means the state is off), or null.
     */
    public Drawable getState(int state) {
        // The first entry that accepts this state wins, so an earlier entry with an empty state
        // set is returned for any state.
        int index = findStateDrawableIndex(new int[]{state});
        return index < 0 ? null : getStateDrawable(index);
    }

    /**
     * A copy of this list that shows the drawable in the given state, in place of the one it had.
     */
    public Drawable withState(int state, Drawable drawable) {
        int index = findStateDrawableIndex(new int[]{state});
        SelectorDrawable copy = new SelectorDrawable();
        // When no entry matched, the new drawable is added first so that it is found before the
        // others.
        if (index < 0) {
            copy.addState(new int[]{state}, drawable);
        }
        // The entries keep their order, and only the matched one gets the new drawable.
        for (int i = 0; i < getStateCount(); i++) {
            copy.addState(getStateSet(i), i == index ? drawable : getStateDrawable(i));
        }
        return copy;
    }
}
