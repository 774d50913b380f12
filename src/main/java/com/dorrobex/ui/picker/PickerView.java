/*
 * Wraps a spinner in a layout container so the whole picker area behaves as the spinner. Taps
 * anywhere on the picker open it. Adapter, selection and listener calls pass straight through to
 * the spinner. Each layout that changes the width resizes the drop-down to match.
 */
package com.dorrobex.ui.picker;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.dorrobex.ui.container.BaseLayout;
import com.dorrobex.ui.layout.LayoutContainer;

public class PickerView extends BaseLayout {
    private PickerSpinner spinner;

    public PickerView(Context context) {
        super(context);
        setup(context);
    }

    private void setup(Context context) {
        setWidthMode(2);
        setHeightMode(0);
        spinner = new PickerSpinner(context);
        LayoutContainer.LayoutParams layoutParams = new LayoutContainer.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The spinner fills the picker: stretched across, grown along.
        layoutParams.setGrow(1);
        spinner.setLayoutParams(layoutParams);
        addView(spinner);

        // A click that lands on the wrapper, outside the spinner itself, is forwarded so the
        // drop-down still opens.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performSpinnerClick();
            }
        });
    }

    private void performSpinnerClick() {
        spinner.performClick();
    }

    public SpinnerAdapter getAdapter() {
        return spinner.getAdapter();
    }

    public void setSelection(int index, boolean animate) {
        spinner.setSelection(index, animate);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return spinner.getOnItemSelectedListener();
    }

    //Keep the drop-down as wide as the picker.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int width = r - l;
        // Width is zero before the first real layout, and skipping that case keeps the drop-down
        // from being set to no width. For example, l=0 and r=300 give a drop-down 300 px wide.
        if (changed && width > 0) {
            spinner.setDropDownWidth(width);
        }
    }
}
