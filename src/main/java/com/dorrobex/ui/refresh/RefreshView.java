package com.dorrobex.ui.refresh;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.image.ActivityCallback;
import com.dorrobex.ui.container.BaseLayout;

/**
 * Pull-to-refresh container: its children live in an inner BaseLayout, and a pull sends a "refresh"
 * event.
 */
public class RefreshView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private final ActivityCallback scope;
    private final BaseLayout content;

    public RefreshView(ActivityCallback scope) {
        super(scope.getContext());
        this.scope = scope;
        content = new BaseLayout(scope);
        // super.addView places content as the only direct child, since SwipeRefreshLayout takes a
        // single content child.
        super.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOnRefreshListener(this);
    }

    @Override
    public void addView(View child) {
        // Only this overload and removeView are redirected; other addView overloads add to this
        // layout directly.
        content.addView(child);
    }

    @Override
    public void removeView(View view) {
        content.removeView(view);
    }

    @Override
    public void onRefresh() {
        // No dispatcher means nothing listens; the spinner is still stopped below.
        EventDispatcher dispatcher = scope.getRegistry().getHandler(this);
        if (dispatcher != null) {
            dispatcher.dispatch("refresh");
        }
        // The component has no way to end a refresh, so the spinner goes as soon as the event is out.
        setRefreshing(false);
    }
}
