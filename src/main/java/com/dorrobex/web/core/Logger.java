/*
 * Static logging entry points; the untagged helpers forward to tagged methods under the fixed tags
 * below, and the error-tagged method writes through android.util.Log.
 */
package com.dorrobex.web.core;

import android.util.Log;

import com.dorrobex.deepengine.AppContext;

public class Logger {

    private static final String TAG_APP = "ldx";
    private static final String TAG_ACW = "acw";

    public static void log(int what, String msg) {

    }
    public static void logInfo(String msg) {

    }
    public static void logInfoTag(String tag, String msg) {

    }
    public static void logInfoError(String tag, Throwable t) {

    }
    public static void logDebug(String msg) {

    }
    public static void logDebugTag(String tag, String msg) {

    }
    public static void logDebugError(String tag, Throwable t) {

    }
    public static void logWarn(String msg) {
        // Warnings are routed to the info-tagged method under the app tag.
        logInfoTag(TAG_APP, msg);
    }
    public static void logWarnTag(String tag, String msg) {

    }

    public static void logVerbose(String msg) {
        // Verbose messages are routed to the warn-tagged method, and logError below does the same
        // under the other tag.
        logWarnTag(TAG_APP, msg);
    }
    public static void logVerboseTag(String tag, String msg) {
        
    }

    public static void logError(String msg) {
        logWarnTag(TAG_ACW, msg);
    }

	// Only logs in debuggable builds
	public static void logErrorTag(String tag, String msg) {
		if (AppContext.debuggable()) {
			Log.e(tag, msg);
		}
	}
}
