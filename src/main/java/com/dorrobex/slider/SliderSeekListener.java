/*
 * Turns SeekBar callbacks into component events: "changing" while the user drags and "change" when
 * a touch ends, each carrying the slider's value. Both stay silent until SliderHandler sets their
 * flags.
 */
package com.dorrobex.slider;

import android.widget.SeekBar;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.event.detail.EventDetail;

public class SliderSeekListener
        implements SeekBar.OnSeekBarChangeListener {
    private boolean stopNotify;
    private boolean changeNotify;
    private ActivityCallback context;

    public SliderSeekListener(ActivityCallback context) {
        this.context = context;
    }

    public void setStopNotify(boolean stopNotify) {
        this.stopNotify = stopNotify;
    }

    public void setChangeNotify(boolean changeNotify) {
        this.changeNotify = changeNotify;
    }

    @Override
    public void onProgressChanged(SeekBar slider, int progress, boolean fromUser) {
        // Progress set from code reports fromUser as false, so it never fires "changing".
        if ((changeNotify) && (fromUser)) {
            EventDetail detail = new EventDetail();
            // getValue adds the offset back: with min 10 and stored progress 5, the event reports
            // 15.
            detail.putDetail("value", ((SliderBar) slider).getValue());
            context.getRegistry().getHandler(slider).dispatch("changing", detail);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar slider) {}

    @Override
    public void onStopTrackingTouch(SeekBar slider) {
        // Fires once per finished touch, even when the value did not change.
        if (stopNotify) {
            EventDetail detail = new EventDetail();
            detail.putDetail("value", ((SliderBar) slider).getValue());
            context.getRegistry().getHandler(slider).dispatch("change", detail);
        }
    }
}
