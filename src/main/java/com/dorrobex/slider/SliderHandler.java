/*
 * Builds the "slider" view component. createSlider makes a SliderBar, attaches a
 * SliderSeekListener and paints the default colors, while property updates go to one shared
 * SliderAttributes. Subscribing to "change" or "changing" flips a flag on that listener, and the
 * listener then dispatches the event.
 */
package com.dorrobex.slider;

import android.graphics.Color;
import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.view.ParamMap;
import com.dorrobex.component.view.ViewComponent;
import com.dorrobex.module.PropertyHandler;

public class SliderHandler
        extends ViewComponent {
    private final SliderAttributes attributes;

    public SliderHandler(ActivityCallback context) {
        super(context);
        attributes = new SliderAttributes(context);
    }

    public SliderBar createSlider(ParamMap map) {
        SliderBar slider = new SliderBar(getContext());
        // The listener is attached at creation so that applyListenEvent can fetch it later with
        // getChangeListener; the params map is not read here.
        slider.setOnSeekBarChangeListener(new SliderSeekListener(getScope()));
        // Default track, background and thumb colors are set before any attributes, so colors
        // given later replace them.
        attributes.applyThumbTint(slider, -16749569);
        attributes.applyBackgroundTint(slider, -1315861);
        attributes.applyThumbColor(slider, Color.WHITE);
        return slider;
    }

    /**
     * The same instance serves every slider; the argument is not used.
     */
    public SliderAttributes getSliderAttributes(SliderBar slider) {
        return attributes;
    }

    protected void applyListenEvent(SliderBar slider, String event, boolean listen) {
        SliderSeekListener listener = slider.getChangeListener();
        // Other event names are ignored. Unsubscribing only clears the flag, and the listener
        // stays attached to the slider.
        switch (event){
            case "change":
                if (listen) {
                    listener.setStopNotify(true);
                    break;
                }
                listener.setStopNotify(false);
                break;
            case "changing":
                if (listen) {
                    listener.setChangeNotify(true);
                    break;
                }
                listener.setChangeNotify(false);
                break;
        }
    }


    public void dispatchListen(String vid, SliderBar slider, String event, boolean listen) {
        applyListenEvent(slider, event, listen);
    }

    @Override
    public View createView(ParamMap params) {
        return createSlider(params);
    }

    @Override
    public ParamMap getDefault() {
        ParamMap map = new ParamMap();
        // The default size is 160 wide by 31 high.
        map.put("height", 31);
        map.put("width", 160);
        return map;
    }

    /**
     * "backgroundColor" tints the slider's track, so it goes to the slider's attributes before the
     * style handlers would paint the whole view with it.
     */
    @Override
    public void set(View view, ParamMap params) {
        // Removing the key also changes the caller's map, so the base set never sees
        // "backgroundColor".
        Object color = params.remove("backgroundColor");
        if (color != null) {
            attributes.set(view, ParamMap.withEntry("backgroundColor", color));
        }
        super.set(view, params);
    }

    @Override
    public PropertyHandler getPropertyHandler(Object target) {
        return getSliderAttributes((SliderBar)target);
    }

    @Override
    public String getType() {
        return "slider";
    }

    @Override
    public void listen(String vid, Object target, String event, boolean listen) {
        dispatchListen(vid, (SliderBar)target, event, listen);
    }
}
