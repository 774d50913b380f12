package com.dorrobex.ui.picker;

import android.content.Context;
import android.widget.Spinner;

/**
 * Drop-down spinner held by a PickerView.
 */
public class PickerSpinner extends Spinner {

    public PickerSpinner(Context context) {
        // With only a context constructor, the spinner cannot be inflated from XML.
        super(context);
    }
}
