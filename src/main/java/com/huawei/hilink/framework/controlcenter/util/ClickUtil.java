/*
 * Two helpers that share static state: a click debounce based on one global timestamp, and
 * collapsing the status bar panel by reflection on StatusBarManager. The listener variant stores a
 * single pending callback and posts a 2-second timeout on a background handler thread that is
 * created on first use. It expects panelClosed to be called once the panel is seen to close.
 * Whichever of panelClosed or the timeout takes the callback first reports the result, and the
 * other then finds nothing.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 防暴力点击工具
 */
public class ClickUtil {
    public static final String TAG = "IotPlayCUtil";

    public static final int DEFAULT_VALUE = 0;

    /**
     * Time of the last click accepted as not fast, in milliseconds; 0 until the first check.
     */
    public static long sLastClickTime;

    public static final int FAST_CLICK = 600;

    public static BaseCallback<Boolean> sCallback;

    // 超时未收到面板收起通知时回调失败
    public static Runnable sRunnable = new Runnable() {
        // Timeout path: taking the callback through swapCallback(null) means success and failure
        // can never both be reported.
        @Override
        public void run() {
            BaseCallback<Boolean> callback = swapCallback(null);
            if (callback != null) {
                callback.onResult(-1, "fold panel failed", false);
            }
        }
    };

    public static Handler sHandler = null;

    /**
     * Synchronized, so reading and replacing the pending callback happen as one step.
     */
    private static synchronized BaseCallback<Boolean> swapCallback(BaseCallback<Boolean> callback) {
        BaseCallback<Boolean> previous = sCallback;
        sCallback = callback;
        return previous;
    }

    /**
     * 校验是否是快速点击操作
     *
     * @return true 快速点击操作
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(FAST_CLICK);
    }

    /**
     * 校验是否是快速点击操作
     *
     * @param millionSecond 间隔
     * @return true 快速点击操作
     */
    public static boolean isFastDoubleClick(long millionSecond) {
        long time = System.currentTimeMillis();
        long timeD = time - sLastClickTime;
        // A tap within the interval is reported as fast and does not move the timestamp, so later
        // taps are measured from the last accepted one. For example, with 600 ms, accepted at
        // 1000, a tap at 1500 is fast and a tap at 1700 is accepted. A zero or negative difference
        // counts as not fast.
        if (DEFAULT_VALUE < timeD && timeD < millionSecond) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    /**
     * 折叠状态栏面板，不监听结果
     *
     * @param context 上下文
     */
    public static void foldPanel(Context context) {
        if (context == null) {
            LogUtil.error(TAG, "foldPanel context is null");
            return;
        }
        try {
            // The service and the collapsePanels method are looked up by name at run time; a
            // failure is only logged.
            Object bar = context.getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            statusBarManager.getMethod("collapsePanels").invoke(bar);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            LogUtil.error(TAG, "foldPanel error");
        }
    }

    /**
     * 折叠状态栏面板，调用系统方法，此方法异步，需要监听面板是否折叠成功
     *
     * @param context  上下文
     * @param listener 结果监听
     */
    public static void foldPanel(Context context, BaseCallback<Boolean> listener) {
        // 使用系统StatusBarManager的collapsePanels收起面板，这个方法是异步的，没有回调
        if (listener == null) {
            // Without a listener nothing happens, not even the collapse; the one-argument overload
            // collapses without one.
            return;
        }
        if (context == null) {
            listener.onResult(-1, "fold panel context is null", false);
            return;
        }
        // The background thread is created on first use and then reused by later calls.
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        // A listener still waiting is replaced together with its timeout, so only the latest one
        // gets a result.
        sHandler.removeCallbacks(sRunnable);
        swapCallback(listener);
        try {
            Object bar = context.getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = statusBarManager.getMethod("collapsePanels");
            collapse.invoke(bar);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            LogUtil.error(TAG, "foldPanel error");
        }
        // The timeout is posted even if the reflective call failed, so the listener gets a failure
        // result after 2000 ms.
        sHandler.postDelayed(sRunnable, 2000);
    }

    /**
     * 面板已收起时回调结果
     */
    public static void panelClosed() {
        // If the timeout already took the callback, or none was pending, nothing is reported.
        BaseCallback<Boolean> callback = swapCallback(null);
        if (callback != null) {
            callback.onResult(0, "fold panel success", true);
            sHandler.removeCallbacks(sRunnable);
        }
    }
}
