package com.huawei.hms.nearby;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stops the message engine of an activity when that activity stops, and lets go of it when the
 * activity is destroyed.
 */
public class MessageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Stop code sent when the activity stops; handler and message records go, PendingIntent gets
     * stay.
     */
    private static final int STOP_CODE_ACTIVITY_STOPPED = 1;

    private final Activity activity;

    private final MessageApiImpl messageApi;

    public MessageLifecycleCallbacks(Activity activity, MessageApiImpl messageApi) {
        this.activity = activity;
        this.messageApi = messageApi;
    }

    @Override
    public void onActivityStopped(Activity stopped) {
        if (stopped == activity) {
            messageApi.onActivityStop(STOP_CODE_ACTIVITY_STOPPED);
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity started) {
    }

    @Override
    public void onActivityResumed(Activity resumed) {
    }

    @Override
    public void onActivityPaused(Activity paused) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
    }
}
