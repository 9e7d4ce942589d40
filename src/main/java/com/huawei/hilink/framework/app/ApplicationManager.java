/*
 * Connects the Android application lifecycle to ActivityTaskManager. A single shared
 * ActivityLifecycleCallbacks instance passes each activity event, with the same arguments, to the
 * ActivityTaskManager singleton. It takes effect only once the host application registers it with
 * registerActivityLifecycleCallbacks. onApplicationCreate only logs; onApplicationTerminate logs
 * and then calls popAllActivity.
 */
package com.huawei.hilink.framework.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Application-wide lifecycle hooks. The activity callbacks feed every activity's lifecycle into
 * ActivityTaskManager, which keeps the activity stack and forwards the events to its tagged
 * listeners.
 */
public class ApplicationManager {
    public static final String TAG = "ApplicationManager";

    /**
     * Every method calls ActivityTaskManager.getInstance() at the moment of the event, so the
     * singleton is resolved when the event arrives and not when this constant is built.
     */
    public static final Application.ActivityLifecycleCallbacks ACTIVITY_LIFECYCLE_CALLBACKS =
        new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityTaskManager.getInstance().onActivityCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityTaskManager.getInstance().onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityTaskManager.getInstance().onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ActivityTaskManager.getInstance().onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityTaskManager.getInstance().onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                ActivityTaskManager.getInstance().onActivitySaveInstanceState(activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTaskManager.getInstance().onActivityDestroyed(activity);
            }
        };

    /**
     * Always returns the same instance, so registering it twice would deliver each event twice.
     * Unregistering it needs this same object.
     */
    public static Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return ACTIVITY_LIFECYCLE_CALLBACKS;
    }

    /**
     * Only logs; any setup the application needs does not happen here.
     */
    public static void onApplicationCreate(Application application) {
        Log.info(true, TAG, "onApplicationCreate");
    }

    /**
     * Finishes the activities still on the stack.
     */
    public static void onApplicationTerminate(Application application) {
        Log.info(true, TAG, "onApplicationTerminate");
        // Runs after the log line. It is the only place here that calls popAllActivity.
        ActivityTaskManager.getInstance().popAllActivity();
    }
}
