package com.dorrobex.ui.label;

import android.view.View;

/**
 * Click listener of a label: a tap on the label is passed on to its "for" target, when it has one.
 */
public class LabelClickListener implements View.OnClickListener {

    private View target;

    /**
     * The label itself needs nothing kept: only its target acts.
     */
    public LabelClickListener(View label) {
    }

    public void setTarget(View target) {
        // Null clears the target, so taps do nothing.
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (target != null) {
            // performClick runs the target's own click handling, as though it had been tapped.
            target.performClick();
        }
    }
}
