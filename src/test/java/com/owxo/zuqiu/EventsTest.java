/*
 * Robolectric tests that build small pages, attach handlers to native events and check the console
 * lines those handlers print. Views are found by their text and then clicked or sent synthetic
 * touch events. The click test also checks how native view index and id helpers reach the event,
 * the touch test idles the looper to let a long press fire, and the last test checks a resize
 * event's bounds and focus moving between two views.
 */
package com.owxo.zuqiu;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.component.view.ComponentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Native events reach the page's handlers with their details, and only while the page listens.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Shared page prefix: a body and a div named box, which each test's elements use as their
     * parent.
     */
    private static final String BODY = "var body = avm.create('body', {});\n"
            + "var box = avm.create('div', {parent: body.id});\n";

    /**
     * Every touch has y 2 and both times set to now, which is why each expected line ends in 2.
     */
    private static MotionEvent touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 2, 0);
    }

    @Test
    public void clickCarriesDatasetAndIndexWhileListened() {
        // The handler logs whether this is the button, the data-name attribute read through
        // dataset, and the event index.
        MainActivity activity = Pages.open(BODY
                + "var b = avm.create('button', {parent: box.id, text: 'press', 'data-name': 'x'});\n"
                + "var h = function (d) { console.log(this.id == b.id, d.dataset.name, d.index); };\n"
                + "b.on('click', h);");
        View button = Pages.findText(activity, "press");
        // The native view index set here reaches the handler as d.index, giving "true x 2".
        ComponentUtils.setViewIndex(button, 2);
        button.performClick();
        Pages.run(activity, "b.off('click', h)");
        // The same handler function was removed, so this second click logs nothing.
        button.performClick();
        assertEquals(Arrays.asList("true x 2"), Pages.console(activity));
        // a generated child's click goes to the component named by the whole id before "_t_<n>"
        ComponentUtils.assignUniqueId(button, "my_button");
        // assignUniqueId and getIdPrefix together give back "my_button".
        assertEquals("my_button", ComponentUtils.getIdPrefix(ComponentUtils.getUniqueId(button)));
    }

    @Test
    public void touchesAndLongpressCarryPointsInDp() {
        // One handler per event type, each logging the first touch point.
        MainActivity activity = Pages.open(BODY
                + "var t = avm.create('text', {parent: box.id, text: 'touch me'});\n"
                + "['touchStart', 'touchEnd', 'touchCancel', 'longpress'].forEach(function (type) {\n"
                + "  t.on(type, function (d) { console.log(type, d.touches[0].x, d.touches[0].y); });\n"
                + "});");
        View text = Pages.findText(activity, "touch me");
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 4));
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5));
        // Idling the main looper for a second lets the long press fire between the down and the
        // up; it reports the down point, 4.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // An up at x 5 inside the view is reported as touchEnd.
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5));
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 4));
        // An up far outside the view, at x 5000, is reported as touchCancel, not touchEnd.
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5000));
        // a cancel inside the view is no end
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 4));
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 5));
        // One line per event, in dispatch order.
        assertEquals(Arrays.asList("touchStart 4 2", "longpress 4 2", "touchEnd 5 2", "touchStart 4 2",
                "touchCancel 5000 2", "touchStart 4 2", "touchCancel 5 2"), Pages.console(activity));
    }

    @Test
    public void resizeGivesBoundsAndFocusMovesBetweenViews() {
        // a has a fixed 50 by 20 size, which its resize event reports.
        MainActivity activity = Pages.open(BODY
                + "var a = avm.create('text', {parent: box.id, text: 'first', style: {width: '50', height: '20'}});\n"
                + "var b = avm.create('text', {parent: box.id, text: 'second'});\n"
                + "a.on('resize', function (d) { console.log('resize', d.bounds); });\n"
                + "[a, b].forEach(function (el) { ['focus', 'blur'].forEach(function (type) {\n"
                + "  el.on(type, function () { console.log(type, el == a ? 'first' : 'second'); });\n"
                + "}); });");
        // Touching the views in turn moves focus from the first to the second.
        Pages.findText(activity, "first").dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
        Pages.findText(activity, "second").dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
        // The resize from the first layout comes before the focus lines.
        assertEquals(Arrays.asList("resize [0,0,50,20]", "blur first", "focus second"), Pages.console(activity));
    }
}
