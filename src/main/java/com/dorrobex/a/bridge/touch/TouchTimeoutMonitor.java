/*
 * Dispatches a "timeout" event when no touch or key-up arrives within timeoutMillis after
 * schedule. schedule posts one Runnable on the Activity's decor view and marks the monitor
 * attached; each touch or key-up then cancels and reposts it, pushing the deadline back. When the
 * Runnable fires it clears attached, so later input does nothing until schedule is called again.
 * schedule and cancel do nothing when the scope's context is not an Activity.
 */
package com.dorrobex.a.bridge.touch;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.image.KeyUpListener;
import com.dorrobex.image.TouchListener;
import com.dorrobex.engine.core.EventDispatcher;
/**
 * 在一段时间内没有触摸或按键输入时派发timeout事件
 */
public class TouchTimeoutMonitor implements KeyUpListener, TouchListener {
    private boolean attached;
    private ActivityCallback scope;
    private TimeoutRunnable timeoutTask;
    private long timeoutMillis;

    /**
     * Holds its own reference to the monitor through the monitor field, which the constructor
     * assigns.
     */
    private class TimeoutRunnable implements Runnable {
        TouchTimeoutMonitor monitor;

        @Override
        public void run() {
            monitor.attached = false;
            EventDispatcher dispatcher = monitor.scope.getRegistry().getHandler(monitor);
            if (dispatcher != null) {
                dispatcher.dispatch("timeout");
            }
        }
    }

    public TouchTimeoutMonitor(ActivityCallback scope, long timeoutMillis) {
        this.scope = scope;
        this.timeoutMillis = timeoutMillis;
        timeoutTask = new TimeoutRunnable();
        // Must be set before the task can run, since run reads every value through monitor.
        timeoutTask.monitor = this;
    }

    public void restart() {
        // Input before schedule, or after a timeout or cancel, is ignored. Example: with a 30000
        // ms timeout, a touch at 20 s moves the deadline to 50 s.
        if (attached) {
            cancel();
            schedule();
        }
    }

    @Override
    public void onTouch(MotionEvent ev) {
        restart();
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        restart();
        return false;
    }

    public void schedule() {
        Context ctx = scope.getContext();
        if (ctx instanceof Activity) {
            attached = true;
            ((Activity) ctx).getWindow().getDecorView().postOnAnimationDelayed(timeoutTask, timeoutMillis);
        }
    }

    public void cancel() {
        Context ctx = scope.getContext();
        if (ctx instanceof Activity) {
            attached = false;
            ((Activity) ctx).getWindow().getDecorView().removeCallbacks(timeoutTask);
        }
    }
}
