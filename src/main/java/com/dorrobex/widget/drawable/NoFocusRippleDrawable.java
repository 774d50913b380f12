/*
 * A ripple with no content and no mask whose state changes reach RippleDrawable with state_focused
 * removed. The ripple handles the rest of the state as if the view were not focused.
 */
package com.dorrobex.widget.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.support.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

public class NoFocusRippleDrawable extends RippleDrawable {
    public NoFocusRippleDrawable(int rippleColor) {
        super(ColorStateList.valueOf(rippleColor), null, null);
    }

    private int[] toIntArray(List<Integer> list) {
        int[] r = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            r[i] = list.get(i);
        }
        return r;
    }

    /**
     * Drops every focused entry and keeps all other values, negative ones included, in their
     * order.
     */
    private int[] removeFocusState(int[] orig) {
        List<Integer> list = new ArrayList<>();
        for (int state : orig) {
            if (state == android.R.attr.state_focused) {
                continue;
            }
            list.add(state);
        }
        return toIntArray(list);
    }

    @VisibleForTesting
    boolean dispatchStateChange(int[] stateSet) {
        return super.onStateChange(stateSet);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        return dispatchStateChange(removeFocusState(stateSet));
    }
}
