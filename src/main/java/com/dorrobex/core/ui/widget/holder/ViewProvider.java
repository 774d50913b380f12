package com.dorrobex.core.ui.widget.holder;

import android.view.View;

/**
 * A registered object that stands for a view.
 */
public interface ViewProvider {

    View getView();
}
