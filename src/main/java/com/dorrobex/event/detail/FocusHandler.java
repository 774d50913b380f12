/*
 * Tracks which registered view is active, driven by touches and focus gains, and sends "focus" and
 * "blur" events between views. activeName names the current view, focusedName the last one
 * blurred, and editable caches whether the active view is an InputView that keeps focus. Each
 * touch or focus gain runs handleFocus, which compares the old and new views. It then moves the
 * active name, clears focus to the root view with the keyboard hidden, or leaves a keep-focus
 * input active.
 */
package com.dorrobex.event.detail;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrobex.engine.core.EventDispatcher;
import com.dorrobex.image.ImageHost;
import com.dorrobex.widget.input.InputView;
public class FocusHandler  extends NoOpTouchListener implements View.OnFocusChangeListener {

    private final ImageHost host;
    /**
     * Name of the most recent view sent "blur"; releaseFocus skips it so it is not blurred twice.
     */
    private String focusedName;
    private String activeName;
    /**
     * Null means not yet computed for the current gesture or active view.
     */
    private Boolean editable;
    private InputMethodManager inputManager;

    public FocusHandler( ImageHost host ) {
        this.host = host;
        inputManager = (InputMethodManager)host.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
    }


    private void dispatchFocusState( View view, FocusTarget.FocusState state ) {
        if( isFocusTarget( view ) ) {
            ((FocusTarget)view).onFocusStateChanged( state );
        }
    }

    /**
     * A blur records the name first; FocusTarget views are told the state before the event is
     * dispatched and reset to null after it.
     */
    private void notifyFocus( String name, boolean active ) {
        EventDispatcher target = host.getRegistry().getHandlerByName( name );
        if( target != null ) {
            if( !active ) {
                this.focusedName = name;
            }
            View targetView = host.getRegistry().getObject( name, View.class );
            dispatchFocusState( targetView, active ? FocusTarget.FocusState.GAINING : FocusTarget.FocusState.LOOSING );
            target.dispatch( active ? "focus" : "blur" );
            dispatchFocusState( targetView, null );
        }
    }

    private boolean isFocusEditable( String targetName ) {
        boolean result = false;
        View possibleFocusTarget = currentView();
        // Computed only while null, and only when the active view is a FocusTarget and a different
        // view is touched; touching the active view itself leaves it null, so the result is false.
        if( editable == null && isFocusTarget( possibleFocusTarget ) && !targetName.equals(activeName) ) {
            editable = possibleFocusTarget instanceof InputView
                       && ( (InputView)possibleFocusTarget ).isKeepFocus();
        }
        if( editable != null && editable ) {
            result = true;
        }
        return result;
    }

    private View currentView() {
        View result = null;
        if (activeName != null) {
            result = host.getRegistry().getObject( activeName, View.class );
        }
        return result;
    }

    /**
     * Example: with input "a" active and keeping focus, touching a plain view "b" matches neither
     * branch, so "a" stays active; if "a" does not keep focus, the first branch blurs "a", focuses
     * "b" and clears focus.
     */
    private void handleFocus( View view ) {
        EventDispatcher target = host.getRegistry().getHandler( view );
        if( target != null ) {
            String targetName = target.getId();
            boolean focusEditable = isFocusEditable( targetName );
            boolean currentViewIsFocusTarget = isFocusTarget( currentView() );
            boolean newViewIsFocusTarget = isFocusTarget( view );
            if( !focusEditable && currentViewIsFocusTarget && !newViewIsFocusTarget ) {
                switchFocus( targetName );
                clearFocus();
            } else if (  !focusEditable || newViewIsFocusTarget ) {
                switchFocus( targetName );
                activeName = targetName;
                editable = null;
                // Active again, the view is no longer the blurred one, so its next release blurs it.
                if( targetName.equals( focusedName ) ) {
                    focusedName = null;
                }
            }
        } else {
            // A view without a handler forgets the active view without sending blur.
            activeName = null;
            editable = null;
        }
    }

    private void switchFocus( String targetName ) {
        // Nothing fires when no view is active yet or the same one is touched again, so the first
        // view touched gets no "focus" event.
        if( activeName != null && !activeName.equals( targetName ) ) {
            notifyFocus( activeName, false );
            notifyFocus( targetName, true );
        }
    }

    private void clearFocus() {
        activeName = null;
        editable = null;
        host.getRootView().requestFocus();
        inputManager.hideSoftInputFromWindow(host.getRootView().getWindowToken(), 0);
    }

    private boolean isFocusTarget( View view ) {
        return view instanceof FocusTarget;
    }

    public void releaseFocus( View view ) {
        // Only a view that still holds focus and was not already blurred gets a blur event.
        if( view.hasFocus() ) {
            EventDispatcher target = host.getRegistry().getHandler( view );
            if( target != null && !target.getId().equals( focusedName ) ) {
                notifyFocus( target.getId(), false );
                clearFocus();
            }
        }
    }

    @Override
    public void onFocusChange( View view, boolean hasFocus ) {
        if( hasFocus ) {
            handleFocus( view );
        }
    }

    @Override
    public boolean onTouch( View view, MotionEvent event ) {
        if( event.getAction() != MotionEvent.ACTION_MOVE ) {
            // A new gesture drops the cached keep-focus answer so it is recomputed.
            if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                editable = null;
            }
            handleFocus(view);
        }
        // Returns false so the touch still reaches the view's own handling.
        return false;
    }

}
