/*
 * Robolectric tests of the scroll-view component: open builds a page with one scroll-view, n texts
 * and a handler that logs each scroll's x and y, and view finds the native ScrollContainerView.
 * Each test scrolls both by script and by a synthetic drag, then compares the native scroll offset
 * with the script's reading and the last console line. Props that turn scrolling, the scroll bar
 * or the axis on and off are checked against the native view.
 */
package com.dorrobex.ui.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.ui.list.ListTest;
import com.owxo.zuqiu.MainActivity;
import com.owxo.zuqiu.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrollTest {
    /** A scroll-view with props and n texts of the given style, logging its scroll events. */
    static MainActivity open(String props, int n, String style) {
        // props and style are pasted into the script as JavaScript source, so they must be valid
        // object literals such as "{}".
        return Pages.open("var body = avm.create('body', {});\n"
                + "var sv = avm.create('scroll-view', " + props + ").set({parent: body.id});\n"
                + "for (var i = 0; i < " + n + "; i++) avm.create('text', {text: 't' + i, style: " + style
                + "}).set({parent: sv.id});\n"
                + "sv.on('scroll', function (e) { console.log('scroll', e.detail.x, e.detail.y); });\n");
    }

    /** Drags a finger from (x, y) by (dx, dy) in steps. */
    static void drag(View view, float x, float y, float dx, float dy) {
        // All events share one down time, with event times 10 ms apart and the up at 50 ms.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves, each a quarter further; for dy -150 they land at y - 37.5, -75, -112.5 and
        // -150.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE,
                    x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static ScrollContainerView view(MainActivity activity) {
        // The first ScrollContainerView in depth-first order, found by ListTest's helper.
        return ListTest.find(activity.getWindow().getDecorView(), ScrollContainerView.class);
    }

    @Test
    public void verticalScrolling() {
        // Sixty default texts, enough content for a scroll of 100 pixels to take hold.
        MainActivity activity = open("{}", 60, "{}");
        ScrollContainerView view = view(activity);
        // offsetY is read in the same script, right after the scroll.
        Pages.run(activity, "sv.scrollToY({y: 100, animated: false}); console.log(sv.get('offsetY'));");
        assertEquals(100, view.getScrollY());
        // Programmatic scrolls send no event.
        assertEquals("100", Pages.console(activity).get(0));

        // Dragging the finger up by 150 moves the content further down than the 100 already
        // scrolled.
        drag(view, 50, 300, 0, -150);
        List<String> console = Pages.console(activity);
        assertTrue(view.getScrollY() > 100);
        // The last scroll event carries the final offset, so its y equals getScrollY.
        assertEquals("scroll 0 " + view.getScrollY(), console.get(console.size() - 1));

        // Without "animated" a scroll is made at once.
        Pages.run(activity, "sv.scrollTo({y: 20});"
                + "sv.set({scrollEnabled: false, scrollYBar: false});");
        drag(view, 50, 300, 0, -150);
        // With scrollEnabled false the drag leaves the offset at 20.
        assertEquals(20, view.getScrollY());
        // scrollYBar false turns off the native vertical scroll bar.
        assertFalse(view.isVerticalScrollBarEnabled());
    }

    @Test
    public void horizontalScrolling() {
        // scrollX makes the texts sit in a row, each 100 wide, with ten of them.
        MainActivity activity = open("{scrollX: true}", 10, "{width: '100'}");
        // The horizontal scroller is nested inside the container view.
        HorizontalScrollContainerView row = ListTest.find(view(activity), HorizontalScrollContainerView.class);
        Pages.run(activity, "sv.scrollToX({x: 300});");
        // Without animated the offset is 300 at once.
        assertEquals(300, row.getScrollX());

        // Dragging left by 150 from x 200 scrolls further right.
        drag(row, 200, 50, -150, 0);
        List<String> console = Pages.console(activity);
        assertTrue(row.getScrollX() > 300);
        // The event's x matches the native scrollX and its y is 0.
        assertEquals("scroll " + row.getScrollX() + " 0", console.get(console.size() - 1));

        // Back to vertical: the texts stack again.
        Pages.run(activity, "sv.set({scrollY: true});");
        // Setting scrollY removes the horizontal scroller, so find returns null.
        assertTrue(ListTest.find(view(activity), HorizontalScrollContainerView.class) == null);
    }
}
