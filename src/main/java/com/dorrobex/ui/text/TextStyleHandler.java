/*
 * Reads and writes text properties on a TextView by name. set walks every key in the incoming map,
 * in whatever order keys() yields, and sends each to setAttribute; keys it does not know are
 * ignored. get answers a fixed set of keys and passes the rest to the superclass get. The raw text
 * and the markup flag are each stored as view tags, and setText and setMarkupEnabled each read the
 * other's tag, so HTML rendering follows both settings whichever is applied first.
 */
package com.dorrobex.ui.text;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.component.view.ScopedViewHandler;
import com.dorrobex.render.TextStyler;
import com.dorrobex.render.ThemeColors;
import com.dorrobex.a.style.ColorParser;
import com.dorrobex.a.style.LengthParser;
import com.dorrobex.a.style.ParseException;
import com.owxo.zuqiu.R;

public class TextStyleHandler<T extends TextView> extends ScopedViewHandler {

    public TextStyleHandler(ActivityCallback context) {
        super(context);
    }

    private Object getText(T text) {
        return TextStyler.getTextOrTag(text);
    }

    private Object getColor(T text) {
        return text.getCurrentTextColor();
    }

    private Object getFont(T text) {
        return TextStyler.getFontInfo(getScope(), text);
    }

    private Object getPlaceholder(T text) {
        CharSequence value = text.getHint();
        return value == null ? null : value.toString();
    }

