package com.dorrobex.engine.widget.view.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.runtime.ui.widget.view.ViewModule;
import com.dorrobex.view.ParamMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Container component registered as "dialog": its view is shown in a dialog window from creation
 * until it is destroyed.
 */
public class DialogModule extends ViewModule {

    /**
     * Maps each created view to the dialog showing it, so destroy dismisses the right one.
     */
    private final Map<View, Dialog> dialogs = new HashMap<>();

    public DialogModule(ActivityCallback scope) {
        super(scope);
    }

    @Override
    public String getType() {
        return "dialog";
    }

    @Override
    public View createView(ParamMap args) {
        View view = super.createView(args);
        // The view sits in a container of its own kind, so its styles apply as in the page.
        ViewGroup content = (ViewGroup) super.createView(args);
        content.addView(view);
        // The dialog is shown right away, as part of creating the view.
        Dialog dialog = new Dialog(getContext());
        // No title strip above the content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.show();
        // Keyed by the inner view, the one returned and later passed to destroy.
        dialogs.put(view, dialog);
        return view;
    }

    @Override
    public void destroy(View view) {
        super.destroy(view);
        dialogs.remove(view).dismiss();
    }
}
