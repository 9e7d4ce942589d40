/*
 * Base for IntentService workers. Each start puts the service in the foreground through the shared
 * notifier and then queues the intent. The subclass's handleIntent then runs on the IntentService
 * worker thread. onCreate and onHandleIntent are final, so subclasses add setup through
 * onPostCreate and handle work only through handleIntent, which has no bound clients since onBind
 * returns null.
 */
package com.huawei.wisefunction.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.util.ForegroundNotifier;
import com.huawei.wisefunction.util.Logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BackgroundService extends IntentService {

    /**
     * constructor.
     * @param name name
     */
    public BackgroundService(String name) {
        super(name);
    }

    public abstract void handleIntent(@Nullable Intent intent);

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        onPostCreate();
    }

    public void onPostCreate() {
    }

    @Override
    public void onDestroy() {
        // Leaves the foreground before the framework tears the service down.
        ForegroundNotifier.ForegroundNotifierHolder.getInstance().stopServiceForeground(this);
        super.onDestroy();
    }

    @Override
    public final void onHandleIntent(@Nullable Intent intent) {
        // Any Throwable from the subclass is logged under a fixed message and dropped, so one bad
        // intent does not end the process.
        try {
            handleIntent(intent);
        } catch (Throwable throwable) {
            Logger.error("FGC_Event", "Event#Throwable");
        }
    }

    @Override
    public final int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Foreground is entered on every start, before the intent is queued for the worker thread.
        ForegroundNotifier.ForegroundNotifierHolder.getInstance().startForegroundWithoutTitle(this);
        Logger.info("FGC_Event", this.getClass().getSimpleName().concat(".onStartCommand"));
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean handleSafeIntent(@NonNull SafeIntent intent) {
        return false;
    }
}
