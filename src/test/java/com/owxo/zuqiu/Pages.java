package com.owxo.zuqiu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: opens a page script in MainActivity, runs script in it, reads its console and
 * finds its texts.
 */
public final class Pages {

    private Pages() {
    }

    /**
     * Starts MainActivity on the script (written to a temp file) through to resumed.
     */
    public static MainActivity open(String script) {
        return start(write(script));
    }

    /**
     * The uri of a temp file holding the script.
     */
    public static String write(String script) {
        try {
            File file = File.createTempFile("page", ".js");
            // The file is only removed when the JVM exits, not after each test.
            file.deleteOnExit();
            Files.write(file.toPath(), script.getBytes(StandardCharsets.UTF_8));
            return Uri.fromFile(file).toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts MainActivity on the page at uri through to resumed.
     */
    public static MainActivity start(String uri) {
        // setup drives the activity through to resumed. The idle then runs work the page posted,
        // so the page is laid out before any check.
        MainActivity activity = controller(uri).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * A controller of MainActivity on the page at uri, not yet created.
     */
    public static ActivityController<MainActivity> controller(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", uri);
        return Robolectric.buildActivity(MainActivity.class, intent);
    }

    /**
     * The text view (or button) of the activity's page that shows text, or null.
     */
    public static TextView findText(MainActivity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static TextView findText(View view, String text) {
        // Matches only on the full text, and returns the first match in depth-first order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void run(MainActivity activity, String script) {
        activity.handle.executeScript(script);
        // Idling applies the UI changes the script posted before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The lines the pages printed so far (in this test, whichever activity printed them).
     */
    public static List<String> console(MainActivity activity) {
        List<String> lines = new ArrayList<String>();
        // The list is built fresh on each call, so callers may change it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("console")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
