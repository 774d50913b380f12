/*
 * Checks the flex layout in two ways. The page tests build divs whose resize events log their name
 * and bounds; page() keeps only the last bounds per name, sorted by name, with the helper boxes
 * left out. The direct tests build BaseLayout trees in Java, style them through the flex,
 * layout-box and position handlers in turn, then measure and lay them out. They print the group
 * width and each child's edges.
 */
package com.dorrobex.flex;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.style.view.FlexStyleHandler;
import com.dorrobex.style.view.LayoutBoxStyleHandler;
import com.dorrobex.style.view.PositionStyleHandler;
import com.dorrobex.ui.container.BaseLayout;
import com.dorrobex.view.ParamMap;
import com.owxo.zuqiu.MainActivity;
import com.owxo.zuqiu.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.TreeMap;

/**
 * The flex layout jobs, shown by the bounds ([x, y, width, height] in dp; density 1) that a page's
 * divs report in their resize events, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FlexLayoutTest {

    /**
     * box() sets flexShrink 0 so each test container keeps its size inside root. Its logs use the
     * name "box" and are dropped.
     */
    private static final String PAGE = "var body = avm.create('body', {});\n"
            + "var root = avm.create('div', {parent: body.id});\n"
            + "function el(parent, name, style, type) {\n"
            + "  var e = avm.create(type || 'div', {parent: parent.id}).set({style: style});\n"
            + "  e.on('resize', function (d) { console.log(name + ' ' + JSON.stringify(d.bounds)); });\n"
            + "  return e;\n"
            + "}\n"
            + "function box(style) { style.flexShrink = '0'; return el(root, 'box', style); }\n";

    /**
     * The last bounds each named div reported, after the later scripts ran in the page.
     */
    private static String page(String script, String... later) {
        MainActivity activity = Pages.open(PAGE + script);
        for (String run : later) {
            Pages.run(activity, run);
        }
        // A TreeMap sorts names alphabetically, and each later line for a name overwrites the
        // earlier one, so the last resize wins.
        Map<String, String> last = new TreeMap<>();
        for (String line : Pages.console(activity)) {
            // The name is the text up to the first space; the rest is the JSON bounds.
            last.put(line.substring(0, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1));
        }
        // Also drops inner helper divs that tests name "box".
        last.remove("box");
        return last.toString();
    }

    @Test
    public void directionJustifyAndAlign() {
        // Row centre: 150 of 300 is free, so a1 starts at 75, centred vertically at (100−20)/2 =
        // 40. Row-reverse space-between spreads 100 free over two gaps of 50: a2 at 250, b2 at
        // 100, c2 at 0. Column-reverse flex-end packs from the top: b3 at y 0, a3 at y 40, both
        // right-aligned. Column space-around splits 80 free into 40 per item: a4 at y 20 and c4 at
        // y 80, stretched to 300.
        assertEquals("{a1=[75,40,50,20], a2=[250,0,50,20], a3=[250,40,50,20], a4=[0,20,50,20], "
                        + "b1=[125,60,100,40], b2=[100,0,100,40], b3=[200,0,100,40], c2=[0,0,50,100], c4=[0,80,300,10]}",
                page("var r = box({flexDirection: 'row', justifyContent: 'center', alignItems: 'center', width: '300px', height: '100px'});\n"
                        + "el(r, 'a1', {width: '50px', height: '20px'});\n"
                        + "el(r, 'b1', {width: '100px', height: '40px', alignSelf: 'flex-end'});\n"
                        // Only the div without a height stretches (alignItems defaults to stretch).
                        + "r = box({flexDirection: 'row-reverse', justifyContent: 'space-between', width: '300px', height: '100px'});\n"
                        + "el(r, 'a2', {width: '50px', height: '20px'});\n"
                        + "el(r, 'b2', {width: '100px', height: '40px'});\n"
                        + "el(r, 'c2', {width: '50px'});\n"
                        + "r = box({flexDirection: 'column-reverse', justifyContent: 'flex-end', alignItems: 'flex-end', width: '300px', height: '100px'});\n"
                        + "el(r, 'a3', {width: '50px', height: '20px'});\n"
                        + "el(r, 'b3', {width: '100px', height: '40px'});\n"
                        + "r = box({flexDirection: 'column', justifyContent: 'space-around', width: '300px', height: '110px'});\n"
                        + "el(r, 'a4', {width: '50px', height: '20px'});\n"
                        + "el(r, 'c4', {height: '10px'});\n"));
    }

    /**
     * Two 80dp items fit in 200 and c wraps. The lines take 30 + 20 each, so the second line
     * starts at y 50.
     */
    @Test
    public void wrapOntoSecondLine() {
        // alignContent stretch (the default) shares the free 40dp between both lines.
        assertEquals("{a=[0,0,80,30], b=[80,0,80,30], c=[0,50,80,30]}",
                page("var r = box({flexFlow: 'row wrap', width: '200px', height: '100px'});\n"
                        + "el(r, 'a', {width: '80px', height: '30px'});\n"
                        + "el(r, 'b', {width: '80px', height: '30px'});\n"
                        + "el(r, 'c', {width: '80px', height: '30px'});\n"));
    }

    @Test
    public void growShrinkAndBasisShareTheSpace() {
        // Grow splits 300 as 1:2, giving 100 and 200. Shrink removes the 100 overflow weighted by
        // shrink × basis (200 and 600): c loses 25 and d loses 75. A 50% basis gives e 150, and f
        // grows from 10 by the remaining 140.
        assertEquals("{a=[0,0,100,50], b=[100,0,200,50], c=[0,0,175,50], d=[175,0,125,50], "
                        + "e=[0,0,150,50], f=[150,0,150,50]}",
                page("var r = box({flexDirection: 'row', width: '300px', height: '50px'});\n"
                        + "el(r, 'a', {flex: '1'});\n"
                        + "el(r, 'b', {flex: '2'});\n"
                        + "r = box({flexDirection: 'row', width: '300px', height: '50px'});\n"
                        + "el(r, 'c', {width: '200px', flexShrink: '1'});\n"
                        + "el(r, 'd', {width: '200px', flexShrink: '3'});\n"
                        + "r = box({flexDirection: 'row', width: '300px', height: '50px'});\n"
                        + "el(r, 'e', {flexBasis: '50%'});\n"
                        + "el(r, 'f', {width: '10px', flexGrow: '1'});\n"));
    }

    /**
     * a is 50% of 180 (90) wide. Its top is padding 10 plus 10% of 180 (18), giving 28, and its
     * left is 10 + 5. d sits after a's 18dp padding with width 72. b starts at 48, capped at 100
     * wide and 30 tall. c is at y 48 + 30 + 1 and x 10 + 2, raised to its 40x5 minimums.
     */
    @Test
    public void sizesMarginsAndPaddings() {
        // Percentages are of the 180dp content width; b stretches only up to its maxWidth.
        assertEquals("{a=[15,28,90,20], b=[10,48,100,30], c=[12,79,40,5], d=[18,0,72,0]}",
                page("var r = box({padding: '10px', width: '200px', height: '300px'});\n"
                        + "var a = el(r, 'a', {width: '50%', height: '20px', marginTop: '10%', marginLeft: '5px', paddingLeft: '10%'});\n"
                        + "el(a, 'd', {});\n"
                        + "el(r, 'b', {height: '100px', maxHeight: '30px', maxWidth: '100px'});\n"
                        + "el(r, 'c', {width: '10px', minWidth: '40px', height: '1px', minHeight: '5px', margin: '1px 2px'});\n"));
    }

    /**
     * c: 300−10−40 = 250 and 200−20−40 = 140. d flows at 50, since b takes no space, plus 5, with
     * top 10% of 200 = 20. e: left 50% of 300 = 150.
     */
    @Test
    public void absoluteOffsetsAndDisplayNone() {
        // b takes no space and is never laid out; f and g sit at the corner.
        assertEquals("{a=[0,0,50,50], c=[250,140,40,40], d=[55,20,50,50], e=[150,3,20,20], f=[0,0,30,30], g=[0,0,10,10]}",
                page("var r = box({flexDirection: 'row', width: '300px', height: '200px'});\n"
                        + "el(r, 'a', {width: '50px', height: '50px'});\n"
                        + "el(r, 'b', {width: '50px', height: '50px', display: 'none'});\n"
                        + "el(r, 'c', {width: '40px', height: '40px', position: 'absolute', right: '10px', bottom: '20px'});\n"
                        + "el(r, 'd', {width: '50px', height: '50px', position: 'relative', left: '5px', top: '10%'});\n"
                        + "el(r, 'e', {width: '20px', height: '20px', position: 'absolute', left: '50%', top: '3px'});\n"
                        + "el(r, 'f', {width: '30px', height: '30px', position: 'absolute', left: '0', top: '0'});\n"
                        + "el(r, 'g', {width: '10px', height: '10px', position: 'absolute'});\n"));
    }

    @Test
    public void setLaysTheElementOutAgain() {
        // After the set: a spans 30–90. b grows by 300−90−50 = 160 to 210. Both stretch to the new
        // 50 height. Absolute c moves to 10,5.
        assertEquals("{a=[30,0,60,50], b=[90,0,210,50], c=[10,5,20,20]}",
                page("var r = box({flexDirection: 'row', width: '300px', height: '100px'});\n"
                        + "var a = el(r, 'a', {width: '50px'});\n"
                        + "var b = el(r, 'b', {width: '50px'});\n"
                        + "var c = el(r, 'c', {width: '20px', height: '20px', position: 'absolute'});\n",
                        "a.set({style: {marginLeft: '30px', width: '60px'}}); b.set({style: {flexGrow: '1'}});\n"
                        + "c.set({style: {left: '10px', top: '5px'}}); r.set({style: {height: '50px'}});"));
    }

    /**
     * e's 20dp is the only size that can shrink, so it drops to 0 and the others still overflow
     * down to y 120.
     */
    @Test
    public void columnItemsKeepTheirContentHeight() {
        // Four 30dp contents overflow the 100dp column: the empty divs shrink, the others do not.
        assertEquals("{a=[0,0,300,30], b=[0,30,300,30], c=[0,60,300,30], d=[0,90,300,30], e=[0,120,300,0]}",
                page("var r = box({width: '300px', height: '100px'});\n"
                        + "['a', 'b', 'c', 'd'].forEach(function (n) { el(el(r, n, {}), 'box', {height: '30px'}); });\n"
                        + "el(r, 'e', {height: '20px'});\n"));
    }

    /**
     * 200dp of items in 100 loses 50 from each. In 40, the text stops at its 22dp line and the div
     * gives the rest, ending at 18. The list has no floor: 150 overflow split by size, 150 and
     * 100, takes 90 and 60, leaving 60 and 40.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void columnShrinkWeighsBySizeAndFreezesItemsAtTheirFloor() {
        // A one-line text (22dp) and an empty div, both 100dp: 100dp takes 50 from each; in 40dp the
        // text stops at its line and the div gives the rest. A list scrolls its cells: no floor.
        assertEquals("{a=[0,0,300,50], b=[0,50,300,50], c=[0,0,300,22], d=[0,22,300,18], e=[0,0,300,60], f=[0,60,300,40]}",
                page("function col(h, n1, t1, n2) {\n"
                        + "  var r = box({width: '300px', height: h});\n"
                        + "  var first = el(r, n1, {height: t1 == 'list-view' ? '150px' : '100px'}, t1);\n"
                        + "  el(r, n2, {height: '100px'});\n"
                        + "  return first;\n"
                        + "}\n"
                        + "col('100px', 'a', 'text', 'b').set({text: 'one line'});\n"
                        + "col('40px', 'c', 'text', 'd').set({text: 'one line'});\n"
                        + "var list = col('100px', 'e', 'list-view', 'f');\n"
                        + "avm.create('cell', {parent: list.id, elements: {type: 'cell', children: [\n"
                        + "  {type: 'text', attributes: {text: '$bind.name'}}]}});\n"
                        + "list.load({data: [{name: '1'}, {name: '2'}, {name: '3'}, {name: '4'}, {name: '5'}]});\n"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickerShowsItsItemAndNothingDrawsOutsideItsBox() {
        // The picker is 100x40 and fills root's top. The 20dp scroll view below it holds a 200dp
        // red div.
        MainActivity activity = Pages.open(PAGE
                + "avm.create('picker', {parent: root.id, items: ['first'], style: {width: '100px', height: '40px'}});\n"
                + "var s = avm.create('scroll-view', {parent: root.id, style: {height: '20px'}});\n"
                + "avm.create('div', {parent: s.id, style: {height: '200px', backgroundColor: '#ff0000'}});\n");
        View item = Pages.findText(activity, "first");
        // The picker is the item text's grandparent.
        View picker = (View) item.getParent().getParent();
        assertEquals("100x40 100x40", picker.getWidth() + "x" + picker.getHeight() + " "
                + ((View) item.getParent()).getWidth() + "x" + ((View) item.getParent()).getHeight());
        View root = (View) picker.getParent();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // y 50 lies inside the scroll view and y 70 lies below its 20dp box, so the taller child
        // must be clipped.
        assertEquals(Color.RED, bitmap.getPixel(1, 50));
        assertEquals(0, bitmap.getPixel(1, 70));
    }

    /**
     * Applies a style map through the layout handlers in ElementAttributeHandler's order.
     */
    private static <T extends View> T style(T view, String json) throws Exception {
        // Each handler applies what it understands and returns the rest for the next handler; all
        // three get a null constructor argument.
        ParamMap rest = new FlexStyleHandler(null).apply(view, new ParamMap(json));
        rest = new LayoutBoxStyleHandler(null).apply(view, rest);
        new PositionStyleHandler(null).apply(view, rest);
        return view;
    }

    private static BaseLayout box(String json, String... children) throws Exception {
        BaseLayout layout = style(new BaseLayout(RuntimeEnvironment.getApplication()), json);
        for (String child : children) {
            // Children are styled the same way and added in order.
            layout.addView(style(new BaseLayout(RuntimeEnvironment.getApplication()), child));
        }
        return layout;
    }

    private static String layout(ViewGroup group, int width, int widthMode, int height) {
        // The caller chooses the width mode; height is always EXACTLY. The layout uses the
        // measured width with the given height at origin 0,0.
        group.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, group.getMeasuredWidth(), height);
        // Children print in index order, not visual order, as left,top,right,bottom.
        StringBuilder b = new StringBuilder().append(group.getWidth());
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            b.append(' ').append(v.getLeft()).append(',').append(v.getTop()).append(',').append(v.getRight())
                    .append(',').append(v.getBottom());
        }
        return b.toString();
    }

    @Test
    public void orderAndWrapReverse() throws Exception {
        // Order -1 puts the last child first; wrap-reverse fills lines from the bottom up.
        BaseLayout layout = box("{flexDirection: 'row', flexWrap: 'wrap-reverse', alignContent: 'flex-start'}",
                "{width: '80px', height: '30px'}", "{width: '80px', height: '30px'}",
                "{width: '80px', height: '20px', order: '-1', alignSelf: 'flex-start'}");
        // Order −1 places the third child first: it and child one (80 + 80) fill line one, and
        // child two wraps. wrap-reverse puts line one (30 tall) at the bottom, y 70–100, and
        // flex-start aligns the 20-tall child to the bottom, y 80–100. Line two sits above, at y
        // 40–70.
        assertEquals("200 80,70,160,100 0,40,80,70 0,80,80,100", layout(layout, 200, View.MeasureSpec.EXACTLY, 100));
    }

    @Test
    public void percentMarginsFollowAWidthKnownOnlyAfterMeasuring() throws Exception {
        // The layout wraps its 100px child, so the 10% margins are of its measured width, not of 500.
        BaseLayout layout = box("{flexDirection: 'row'}", "{width: '100px', height: '10px', marginLeft: '10%', marginRight: '10%'}");
        // AT_MOST 500: 10% of the 100px child is 10 on each side, so the width is 120 and the
        // child spans 10–110.
        assertEquals("120 10,0,110,10", layout(layout, 500, View.MeasureSpec.AT_MOST, 10));
    }

    @Test
    public void sizeModeZeroLeavesChildrenUnbounded() throws Exception {
        // As in a horizontal scroller: a wrapping child keeps its own width past the layout's.
        BaseLayout layout = box("{flexDirection: 'row'}", "{flexShrink: '0'}");
        BaseLayout wide = (BaseLayout) layout.getChildAt(0);
        wide.addView(style(new View(RuntimeEnvironment.getApplication()), "{width: '400px', height: '10px'}"));
        // Set before measuring: mode 0 lets the inner child measure to its 400px content past the
        // layout's 100.
        layout.setSizeMode(0);
        assertEquals("100 0,0,400,10", layout(layout, 100, View.MeasureSpec.EXACTLY, 10));
    }
}