    /**
     * LEFT is tested first, and a gravity with no horizontal bits also reports "left". Example:
     * Gravity.CENTER is 0x11; masked with LEFT (0x03) it gives 0x01, not 0x03, and with RIGHT
     * (0x05) also 0x01, so only the CENTER_HORIZONTAL test matches and the result is "center".
     */
    private Object getTextAlign(T text) {
        final int g = text.getGravity();
        if ((g & Gravity.LEFT) == Gravity.LEFT) {
            return "left";
        }

        if ((g & Gravity.RIGHT) == Gravity.RIGHT) {
            return "right";
        }

        if ((g & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
            return "center";
        }
        return "left";
    }

    private void setPlaceholder(T text, ParamMap m) {
        text.setHint(m.optString("placeholder"));
    }

    private Object getMaxLines(T text) {
        // Integer.MAX_VALUE is what setMaxLines below stores when the limit is cleared, so it is
        // reported as null, meaning no limit.
        final int maxLines = text.getMaxLines();
        return maxLines == Integer.MAX_VALUE ? null : maxLines;
    }


    protected void setText(T text, ParamMap props) {
        String data = props.optString("text");
        // A missing text leaves both the shown text and the stored tag unchanged.
        if (data == null) {
            return;
        }
        // keep the raw text so it can be re-rendered when markup is toggled
        text.setTag(R.anim.mq_loading, data);
        // hasTagFlag reads the flag that setMarkupEnabled stores, so the text is rendered as HTML
        // only if markup was turned on before this call.
        TextStyler.setHtmlText(text, data, TextStyler.hasTagFlag(text), false);
    }

    private void setFont(T text, ParamMap m) {
        TextStyler.applyFontStyle(text, m.getFont("font"));
    }

    private Object getLineSpacing(T text) {
        return text.getLineSpacingMultiplier();
    }


    private void setFontWeight(T text, ParamMap m) {
        TextStyler.applyBold(text, m.optString("fontWeight"));
    }

    private void setFontStyle(T text, ParamMap options) {
        TextStyler.applyItalic(text, options.optString("fontStyle"));
    }

    private void setTextShadow(T text, ParamMap m) {
        // text shadows are not supported
    }

    private void setFontSize(T text, ParamMap map) {
        TextStyler.applyTextSize(text, LengthParser.parseLength(map.optString("fontSize")));
    }

    private void setColor(T text, ParamMap m) {
        String color = m.optString("color");
        try {
            // An unparseable color falls back to the theme's textAppearance textColor, so the view
            // returns to the default color instead of keeping the previous one.
            TextStyler.applyTextColor(text, ColorParser.parseColor(color));
        } catch (ParseException e) {
            e.printStackTrace();
            int colorId = ThemeColors.getStyledResourceId(getContext(), android.R.attr.textAppearance, android.R.attr.textColor);
            text.setTextColor(getContext().getResources().getColorStateList(colorId));
        }
    }

    private void setMarkupEnabled(T text, ParamMap map) {
        // The flag is stored before the re-render so hasTagFlag sees the new value; the kept text
        // is rendered again as HTML only when markup is now on and that text is non-empty, and
        // turning markup off leaves the text as already rendered.
        text.setTag(R.anim.mq_message_form_enter, map.getBoolean("markupEnabled"));
        String html = (String) TextStyler.getTextOrTag(text);
        if (TextStyler.hasTagFlag(text) && html != null && html.length() > 0) {
            TextStyler.setHtmlText(text, html, true, false);
        }
    }

    private void setMaxLines(T text, ParamMap map) {
        // An absent key changes nothing, but a key present with a null value clears the limit,
        // setting maxLines back to Integer.MAX_VALUE with no ellipsis; maxLines 2 shows two lines
        // ending in an ellipsis.
        if (!map.hasKey("maxLines")) {
            return;
        }
        Integer maxLines = map.getInteger("maxLines");
        if (maxLines != null) {
            text.setMaxLines(maxLines);
            text.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            text.setMaxLines(Integer.MAX_VALUE);
            text.setEllipsize(null);
        }
    }


    private void setLineSpacing(T text, ParamMap options) {
        Float spacing = options.getFloat("lineSpacing");
        // Extra spacing is always 0; a missing value resets the multiplier to 1.0, while 1.5 makes
        // each line one and a half times the normal height.
        text.setLineSpacing(0, spacing == null ? 1.0f : spacing);
    }


    private void setSelectable(T text, ParamMap options) {
        Boolean selectable = options.getBoolean("selectable");
        // A missing or null value makes the text not selectable.
        text.setTextIsSelectable(selectable == null ? false : selectable);
    }


    public Object getAttribute(T text, String key) {
        // "text" and "value" are aliases and return the same text or stored tag.
        switch (key) {
            case "text":
                return getText(text);
            case "value":
                return getText(text);
            case "font":
                return getFont(text);
            case "maxLines":
                return getMaxLines(text);
            case "placeholder":
                return getPlaceholder(text);
            case "color":
                return getColor(text);
            case "textAlign":
                return getTextAlign(text);
            case "lineSpacing":
                return getLineSpacing(text);

        }
        return super.get(text, key);
    }

    public void setAttribute(String key, ParamMap option, T widget) {
        // Each setter reads its own key from the whole option map, so the key argument only
        // chooses which setter runs.
        switch (key) {
            case "markupEnabled":
                setMarkupEnabled(widget, option);
                break;
            case "text":
                setText(widget, option);
                break;
            case "color":
                setColor(widget, option);
                break;
            case "fontSize":
                setFontSize(widget, option);
                break;
            case "textDecoration":
                setTextDecoration(widget, option);
                break;
            case "fontStyle":
                setFontStyle(widget, option);
                break;
            case "font":
                setFont(widget, option);
                break;
            case "placeholder":
                setPlaceholder(widget, option);
                break;
            case "textShadow":
                setTextShadow(widget, option);
                break;
            case "maxLines":
                setMaxLines(widget, option);
                break;
            case "textAlign":
                setTextAlign(widget, option);
                break;
            case "selectable":
                setSelectable(widget, option);
                break;
            case "lineSpacing":
                setLineSpacing(widget, option);
                break;
            case "fontWeight":
                setFontWeight(widget, option);
                break;
            default:
                break;
        }
    }

    public void setProperties(T widget, ParamMap options) {
        for (String key : options.keys()) {
            setAttribute(key, options, widget);
        }
    }

    protected void setTextAlign(T text, ParamMap option) {
        String align = option.optString("textAlign");
        // Values other than the three listed leave gravity unchanged; left and right keep the
        // vertical centring TextLabel starts with, and center centres both ways.
        switch (align) {
            case "left":
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case "right":
                text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case "center":
                text.setGravity(Gravity.CENTER);
                break;
        }
    }

    protected void setTextDecoration(T text, ParamMap option) {
        String decoration = option.optString("textDecoration");
        // setFlags replaces all paint flags with the one decoration flag and antialiasing is then
        // switched back on, so underline and line-through do not combine; "overline" and unknown
        // values leave the paint as it is.
        switch (decoration) {
            case "underline":
                text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                text.getPaint().setAntiAlias(true);
                break;
            case "line-through":
                text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                text.getPaint().setAntiAlias(true);
                break;
            case "overline":
                break;
        }
    }

    @Override
    public void set(View view, ParamMap option) {
        // The unchecked cast assumes the view is of the handler's type T.
        setProperties((T) view, option);
    }

    @Override
    public Object get(View view, String key) {
        return getAttribute((T) view, key);
    }

}
