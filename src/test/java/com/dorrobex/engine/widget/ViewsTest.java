/*
 * Checks which Android views the page's element types build and how each behaves. PAGE creates a
 * root div, and add() parents each element to it, or to a given parent, always giving it a 50x20
 * style. root() walks from the content frame down to that div, and children() prints each child's
 * class, laid-out size and first text. Tests open a page with Pages.open, run more script with
 * Pages.run, and read logs with Pages.console. The cases cover containers and a dialog, media and
 * canvas, frames and frame groups, and an idle timeout.
 */
package com.dorrobex.engine.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.owxo.zuqiu.MainActivity;
import com.owxo.zuqiu.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /** A page with a div "root" in the body; add(type, props, parent) puts an element in parent (default root). */
    static final String PAGE = "var root = avm.create('div', {parent: avm.create('body', {}).id});\n"
            + "function add(type, props, parent) { props.parent = parent === undefined ? root.id : parent;\n"
            + "  props.style = {width: '50', height: '20'}; return avm.create(type, props); }\n";

    /**
     * The fixed nesting (content, page frame, body, root) means a change in that nesting breaks
     * every test here.
     */
    static ViewGroup root(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // content frame > page frame > body > root
        return (ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    /** "Class widthxheight [text of the first child]" for each child of the group. */
    static List<String> children(ViewGroup group) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Only a group's first child is inspected, and the text is added only when that child
            // is a TextView.
            View first = v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : null;
            found.add(v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight()
                    + (first instanceof TextView ? " " + ((TextView) first).getText() : ""));
        }
        return found;
    }

    @Test
    public void containersNestAndDestroy() {
        // Each of the eight container types gets one text child. add with parent null passes null
        // through, because only undefined falls back to root, so the dialog has no parent element.
        // The call on a second body throws inside the page, and its catch logs the only console
        // line expected.
        MainActivity activity = Pages.open(PAGE
                + "var all = ['view', 'div', 'composite', 'safe-area', 'panel', 'blur', 'animation', 'extra'].map(function (t) {\n"
                + "  var c = add(t, {}); add('text', {text: t}, c.id); return c; });\n"
                + "var dialog = add('dialog', {}, null); add('text', {text: 'in dialog'}, dialog.id);\n"
                + "try { add('div', {}, avm.create('body', {}).id); } catch (e) { console.log('the body takes one child'); }\n");
        // Several types share ScopedView, while composite and safe-area build their own classes.
        assertEquals(Arrays.asList("ScopedView 50x20 view", "ScopedView 50x20 div", "CompositeView 50x20 composite",
                "SafeAreaView 50x20 safe-area", "ScopedView 50x20 panel", "ScopedView 50x20 blur",
                "ScopedView 50x20 animation", "ScopedView 50x20 extra"), children(root(activity)));
        assertEquals(Arrays.asList("the body takes one child"), Pages.console(activity));
        // Child 6 is the "animation" container, the only one checked for a layout transition.
        assertNotNull(((ViewGroup) root(activity).getChildAt(6)).getLayoutTransition());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows no title view; its content's first child holds the text element.
        assertNull(dialog.findViewById(android.R.id.title));
        assertEquals(Arrays.asList("ScopedView 50x20 in dialog"), children((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)));

        // Destroying the elements removes every view from root and dismisses the dialog.
        Pages.run(activity, "all.forEach(function (c) { c.destroy(); }); dialog.destroy();");
        assertEquals(0, root(activity).getChildCount());
        assertFalse(dialog.isShowing());
    }

    /** The ARGB pixel at x, y of the view drawn into a 50x20 bitmap. */
    static int pixel(View view, int x, int y) {
        // 50x20 matches the size add() gives every element.
        Bitmap bitmap = Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mediaAnswerAsTheirHandlersAndCanvasDraws() {
        // video.set widens the video to 60 after add() set 50. The camera's takePhoto and
        // stopRecord exist but return undefined. The canvas fills a red rectangle spanning x 10–29
        // and y 5–14.
        MainActivity activity = Pages.open(PAGE
                + "var all = ['canvas', 'camera', 'media', 'video', 'audio'].map(function (t) { return add(t, {}); });\n"
                + "var video = all[3]; video.set({autoplay: true, style: {width: '60'}});\n"
                + "['state', 'duration', 'position', 'speed'].forEach(function (n) { console.log(n, video.get(n)); });\n"
                + "console.log(typeof all[1].takePhoto, all[1].takePhoto({}), all[1].stopRecord({}));\n"
                + "all[0].draw({actions: [{method: 'fillStyle', args: ['#ff0000']}, {method: 'fillRect', args: [10, 5, 20, 10]}]});\n");
        assertEquals(Arrays.asList("CanvasView 50x20", "MediaView 50x20", "MediaView 50x20", "MediaView 60x20", "MediaView 50x20"),
                children(root(activity)));
        assertEquals(Arrays.asList("state null", "duration null", "position null", "speed null", "function undefined undefined"),
                Pages.console(activity));
        View canvas = root(activity).getChildAt(0);
        // (15,10) lies inside the filled rectangle and (40,10) lies outside it.
        assertEquals(0xffff0000, pixel(canvas, 15, 10));
        assertEquals(0, pixel(canvas, 40, 10));
        Pages.run(activity, "all.forEach(function (c) { c.destroy(); });");
        assertEquals(0, root(activity).getChildCount());
        // The kept canvas view draws nothing once destroyed.
        assertEquals(0, pixel(canvas, 15, 10));
    }

    /** A page (beside the test's page) that shows its text and logs when it opens and closes; its file name. */
    static String child(String text) {
        // Pages.write stores the script as a file, and its last path segment is used as the frame
        // url. The text goes into the script unescaped, so it must not contain a quote. Lifecycle
        // code 4 logs "closes".
        return Uri.parse(Pages.write("avm.create('text', {parent: avm.create('body', {}).id, text: '" + text + "'});\n"
                + "console.log('" + text + " opens'); avm.on('lifecycle', function (c) { if (c == 4) console.log('" + text + " closes'); });\n"))
                .getLastPathSegment();
    }

    @Test
    public void framesOpenTheirPagesAndTheGroupSwitchesThem() {
        // The group loads b and c. The test then expects that after setIndex 1 and then 2, c is
        // shown and b is hidden.
        MainActivity activity = Pages.open(PAGE + "var frame = add('frame', {url: '" + child("a") + "'});\n"
                + "var group = add('frame-group', {}); group.load({frames: ['" + child("b") + "', '" + child("c") + "']});\n"
                + "group.setIndex({index: 1}); group.setIndex({index: 2});\n");
        ViewGroup frame = (ViewGroup) root(activity).getChildAt(0);
        ViewGroup group = (ViewGroup) root(activity).getChildAt(1);
        // All three pages open when loaded, before any index switch.
        assertEquals(Arrays.asList("a opens", "b opens", "c opens"), Pages.console(activity));
        assertTrue(Pages.findText(activity, "a").isShown());
        assertFalse(Pages.findText(activity, "b").isShown());
        assertTrue(Pages.findText(activity, "c").isShown());
        Pages.run(activity, "frame.destroy(); group.destroy();");
        // Closing order: a with its frame, then c, then b.
        assertEquals(Arrays.asList("a opens", "b opens", "c opens", "a closes", "c closes", "b closes"), Pages.console(activity));
        assertEquals(0, frame.getChildCount() + group.getChildCount() + root(activity).getChildCount());
    }

    @Test
    public void timeoutFiresOnlyAfterATimeWithoutTouches() {
        // A 1000 ms timeout with a touch at 700 ms: nothing fires by 1400 ms, 700 ms after the
        // touch, and it fires by 1800 ms, 1100 ms after the touch.
        MainActivity activity = Pages.open("var t = avm.create('$timeout', {timeout: 1000});\n"
                + "t.on('timeout', function () { console.log('timeout'); }); t.callMethod('start', {});\n");
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        // An ACTION_DOWN dispatched through the activity counts as activity and restarts the wait.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals(new ArrayList<String>(), Pages.console(activity));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("timeout"), Pages.console(activity));
        // without a timeout, 0 ms
        Pages.run(activity, "var now = avm.create('$timeout', {}); now.on('timeout', function () { console.log('at once'); });"
                + " now.callMethod('start', {});");
        // With no timeout given, the delay is 0 ms, so 20 ms of idling is enough.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("timeout", "at once"), Pages.console(activity));
    }
}
