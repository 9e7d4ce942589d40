/*
 * Keeps a foreground service alive while engine work may be pending by binding to itself with
 * BIND_AUTO_CREATE. Creation starts a foreground notification carrying extraInfo, and dropping the
 * binding lets the service be destroyed, which stops the foreground. Static atomics hold the
 * shared state: bound says a binding is held, unbindRequested says an unbind happened since the
 * last bind, and unbindScheduled says a delayed check was queued. bind queues a check after the
 * configured timeout, and that check unbinds only when the serial, default and scheduled pools
 * report no active threads.
 */
package com.huawei.wisefunction.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.ForegroundNotifier;
import com.huawei.wisefunction.util.Logger;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.annotation.Nullable;

public class EmptyAvoidService extends Service {
    /**
     * Set by every unbind and cleared by bind, so tryUnbind and the delayed check skip a second
     * unbind.
     */
    public static final AtomicBoolean unbindRequested = new AtomicBoolean(false);

    /**
     * Its callbacks do nothing; the binding exists only to keep the service created.
     */
    public static final ServiceConnection serviceConnection = new EmptyServiceConnection();

    /**
     * Guards against a second bindService and against unbindService on a connection that is not
     * bound, which the platform rejects with IllegalArgumentException.
     */
    public static final AtomicBoolean bound = new AtomicBoolean(false);

    /**
     * Cleared only by scheduleUnbind, not when the delayed check runs, so later binds queue no new
     * check until scheduleUnbind is called.
     */
    public static final AtomicBoolean unbindScheduled = new AtomicBoolean(false);

    /**
     * Read in onCreate, so it must be set before bind causes the service to be created.
     */
    public static String extraInfo;

    public final Binder binder = new Binder();

    /**
     * set extra info.
     *
     * @param extra extra
     */
    public static void setExtraInfo(String extra) {
        extraInfo = extra;
    }

    /**
     * bind this service.
     */
    public static void bind() {
        // Cleared before the bound check so a tryUnbind after this bind is not skipped, even when
        // already bound.
        unbindRequested.set(false);
        if (bound.get()) {
            Logger.warn("FGC_TAG", "EmptyAvoidService#already bind");
            return;
        }
        bound.set(true);
        Intent intent = new Intent();
        Context context = AndroidUtil.getApplication();
        intent.setClass(context, EmptyAvoidService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        scheduleUnbindTask();
    }

    /**
     * 解除绑定, unless already unbound since the last bind.
     */
    public static void tryUnbind() {
        if (unbindRequested.get()) {
            // 已解除绑定
            return;
        }
        unbind();
    }

    /**
     * return extra info.
     *
     * @return string
     */
    public static String getExtraInfo() {
        return extraInfo;
    }

    /**
     * is bound.
     *
     * @return return
     */
    public static boolean isBound() {
        return bound.get();
    }

    /**
     * schedule unbind.
     */
    public static void scheduleUnbind() {
        // Unbinds at once regardless of running tasks, re-enables scheduling of a new delayed
        // check, then leaves the foreground with no follow-up action.
        Logger.warn("FGC_TAG", "EmptyAvoidService#schedule unbind");
        unbindScheduled.set(false);
        unbind();
        ForegroundNotifier.ForegroundNotifierHolder.getInstance()
            .stopForegroundThenRun(null);
    }

    public static synchronized void scheduleUnbindTask() {
        if (unbindScheduled.get()) {
            Logger.info("FGC_TAG", "EmptyAvoidService#already has schedule unbind task");
            return;
        }
        // Delay in milliseconds from engine config.
        long delay = EngineConfig.InstanceHolder.getInstance().getTimeoutStopForeground();
        ThreadPools.delayedExecutor.schedule(() -> {
            unbindIfNoActiveTasks();
        }, delay, TimeUnit.MILLISECONDS);
        unbindScheduled.set(true);
    }

    public static void unbindIfNoActiveTasks() {
        // getActiveCount is an approximate count. For example, serial 0, default 1, scheduled 0
        // gives 1, so the method returns and the binding stays; no new check is queued here.
        int singleActiveCount = ((ThreadPoolExecutor) ThreadPools.serialExecutor).getActiveCount();
        int mulActiveCount = ((ThreadPoolExecutor) ThreadPools.defaultExecutor).getActiveCount();
        int scheduledActiveCount = ThreadPools.scheduledExecutor.getActiveCount();
        if (singleActiveCount + mulActiveCount + scheduledActiveCount != 0) {
            Logger.info("FGC_TAG", "total active thread count not zero, do not stopService, return");
            Logger.info("FGC_TAG","singleActiveCount#" + singleActiveCount + " mulActiveCount#" + mulActiveCount
                + " scheduledActiveCount#" + scheduledActiveCount);
            return;
        }
        if (unbindRequested.get()) {
            // 已解除绑定
            return;
        }
        unbind();
    }

    // 解除绑定
    public static synchronized void unbind() {
        Logger.warn("FGC_TAG", "EmptyAvoidService#unbind");
        unbindRequested.set(true);
        if (!bound.get()) {
            return;
        }
        bound.set(false);
        Intent intent = new Intent();
        Context context = AndroidUtil.getApplication();
        intent.setClass(context, EmptyAvoidService.class);
        context.unbindService(serviceConnection);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Logger.info("FGC_TAG", "EmptyAvoidService.onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.info("FGC_TAG", "EmptyAvoidService.onCreate");
        // The notifier holds this instance only between onCreate and onDestroy.
        ForegroundNotifier.ForegroundNotifierHolder.getInstance().setService(this);
        ForegroundNotifier.ForegroundNotifierHolder.getInstance().startForeground(this, extraInfo);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.info("FGC_TAG", "EmptyAvoidService.onDestroy");
        ForegroundNotifier.ForegroundNotifierHolder.getInstance().setService(null);
        ForegroundNotifier.ForegroundNotifierHolder.getInstance().stopServiceForeground(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("FGC_TAG", "EmptyAvoidService.onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    public static class EmptyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
