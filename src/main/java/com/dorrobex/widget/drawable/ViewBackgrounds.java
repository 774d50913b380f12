/*
 * Static helpers that build a checkbox selector from two CheckMarkDrawables and set card, outline
 * or plain GravityDrawable backgrounds on views.
 */
package com.dorrobex.widget.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrobex.web.core.DisplayUtils;

public final class ViewBackgrounds {

    /**
     * The unchecked drawable keeps init's grey border and no fill. When unified, the checked one
     * shows a blue tick with a transparent fill; otherwise it shows a grey tick on a blue fill.
     */
    public static SelectorDrawable createToggleDrawable(boolean unified) {

        CheckMarkDrawable uncheckDrawable = new CheckMarkDrawable();
        uncheckDrawable.setCompact(unified);

        CheckMarkDrawable checkDrawable = new CheckMarkDrawable();
        checkDrawable.setCompact(unified);
        if (unified) {
            checkDrawable.setMarkColor(0xff006bff);
            checkDrawable.setSelectedColor(Color.TRANSPARENT);
        } else {
            checkDrawable.setMarkColor(0xffdfdfdf);
            checkDrawable.setSelectedColor(0xff006bff);
            // setChecked below still sets a 4-wide border, drawn in this transparent colour.
            checkDrawable.setBorderColor(Color.TRANSPARENT);
        }

        checkDrawable.setChecked(true);

        SelectorDrawable drawable = new SelectorDrawable();
        drawable.addState(new int[]{-android.R.attr.state_checked}, uncheckDrawable);
        drawable.addState(new int[]{android.R.attr.state_checked}, checkDrawable);
        drawable.addState(new int[]{}, uncheckDrawable);

        return drawable;
    }

    public static void applyCardBackground(View v) {
        Drawable dra = v.getBackground();
        // A view that already has a GravityDrawable, including one set by any of these three
        // helpers, keeps it. So a second call with another style changes nothing.
        if (null == dra || !(dra instanceof GravityDrawable)) {
            GravityDrawable gd = GravityDrawable.create(0xfff8f8f8);
            gd.setBorder(DisplayUtils.dpToPx(1), 0xffdfdfdf);
            gd.setBorderRadius(DisplayUtils.dpToPx(4));
            v.setBackground(gd);
        }
    }

    public static void applyOutlineBackground(View v) {
        Drawable dra = v.getBackground();
        if (null == dra || !(dra instanceof GravityDrawable)) {
            GravityDrawable gd = GravityDrawable.create(Color.TRANSPARENT);
            gd.setBorder(DisplayUtils.dpToPx(1), 0xffdfdfdf);
            v.setBackground(gd);
        }
    }

    public static void applyPlainBackground(View v) {
        Drawable dra = v.getBackground();
        if (null == dra || !(dra instanceof GravityDrawable)) {
            GravityDrawable gd = GravityDrawable.create(Color.WHITE);
            v.setBackground(gd);
        }
    }

}
