/*
 * Declares how a host activity drives a running page: lifecycle calls and configuration, memory
 * and intent changes are forwarded in; back, key and touch input are handed over, with booleans
 * reporting the result; activity and permission results are passed through; and two setters hand
 * the page the host's handlers for API calls and console output.
 */
package com.dorrobex.deepengine;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorrobex.deepengine.apiadapt.APICallHandler;
import com.dorrobex.deepengine.apiadapt.ConsoleListener;

/**
 * What a host activity calls on a running page: its start URL, its callbacks, and its hooks.
 */
public interface JSReferer {

    String getStartUrl();

    void onAppStart();

    void onAppResume();

    void onAppPause();

    void onAppStop();

    void onAppConfigurationChanged(Configuration newConfig);

    void onAppLowMemory();

    void onAppNewIntent(Intent intent);

    void onBackPressed();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setApiMethodCaller(APICallHandler caller);

    void setConsoleListener(ConsoleListener listener);
}
