/*
 * Detects when the app leaves the foreground by counting started activities, then has each
 * registered report task run on a background thread. The start and stop callbacks add and remove
 * activity hash codes in a set and move a counter. When a stop brings the counter to zero, message
 * 1 goes to a handler on a dedicated thread. That handler calls onReport(0) and then onReport(1)
 * on each task in the shared static map.
 */
package com.huawei.hianalytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.HandlerThreads;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static ForegroundTracker instance;
    public final Set<Integer> activityHashes;
    /**
     * Number of distinct activities currently counted as started. For example, starting A and B
     * gives 2, stopping A gives 1, and stopping B gives 0, which sends the report message.
     */
    public final AtomicLong activeCount;
    public Handler backgroundHandler;
    /**
     * Static, yet each constructor call replaces it with a new empty map, dropping any tasks
     * registered before.
     */
    public static ConcurrentHashMap<String, ReportTask> reportTasks;

    public final void initHandler() {
        backgroundHandler = new Handler(HandlerThreads.startHandlerThread("HA_BACKGROUND_REPORT").getLooper()) {
            public void handleMessage(Message msg) {
                // Message 1 is sent once no started activity remains
                if (msg.what == 1) {
                    for (ReportTask task : reportTasks.values()) {
                        if (null != task) {
                            task.onReport(0);
                            task.onReport(1);
                        }
                    }
                }
            }
        };
    }

    public static ForegroundTracker getInstance() {
        if (instance == null) {
            instance = new ForegroundTracker();
        }
        return instance;
    }

    public ForegroundTracker() {
        // The handler and its thread are created before the collections, so a tracker is never
        // built without one.
        initHandler();
        activityHashes = new HashSet();
        activeCount = new AtomicLong(0);
        reportTasks = new ConcurrentHashMap();
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
        // Counting happens only while at least one task is registered, so an activity started
        // while the map is empty is never put in the set.
        if (null != reportTasks && reportTasks.size() > 0) {
            if (null != activity) {
                // The set check keeps a second start of the same activity from raising the counter
                // twice.
                if (!activityHashes.contains(activity.hashCode())) {
                    activityHashes.add(activity.hashCode());
                    activeCount.incrementAndGet();
                }
            }
        }
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
        if (null != reportTasks && reportTasks.size() > 0) {
            if (null != activity) {
                // remove returns false for an activity that was never counted, so its stop leaves
                // the counter alone.
                if (activityHashes.remove(activity.hashCode())) {
                    if (activeCount.decrementAndGet() <= 0) {
                        backgroundHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
