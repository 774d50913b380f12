/*
 * Tests the style value parsers directly, with no page involved. Each test feeds short strings to
 * one parser and compares the result with a colour int, a null, a thrown ParseException or a
 * compact string. The parsers covered are lengths and length lists, colours, style sheet and
 * inline CSS text, and transforms.
 */
package com.dorrobex.a.style;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.view.Gravity;

import com.dorrobex.engine.style.css.CssParser;
import com.dorrobex.view.style.TransformValues;
import com.dorrobex.view.style.background.TransformParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The rules of the style value parsers: lengths, colours, CSS text and transforms.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleParserTest {

    /**
     * Joins the float value and the type code as "value/type", so one string comparison checks
     * both; for example 50% gives "0.5/3".
     */
    private static String describe(FontSize f) {
        return f.floatValue() + "/" + f.getType();
    }

    @Test
    public void lengths() throws ParseException {
        // px, dp and a bare number are dp (type 1); a percentage is a fraction (type 3)
        assertEquals("10.0/1", describe(LengthParser.parseLength("10px")));
        // Surrounding spaces are ignored, and dp gets the same type code as px.
        assertEquals("2.5/1", describe(LengthParser.parseLength(" 2.5dp ")));
        assertEquals("10.0/1", describe(LengthParser.parseLength("10")));
        assertEquals("0.5/3", describe(LengthParser.parseLength("50%")));
        // A keyword and an empty string give null from parseLength rather than throwing.
        assertNull(LengthParser.parseLength("auto"));
        assertNull(LengthParser.parseLength(""));
        // lists take keywords: positions as Gravity bits, sizes as -11/-15/-16
        FontSize[] values = LengthParser.parseLengths("right 10px").toArray();
        // Gravity.RIGHT is an int, so ".0" is appended to match the float's text form; keywords
        // carry type code 2.
        assertEquals(Gravity.RIGHT + ".0/2", describe(values[0]));
        assertEquals("10.0/1", describe(values[1]));
        // A one-keyword list result goes straight to describe as a single value; "cover" gives -15
        // and "auto" gives -11.
        assertEquals("-15.0/2", describe(LengthParser.parseLengths("cover")));
        assertEquals("-11.0/2", describe(LengthParser.parseLengths("auto")));
        // One unknown word makes the whole list null, even after a valid keyword.
        assertNull(LengthParser.parseLengths("left nowhere"));
        assertEquals(4, LengthParser.parseLengthOrThrow("1px 2px 3px 4%").toArray().length);
        try {
            // Unlike parseLength, this variant throws on "auto" instead of returning null.
            LengthParser.parseLengthOrThrow("1px auto");
            fail();
        } catch (ParseException expected) {
        }
        // Splits on runs of whitespace outside parentheses, so "rgb(1, 2, 3)" stays one token, and
        // the leading and doubled spaces leave no empty tokens.
        assertArrayEquals(new String[]{"1px", "solid", "rgb(1, 2, 3)"}, LengthParser.splitValues(" 1px  solid rgb(1, 2, 3)"));
    }

    @Test
    public void colours() throws ParseException {
        // Each digit of the three-digit form is doubled, and full alpha ff is added.
        assertEquals(0xffff0000, ColorParser.parseColor("#f00"));
        assertEquals(0xff00ff00, ColorParser.parseColor("#00FF00"));
        assertEquals(0xff0000ff, ColorParser.parseColor("rgb(0, 0, 255)"));
        // Alpha 0.5 becomes 0x80 in the top byte (0.5 × 255 = 127.5, which rounds to 128).
        assertEquals(0x80ff0000, ColorParser.parseColor("rgba(255, 0, 0, 0.5)"));
        // Named colours match regardless of case.
        assertEquals(0xffffff00, ColorParser.parseColor("Yellow"));
        assertEquals(0, ColorParser.parseColor("transparent"));
        // A null, a two-digit hex, a two-part rgb and an unknown name each must throw; fail(bad)
        // reports which input was accepted.
        for (String bad : new String[]{null, "#ff", "rgb(1, 2)", "blurple"}) {
            try {
                ColorParser.parseColor(bad);
                fail(bad);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void css() {
        // The commented-out rule is skipped. The selector list ".a, #b" gives both selectors the
        // declarations, and the later ".a" rule merges into the earlier one.
        Map<String, Object> rules = new CssParser("/* x { color: red } */ .a, #b { background-color: red; color: 'blue' }\n"
                + "p { font-size: 12px } .a { color: green; background: url(http://h/i.png) }").parse().getMap();
        // Hyphenated names become camelCase and quotes are stripped. The later ".a" color green
        // overrides red, and the url keeps its colons intact.
        assertEquals("{.a={backgroundColor=red, color=green, background=url(http://h/i.png)}, "
                + "#b={backgroundColor=red, color=blue}, p={fontSize=12px}}", rules.toString());
        // Text with no rule in it gives null, not an empty result.
        assertNull(new CssParser("no rules").parse());
        // Double quotes are stripped, and the trailing semicolon adds no empty entry.
        assertEquals("{\"borderTopWidth\":\"1px\",\"color\":\"red\"}", StyleManager.parseInline("border-top-width: 1px; color: \"red\";").toString());
        assertEquals("url(http://h/i.png)", StyleManager.parseInline("background-image: url(http://h/i.png)").getRaw("backgroundImage"));
    }

    @Test
    public void transforms() {
        TransformValues tv = TransformParser.parse("translate(10px, 20px) rotate(0.5rad) scale(2)");
        // Rotation is stored in degrees: 0.5 rad × 180/π ≈ 28.64789. A single scale(2) sets both
        // axes.
        assertEquals("10.0 20.0 28.64789 2.0 2.0", tv.translateX + " " + tv.translateY + " " + tv.rotation + " " + tv.scaleX + " " + tv.scaleY);
        // "none" gives a value that reports itself invalid, while an unsupported function or a bad
        // number gives null.
        assertEquals(false, TransformParser.parse("none").isValid());
        assertNull(TransformParser.parse("skew(10deg)"));
        assertNull(TransformParser.parse("rotate(abc)"));
    }
}
