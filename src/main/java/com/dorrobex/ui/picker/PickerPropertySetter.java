/*
 * Applies picker properties in a fixed order: items, selection, text color, font, then border
 * tint. Items go straight into the view's PickerAdapter. Color and font are stored on that
 * adapter, so rows restyle whenever they redraw. The selection step detaches and restores the
 * PickerSelectionListener, so a selection made by code sends no "change" event. A layout request
 * is posted after every item change.
 */
package com.dorrobex.ui.picker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dorrobex.view.ParamMap;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.component.view.ScopedViewHandler;
import com.dorrobex.render.ThemeColors;
import com.dorrobex.view.style.font.Font;

import java.util.List;

public class PickerPropertySetter extends ScopedViewHandler {
    public PickerPropertySetter(ActivityCallback scope) {
        super(scope);
    }

    /**
     * Removes the head item once for each item counted at the start, so the adapter ends empty.
     * Each remove also notifies the adapter.
     */
    private void clearItems(ArrayAdapter<String> adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            adapter.remove(adapter.getItem(0));
        }
    }

    private void refreshLayout(final PickerView picker) {
        getScope().post(new Runnable() {
            @Override
            public void run() {
                picker.requestLayout();
            }
        });
    }

    private void setSelectedIndex(PickerView view, int index) {
        // A negative index falls back to the first item, and false turns off the animated move. An
        // index past the end is passed on unchanged.
        if (index < 0) view.setSelection(0, false);
        else view.setSelection(index, false);
    }

    private void setBorderColor(PickerView view, Integer borderColor) {
        ThemeColors.setViewTint(view, borderColor);
    }


    private void applyItems(PickerView view, ParamMap params) {
        List<String> items = params.getList("items", String.class);
        if (items != null) setItems(view, items);
    }

    /**
     * This runs after applyItems, so the count check below sees the new list. For example, items
     * ["a","b"] with selectionIndex 1 give a count of 2, and the listener stops skipping its next
     * report.
     */
    private void applySelection(PickerView view, ParamMap params) {
        Integer selectionIndex = params.getInteger("selectionIndex");
        if (selectionIndex != null) {
            //Detach the listener while selecting, then restore it
            AdapterView.OnItemSelectedListener oldListener = view.getOnItemSelectedListener();
            view.setOnItemSelectedListener(null);
            {
                setSelectedIndex(view, selectionIndex);
            }
            view.setOnItemSelectedListener(oldListener);
            // With no items yet, nothing was selected: the spinner's first report is still to come.
            if (view.getAdapter().getCount() > 0) {
                ((PickerSelectionListener) oldListener).onCodeSelection();
            }
        }
    }

    private void applyColor(PickerView view, ParamMap params) {
        Integer textColor = ThemeColors.parseColor(params.optString("color"));
        if (textColor != null) {
            PickerAdapter adapter = (PickerAdapter) view.getAdapter();
            adapter.setColor(textColor);
        }
    }

    private void applyFont(PickerView view, ParamMap params) {
        Font font = params.hasKey("font") ? params.getFont("font") : null;
        if (font != null) {
            PickerAdapter adapter = (PickerAdapter) view.getAdapter();
            adapter.setFont(font);
        }
    }

    private void applyBorderColor(PickerView view, ParamMap params) {
        Integer borderColor = ThemeColors.parseColor(params.optString("borderColor"));
        if (borderColor != null) setBorderColor(view, borderColor);
    }

    /**
     * Order matters here: applySelection reads the adapter's count, so the new items must already
     * be in place when it runs.
     */
    public void applyProperties(PickerView view, ParamMap params) {
        applyItems(view, params);
        applySelection(view, params);
        applyColor(view, params);
        applyFont(view, params);
        applyBorderColor(view, params);
    }

    /**
     * Replaces the items in place on the existing adapter, so the stored color and font carry over
     * to the new rows. A null list changes nothing.
     */
    public void setItems(PickerView view, List<String> items) {
        if (items != null) {
            PickerAdapter adapter = (PickerAdapter) view.getAdapter();
            clearItems(adapter);
            for (int i = 0; i < items.size(); i++) {
                adapter.add(items.get(i));
            }

            refreshLayout(view);
        }
    }

    @Override
    public void set(View v, ParamMap params) {
        applyProperties((PickerView) v, params);
    }
}
