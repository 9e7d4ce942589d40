/*
 * Shows a message in a custom overlay window rather than a system Toast. showToast inflates one
 * shared layout, adds it through the WindowManager at the bottom centre, and schedules a clear
 * TOAST_TIME later. All view work is posted to a main-looper handler, and the static view, window
 * manager and pending clear task are shared across calls. A new show first posts removal of any
 * current view; the same handler runs posts in order, so the old view goes before the new one is
 * added.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;

import unnamed.ClearToastTask;
import unnamed.RemoveToastTask;

/**
 * 功能： Toast显示工具类. <br>
 */
public class ToastUtil {

    private static TextView sTextView;

    private static WindowManager sWindowManager;

    private static View sLayout;

    /**
     * Bound to the main looper so that view changes run on the UI thread whatever thread calls
     * showToast.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * The pending clear, kept so a newer toast can cancel it before it fires.
     */
    private static Runnable sClearTask;

    /**
     * Window type set as is on the overlay's layout params.
     */
    private static final int TYPE_COVER_SCREEN_ITEM = 2017;

    private static final String TAG = ToastUtil.class.getSimpleName();

    private static final int DIP_VALUE = 64;

    private static final long TOAST_TIME = 3500;

    /**
     * Show message by toast from plugin.
     *
     * @param stringId message string id.
     */
    public static void showToast(int stringId) {
        // The text is resolved through the plugin context; without that context nothing is shown.
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context != null) {
            showToast(context, context.getString(stringId));
        }
    }

    /**
     * Show message by toast from plugin.
     *
     * @param message message to be shown
     */
    public static void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context != null) {
            showToast(context, message);
        }
    }

    /**
     * When the view level properties, you need to use this method.
     *
     * @param context Context
     * @param message 显示消息
     */
    public static void showToast(final Context context, final String message) {
        // An empty message takes this same early return and log line.
        if (context == null || TextUtils.isEmpty(message)) {
            LogUtil.warn(TAG, "context is null");
            return;
        }
        // The removal is posted before the show below, so on the shared handler the old view is
        // removed before the new one is added.
        cancelToast();
        sHandler.post(() -> {
            LayoutInflater layoutInflater = getLayoutInflater(context);
            if (layoutInflater == null) {
                return;
            }

            // The layout is inflated once and reused until a remove call clears the cached views.
            if (sLayout == null || sTextView == null) {
                sLayout = layoutInflater.inflate(R.layout.toast_notification, null);
                sTextView = sLayout.findViewById(R.id.toast_message);
            }
            sTextView.setText(message);
            WindowManager.LayoutParams toastLayoutParams = getToastLayoutParams(context);
            if (sWindowManager == null) {
                Object object = context.getSystemService(Context.WINDOW_SERVICE);
                if (object instanceof WindowManager) {
                    sWindowManager = (WindowManager) object;
                }
            }
            if (sWindowManager == null) {
                return;
            }
            // If the view is still attached, addView throws and is logged, but the text was
            // already updated, so the visible toast shows the new message.
            try {
                sWindowManager.addView(sLayout, toastLayoutParams);
            } catch (IllegalStateException e) {
                LogUtil.error(TAG, "add view failed, view already exist");
            }
            // Each show drops the previous pending clear before scheduling its own.
            if (sClearTask != null) {
                sHandler.removeCallbacks(sClearTask);
            }
            // The new clear runs 3500 ms after this show, so showing again keeps the toast up for
            // a full period from the latest call.
            sClearTask = new ClearToastTask(0);
            sHandler.postDelayed(sClearTask, TOAST_TIME);
        });
    }

    private ToastUtil() {
    }

    /**
     * Remove toast view.
     */
    public static void removeToastView() {
        // A successful remove clears the cached views so the next show inflates afresh; if
        // removeView throws IllegalArgumentException, the references are kept.
        try {
            sWindowManager.removeView(sLayout);
            sLayout = null;
            sTextView = null;
        } catch (IllegalArgumentException e) {
            LogUtil.warn(TAG, "removeView failed");
        }
    }

    /**
     * Remove toast view.
     */
    public static void clearToastView() {
        // Same steps and failure handling as removeToastView.
        try {
            sWindowManager.removeView(sLayout);
            sLayout = null;
            sTextView = null;
        } catch (IllegalArgumentException e) {
            LogUtil.warn(TAG, "removeView failed");
        }
    }

    /**
     * 取消所有消息.
     */
    public static void cancelToast() {
        // Nothing is removed when no window manager has been obtained or no view exists; otherwise
        // the removal is posted rather than done inline.
        if (sWindowManager == null || sLayout == null) {
            return;
        }
        sHandler.post(new RemoveToastTask(0));
    }

    private static LayoutInflater getLayoutInflater(Context context) {
        Object object = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (object instanceof LayoutInflater) {
            return (LayoutInflater) object;
        }
        return null;
    }

    private static WindowManager.LayoutParams getToastLayoutParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Bottom-centre gravity is resolved against the layout direction, so it stays centred in
        // both left-to-right and right-to-left locales.
        params.gravity = Gravity.getAbsoluteGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
            context.getResources().getConfiguration().getLayoutDirection());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so input passes through to the window underneath.
        int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.flags = flags;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        // Lifts the toast 64 dp up from the bottom, converted to pixels for this device.
        params.y = DensityUtils.dipToPx(context, DIP_VALUE);
        params.type = TYPE_COVER_SCREEN_ITEM;
        return params;
    }
}
