/*
 * Runs style scenarios end to end. Each test writes a page script, plus any sheets or images, into
 * a fresh temp folder, starts the page, and inspects the Android views it built. open adds a
 * prelude that creates a body div and a div() helper for children. div() finds those children by
 * walking ScopedView instances in tree order. paint() draws a view's background drawable alone
 * onto a 20x20 bitmap, and native graphics mode makes those pixels real. Checks read alpha,
 * rotation, translation, pixels, text colour and typeface.
 */
package com.dorrobex.a.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.runtime.ui.widget.view.ScopedView;
import com.dorrobex.widget.drawable.CheckMarkDrawable;
import com.owxo.zuqiu.MainActivity;
import com.owxo.zuqiu.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The style jobs, each through a page: style sheets, colours, backgrounds, borders and opacity,
 * transforms and text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleTest {

    /**
     * Opaque ARGB ints, in the form Bitmap.getPixel returns.
     */
    private static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff;

    /** Writes the files (name, text, ...) and the page into a new folder and opens the page. */
    private static MainActivity open(File dir, String script, String... files) throws IOException {
        // files must come in name/text pairs; an odd count indexes past the end of the array.
        for (int i = 0; i < files.length; i += 2) {
            File file = new File(dir, files[i]);
            // Creates subfolders such as "css" before writing into them.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        File page = new File(dir, "page.js");
        // The prelude's body div is the parent that every div() call uses, so div(activity, i) can
        // index the children in creation order.
        Files.write(page.toPath(), ("var body = avm.create('div', {parent: avm.create('body', {}).id});\n"
                + "function div(props) { props.parent = body.id; return avm.create('div', props); }\n" + script)
                .getBytes(StandardCharsets.UTF_8));
        // Opens the page by the file URI of the folder where the side files were just written.
        return Pages.start(Uri.fromFile(page).toString());
    }

    private static File dir() throws IOException {
        // A new folder for each test keeps one test's files out of another's.
        return Files.createTempDirectory("style").toFile();
    }

    /** The views of the type, in tree order. */
    private static List<View> views(View view, List<View> found) {
        // Pre-order: a ScopedView is added before its descendants.
        if (view instanceof ScopedView) {
            found.add(view);
        }
        // For a non-group view the condition fails at once, so leaves recurse no further.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The page's index-th div (the last div is one of them, and its parent is "body"). */
    private static View div(MainActivity activity, int index) {
        // The last ScopedView in tree order is taken as one of the page's divs; its parent is the
        // prelude's body div.
        List<View> all = views(activity.getWindow().getDecorView(), new ArrayList<View>());
        List<View> divs = views((View) all.get(all.size() - 1).getParent(), new ArrayList<View>());
        // views lists the parent itself first, so index + 1 skips it.
        return divs.get(index + 1);
    }

    /** The view's background painted on 20x20 pixels. */
    private static Bitmap paint(View view) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Drawable background = view.getBackground();
        // The drawable is drawn on its own, outside the view's draw, so it needs explicit bounds.
        // The view's alpha and children are not applied.
        background.setBounds(0, 0, 20, 20);
        background.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void styleSheetsAndInlineStyles() throws IOException {
        // The scoped sheet matches only divs carrying the "scope-1" attribute, so the second
        // class-a div stays at alpha 1. sheet.json maps "#k" to 0.4. css/b.css matches the class
        // list "x m" and the div whose tapmode is "m", and gives its "text" tag rule to the text
        // element.
        MainActivity activity = open(dir(),
                "avm.create('style', {scopeId: 'scope-1', textContent: '.a[scope-1] { opacity: 0.2 }'});\n"
                        + "avm.create('style', {href: 'sheet'});\n"
                        + "avm.create('style', {href: 'css/b.css'});\n"
                        + "div({'scope-1': '', 'class': 'a'}); div({'class': 'a'}); div({id: 'k'}); div({'class': 'x m'});\n"
                        + "div({style: 'opacity: 0.8; transform: rotate(10deg)'}); div({style: {opacity: 0.9}});\n"
                        + "div({tapmode: 'm'});\n"
                        + "avm.create('text', {parent: body.id, text: 'tag'});",
                "sheet.json", "{\"#k\": {\"opacity\": 0.4}}",
                "css/b.css", "/* tag and class */ text { color: #00ff00 } .m { opacity: 0.6 }");
        // The expected alpha of each div, in creation order: scoped, unscoped, id, class, inline
        // string, inline object, tapmode.
        float[] alpha = {0.2f, 1, 0.4f, 0.6f, 0.8f, 0.9f, 0.6f};
        for (int i = 0; i < alpha.length; i++) {
            assertEquals(alpha[i], div(activity, i).getAlpha(), 0.001f);
        }
        assertEquals(10, div(activity, 4).getRotation(), 0.001f);
        assertEquals(GREEN, Pages.findText(activity, "tag").getCurrentTextColor());
    }

    @Test
    public void coloursAndABadColour() throws IOException {
        MainActivity activity = open(dir(), "var d = div({style: {width: '20px', height: '20px', backgroundColor: 'rgb(0, 0, 255)'}});\n"
                + "var e = div({style: 'background-color: rgba(255, 0, 0, 0.5)'}); div({style: 'background: #0f0'});\n"
                + "avm.create('text', {parent: body.id, text: 'named', color: 'red'});\n"
                + "d.set({style: {backgroundColor: 'nope'}});");
        // the bad colour is caught and the earlier one stays
        assertEquals(BLUE, paint(div(activity, 0)).getPixel(5, 5));
        // The unsigned shift keeps only the alpha byte, 0x80 for rgba alpha 0.5.
        assertEquals(0x80, paint(div(activity, 1)).getPixel(5, 5) >>> 24);
        assertEquals(GREEN, paint(div(activity, 2)).getPixel(5, 5));
        assertEquals(RED, Pages.findText(activity, "named").getCurrentTextColor());
    }

    @Test
    public void backgroundImagesFromASheet() throws IOException {
        File dir = dir();
        // dot.png goes beside bg.css, the folder its url(dot.png) entries are written for.
        new File(dir, "css").mkdirs();
        Bitmap dot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        dot.eraseColor(BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "css/dot.png"))) {
            dot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = open(dir, "avm.create('style', {href: 'css/bg.css'});\n"
                        + "div({'class': 'p'}); div({'class': 'q'}); div({'class': 'r'});",
                "css/bg.css", ".p { background: #ff0000 url(dot.png) no-repeat right bottom; background-size: 50% 50% }\n"
                        + ".q { background-color: red; background-image: url('dot.png'); background-size: 5px 5px; background-position: 10px 0px }\n"
                        + ".r { background-image: url(dot.png); background-size: cover; background-repeat: repeat-x }");
        // Idles the main looper at most 50 times, until the third div paints blue at (2,2). The
        // checks below assume all three images have been applied by then.
        for (int i = 0; i < 50 && paint(div(activity, 2)).getPixel(2, 2) != BLUE; i++) {
            ShadowLooper.idleMainLooper();
        }
        // .p: the image is sized to 50% (10x10) and placed right bottom with no repeat, so it
        // covers 10–19 on both axes. (5,5) shows the red colour and (15,15) the image.
        Bitmap p = paint(div(activity, 0));
        assertEquals(RED, p.getPixel(5, 5));
        assertEquals(BLUE, p.getPixel(15, 15));
        // .q: the 5x5 image at offset 10,0 covers x 10–14 and y 0–4. (2,2) to its left and (12,8)
        // below it show the red colour.
        Bitmap q = paint(div(activity, 1));
        assertEquals(BLUE, q.getPixel(12, 2));
        assertEquals(RED, q.getPixel(2, 2));
        assertEquals(RED, q.getPixel(12, 8));
        // .r: "cover" scales the image over the whole box, so the far corner is blue too.
        assertEquals(BLUE, paint(div(activity, 2)).getPixel(18, 18));
    }

    @Test
    public void bordersRadiiAndOpacity() throws IOException {
        MainActivity activity = open(dir(), "div({style: 'border: 2px solid #ff0000; background-color: #0000ff; border-radius: 6px; opacity: 0.5'});\n"
                + "div({style: {borderTop: '2px solid #00ff00', borderBottomWidth: '4px', borderBottomColor: 'blue',"
                + " borderTopLeftRadius: '8px'}});");
        View all = div(activity, 0);
        // Border pixels are full red even though the view has opacity 0.5: opacity is on the
        // view's alpha, not in the drawable.
        Bitmap b = paint(all);
        assertEquals(RED, b.getPixel(0, 10));
        assertEquals(RED, b.getPixel(10, 19));
        assertEquals(BLUE, b.getPixel(10, 10));
        // The 6px radius leaves the corner pixel transparent.
        assertEquals(0, b.getPixel(0, 0));
        // A border radius turns on outline clipping.
        assertTrue(all.getClipToOutline());
        assertEquals(0.5f, all.getAlpha(), 0.001f);
        // Only top and bottom borders are set. Green fills rows 0–1 except the 8px rounded
        // top-left corner, and blue fills the 4px bottom rows 16–19. The centre and the left edge
        // stay transparent.
        Bitmap sides = paint(div(activity, 1));
        assertEquals(GREEN, sides.getPixel(10, 0));
        assertEquals(GREEN, sides.getPixel(19, 0));
        assertEquals(0, sides.getPixel(0, 0));
        assertEquals(BLUE, sides.getPixel(10, 17));
        assertEquals(0, sides.getPixel(10, 10));
        assertEquals(0, sides.getPixel(0, 10));
    }

    @Test
    public void valuesNotUnderstoodAreSkipped() throws IOException {
        // highlightOnTouch, zIndex "auto", hidden visibility and the "inherit" values must not
        // stop the rest. Opacity is still applied and the script still logs.
        MainActivity activity = open(dir(), "div({highlightOnTouch: 1, style: {zIndex: 'auto', visibility: 'hidden',"
                + " backgroundPosition: 'inherit', backgroundSize: 'inherit', opacity: 0.5}}); console.log('done');");
        assertEquals(0.5f, div(activity, 0).getAlpha(), 0.001f);
        assertEquals("done", Pages.console(activity).get(0));
    }

    @Test
    public void partsAskedBeforeAnyPropertyOrParse() {
        // Parts read before any property was put must return defaults, not fail: no border and a
        // left padding of 0.
        assertFalse(new BorderStyle().hasBorder());
        assertEquals(0, new PaddingStyle().getParsed().getLeft().intValue());
        BorderStyle border = new BorderStyle();
        // The side shorthand sets the top width to 2, read back as an int.
        border.putProperty("borderTop", "2px solid #ff0000");
        border.putProperty("borderTopLeftRadius", "4px");
        assertEquals(2, border.getTopSide().getWidth());
        assertEquals(4, border.getTopLeftRadius().intValue());
        // a check mark unchecked again looks as it did before it was checked
        CheckMarkDrawable fresh = new CheckMarkDrawable(), again = new CheckMarkDrawable();
        again.setChecked(true);
        again.setChecked(false);
        // b is a copy of the blank a, so both start identical.
        Bitmap a = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), b = a.copy(Bitmap.Config.ARGB_8888, true);
        fresh.setBounds(0, 0, 20, 20);
        fresh.draw(new Canvas(a));
        again.setBounds(0, 0, 20, 20);
        again.draw(new Canvas(b));
        assertTrue(a.sameAs(b));
        // A fixed grey pixel near the top shows the mark drew something, so sameAs is not
        // comparing two empty bitmaps.
        assertEquals(0xffdfdfdf, b.getPixel(10, 2));
    }

    @Test
    public void transformWithTransition() throws IOException {
        // The checks run without advancing the looper, so the final values must be set even with
        // the 1s transition.
        MainActivity activity = open(dir(), "div({style: {transform: 'translate(10px, 5px) rotate(45deg) scale(2, 3)',"
                + " transition: 'transform 1s'}});");
        View view = div(activity, 0);
        assertEquals(10, view.getTranslationX(), 0.001f);
        assertEquals(5, view.getTranslationY(), 0.001f);
        assertEquals(45, view.getRotation(), 0.001f);
        assertEquals(2, view.getScaleX(), 0.001f);
        assertEquals(3, view.getScaleY(), 0.001f);
    }

    @Test
    public void textProperties() throws IOException {
        // The script reads textAlign and maxLines back and logs them as "center 2".
        MainActivity activity = open(dir(), "var t = avm.create('text', {parent: body.id, text: 'styled', color: '#ff0000', fontSize: '20px',"
                + " textAlign: 'center', textDecoration: 'underline', lineSpacing: 1.5, maxLines: 2, textShadow: '1px 1px #000'});\n"
                + "avm.create('text', {parent: body.id, text: 'font', font: {size: 18, weight: 'bold', style: 'italic'}});\n"
                + "avm.create('text', {parent: body.id, text: 'weight', fontWeight: 'bold'});\n"
                + "avm.create('text', {parent: body.id, text: 'italic', fontStyle: 'italic'});\n"
                + "avm.create('text', {parent: body.id, text: 'light', font: {weight: 'light'}});\n"
                + "console.log(t.get('textAlign'), t.get('maxLines'));");
        TextView styled = Pages.findText(activity, "styled");
        assertEquals(RED, styled.getCurrentTextColor());
        // 20px gives text size 20 at the test's density of 1.
        assertEquals(20, styled.getTextSize(), 0.001f);
        // "center" centres on both axes.
        assertEquals(Gravity.CENTER, styled.getGravity());
        assertTrue((styled.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(1.5f, styled.getLineSpacingMultiplier(), 0.001f);
        assertEquals("center 2", Pages.console(activity).get(0));
        TextView font = Pages.findText(activity, "font");
        // A font object's bold weight and italic style combine into one typeface.
        assertEquals(Typeface.BOLD_ITALIC, font.getTypeface().getStyle());
        assertEquals(18, font.getTextSize(), 0.001f);
        assertTrue(Pages.findText(activity, "weight").getTypeface().isBold());
        assertTrue(Pages.findText(activity, "italic").getTypeface().isItalic());
        // A font weight of "light" gives weight 300.
        assertEquals(300, Pages.findText(activity, "light").getTypeface().getWeight());
    }
}
