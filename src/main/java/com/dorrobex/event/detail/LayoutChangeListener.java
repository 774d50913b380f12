/*
 * Reports a view's new bounds as a "resize" event once its layout really changes. The report waits
 * for the next pre-draw pass, then sends x, y, width and height in dp to the view's handler, as a
 * list under "bounds".
 */
package com.dorrobex.event.detail;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.image.ImageHost;

import java.util.Arrays;
import java.util.List;

public class LayoutChangeListener implements View.OnLayoutChangeListener {

    private final ImageHost host;

    public LayoutChangeListener( ImageHost host ) {
        this.host = host;
    }

    private void reportBounds( final View view
            , final float left
            , final float top
            , final float right
            , final float bottom ) {
        float x = host.pxToDp( left );
        float y = host.pxToDp( top );
        // Width and height come from the edges: left 10 and right 110 give 100 px before
        // conversion.
        float width = host.pxToDp( right - left );
        float height = host.pxToDp( bottom - top );
        List<Float> bounds= Arrays.asList( x, y, width, height );
        EventDispatcher target = host.getRegistry().getHandler( view );
        if( target != null ) {
            target.dispatch( "resize", "bounds", bounds );
        }
    }

    @Override
    public void onLayoutChange( final View view
            , final int left
            , final int top
            , final int right
            , final int bottom
            , int oldLeft
            , int oldTop
            , int oldRight
            , int oldBottom ) {
        // A layout that keeps all four edges sends nothing.
        if( left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom ) {
            view.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver observer = view.getViewTreeObserver();
                    if( observer.isAlive() ) {
                        // The one-shot listener removes itself so each change is reported once;
                        // returning true lets the frame draw.
                        observer.removeOnPreDrawListener( this );
                    }
                    reportBounds( view, left, top, right, bottom );
                    return true;
                }
            });
        }
    }

}
