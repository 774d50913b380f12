package com.dorrobex.slider;

import android.content.Context;
import android.widget.SeekBar;

/**
 * SeekBar whose progress is stored relative to a minimum value (the offset).
 */
public class SliderBar
        extends SeekBar {
    /**
     * Minimum value. Progress and max are stored shifted down by it, and getValue adds it back.
     */
    private int offset;

    /**
     * setMax runs while offset is still 0, so the default range is 0..100.
     */
    public SliderBar(Context context) {
        super(context, null, android.R.attr.seekBarStyle);
        setMax(100);
    }

    /**
     * Throws ClassCastException unless the registered listener is a SliderSeekListener.
     */
    public SliderSeekListener getChangeListener() {
        return (SliderSeekListener) changeListener;
    }

    /**
     * Keeps the value and max as they are, stored again against the new offset; max goes first
     * so a lower offset does not cut the value to the old stored max.
     */
    public void setOffset(int offset) {
        int value = getValue();
        int max = getMax() + this.offset;
        this.offset = offset;
        setMax(max);
        setProgress(value);
    }

    /**
     * Example: offset 10 and stored progress 20 give a value of 30.
     */
    public final int getValue() {
        return getProgress() + offset;
    }

    /**
     * Example: with offset 10, setMax(100) stores 90 as the underlying max.
     */
    @Override
    public void setMax(int max) {
        super.setMax(max - offset);
    }

    private OnSeekBarChangeListener changeListener;

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
        changeListener = l;
    }

    /**
     * Example: with offset 10, setProgress(30) stores 20.
     */
    @Override
    public void setProgress(int progress) {
        super.setProgress(progress - offset);
    }

}
