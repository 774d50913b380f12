/*
 * Applies declared attributes to a compound button: the checked state, a value string kept in a
 * keyed tag, images for the unchecked and checked states, and the check-mark color. Every other
 * key goes to the base button handler. Images load asynchronously and are swapped into the
 * matching state of the button's SelectorDrawable background when they arrive. The color only
 * reaches a CheckMarkDrawable already sitting in the checked slot. The TextView-typed overrides
 * cast and route into the typed methods, so setProperties, setAttribute and getAttribute all end
 * in the same switch.
 */
package com.dorrobex.ui.checkable;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorrobex.runtime.ui.widget.button.ButtonBase;
import com.dorrobex.a.style.ColorParser;
import com.dorrobex.a.style.ParseException;
import com.dorrobex.view.image.DrawableCallback;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.render.BooleanConverter;
import android.text.TextUtils;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.widget.drawable.CheckMarkDrawable;
import com.dorrobex.widget.drawable.SelectorDrawable;

/**
 * Maps the checked, value, icon, selectedIcon and color attributes onto a CompoundButton whose
 * background is a SelectorDrawable.
 */
public class CompoundButtonHandler<T extends CompoundButton> extends ButtonBase {
    public CompoundButtonHandler(ActivityCallback scope) {
        super(scope);
    }

    private SelectorDrawable getStateDrawable(View view) {
        // The cast assumes the background is a SelectorDrawable; any other background type throws
        // here.
        return (SelectorDrawable) view.getBackground();
    }

    /**
     * Runs from the image-load callback, so the background in place when the image arrives is the
     * one changed, not the one present when loading began.
     */
    private void applyStateDrawable(final T button, int state, Drawable drawable) {
        SelectorDrawable sd = getStateDrawable(button);

        if (sd != null) {
            // The drawable is replaced only for the given state; with no SelectorDrawable background
            // the loaded image is dropped.
            Drawable bg = sd.withState(state, drawable);
            // The value returned by withState, not sd itself, becomes the background.
            button.setBackground(bg);
        }
    }

    private void loadIcon(final T button, final int stateFlag, String icon) {
        ImageLoader.LoadOptions options = ImageLoader.options(icon);
        // Both dimensions get the same fixed value, and every icon uses the PHYSICAL scale type.
        options.width = -11;
        options.height = -11;

        // The load is asynchronous. The button and stateFlag are captured, so each result lands in
        // its own state slot even if the two icons finish out of order.
        getScope().getImageLoader().load(options, new DrawableCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                applyStateDrawable(button, stateFlag, drawable);
            }
        }, ImageLoader.ScaleType.PHYSICAL);
    }

    private void applyColor(T button, ParamMap attrs) {
        String color = attrs.optString("color");
        int selectedColor;

        // A color that fails to parse is logged and the method returns, leaving the current
        // check-mark color as it was.
        try {
            selectedColor = ColorParser.parseColor(color);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        SelectorDrawable sd = getStateDrawable(button);
        if (sd != null) {
            // Only the checked-state drawable is tinted, and only when it is a CheckMarkDrawable.
            // A selectedIcon image loaded into that slot therefore ignores color.
            Drawable drawable = sd.getState(android.R.attr.state_checked);
            if (drawable != null && drawable instanceof CheckMarkDrawable) {
                CheckMarkDrawable marked = (CheckMarkDrawable) drawable;
                marked.setSelectedColor(selectedColor);
            }
        }
    }

    private void applyIcon(T button, ParamMap attrs) {
        String icon = attrs.optString("icon");
        if (icon != null) {
            // The negated attribute names the unchecked state, following Android's convention for
            // a state that is not set. applySelectedIcon uses the positive attribute for the
            // checked image.
            loadIcon(button, -android.R.attr.state_checked, icon);
        }
    }

    private void applySelectedIcon(T button, ParamMap attrs) {
        String icon = attrs.optString("selectedIcon");
        if (icon != null) {
            loadIcon(button, android.R.attr.state_checked, icon);
        }
    }

    private void applyValue(T button, ParamMap attrs) {
        String value = attrs.optString("value");

        // Null and empty both store an empty string, so after a value key is applied the tag is
        // never null.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        // The value goes under a keyed tag, which leaves the plain tag holding the
        // CheckedChangeDispatcher untouched.
        button.setTag(2130968582, value);
    }

    public Object getAttribute(T button, String key) {
        if ("checked".equals(key)) {
            // Read live from the button, so the result reflects user taps as well as the last
            // attribute set.
            return button.isChecked();
        }
        /* NOTES: attr动态获取 */
        return super.getAttribute(button, key);
    }

    @Override
    public Object getAttribute(TextView view, String key) {
        return getAttribute((T)view, key);
    }

    public void setText(T button, ParamMap attrs) {
        // Each key is applied in the map's iteration order; other keys go to the text handler.
        for (String key : attrs.keys()) {
            setAttribute(key, attrs, button);
        }
    }

    public void setAttribute(String key, ParamMap attrs, T button) {
        switch (key) {
            case "checked":
                // setChecked notifies the button's listener when the state actually changes.
                // Setting this attribute therefore reaches the CheckedChangeDispatcher and can
                // raise a "change" event.
                button.setChecked(BooleanConverter.toBoolean(attrs.getRaw("checked")));
                break;

            case "value":
                applyValue(button, attrs);
                break;

            case "selectedIcon":
                applySelectedIcon(button, attrs);
                break;

            case "icon":
                applyIcon(button, attrs);
                break;

            case "color":
                applyColor(button, attrs);
                break;

            default:
                // Keys not handled here, such as text attributes, fall through to ButtonBase.
                super.setAttribute(key, attrs, button);
                break;
        }
    }

    @Override
    public void setAttribute(String key, ParamMap attrs, TextView view) {
        // The cast erases to CompoundButton, so a TextView that is not a CompoundButton throws
        // ClassCastException here.
        setAttribute(key, attrs, (T) view);
    }

    @Override
    public void setProperties(TextView view, ParamMap attrs) {
        setText((T) view, attrs);
    }

}
