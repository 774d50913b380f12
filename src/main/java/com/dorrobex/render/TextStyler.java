/*
 * Applies fonts, sizes, colours and HTML text to TextViews, and reads the font and text back. For
 * HTML, a tag handler turns del into strikethrough and ins into underline. On an opening tag it
 * leaves a zero-width marker at the end of the text built so far. On the closing tag it removes
 * the last span of that class and covers the range from that marker to the current end.
 * applyFontStyle joins bold and italic flags with a family name that gets a suffix from the font
 * weight.
 */
package com.dorrobex.render;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.dorrobex.a.style.FontSize;
import com.dorrobex.view.style.font.Font;
import com.dorrobex.image.ImageHost;
import com.dorrobex.web.core.Preconditions;
import com.owxo.zuqiu.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.XMLReader;

public class TextStyler {
    /**
     * Gets each tag from Html.fromHtml. Text between del tags gets a strikethrough span, and text
     * between ins tags gets an underline span.
     */
    private static class StrikeUnderlineHandler implements Html.TagHandler {

        /**
         * Does nothing unless the parsed tag matches the wanted name in any case. An opening tag
         * places a marker, and a closing tag turns the last marker into the real span.
         */
        private void applySpanForTag(String tag, String currentTag, boolean opening, Editable text,
                Object span) {
            if (currentTag.equalsIgnoreCase(tag)) {
                if (opening) {
                    attachSpan(text, span);
                } else {
                    replaceSpan(text, span);
                }
            }
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable text, XMLReader xmlReader) {
            applySpanForTag("del", tag, opening, text, new StrikethroughSpan());
            // Both calls run for every tag, so a new span object is made each time even when the
            // name does not match.
            applySpanForTag("ins", tag, opening, text, new UnderlineSpan());
        }
    }

    /**
     * Starts from NORMAL (0) and ORs in BOLD (1) and ITALIC (2), so a bold italic font gives 3,
     * the value of BOLD_ITALIC.
     */
    private static int getStyleFlags(Font font) {
        int style = Typeface.NORMAL;
        if (font.isBold()) {
            style |= Typeface.BOLD;
        }
        if (font.isItalic()) {
            style |= Typeface.ITALIC;
        }
        return style;
    }

    /**
     * Returns the last span of the given class in the whole text, in getSpans order, or null if
     * there is none.
     */
    private static Object findLastSpan(Spanned text, Class<?> kind) {
        Object[] spans = text.getSpans(0, text.length(), kind);

        if (spans.length > 0) {
            return spans[spans.length - 1];
        }

        return null;
    }

    /**
     * The font is not read, so every font starts from sans-serif.
     */
    private static String getBaseFontName(Font font) {
        return "sans-serif";
    }

    /**
     * Weights each base family accepts. A weight missing from its family's list leaves the family
     * name unchanged.
     */
    private static Map<String, List<String>> familyVariants = new HashMap<String, List<String>>();
    static {
        familyVariants.put("sans-serif", Arrays.asList("thin", "light", "normal", "medium", "bold",
                "black"));
        familyVariants.put("serif", Arrays.asList("normal", "bold"));
        familyVariants.put("sans-serif-condensed", Arrays.asList("light", "normal", "bold"));
        familyVariants.put("sans-serif-monospace", Arrays.asList("normal", "bold"));
    }

    /**
     * Suffix for each weight. Normal and bold add nothing, so for those weights boldness comes
     * only from the style flags.
     */
    private static Map<String, String> variantSuffixes = new HashMap<String, String>();
    static {
        variantSuffixes.put("thin", "-thin");
        variantSuffixes.put("light", "-light");
        variantSuffixes.put("normal", "");
        variantSuffixes.put("medium", "-medium");
        variantSuffixes.put("bold", "");
        variantSuffixes.put("black", "-black");
    }

    /**
     * Examples: weight "light" on sans-serif gives "sans-serif-light", and on serif it stays
     * "serif" because serif does not list it. A null weight leaves the family as it is.
     */
    private static String resolveFamily(Font font, String family) {
        String variant = font.getWeight();
        if (variant != null) {
            List<String> variants = familyVariants.get(family);
            if (variants != null && variants.contains(variant)) {
                family = family + variantSuffixes.get(variant);
            }
        }
        return family;
    }

    /**
     * Returns the family list, the text size in dp rounded to the nearest whole number (16.4 gives
     * 16, 16.5 gives 17), then bold and italic. The family is always reported as sans-serif, and
     * without a typeface both flags are false.
     */
    public static List<Object> getFontInfo(ImageHost host, TextView view) {
        Typeface face = view.getTypeface();
        int fontSize = Math.round(host.pxToDp(view.getTextSize()));
        if (face != null) {
            return Arrays.asList(Collections.<Object>singletonList("sans-serif"), fontSize,
                    face.isBold(), face.isItalic());
        }
        return Arrays.asList(Collections.<Object>singletonList("sans-serif"), fontSize, false, false);
    }

