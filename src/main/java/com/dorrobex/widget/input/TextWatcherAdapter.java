package com.dorrobex.widget.input;

import android.text.TextWatcher;

/**
 * Text watcher that only needs afterTextChanged; the other two callbacks do nothing.
 */
public abstract class TextWatcherAdapter implements TextWatcher {

    /**
     * Both empty so a subclass writes only afterTextChanged, which stays abstract here.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
