/*
 * Refresh callback type that ListContainer.enableRefresh accepts, matching SwipeRefreshLayout's
 * listener.
 */
package com.dorrobex.ui.list;

import android.support.v4.widget.SwipeRefreshLayout;

public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {

}