    /**
     * Black at 16sp is the same default that applyFontStyle and applyTextSize use when given null.
     */
    public static void resetTextStyle(TextView view) {
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
    }

    /**
     * Keeps the colour the current list gives for the disabled state, or its default colour if it
     * has none, and uses the new colour for every other state. The empty state array matches any
     * state, and ColorStateList takes the first spec that matches, so the disabled spec must come
     * first.
     */
    public static void applyTextColor(TextView view, int textColorInteger) {
        ColorStateList foregroundColor = view.getTextColors();
        if (foregroundColor != null) {
            // A negative attribute id means the state must be absent, so this spec matches views
            // that are not enabled.
            int stateDisabled[] = {-android.R.attr.state_enabled};
            int disabledColor = foregroundColor.getColorForState(stateDisabled,
                    foregroundColor.getDefaultColor());
            int[][] states = new int[][] {
                    stateDisabled, new int[0]
            };
            int colors[] = new int[] {
                    disabledColor, textColorInteger
            };
            view.setTextColor(new ColorStateList(states, colors));
        } else {
            view.setTextColor(ColorStateList.valueOf(textColorInteger));
        }
    }

    /**
     * A null font resets to the default typeface at 16sp. Otherwise the size changes only when the
     * font has one, so a font without a size keeps the earlier size.
     */
    public static void applyFontStyle(TextView view, Font font) {
        if (font == null) {
            view.setTypeface(Typeface.DEFAULT);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        } else {
            int style = getStyleFlags(font);
            String base = getBaseFontName(font);
            String family = resolveFamily(font, base);

            // The style is passed again to setTypeface so that TextView can fake bold or italic
            // when the created typeface lacks it.
            Typeface typeface = Typeface.create(family, style);
            view.setTypeface(typeface, style);

            if (font.getSize() != null) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.getSize());
            }
        }
    }

    /**
     * A null size resets to 16sp, and any other size is read as sp.
     */
    public static void applyTextSize(TextView view, FontSize fontSize) {
        if (fontSize == null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.floatValue());
        }
    }

    /**
     * Only the exact lower-case "bold" turns bold on. Any other value, null included, resets to
     * the default typeface. Because both branches replace the typeface, this call and applyItalic
     * overwrite each other instead of combining.
     */
    public static void applyBold(TextView view, String fontWeight) {
        if ("bold".equals(fontWeight)) {
            view.setTypeface(null, Typeface.BOLD);

        } else {
            view.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Only the exact lower-case "italic" turns italic on, and any other value resets to the
     * default typeface, which also drops bold.
     */
    public static void applyItalic(TextView view, String fontStyle) {
        if ("italic".equals(fontStyle)) {
            view.setTypeface(null, Typeface.ITALIC);

        } else {
            view.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Records where the opening tag was by placing a zero-width span at the current end of the
     * text.
     */
    private static void attachSpan(Editable text, Object span) {
        text.setSpan(span, text.length(), text.length(), Spanned.SPAN_MARK_MARK);
    }

    /**
     * Reads a Boolean tag stored under the R.anim.mq_message_form_enter key. A missing tag counts
     * as false.
     */
    public static <T extends TextView> boolean hasTagFlag(T view) {
        Boolean result = (Boolean) view.getTag(R.anim.mq_message_form_enter);
        return result == null ? false : result;
    }

    /**
     * The closing step finds the last span of the new span's class, which is the marker from
     * attachSpan, reads where it starts and removes it. It then spans the new object from there to
     * the end. If the tag closes right after opening, the range is empty and no span is added.
     */
    private static void replaceSpan(Editable text, Object span) {
        Object last = findLastSpan(text, span.getClass());
        int where = text.getSpanStart(last);
        text.removeSpan(last);
        int len = text.length();
        if (where != len)
            text.setSpan(span, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Installs LinkMovementMethod only when no movement method is set, so an existing one is kept.
     * It also stays installed for later plain text.
     */
    private static void enableLinks(TextView view) {
        if (view.getMovementMethod() == null) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Links are enabled only for HTML input and only when allowLinks is true. Plain text is set as
     * given, without parsing.
     */
    public static void setHtmlText(TextView view, String text, boolean isHtml,
            boolean allowLinks) {
        Preconditions.checkNotNull(view, TextView.class);

        CharSequence c;
        if (isHtml) {
            if (allowLinks) {
                enableLinks(view);
            }
            c = Html.fromHtml(text, null, new StrikeUnderlineHandler());
        } else {
            c = text;
        }
        view.setText(c);
    }

    /**
     * When hasTagFlag is true, returns the object stored under the R.anim.mq_loading tag instead
     * of the text. Otherwise returns the text as a String, or "" if getText gives null.
     */
    public static <T extends TextView> Object getTextOrTag(T view) {
        Object r;
        CharSequence text = view.getText();
        if (hasTagFlag(view)) {
            r = view.getTag(R.anim.mq_loading);
        } else {
            r = text != null ? text.toString() : "";
        }
        return r;
    }
}
