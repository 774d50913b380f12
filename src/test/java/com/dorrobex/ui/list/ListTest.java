/*
 * Robolectric tests that open a page script building a list-view with a header, a cell template
 * bound to each item's name and a footer, then drive it by script, taps and synthetic drags. Each
 * test checks what appears on screen and the console lines its handlers print. The helpers build
 * on one another: find does a depth-first search for a view type, list uses it to locate the
 * ListContainer, and rows and row read the texts of the RecyclerView's current children. Console
 * lines accumulate across a test, so later assertions index past the earlier lines.
 */
package com.dorrobex.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.owxo.zuqiu.MainActivity;
import com.owxo.zuqiu.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListTest {
    /** A list with a header, a bound cell template and a footer; data(n) gives n items. */
    static final String PAGE = "var body = avm.create('body', {});\n"
            + "function add(type, props, parent) { return avm.create(type, props).set({parent: parent.id}); }\n"
            + "function data(n) { var d = []; for (var i = 0; i < n; i++) d.push({name: 'n' + i}); return d; }\n"
            + "var list = add('list-view', {}, body);\n"
            + "add('text', {text: 'head'}, add('list-header', {}, list));\n"
            + "avm.create('cell', {parent: list.id, elements: {type: 'cell', children: [\n"
            + "  {type: 'text', id: 'name', attributes: {text: '$bind.name'}}]}});\n"
            + "add('text', {text: 'foot'}, add('list-footer', {}, list));\n";

    /** The texts on screen, top down. */
    static List<String> texts(View view, List<String> texts) {
        // TextView is tested before ViewGroup, so a TextView is treated as a leaf and never
        // descended into; texts are gathered depth-first in child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        // The caller's list is filled and returned, so each call needs a fresh list or texts from
        // earlier walks stay in it.
        return texts;
    }

    /**
     * Pre-order, depth-first search: the view itself is checked before its children, and the first
     * match in child order wins; null means no view of that type exists, which ScrollTest relies
     * on.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition ends the loop at once for a view that has no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static ListContainer list(MainActivity activity) {
        // Searches the whole window, so with several lists the first one in child order is used.
        return find(activity.getWindow().getDecorView(), ListContainer.class);
    }

    static List<String> rows(MainActivity activity) {
        // Only rows currently attached to the RecyclerView are read, so items scrolled far off
        // screen do not appear.
        return texts(list(activity).getRecyclerView(), new ArrayList<String>());
    }

    /** The row view that shows text. */
    static View row(MainActivity activity, String text) {
        // Each child is one row; its texts must match exactly, so "n1" does not match a row
        // showing "n10".
        ViewGroup rv = list(activity).getRecyclerView();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i), new ArrayList<String>()).contains(text)) {
                // The row view itself is returned rather than its TextView, so clicks and long
                // clicks go to the row.
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant; metaState is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags a finger down the view by dy pixels. */
    static void pull(View view, float dy) {
        // Down at (10, 10), then moves at half and full distance and an up at the end; for dy 300
        // the moves land at y 160 and 310.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10, 10 + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, 10, 10 + dy);
        touch(view, MotionEvent.ACTION_UP, 10, 10 + dy);
    }

    @Test
    public void loadsBindsAndEditsRowsBetweenHeaderAndFooter() {
        // The handlers log the data index of the tapped row, and three items n0 to n2 are loaded.
        MainActivity activity = Pages.open(PAGE
                + "list.on('itemclick', function (e) { console.log('click', e.index); });\n"
                + "list.on('itemlongclick', function (e) { console.log('long', e.index); });\n"
                + "list.load({data: data(3)});\n");
        // The header and footer texts frame the data rows in order.
        assertEquals(Arrays.asList("head", "n0", "n1", "n2", "foot"), rows(activity));

        // Data index 1 places x after n0, giving n0, x, n1, n2.
        Pages.run(activity, "list.insert({index: 1, data: [{name: 'x'}]});");
        assertEquals(Arrays.asList("head", "n0", "x", "n1", "n2", "foot"), rows(activity));
        // A count past the end removes up to the last item; an index past the data removes nothing.
        Pages.run(activity, "list.remove({index: 2, count: 9}); list.remove({index: 2, count: 0}); console.log('removed');");
        // From n0, x, n1, n2, removing from index 2 with count 9 drops n1 and n2 only; the
        // "removed" line shows the whole script ran.
        assertEquals(Arrays.asList("head", "n0", "x", "foot"), rows(activity));
        Pages.run(activity, "list.refresh({index: 0, count: 2});");
        // Refreshing both remaining items redraws them with unchanged text.
        assertEquals(Arrays.asList("head", "n0", "x", "foot"), rows(activity));

        // Indexes count data items only, not the header.
        row(activity, "x").performClick();
        // n0 is data item 0, so this logs "long 0".
        row(activity, "n0").performLongClick();
        // Long presses are still heard when clicks are not.
        Pages.run(activity, "list.off('itemclick');");
        // x is data item 1, so this logs "long 1" even with no click handler left.
        row(activity, "x").performLongClick();
        // Lines arrive in call order; "click 1" comes from tapping x.
        assertEquals(Arrays.asList("removed", "click 1", "long 0", "long 1"), Pages.console(activity));
    }

    @Test
    public void columnsScrollingAndReveal() {
        // Two columns and 100 items, with a handler logging each scroll's deltas.
        MainActivity activity = Pages.open(PAGE
                + "list.on('scroll', function (e) { console.log('scroll', e.deltaX, e.deltaY); });\n"
                + "list.set({columnCount: 2});\n"
                + "list.load({data: data(100)});\n");
        ListContainer list = list(activity);
        assertEquals(2, list.getColumnCount());
        // The header shares the first row with n0, so the header takes one cell of the grid.
        assertEquals(row(activity, "head").getTop(), row(activity, "n0").getTop());
        assertEquals(row(activity, "n1").getTop(), row(activity, "n2").getTop());
        // At the top the first visible index is 0, and the last lies somewhere after the first
        // rows but before the end.
        assertEquals(0, list.getFirstVisibleIndex());
        int last = list.getLastVisibleIndex();
        assertTrue(last > 2 && last < 100);

        // A direct RecyclerView scroll of 50 pixels reaches the page as deltaX 0, deltaY 50, the
        // first console line.
        list.getRecyclerView().scrollBy(0, 50);
        assertEquals(Arrays.asList("scroll 0 50"), Pages.console(activity));

        // Scrolls take effect at the next layout. Item 40 is position 41, in the row of 40 and 41.
        Pages.run(activity, "list.reveal({index: 40});");
        // Read in a second script so that the idle after the reveal has already laid out the list.
        Pages.run(activity, "console.log(list.get('firstVisibleIndex'));");
        assertEquals("40", Pages.console(activity).get(1));
        Pages.run(activity, "list.scrollTo({position: 'lower'});");
        Pages.run(activity, "console.log(list.get('lastVisibleIndex'));");
        // 101 is the last of 102 positions (header, 100 items, footer), so the footer is the last
        // visible.
        assertEquals("101", Pages.console(activity).get(2));
        assertTrue(rows(activity).contains("foot"));
    }

    @Test
    public void pullToRefresh() {
        // The handler logs the indicator's value at the moment refresh fires.
        MainActivity activity = Pages.open(PAGE
                + "list.on('refresh', function () { console.log('refresh', list.get('refreshIndicator')); });\n"
                + "list.load({data: data(3)});\n");
        ListContainer list = list(activity);
        // A 300-pixel pull fires refresh with the indicator already on.
        pull(list, 300);
        assertEquals(Arrays.asList("refresh true"), Pages.console(activity));
        // The indicator changes on a later pass of the UI thread.
        Pages.run(activity, "list.set({refreshIndicator: false});");
        Pages.run(activity, "console.log(list.get('refreshIndicator'), list.get('refreshEnabled'));");
        // Turning the indicator off leaves pulling enabled.
        assertEquals("false true", Pages.console(activity).get(1));

        // A short pull, or one while pulling is turned off, does nothing.
        pull(list, 20);
        Pages.run(activity, "list.set({refreshEnabled: false});");
        pull(list, 300);
        // Still two lines: neither the 20-pixel pull nor the pull while disabled logged anything.
        assertEquals(2, Pages.console(activity).size());
        // Nobody hears refresh any more, so pulling is turned off.
        Pages.run(activity, "list.set({refreshEnabled: true}); list.off('refresh'); console.log(list.get('refreshEnabled'));");
        // Even though the same script set refreshEnabled true first, removing the last refresh
        // handler leaves it false.
        assertEquals("false", Pages.console(activity).get(2));
    }

    @Test
    public void refreshComponentSendsRefresh() {
        // A standalone refresh component wrapping a single text.
        MainActivity activity = Pages.open("var body = avm.create('body', {});\n"
                + "var r = avm.create('refresh', {}).set({parent: body.id});\n"
                + "avm.create('text', {text: 'content'}).set({parent: r.id});\n"
                + "r.on('refresh', function () { console.log('refresh'); });\n");
        View refresh = find(activity.getWindow().getDecorView(), com.dorrobex.ui.refresh.RefreshView.class);
        // The text is placed inside the RefreshView.
        assertTrue(texts(refresh, new ArrayList<String>()).contains("content"));
        pull(refresh, 300);
        // The same pull gesture that refreshes a list also refreshes this component.
        assertEquals(Arrays.asList("refresh"), Pages.console(activity));
    }
}
