/*
 * Sets app-wide state, makes a FrameLayout the content view, wraps it in an AndroidHandle and
 * starts the page; every later lifecycle, input and result callback goes to that handle. Every
 * other method dereferences handle, so it must be set in onCreate before any of them run.
 * Start-side callbacks call super first and then the handle, while pause, stop and destroy tell
 * the handle before super.
 */
package com.owxo.zuqiu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dorrobex.deepengine.AppContext;
import com.dorrobex.view.AndroidHandle;
import com.dorrobex.web.core.ImageFetcher;

/**
 * The app's start: opens the page named by the intent extra "page" (else the example page in
 * assets) in a frame below the action bar, and hands the page every callback the activity gets.
 */
public class MainActivity extends Activity {

    /**
     * Null until onCreate assigns it.
     */
    AndroidHandle handle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetcher and debug flag go on the shared AppContext before start() below opens the
        // page.
        AppContext.get().setFetcher(ImageFetcher.getInstance(getApplicationContext()));
        // True when the manifest marks the app debuggable.
        AppContext.get().setDebuggable((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        FrameLayout frame = new FrameLayout(this);
        setContentView(frame);
        handle = AndroidHandle.ofView(frame);
        // Page console output goes to logcat under the tag "console".
        handle.setConsoleListener(message -> Log.i("console", message));
        String page = getIntent().getStringExtra("page");
        handle.start(page != null ? page : "example/index.js");
    }

    @Override
    protected void onStart() {
        super.onStart();
        handle.onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handle.onAppResume();
    }

    @Override
    protected void onPause() {
        // The handle hears of the pause before the activity's own pause runs.
        handle.onAppPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        handle.onAppStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        handle.destroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handle.onAppConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        handle.onAppLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle.onAppNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super is not called here; only the handle sees the result.
        handle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The handle gets the key first, and super runs only when it returns false.
        return handle.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return handle.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches follow the same rule: the activity's dispatch runs only when the handle
        // declines.
        return handle.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // super always runs afterwards, so the default back action happens whatever the handle
        // does.
        handle.onBackPressed();
        super.onBackPressed();
    }
}
