/*
 * A horizontal-style progress bar that subtracts offset from both max and progress before passing
 * them to ProgressBar. It also stores the last state string set on it.
 */
package com.dorrobex.ui.progress;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressBarView extends ProgressBar {
    private String state;
    private int offset;

    public ProgressBarView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max - offset);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress - offset);
    }
}
