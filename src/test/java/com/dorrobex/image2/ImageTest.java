/*
 * Robolectric tests run scripted pages through Pages.open and check how the image element loads
 * sources, swaps a placeholder, maps scale modes and applies a tint. Before each test, a local
 * HttpServer serves the example logo, but its handler blocks on the answer latch until the test
 * counts it down or 5 seconds pass. This lets a test look at an http image before its data
 * arrives. Because http answers come from worker threads, console() sleeps and idles the main
 * looper until enough lines appear. images() collects GravityImageView instances from the view
 * tree for direct checks.
 */
package com.dorrobex.image2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;

import com.owxo.zuqiu.MainActivity;
import com.owxo.zuqiu.Pages;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {

    /** A page with a div "body" and img(src, props), which logs the image's load and error events. */
    static final String PAGE = "var body = avm.create('div', {parent: avm.create('body', {}).id});\n"
            + "function img(src, props) { var i = avm.create('image', {parent: body.id});\n"
            + " i.on('load', function () { var s = i.get('src'); console.log('load', src, s && s[0]); });\n"
            + " i.on('error', function () { console.log('error', src); });\n"
            + " props = props || {}; props.src = src; i.set(props); return i; }\n";

    /**
     * Count 1, so countDown() opens the latch for every request already waiting and for every
     * later one, since a latch at zero stays open.
     */
    private final CountDownLatch answer = new CountDownLatch(1);
    private HttpServer server;
    private String http;

    /** Serves the example logo at /logo.png on 127.0.0.1, once the test lets the answers go. */
    @Before
    public void serve() throws Exception {
        byte[] logo = Files.readAllBytes(Paths.get("src/main/assets/example/logo.png"));
        // Port 0 lets the system pick a free port, and backlog 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only /logo.png is found; any other path, such as /none.png, gets a 404 with no body.
            boolean found = exchange.getRequestURI().getPath().equals("/logo.png");
            try {
                // The await result is ignored, so after 5 seconds the answer is sent even if the
                // test never counted down.
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // A length of -1 tells the server the response has no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? logo.length : -1);
            if (found) {
                exchange.getResponseBody().write(logo);
            }
            exchange.close();
        });
        server.start();
        // The base URL ends with "/", so tests append a file name directly.
        http = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        // Stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** Idles the main looper until the page printed count lines (http answers come from a worker). */
    static List<String> console(MainActivity activity, int count) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 seconds; after that it returns whatever lines
        // exist, and the test's assert reports the shortfall.
        for (int i = 0; i < 100 && Pages.console(activity).size() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return Pages.console(activity);
    }

    /**
     * Depth first, with each parent before its children, so index 0 is the first image the script
     * created.
     */
    static List<GravityImageView> images(View view, List<GravityImageView> found) {
        if (view instanceof GravityImageView) {
            found.add((GravityImageView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void loadsEverySource() throws Exception {
        // Opens the latch before the page loads, so neither http answer waits.
        answer.countDown();
        File file = new File(System.getProperty("java.io.tmpdir"), "image-test.png");
        Files.copy(Paths.get("src/main/assets/example/logo.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String url = "file://" + file.getPath();
        MainActivity activity = Pages.open(PAGE + "img('" + http + "logo.png'); img('" + http + "none.png');\n"
                + "img('image-test.png'); img('" + url + "'); img('file:///android_asset/example/logo.png');\n"
                + "img('android-drawable://placeholder'); img('android-drawable://none'); img('none.png');\n");
        // Waits for eight lines, one per img() call.
        List<String> lines = console(activity, 8);
        // The two http answers come from workers in either order.
        Collections.sort(lines.subList(6, lines.size()));
        assertEquals(Arrays.asList("load image-test.png image-test.png", "load " + url + " " + url,
                "load file:///android_asset/example/logo.png file:///android_asset/example/logo.png",
                // a resource drawable is no named bitmap, so get('src') is null
                "load android-drawable://placeholder null",
                "error android-drawable://none", "error none.png",
                "error " + http + "none.png", "load " + http + "logo.png " + http + "logo.png"), lines);
    }

    @Test
    public void placeholderGivesWayToTheSource() throws Exception {
        MainActivity activity = Pages.open(PAGE + "img('" + http + "logo.png', {placeholder: 'android-drawable://placeholder'});\n"
                // the placeholder comes after the source here, and still does not replace it
                + "img('file:///android_asset/example/logo.png', {placeholder: 'android-drawable://placeholder'});\n");
        // Tree order, so index 0 is the http image and index 1 the asset image.
        List<GravityImageView> images = images(activity.getWindow().getDecorView(), new ArrayList<>());
        // The latch is still closed, so the http image shows the placeholder, whose first pixel is
        // expected to be grey 0xcccccc.
        assertEquals(Color.rgb(0xcc, 0xcc, 0xcc), ((BitmapDrawable) images.get(0).getDrawable()).getBitmap().getPixel(0, 0));
        answer.countDown();
        // Two lines means both load events have arrived.
        console(activity, 2);
        // The drawable's toString() is expected to give its source URL, which tells which image is
        // shown.
        assertEquals(http + "logo.png", images.get(0).getDrawable().toString());
        assertEquals("file:///android_asset/example/logo.png", images.get(1).getDrawable().toString());
    }

    @Test
    public void modesAndTint() throws Exception {
        String logo = "file:///android_asset/example/logo.png";
        MainActivity activity = Pages.open(PAGE + "var i = img('" + logo + "');\n"
                + "['scaleToFill', 'aspectFit', 'aspectFill', 'widthFix', 'center', 'top-left'].forEach(function (m) {\n"
                + " i.set({mode: m}); console.log(m, i.get('mode')); });\n"
                + "i.set({tintColor: '#ff0000'});\n"
                // a gravity mode set before the image arrives is given to it
                + "var b = img('" + logo + "', {mode: 'bottom-right'});\n");
        // The first load line comes before the mode lines, because the asset loads inside i.set().
        // Mode names are read back mapped, for example widthFix as aspectFit, center as none, and
        // top-left as stretch.
        assertEquals(Arrays.asList("load " + logo + " " + logo, "scaleToFill stretch", "aspectFit aspectFit", "aspectFill aspectFill",
                "widthFix aspectFit", "center none", "top-left stretch", "load " + logo + " " + logo), Pages.console(activity));
        List<GravityImageView> images = images(activity.getWindow().getDecorView(), new ArrayList<>());
        // A gravity mode lands on the BitmapDrawable's gravity, not on a ScaleType.
        assertEquals(Gravity.TOP | Gravity.LEFT, ((BitmapDrawable) images.get(0).getDrawable()).getGravity());
        assertEquals(Color.RED, images.get(0).getImageTintList().getDefaultColor());
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((BitmapDrawable) images.get(1).getDrawable()).getGravity());
        // FIT_XY gives the drawable the whole view as bounds, and its gravity then places the
        // bitmap inside them.
        assertSame(ScaleType.FIT_XY, images.get(1).getScaleType());
        Pages.run(activity, "b.set({mode: 'stretch'});");
        // Going back to stretch resets the gravity to FILL.
        assertEquals(Gravity.FILL, ((BitmapDrawable) images.get(1).getDrawable()).getGravity());
    }
}
