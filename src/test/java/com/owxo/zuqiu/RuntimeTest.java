/*
 * Tests of the runtime, each driving MainActivity with a small page: loading pages from assets,
 * from a file and over HTTP, creating, changing and destroying components, running script and
 * calling the host through an APICallHandler, passing host callbacks and lifecycle changes to the
 * page, and running timers. Pages are opened through Pages, and results are read from the
 * "console" log tag and, for errors, the "acw" tag.
 */
package com.owxo.zuqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.deepengine.AppContext;
import com.dorrobex.deepengine.apiadapt.APICallHandler;
import com.dorrobex.view.ParamMap;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The runtime's jobs, each driven through MainActivity with a small page.
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {

    /**
     * Shared page prefix with only a body.
     */
    private static final String BODY = "var body = avm.create('body', {});\n";

    @Test
    public void opensPagesFromAssetsFilesAndHttp() throws Exception {
        // A bare relative path is opened as a page; its button click logs and updates the label.
        MainActivity example = Pages.start("example/index.js");
        Pages.findText(example, "Click me").performClick();
        assertEquals(Arrays.asList("example page ready", "clicked 1"), Pages.console(example));
        assertNotNull(Pages.findText(example, "Clicked 1 times"));

        File file = File.createTempFile("page", ".js");
        Files.write(file.toPath(), "console.log('from contents')".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = Pages.start("contents://" + file.getAbsolutePath());
        assertTrue(Pages.console(activity).contains("from contents"));

        // A loopback server on port 0 takes any free port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The response sets a 200 status with the exact body length before writing, then closes
        // the exchange.
        server.createContext("/page.js", exchange -> {
            byte[] page = "console.log('from http')".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            Pages.start(base + "/page.js");
            // The HTTP page loads in the background, so the test polls; the first activity's
            // console still sees its line, because the console holds the whole test's logs.
            waitFor(() -> Pages.console(activity).contains("from http"));
            try {
                // No context matches /missing.js, so the server does not return a page; the error
                // must arrive as a RuntimeException, either from start or while waitFor idles the
                // looper.
                Pages.start(base + "/missing.js");
                // If no exception comes, waitFor's final check fails with an AssertionError, which
                // this catch does not take.
                waitFor(() -> false);
            } catch (RuntimeException e) {
                assertEquals("Could not find page content file!", e.getMessage());
            }
        } finally {
            server.stop(0);
        }
        try {
            // A missing asset fails inside start itself, so fail() marks the case where it opens.
            Pages.start("missing/page.js");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Could not find page content file!", e.getMessage());
        }
    }

    /**
     * Polls up to 300 times, sleeping 10 ms and draining the main looper each round (about 3
     * seconds); the condition is checked before any sleep, so a result that is already true
     * returns at once.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pageMakesChangesCallsAndDestroysObjects() {
        // The text is changed before it is logged, and the scroll-view is 100 high around a
        // 1000-high text, so it can scroll.
        MainActivity activity = Pages.open(BODY
                + "var box = avm.create('div', {parent: body.id});\n"
                + "var t = avm.create('text', {parent: box.id, text: 'one'});\n"
                + "t.set({text: 'two'});\n"
                + "var s = avm.create('scroll-view', {parent: box.id, style: {height: '100'}});\n"
                + "avm.create('text', {parent: s.id, text: 'inside', style: {height: '1000'}});\n"
                + "console.log(t.get('text'), typeof s.scrollTo);");
        Pages.run(activity, "s.scrollTo({y: 40, animated: false}); t.destroy();");
        // The grandparent of the inside text is the scrolling view, now at 40.
        assertEquals(40, ((View) Pages.findText(activity, "inside").getParent().getParent()).getScrollY());
        // Destroying t removes its view, so "two" is no longer found.
        assertNull(Pages.findText(activity, "two"));

        AppContext.get().setDebuggable(true);
        // While debuggable, creating an unknown type still returns an object.
        Pages.run(activity, "console.log(avm.create('no-such-type', {}) != null)");
        AppContext.get().setDebuggable(false);
        // When not debuggable, the unknown type gives null and the message logged under "acw"
        // names it.
        Pages.run(activity, "console.log(avm.create('other-type', {}))");
        assertEquals(Arrays.asList("two function", "true", "null"), Pages.console(activity));
        // Index 0 works because this is the first "acw" line in the test.
        assertEquals("create type not suport: other-type", ShadowLog.getLogsForTag("acw").get(0).msg);
    }

    @Test
    public void scriptRunsInThePageAndReachesTheHostBridge() {
        MainActivity activity = Pages.open("var n = 1;");
        // The handler is set after the page opens and serves every host call in the next script.
        activity.handle.setApiMethodCaller(new Api());
        // Each bridge result ends up in the logged line; the params map prints as {"a":1}.
        Pages.run(activity, "console.log(n, require('net'), avm.module('m').call('f', {a: 1}), avm.module('m').get('g'), avm.api(3, {}), avm.apiAttr(4))");
        // The safe variant raises nothing; its error goes to the "acw" log.
        activity.handle.executeScriptSafe("nothing.here()");
        try {
            // The plain variant throws, with a message naming the undefined identifier.
            activity.handle.executeScript("nothing.here()");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("nothing"));
        }
        assertEquals(Arrays.asList("1 require net m.f {\"a\":1} m.g api 3 attr 4"), Pages.console(activity));
        assertTrue(ShadowLog.getLogsForTag("acw").get(0).msg.contains("nothing"));
    }

    /**
     * Each method returns its arguments as a tagged string, so the console shows which call ran;
     * callModuleError does nothing.
     */
    private static class Api implements APICallHandler {
        public Object callApiAttr(int i) { return "attr " + i; }
        public Object callApiMethod(int i, ParamMap params) { return "api " + i; }
        public Object callModuleAttr(String module, String attr) { return module + "." + attr; }
        public void callModuleError(String module, String message) { }
        public Object callModuleMethod(String module, String method, ParamMap params) { return module + "." + method + " " + params; }
        public Object callRequire(String name) { return "require " + name; }
    }

    @Test
    public void hostCallbacksReachThePageAndDestroyTearsItDown() {
        // The controller is built but not yet created; every host event handler returns true, and
        // a 10 ms repeating timer runs.
        ActivityController<MainActivity> controller = Pages.controller(Pages.write(BODY
                + "avm.create('text', {parent: body.id, text: 'shown'});\n"
                + "avm.on('lifecycle', function (code) { console.log('lifecycle', code); });\n"
                + "['keydown', 'keyup', 'touch', 'activityResult', 'permissionResult'].forEach(function (type) {\n"
                + "  avm.on(type, function (d) { console.log(type, d.keyCode || d.action || d.requestCode); return true; });\n"
                + "});\n"
                + "var t = avm.create('$timer', {delay: 10, repeat: true});\n"
                + "t.on('run', function () { console.log('run'); });\n"
                + "t.callMethod('start');"));
        // setup takes the activity through create, start and resume.
        MainActivity activity = controller.setup().get();
        activity.onConfigurationChanged(new Configuration());
        activity.onLowMemory();
        controller.newIntent(new Intent());
        // The page's handler returns true, so the key counts as handled; 4 is KEYCODE_BACK.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // ACTION_MOVE is 2, which the page logs as "touch 2".
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        activity.onActivityResult(7, 0, null);
        activity.onRequestPermissionsResult(8, new String[] {"p"}, new int[] {0});
        // The remaining lifecycle lines come from pause, stop and destroy.
        controller.pause().stop().destroy();
        // Keys and touches after destroy find no page and are not handled.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        // A second of idling would run the timer if it were still alive.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> lines = Pages.console(activity);
        // The last line is still the destroy line, so nothing ran after it.
        assertEquals("lifecycle 4", lines.get(lines.size() - 1));
        // Timer lines are dropped because their number and place depend on timing.
        lines.removeAll(Arrays.asList("run"));
        assertEquals(Arrays.asList("lifecycle 0", "lifecycle 1", "lifecycle 5", "lifecycle 6", "lifecycle 7", "keydown 4",
                "keyup 4", "touch 2", "activityResult 7", "permissionResult 8", "lifecycle 2", "lifecycle 3",
                "lifecycle 4"), lines);
        // Destroy removes the page's views.
        assertNull(Pages.findText(activity, "shown"));
    }

    @Test
    public void timerRunsUntilCancelled() {
        // A timer that repeats every 100 ms.
        MainActivity activity = Pages.open("var t = avm.create('$timer', {delay: 100, repeat: true});\n"
                + "t.on('run', function () { console.log('run'); });\n"
                + "t.callMethod('start');");
        // 350 ms gives three runs, at 100, 200 and 300.
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
        // Cancel stops the repeating timer, and repeat false makes the next start one-shot.
        Pages.run(activity, "t.callMethod('cancel'); t.set({repeat: false});");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Pages.run(activity, "t.callMethod('start')");
        // The one-shot start runs once, at 100 ms.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Three runs plus one makes four.
        assertEquals(Arrays.asList("run", "run", "run", "run"), Pages.console(activity));
    }
}
