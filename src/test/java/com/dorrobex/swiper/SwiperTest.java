/*
 * Robolectric tests for a swiper built by script with one bound page template; the tests load and
 * edit item data, lock ranges, and send clicks. find() walks the view tree depth first and returns
 * the first PagerLayout. pages() takes the PagerLayout's first child as the pager and sorts that
 * child's pages by left edge, because child order need not match screen order. texts() reads the
 * bound text of each page, and the tests compare it with the console lines the event handlers
 * print.
 */
package com.dorrobex.swiper;

import static org.junit.Assert.assertEquals;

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
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwiperTest {

    /** A swiper with a bound page template that logs its events; data(from, n) gives n items. */
    static final String PAGE = "var body = avm.create('body', {});\n"
            + "var s = avm.create('swiper', {parent: body.id, style: {height: '100'}});\n"
            + "avm.create('swiper-item', {}).set({parent: s.id, elements: {type: 'swiper-item', children: [\n"
            + "  {type: 'text', id: 'name', attributes: {text: '$bind.name'}}]}});\n"
            + "['change', 'itemclick', 'itemlongclick'].forEach(function (t) {\n"
            + "  s.on(t, function (e) { console.log(t, e.index, e.detail && e.detail.current); }); });\n"
            + "function data(from, n) { var d = []; for (var i = from; i < from + n; i++) d.push({name: 'n' + i}); return d; }\n";

    static PagerLayout swiper(MainActivity activity) {
        return find(activity.getWindow().getDecorView());
    }

    static PagerLayout find(View view) {
        if (view instanceof PagerLayout) {
            return (PagerLayout) view;
        }
        // The instanceof check in the condition ends the loop at once for a view that is not a
        // group, so that view yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PagerLayout found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The pages on screen, left to right. */
    static List<View> pages(PagerLayout swiper) {
        ViewGroup pager = (ViewGroup) swiper.getChildAt(0);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        pages.sort(Comparator.comparingInt(View::getLeft));
        return pages;
    }

    static List<String> texts(PagerLayout swiper) {
        List<String> texts = new ArrayList<>();
        for (View page : pages(swiper)) {
            // The first child of each page is the text view from the template.
            texts.add(((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString());
        }
        return texts;
    }

    @Test
    public void loadsPagesAndSendsEvents() {
        MainActivity activity = Pages.open(PAGE + "s.load({data: data(0, 3)});\n");
        PagerLayout swiper = swiper(activity);
        assertEquals(Arrays.asList("n0", "n1", "n2"), texts(swiper));
        // Moving the page from the Java side sends "change undefined 1": no index, and
        // detail.current is 1.
        swiper.setCurrentItem(1, false);
        pages(swiper).get(1).performClick();
        pages(swiper).get(2).performLongClick();
        // a page set by the script sends no change
        Pages.run(activity, "s.set({active: 2});");
        assertEquals(2, swiper.getCurrentItem());
        // long presses are still heard when clicks are not
        Pages.run(activity, "s.off('itemclick');");
        pages(swiper).get(1).performLongClick();
        // A click reports the page index in e.index and has no detail.current.
        assertEquals(Arrays.asList("change undefined 1", "itemclick 1 undefined", "itemlongclick 2 undefined",
                "itemlongclick 1 undefined"), Pages.console(activity));
    }

    @Test
    public void editsAndLocksKeepDataAndIndexes() {
        MainActivity activity = Pages.open(PAGE + "s.load({data: data(0, 3)});\n"
                + "s.insert({index: 0, data: data(10, 1)}); s.add({data: data(20, 1)});\n");
        PagerLayout swiper = swiper(activity);
        assertEquals(Arrays.asList("n10", "n0", "n1", "n2", "n20"), texts(swiper));
        // The removal drops n10 and n0, then load replaces all data with n30 to n32.
        Pages.run(activity, "s.remove({index: 0, count: 2}); s.load({data: data(30, 3)});");
        assertEquals(Arrays.asList("n30", "n31", "n32"), texts(swiper));
        // pages 1 to 2 stay, each with its own data and index
        Pages.run(activity, "s.lockLeft({index: 1}); s.lockRight({index: 2});");
        assertEquals(Arrays.asList("n31", "n32"), texts(swiper));
        // The second visible page holds n32, and the click logs index 2, its data index, not its
        // position on screen.
        pages(swiper).get(1).performClick();
        // a removal counts indexes in the data, whatever the locks hide
        Pages.run(activity, "s.remove({index: 2, count: 1});");
        assertEquals(Arrays.asList("n31"), texts(swiper));
        // Unlocking shows no hidden page again, since only n31 is left, and a removal with count 0
        // changes nothing.
        Pages.run(activity, "s.unlockLeft(); s.unlockRight(); s.remove({index: 0, count: 0});");
        assertEquals(Arrays.asList("n31"), texts(swiper));
        assertEquals(Arrays.asList("itemclick 2 undefined"), Pages.console(activity));
    }

    @Test
    public void itemCountWithoutDataGivesEmptyPages() {
        // itemCount makes two pages with no data, so the bound texts are empty, and active 1
        // selects the second page.
        MainActivity activity = Pages.open(PAGE + "s.set({itemCount: 2, active: 1});\n");
        PagerLayout swiper = swiper(activity);
        assertEquals(Arrays.asList("", ""), texts(swiper));
        assertEquals(1, swiper.getCurrentItem());
    }
}
