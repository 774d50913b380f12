/*
 * Turns raw touches on one view into touchStart, touchMove, touchEnd, touchCancel and longpress
 * events for the view's registered handler. Each touch first goes to a TouchDispatcher for the
 * view's parent and to a GestureDetector, whose long-press callback comes back through
 * onLongPressed. Event detail is written in dp into maps that are reused for every dispatch.
 */
package com.dorrobex.event.detail;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.image.ImageHost;
import com.dorrobex.render.TouchDispatcher;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestureTouchListener extends NoOpTouchListener {

    /**
     * Reused across dispatches: receivers get the same map instances, refilled in place each time.
     */
    private final Map<String, Object> eventData = new HashMap<String, Object>();
    private final Map<String, Object> pointData = new HashMap<String, Object>();
    /**
     * Fixed one-element list backed by pointData, so it always shows the latest point; only a
     * single touch is reported, with id "1".
     */
    private final List<Map<String, Object>> touchList = Collections.<Map<String, Object>>singletonList( pointData );
    private final Rect hitRect = new Rect();

    private final ImageHost host;
    private final EventDispatcher target;
    private final GestureDetector gestureDetector;
    private final TouchDispatcher touchDispatcher;
    private final View view;
    private final View rootView;
    private final int[] location;

    public GestureTouchListener( ImageHost host, View view ) {
        this.view = view;
        this.host = host;
        // Resolved once here; every later dispatch uses this handler.
        this.target = host.getRegistry().getHandler( view );
        touchDispatcher = new TouchDispatcher( host );
        gestureDetector = new GestureDetector( host.getContext(), new LongPressListener() );
        rootView = host.getRootView();
        location = new int[2];
    }

    private float toDp( float px ) {
        return host.pxToDp( px );
    }

    private void handleRelease( final View view, final MotionEvent event ) {
        view.getHitRect( hitRect );
        // getHitRect is in parent coordinates, so the view's position is added: a view at x=100
        // touched at local x=30 gives 130, inside a rect spanning 100..200, so touchEnd; released
        // at local 150 gives 250, so touchCancel.
        int x = Math.round( view.getX() + event.getX() );
        int y = Math.round( view.getY() + event.getY() );
        if( hitRect.contains( x, y ) ) {
            dispatchEvent( "touchEnd", event );
        } else {
            dispatchEvent( "touchCancel", event );
        }
    }

    private void dispatchEvent( String type, MotionEvent event ) {
        // Nothing is computed unless the handler listens for this type.
        if( target.hasEvent( type ) ) {
            rootView.getLocationOnScreen( location );
            pointData.put( "x", toDp( event.getX() ) );
            pointData.put( "y", toDp( event.getY() ) );
            // Raw screen coordinates minus the root view's screen position give coordinates
            // relative to the root view, e.g. raw 500 with the root at 20 becomes 480 px before dp
            // conversion.
            pointData.put( "rawX", toDp( event.getRawX() - location[0] ) );
            pointData.put( "rawY", toDp( event.getRawY() - location[1] ) );
            pointData.put( "id", "1" );
            eventData.put( "time", event.getEventTime() );
            eventData.put( "touches", touchList );
            target.dispatch( type , eventData);
        }
    }

    void onLongPressed( MotionEvent event ) {
        if( target.hasEvent( "longpress" ) ) {
            // Haptic feedback is given only when a longpress handler exists.
            view.performHapticFeedback( HapticFeedbackConstants.LONG_PRESS );
            dispatchEvent( "longpress", event );
        }
    }

    @Override
    public boolean onTouch( View view, MotionEvent event ) {
        touchDispatcher.dispatchTouch( view.getParent(), event );
        gestureDetector.onTouchEvent( event );
        switch( event.getActionMasked() ) {
            case MotionEvent.ACTION_DOWN:
                dispatchEvent( "touchStart", event );
                break;
            case MotionEvent.ACTION_CANCEL:
                dispatchEvent( "touchCancel", event );
                break;
            case MotionEvent.ACTION_UP:
                handleRelease( view, event );
                break;
            case MotionEvent.ACTION_MOVE:
                dispatchEvent( "touchMove", event );
                break;
        }
        // Returns false so the event is not consumed.
        return false;
    }

    private class LongPressListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress( MotionEvent event ) {
            onLongPressed( event );
        }

    }

}
