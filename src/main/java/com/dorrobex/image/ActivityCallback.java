package com.dorrobex.image;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Host contract for a page: forwards activity results, touch, key, permission and new-intent
 * events to the page and its registered view listeners.
 */
public interface ActivityCallback extends ImageHost {


    void addListener(ViewListener listener);
    void removeListener(ViewListener listener);

    /**
     * Adds or removes a listener of the host's touches and key-ups.
     */
    <T extends TouchListener & KeyUpListener> void addInputListener(T listener);
    <T extends TouchListener & KeyUpListener> void removeInputListener(T listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onTouchEvent(MotionEvent event);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onKeyDown(KeyEvent event);
    boolean onKeyUp(KeyEvent event);

    void onNewIntent(int requestCode,Intent intent);

    /**
     * Hands the page a host lifecycle code (start 0, resume 1, pause 2, stop 3, destroy 4,
     * configuration 5, low memory 6, new intent 7 with the Intent as extra).
     */
    void onLifecycleEvent(int code, Object extra);
}
