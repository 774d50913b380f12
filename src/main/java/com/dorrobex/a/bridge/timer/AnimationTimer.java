/*
 * Fires a "run" event to the scope registry's handler for this timer after a delay, once or
 * repeatedly, by posting a Runnable to the root view's animation-frame queue. start copies the
 * current delay and repeat into a new task, so setDelay and setRepeat only take effect at the next
 * start. A repeating task reposts itself after each dispatch until stop removes it or no handler
 * is registered.
 */
package com.dorrobex.a.bridge.timer;

import android.view.View;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.engine.core.EventDispatcher;
/**
 * 基于View动画帧回调的定时器,到时派发run事件
 */
public class AnimationTimer {
    private long delay;
    public boolean repeat;
    private final ActivityCallback scope;
    private TimerTask task;

    private class TimerTask implements Runnable {
        private final long delay;
        private final boolean repeat;

        TimerTask(long time2delay, boolean needRepeat) {
            delay = time2delay;
            repeat = needRepeat;
        }

        @Override
        public void run() {
            EventDispatcher dispatcher = scope.getRegistry().getHandler(AnimationTimer.this);
            // When no dispatcher is found the task is not reposted, so a repeating timer ends
            // here. Example: delay 500 with repeat true dispatches "run" about every 500 ms.
            if (dispatcher != null) {
                dispatcher.dispatch("run");
                if (repeat) {
                    postCallback(this, delay);
                }
            }
        }
    }

    public AnimationTimer(ActivityCallback scope) {
        this.scope = scope;
    }

    private void removeCallback(Runnable action) {
        View view = scope.getRootView();
        if (view != null) {
            view.removeCallbacks(action);
        }
    }

    private void postCallback(Runnable action, long delayMillis) {
        // Without a root view nothing is posted and no error is raised.
        View view = scope.getRootView();
        if (view != null) {
            view.postOnAnimationDelayed(action, delayMillis);
        }
    }

    public void start() {
        // Removes any pending task first, so a restart does not leave the earlier task queued.
        stop();
        task = new TimerTask(delay, repeat);
        postCallback(task, delay);
    }

    public void setDelay(long time) {
        delay = time;
    }

    public void setRepeat(boolean r) {
        repeat = r;
    }

    public void stop() {
        if (task != null) {
            removeCallback(task);
        }
    }
}
