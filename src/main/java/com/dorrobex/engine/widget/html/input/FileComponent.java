package com.dorrobex.engine.widget.html.input;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.event.detail.EventDetail;
import com.dorrobex.event.detail.EventTypes;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.image.ViewListener;
import com.dorrobex.runtime.ui.widget.button.ButtonModule;

/**
 * Button registered as "file": a tap opens the system file chooser on the page's activity, and the
 * chosen file's uri comes back as "change" {value}.
 */
public class FileComponent extends ButtonModule implements ViewListener, View.OnClickListener {

    /**
     * onNewIntent ignores results with any other request code.
     */
    private static final int PICK_FILE = 0x6601;

    /**
     * The button whose chooser is open.
     */
    private View picking;

    public FileComponent(ActivityCallback scope) {
        super(scope);
        // The page hands its activity results (RESULT_OK only) to its view listeners.
        scope.addListener(this);
    }

    @Override
    public String getType() {
        return "file";
    }

    @Override
    public void postCreate(String id, View view) {
        super.postCreate(id, view);
        // Set after super.postCreate, since setOnClickListener replaces any listener set there.
        view.setOnClickListener(this);
    }

    @Override
    public void listen(String id, Object view, String event, boolean listening) {
        // Clicks stay with the chooser listener set in postCreate.
        if (!EventTypes.isClickEvent(event)) {
            super.listen(id, view, event, listening);
        }
    }

    @Override
    public void onClick(View view) {
        picking = view;
        // Any MIME type, limited to content that can be opened as a stream. The context must be an
        // Activity, or the cast below throws.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, null), PICK_FILE);
    }

    @Override
    public void onNewIntent(int requestCode, Intent data) {
        // No result is sent when no button was tapped or no dispatcher is found for it.
        EventDispatcher dispatcher = picking == null ? null : getJsHolderOfObject(picking);
        if (requestCode == PICK_FILE && data != null && data.getData() != null && dispatcher != null) {
            EventDetail detail = new EventDetail();
            // The value is the chosen content uri as text.
            detail.putDetail("value", data.getData().toString());
            dispatcher.dispatch("change", detail);
        }
    }
}
