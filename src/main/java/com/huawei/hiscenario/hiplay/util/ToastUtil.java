/*
 * Shows a short text notice by adding a reusable view straight to the WindowManager rather than
 * using a platform Toast. showToast first queues a dismissal of any current notice. It then
 * queues, on the main-thread handler, a task that inflates the layout once, sets the text,
 * attaches the view and schedules ToastHideTask after TOAST_TIME. The window manager, layout and
 * text view live in static fields shared by all calls, and they are assigned only inside that
 * main-thread task. The overloads without a Context take theirs from ControlCenterManager's plugin
 * context.
 */
package com.huawei.hiscenario.hiplay.util;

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

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;

import unnamed.ToastDismissTask;
import unnamed.ToastHideTask;

public class ToastUtil {
    private static final String TAG = "HiSceneToastUtil";

    /**
     * Delay in milliseconds between attaching the view and posting ToastHideTask, so 3.5 seconds.
     */
    private static final long TOAST_TIME = 3500;

    private static final int TYPE_COVER_SCREEN_ITEM = 2101;

    /**
     * Distance above the bottom edge in dp, converted to pixels by DensityUtil for params.y.
     */
    private static final int DIP_VALUE = 64;

    /**
     * Created on the first successful show and reused afterwards; each later show only swaps the
     * text.
     */
    private static WindowManager sWindowManager;
    private static View sLayout;
    private static TextView sTextView;

    /**
     * Bound to the main looper, so the view work runs on the UI thread whichever thread calls
     * showToast.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * showToast
     *
     * @param context Context
     * @param text    String
     */
    public static void showToast(Context context, String text) {
        // Both a null context and empty text end here, and nothing is shown.
        if (context == null || TextUtils.isEmpty(text)) {
            LogUtil.warn(TAG, "context is null");
            return;
        }
        // The dismissal is posted to the same handler before the show task, so it runs first in
        // queue order.
        cancelToast();
        sHandler.post(() -> {
            LayoutInflater inflate = getLayoutInflater(context);
            if (inflate == null) {
                return;
            }
            // The view is inflated only when one of the two cached views is missing, using the
            // context of that call.
            if (sLayout == null || sTextView == null) {
                sLayout = inflate.inflate(R.layout.hiscene_toast_notification, null);
                sTextView = sLayout.findViewById(R.id.toast_message);
            }
            sTextView.setText(text);
            // Params are rebuilt on each show, so they pick up the current layout direction.
            WindowManager.LayoutParams params = getToastLayoutParams(context);
            // Cached from the first context that returns a WindowManager.
            if (sWindowManager == null) {
                Object object = context.getSystemService(Context.WINDOW_SERVICE);
                if (object instanceof WindowManager) {
                    sWindowManager = (WindowManager) object;
                }
            }
            if (sWindowManager == null) {
                return;
            }
            // A view still attached from an earlier show is removed first, because adding a view
            // that already has a parent fails.
            if (sLayout.getParent() != null) {
                removeToastLayout();
            }
            sWindowManager.addView(sLayout, params);
            sHandler.postDelayed(new ToastHideTask(), TOAST_TIME);
        });
    }

    /**
     * showToast
     *
     * @param resourceId resourceId
     */
    public static void showToast(int resourceId) {
        // If the plugin context is null, nothing is shown.
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context != null) {
            showToast(context, context.getString(resourceId));
        }
    }

    /**
     * showToast
     *
     * @param text String
     */
    public static void showToast(String text) {
        // Checked here so an empty text never triggers the plugin-context lookup.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context != null) {
            showToast(context, text);
        }
    }

    private ToastUtil() {

    }

    /**
     * dismissToast
     */
    public static void dismissToast() {
        // Removes the view on the calling thread, unlike cancelToast, which posts its work to the
        // main handler.
        dismissToastLayout();
    }

    /**
     * 删除toast显示.
     */
    public static void removeToastView() {
        removeToastLayout();
    }

    /**
     * cancelToast
     */
    public static void cancelToast() {
        // Nothing can be showing before the first show task has run, because only that task
        // assigns both fields.
        if (sWindowManager == null || sLayout == null) {
            return;
        }
        sHandler.post(new ToastDismissTask());
    }

    private static LayoutInflater getLayoutInflater(Context context) {
        // A null return makes the show task exit without displaying anything.
        Object inflaterObject = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflaterObject instanceof LayoutInflater) {
            return (LayoutInflater) inflaterObject;
        } else {
            return null;
        }
    }

    private static WindowManager.LayoutParams getToastLayoutParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Bottom, horizontally centred, resolved against the current layout direction.
        params.gravity = Gravity.getAbsoluteGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                context.getResources().getConfiguration().getLayoutDirection());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The notice takes neither focus nor touches, so input reaches the windows beneath it; the
        // screen stays on while it is attached.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.y = DensityUtil.dipToPx(context, DIP_VALUE);
        params.type = TYPE_COVER_SCREEN_ITEM;
        return params;
    }

    /**
     * A view that is not attached makes removeView throw; the exception is logged and ignored.
     */
    private static void removeToastLayout() {
        try {
            sWindowManager.removeView(sLayout);
        } catch (IllegalArgumentException | IllegalStateException e) {
            LogUtil.warn(TAG, "removeView failed ", e.getMessage());
        }
    }

    private static void dismissToastLayout() {
        try {
            sWindowManager.removeView(sLayout);
        } catch (IllegalArgumentException | IllegalStateException e) {
            LogUtil.warn(TAG, "removeView failed ", e.getMessage());
        }
    }
}
