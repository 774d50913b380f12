/*
 * Makes a view's click dispatch a named event with its dataset and list index as detail. bindClick
 * either installs a ClickListener or removes any click listener. The ClickListener reads the
 * view's DataSet once, at bind time. On each click that DataSet is turned into a fresh DetailMap,
 * "index" is added when the view has one, and the result is dispatched to the target.
 */
package com.dorrobex.event.detail;

import android.view.View;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.component.view.ComponentUtils;
import com.dorrobex.component.view.DataSet;

public class ClickBinder {

    public static void bindClick( View view, String eventType, boolean preventDefault, EventDispatcher target ) {
        // Only a true flag installs a listener; false detaches whatever click listener the view
        // had, including one set earlier here.
        if( preventDefault ) {
            DataSet dataSet = ComponentUtils.getDataset( view );
            view.setOnClickListener( new ClickListener( eventType, target, dataSet ) );
        } else {
            view.setOnClickListener( null );
        }
    }

    private static class ClickListener implements View.OnClickListener {

        private final String eventName;
        private final EventDispatcher target;
        private final DataSet detailSource;

        private ClickListener( String eventName, EventDispatcher target, DataSet detailSource ) {
            this.eventName = eventName;
            this.target = target;
            this.detailSource = detailSource;
        }

        @Override
        public void onClick( View view ) {
            if( target != null ) {
                DetailMap detail;
                // With no dataset the detail is still a new empty map, so "index" can be added to
                // it.
                if( detailSource != null ) {
                    detail = detailSource.toDataMap();
                } else {
                    detail = new DetailMap();
                }
                Integer index = ComponentUtils.getViewIndex( view );
                if( index != null ) {
                    detail.put( "index", index );
                }
                target.dispatch( eventName, detail);
            }
        }
    }

}
