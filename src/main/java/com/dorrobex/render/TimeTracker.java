/*
 * Records timestamps from SystemClock.elapsedRealtime with labels and reports the gaps between
 * them. Each start or reset clears both lists and records a first, unlabelled timestamp, so the
 * lists always have at least one entry and equal length; each mark adds one pair. Each gap belongs
 * to the label of its later mark: gaps labelled "start" count as invisible time, and all others as
 * visible. getInstance creates one shared tracker named startup on first use.
 */
package com.dorrobex.render;

import android.os.SystemClock;

import com.dorrobex.web.core.Logger;

import java.util.ArrayList;

public class TimeTracker {

    static TimeTracker instance;

    public static TimeTracker getInstance() {
        TimeTracker obj = null;
        if (instance != null) {
            obj = instance;
        } else {
            obj = new TimeTracker("startup");
            instance = obj;
        }
        return obj;
    }

    /**
     * Parallel lists: labels at index i names the timestamp at index i, and index 0 always holds
     * the null label from reset.
     */
    ArrayList<Long> timestamps;
    ArrayList<Object> labels;

    protected String name;

    /**
     * Calling start here creates the lists, so mark can be called right after construction.
     */
    public TimeTracker(String name) {
        start(name);
    }

    public void reset() {
        if (timestamps == null) {
            timestamps = new ArrayList<Long>();
            labels = new ArrayList<Object>();
        } else {
            timestamps.clear();
            labels.clear();
        }
        mark(null);
    }

    /**
     * elapsedRealtime counts milliseconds since boot, including deep sleep, and wall-clock changes
     * do not affect it.
     */
    public void mark(Object label) {
        long time = SystemClock.elapsedRealtime();
        timestamps.add(Long.valueOf(time));
        labels.add(label);
    }

    public void start(String name) {
        this.name = name;
        reset();
    }

    // 累加标签不是 "start" 的时间间隔（可见时间）
    public long getVisibleTime() {
        long visibletime = 0;
        for (int i = 1; i < timestamps.size(); i++) {
            long ts = timestamps.get(i).longValue();
            Object label = labels.get(i);

            // Example: marks at 0 (initial), 100 labelled "start" and 250 labelled "draw" give
            // gaps of 100 and 150. Visible time is then 150 and invisible time 100.
            long diff = ts - timestamps.get(i - 1).longValue();
            if (!"start".equals(label)) {
                visibletime += diff;
            }

        }
        return visibletime;
    }

    // 累加标签为 "start" 的时间间隔（不可见时间）
    public long getInvisibleTime() {
        long invisibletime = 0;
        for (int i = 1; i < timestamps.size(); i++) {
            long ts = timestamps.get(i).longValue();
            Object label = labels.get(i);

            // Uses the same gaps as getVisibleTime, so the two totals always add up to the last
            // timestamp minus the first.
            long diff = ts - timestamps.get(i - 1).longValue();
            if ("start".equals(label)) {
                invisibletime += diff;
            }
        }
        return invisibletime;
    }

    /**
     * Logs each gap with its label, then the total from the first to the last timestamp. With only
     * the initial timestamp there is no gap and the total is 0 ms.
     */
    public void logTimings() {

        Logger.logErrorTag("acw", name + ": begin");
        long start = timestamps.get(0).longValue();
        long end = start;
        for (int i = 1; i < timestamps.size(); i++) {
            end = timestamps.get(i).longValue();
            Object label = labels.get(i);
            long diff = end - timestamps.get(i - 1).longValue();

            Logger.logDebugTag("acw", name + ":      " + diff + " ms, " + label);
        }

        Logger.logErrorTag("acw", name + ": end, " + (end - start) + " ms");
        Logger.logErrorTag("acw", name + ": visabletime, " + getVisibleTime()
                + " ms, invisabletime, " + getInvisibleTime() + " ms");
    }
}
