package com.dorrobex.image;

import android.content.Intent;

/**
 * A view that wants the intents the page's activity receives.
 */
public interface ViewListener {

    /**
     * The request code arrives with the intent, for the view to match against its own requests.
     */
    void onNewIntent(int requestCode, Intent intent);
}
