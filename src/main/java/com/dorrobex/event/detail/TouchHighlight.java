/*
 * Shows a darkened copy of a touched view on top of it while the finger is down. It also forwards
 * touches from views without their own touch handling to the nearest ancestor that has some. On
 * ACTION_DOWN inside a BaseLayout, the view is drawn into a bitmap, wrapped in a color-filtered
 * drawable, given the view's layout and transforms, and added as the parent's last child.
 * ACTION_UP, ACTION_CANCEL or cancel() remove it and recycle the bitmap.
 */
package com.dorrobex.event.detail;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.image.ImageHost;
import com.dorrobex.module.ObjectRegistry.RegistryEntry;
import com.dorrobex.render.ViewFinder;
import com.dorrobex.core.ui.widget.holder.ViewProvider;
import com.dorrobex.ui.container.BaseLayout;
import com.dorrobex.ui.container.TouchListenerManager;

import java.util.List;

public class TouchHighlight  extends NoOpTouchListener {

    /**
     * Event names that count as touch handling in hasTouchListener.
     */
    private static final String[] TOUCH_EVENTS = new String[] {
            "touchStart"
            , "touchCancel"
            , "touchEnd"
            , "touchMove"
            , "longpress"
    };

    private final ImageHost host;

    private ImageView overlay;
    private final Canvas canvas;
    private final ColorFilter colorFilter;

    private Bitmap snapshot;

    public TouchHighlight( ImageHost host ) {
        this( host, new ImageView( host.getContext() ));
    }

    /**
     * Takes the overlay ImageView as a parameter so one can be supplied instead of created.
     */
    TouchHighlight(ImageHost host, ImageView overlay) {
        this.host = host;
        this.overlay = overlay;
        this.canvas = new Canvas();
        // Multiplies each color channel by 0xBB/0xFF, about 73%, with nothing added, which darkens
        // the snapshot.
        this.colorFilter = new LightingColorFilter( 0xFFBBBBBB, 0 );
    }

    private static BitmapDrawable createDrawable( final View view
            , final Bitmap snapshot, final ColorFilter filter ) {
        Resources resources = view.getContext().getResources();
        BitmapDrawable result = new BitmapDrawable( resources, snapshot );
        result.setColorFilter( filter );
        return result;
    }

    private void dispatchToParent( final View view, final MotionEvent event ) {
        // Searches upward from the parent for a registered view whose handler listens for a touch
        // event.
        View parent = ViewFinder.find(view.getParent(), new ViewFinder.ViewMatcher<View>(View.class) {
            @Override
            protected boolean matches(View view2) {
                return isTrackedView( view2 ) && hasTouchListener( view2 );
            }
        });
        // The ancestor's touch listeners get the event as if it had been touched itself.
        if( parent != null ) {
            String id = host.getRegistry().getHandler( parent ).getId();
            host.getDataStore().find( id, TouchListenerManager.class ).onTouch( parent, event );
        }
    }

    private boolean hasTouchListener( View view ) {
        boolean result = false;
        EventDispatcher target = host.getRegistry().getHandler( view );
        if( target != null ) {
            for( String event : TOUCH_EVENTS ) {
                if( target.hasEvent( event ) ) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private void reset() {
        release();
    }

    /**
     * Linear scan comparing each registered ViewProvider's view by identity; runs on every touch
     * event and for each ancestor checked.
     */
    private boolean isTrackedView( View view ) {
        boolean result = false;
        List<RegistryEntry> entries = host.getRegistry().getAll();
        for( int i = 0; i < entries.size(); i++ ) {
            Object object = entries.get( i ).getObject();
            if( object instanceof ViewProvider && ((ViewProvider)object).getView() == view ) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void removeOverlay() {
        ViewParent parent = overlay.getParent();
        if( parent instanceof ViewGroup ) {
            ((ViewGroup)parent).removeView( overlay );
        }
    }

    private void showOverlay( View view ) {
        // Any overlay left from an earlier touch is detached first, since one ImageView is reused.
        removeOverlay();
        snapshot = snapshotView( view );
        overlay.setImageDrawable( createDrawable( view, snapshot, colorFilter ) );
        copyLayout( view );
        attachOverlay( view );
    }

    private void release() {
        removeOverlay();
        if( snapshot != null ) {
            snapshot.recycle();
        }
    }

    private void copyLayout( View view ) {
        // Same layout params and transforms so the overlay covers the view exactly within the same
        // parent.
        overlay.setLayoutParams( view.getLayoutParams() );
        overlay.setRotation( view.getRotation() );
        overlay.setRotationX( view.getRotationX() );
        overlay.setRotationY( view.getRotationY() );
        overlay.setScaleX( view.getScaleX() );
        overlay.setScaleY( view.getScaleY() );
        overlay.setTranslationX( view.getTranslationX() );
        overlay.setTranslationY( view.getTranslationY() );
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            overlay.setTranslationZ( view.getTranslationZ() );
            overlay.setElevation( view.getElevation() );
            overlay.setClipToOutline( view.getClipToOutline() );
            overlay.setOutlineProvider( view.getOutlineProvider() );
        }
    }

    private Bitmap snapshotView( View view ) {
        // Full view size in ARGB_8888; the shared canvas is pointed at the new bitmap before
        // drawing.
        Bitmap result = Bitmap.createBitmap( view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888 );
        canvas.setBitmap( result );
        view.draw( this.canvas );
        return result;
    }

    private void attachOverlay( View view ) {
        ViewGroup parent = (ViewGroup)view.getParent();
        if( parent instanceof BaseLayout) {
            // Adding at the child count places the overlay last, so it draws above its siblings.
            parent.addView( overlay, parent.getChildCount() );
        } else {
            overlay.bringToFront();
        }
    }

    @Override
    public void cancel() {
        release();
    }

    @Override
    public boolean onTouch( View view, MotionEvent event ) {
        int action = event.getAction();
        // Only views inside a BaseLayout get an overlay.
        if( action == MotionEvent.ACTION_DOWN && view.getParent() instanceof BaseLayout ) {
            showOverlay( view );
        } else if( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ){
            reset();
        }
        // Views that are neither registered nor listening pass each event on to their ancestor.
        if( !hasTouchListener( view ) && !isTrackedView( view ) ) {
            dispatchToParent( view, event );
        }
        // Returns true so the view keeps receiving the rest of the gesture, including the
        // ACTION_UP that removes the overlay.
        return true;
    }

}
