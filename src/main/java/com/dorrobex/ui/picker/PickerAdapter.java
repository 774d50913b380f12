/*
 * Feeds a spinner with string items and restyles each closed-state row with an optional text color
 * and font. Setting either one notifies the adapter, so the rows already on screen are redrawn
 * with the change.
 */
package com.dorrobex.ui.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrobex.render.TextStyler;
import com.dorrobex.view.style.font.Font;

/**
 * Only getView is overridden. The drop-down rows, built from the dropdown resource, keep the
 * platform look and ignore the stored color and font.
 */
public class PickerAdapter extends ArrayAdapter<String> {
    /**
     * A null font or color means the matching style call is skipped, so the row keeps what the
     * layout resource gives it.
     */
    private Font font;
    private Integer color;

    public PickerAdapter(Context context) {
        this(context, android.R.layout.simple_spinner_item);
    }

    public PickerAdapter(Context context, int resource) {
        super(context, resource);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void setFont(Font font) {
        this.font = font;
        notifyDataSetChanged();
    }

    public void setColor(Integer color) {
        this.color = color;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds for simple_spinner_item, whose root is a TextView. A resource passed to
        // the second constructor must keep a TextView root as well.
        TextView view = (TextView) super.getView(position, convertView, parent);
        if (view != null) {
            if (color != null)
                TextStyler.applyTextColor(view, color);
            if (font != null)
                TextStyler.applyFontStyle(view, font);
        }
        return view;
    }
}
