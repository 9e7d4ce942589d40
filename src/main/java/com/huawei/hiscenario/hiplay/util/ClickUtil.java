/*
 * Collapses the Android notification panel by reflectively calling collapsePanels on the
 * "statusbar" system service. The one-argument form falls back to ControlCenterManager.panelClose
 * when the context is null or the reflective call throws. The callback form stores its callback in
 * a shared static slot, creates a background Handler on first use, and posts a Runnable that
 * reports success 2000 ms later. A separate check filters out repeated clicks by comparing against
 * the last accepted click time.
 */
package com.huawei.hiscenario.hiplay.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.scenarioservice.BaseCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.HandlerThreads;

public class ClickUtil {
    private static final int DEFAULT_VALUE = 0;
    private static final String TAG = "HiSceneCUtil";
    /**
     * Holds only the latest pending callback, so a second foldPanel call within 2000 ms overwrites
     * it and the earlier callback is never notified.
     */
    private static BaseCallback<Boolean> sCallback;
    private static volatile Handler sHandler;
    private static long sLastClickTime;
    private static Runnable sRunnable = new Runnable() {
        @Override
        public void run() {
            BaseCallback<Boolean> callback;
            // Reads and clears the slot under the class lock, so a callback is reported at most
            // once even when the runnable was posted several times.
            synchronized (ClickUtil.class) {
                callback = sCallback;
                sCallback = null;
            }
            if (null != callback) {
                callback.onSuccess(true);
            }
        }
    };

    /**
     * fold panel
     *
     * @param context context
     */
    public static void foldPanel(Context context) {
        if (context == null) {
            LogUtil.error(TAG, "foldPanel error, context is null");
            ControlCenterManager.getInstance().panelClose();
            return;
        }
        try {
            Object service = context.getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method method = statusBarManager.getMethod("collapsePanels");
            method.invoke(service);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil.error(TAG, "foldPanel error exception");
            ControlCenterManager.getInstance().panelClose();
        }
    }

    /**
     * fold panel
     *
     * @param context context
     * @param callback callback
     */
    public static void foldPanel(Context context, BaseCallback<Boolean> callback) {
        if (callback == null) {
            return;
        }
        if (context == null) {
            callback.onFailure(-1, "fold panel context is null");
            return;
        }
        synchronized (ClickUtil.class) {
            sCallback = callback;
        }
        // The handler is created only on the first callback call and reused afterwards.
        if (sHandler == null) {
            final HandlerThread thread = HandlerThreads.startHandlerThread(TAG);
            sHandler = new Handler(thread.getLooper());
        }
        try {
            Object service = context.getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method method = statusBarManager.getMethod("collapsePanels");
            method.invoke(service);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil.error(TAG, "foldPanel error");
        }
        // Success is reported after the delay even when the reflective collapse threw.
        sHandler.postDelayed(sRunnable, 2000L);
    }

    /**
     * is fast double click
     *
     * @param intervalMillis interval milliseconds
     * @return result
     */
    public static boolean isFastDoubleClick(long intervalMillis) {
        long time = System.currentTimeMillis();
        long timeDvalue = time - sLastClickTime;
        // With the last click at 1000 ms, now 1300 ms and a 500 ms interval, the gap is 300, so
        // this returns true; a gap of zero or less counts as a new click.
        if (0 < timeDvalue && timeDvalue < intervalMillis) {
            return true;
        } else {
            // Only accepted clicks move the reference time, so a burst of rapid clicks is measured
            // from the last accepted one.
            sLastClickTime = time;
            return false;
        }
    }
}
