/*
 * Shows custom toast views one at a time by adding them straight to the WindowManager.
 * showToastMessage drops empty text and repeats of the last message within 3.5 seconds. It wraps
 * the rest in a runnable, appends it to toastQueue, and posts it to the main looper only when the
 * queue was empty. The head entry stays queued while its view is shown. After 3.5 seconds, or at
 * once if showToastView fails, dropHeadAndPostNext removes that entry and posts the next one.
 * QUEUE_LOCK guards the queue and the current view, and the Context comes from HiPlayManager.
 */
package com.huawei.hiplaysdk.utils;

import android.annotation.SuppressLint;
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

import com.huawei.hiplaysdk.R;
import com.huawei.hiplaysdk.manager.HiPlayManager;

import java.util.Optional;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Toast 工具类
 */
public final class ToastUtil {
    private static final int SYSTEM_TOAST_MSG_SHOW_PERIOD = 3500;
    private static final int LAYOUT_Y_DP = 64;

    /**
     * Holds the last message accepted by showToastMessage, the text the repeat filter compares
     * against together with LAST_TOAST_TIME.
     */
    public static final AtomicReference<String> LAST_TOAST_MESSAGE = new AtomicReference<>();
    // Toast 消息记录时间，主要用于防止相同消息被连续上报
    public static final AtomicLong LAST_TOAST_TIME = new AtomicLong(Long.MIN_VALUE);

    /**
     * The view attached to the window; the delayed removal reads this field rather than a local,
     * and finding it null makes that removal do nothing.
     */
    @SuppressLint("StaticFieldLeak")
    public static View toastView;

    /**
     * Index 0 is the toast that is showing or already posted to the main thread; it is removed
     * only when that toast ends or fails.
     */
    public static Vector<Runnable> toastQueue = new Vector<>();
    /**
     * Vector synchronizes single calls only, so size-then-get sequences and the toastView update
     * take this lock.
     */
    public static final Object QUEUE_LOCK = new Object();

    /**
     * dp转换成px
     *
     * @param dp dp值
     * @return 返回转换后的px
     */
    public static int dpToPx(float dp) {
        Context context = HiPlayManager.getInstance().getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 64 dp at density 2.75 gives
        // 176.0 + 0.5 = 176.5, truncated to 176.
        return (int) (dp * density + 0.5F);
    }

    /**
     * 创建Toast布局参数
     *
     * @return 布局参数
     */
    public static WindowManager.LayoutParams createToastLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.getAbsoluteGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                HiPlayManager.getInstance().getContext().getResources().getConfiguration().getLayoutDirection());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window takes neither touches nor focus, so input still reaches the app beneath it,
        // and the screen stays on while it is attached.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;

        // With bottom gravity, y is the offset up from the bottom edge, here 64 dp converted to
        // pixels.
        params.y = dpToPx(LAYOUT_Y_DP);

        params.type = 2101;
        return params;
    }

    /**
     * 创建Toast Runnable
     *
     * @param message toast 提示消息值
     * @return toast runnable
     */
    public static Optional<Runnable> createToastRunnable(String message) {
        // toast消息不能为空
        if (TextUtils.isEmpty(message)) {
            HiPlayLog.error("ToastUtil", "getToastRunnable error, message or hanler is null.");
            return Optional.empty();
        }

        // The runnable captures only the text; the view is built when it runs on the main thread.
        Runnable toastRunnable = () -> showToastView(message);
        return Optional.of(toastRunnable);
    }

    /**
     * 获取getWindowManager对象
     *
     * @return Optional WindowManager对象
     */
    public static Optional<WindowManager> getWindowManager() {
        HiPlayManager playSdk = HiPlayManager.getInstance();
        // getContext()不应为null
        if (playSdk.getContext() == null) {
            HiPlayLog.error("ToastUtil", "getWindowManager context is null.");
            return Optional.empty();
        }
        Object windowManagerObj = playSdk.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Any other object, including null, gives an empty result.
        if (!(windowManagerObj instanceof WindowManager)) {
            HiPlayLog.error("ToastUtil", "getWindowManager. windowManagerObj type error.");
            return Optional.empty();
        }

        WindowManager windowManager = (WindowManager) windowManagerObj;
        return Optional.of(windowManager);
    }


    /**
     * 移除队首Toast并展示下一个
     */
    private static void dropHeadAndPostNext() {
        synchronized (QUEUE_LOCK) {
            // The head is the entry that just finished or failed; removing it and posting the new
            // head under one lock advances the queue by exactly one entry.
            if (toastQueue.size() > 0) {
                toastQueue.remove(0);
            }
            if (toastQueue.size() > 0) {
                new Handler(Looper.getMainLooper()).post(toastQueue.get(0));
            }
        }
    }

    /**
     * Show toast
     *
     * @param toastMessage String Toast消息值
     */
    public static void showToastView(String toastMessage) {
        // getContext()不应为null
        HiPlayManager playSdk = HiPlayManager.getInstance();
        if (playSdk.getContext() == null) {
            HiPlayLog.error("ToastUtil", "showToast error. AppContextUtil.getHiPlayContext is null.");
            // Each failure path advances the queue; returning without it would leave the head in
            // place and stall later toasts, since showToastMessage posts only into an empty queue.
            dropHeadAndPostNext();
            return;
        }
        Context context = playSdk.getContext();

        Object inflateObj = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!(inflateObj instanceof LayoutInflater)) {
            HiPlayLog.error("ToastUtil", "showToast error. inflateObj type error.");
            dropHeadAndPostNext();
            return;
        }

        LayoutInflater inflate = (LayoutInflater) (inflateObj);
        @SuppressLint("InflateParams")
        View toastView = inflate.inflate(R.layout.hiplay_transient_notification, null);
        final TextView toastTv = toastView.findViewById(R.id.toast_message);
        toastTv.setText(toastMessage);

        Optional<WindowManager> windowManagerOptional = getWindowManager();
        if (!windowManagerOptional.isPresent()) {
            dropHeadAndPostNext();
            return;
        }

        WindowManager.LayoutParams params = createToastLayoutParams();
        // Added straight to the WindowManager with the window type set in createToastLayoutParams,
        // not through the Toast class.
        windowManagerOptional.get().addView(toastView, params);

        // A Handler built without a Looper binds to the current thread's looper; this code runs on
        // the main thread because it is posted there, so the removal runs there too.
        Handler handler = new Handler();
        final Optional<WindowManager> finalWindowManagerOptional = windowManagerOptional;
        handler.postDelayed(() -> {
            if (ToastUtil.toastView == null) {
                return;
            }

            // 此处已经用Optional判空
            finalWindowManagerOptional.get().removeView(ToastUtil.toastView);
            // Clearing the field before advancing lets the next toast store its own view.
            ToastUtil.toastView = null;
            dropHeadAndPostNext();
        }, SYSTEM_TOAST_MSG_SHOW_PERIOD);

        synchronized (QUEUE_LOCK) {
            // Set right after addView on the main thread, so the removal queued to run 3.5 seconds
            // later on that thread finds this view.
            ToastUtil.toastView = toastView;
        }
    }

    /**
     * 展示Toast消息
     *
     * @param toastMessage toast 提示消息值
     */
    public static void showToastMessage(String toastMessage) {
        if (TextUtils.isEmpty(toastMessage)) {
            HiPlayLog.info("ToastUtil", "no need show toast.message:", toastMessage);
            return;
        }

        // 3.5秒内相同消息被连续上报，直接过滤忽略
        final long now = System.currentTimeMillis();
        // Matches SYSTEM_TOAST_MSG_SHOW_PERIOD, the time each toast stays attached.
        final long duration = 3_500L;
        // Math.abs also counts a stored time in the future, as after a clock change, as inside the
        // window; the initial Long.MIN_VALUE minus a positive epoch time overflows to a large
        // positive value, so the first message passes.
        if (Math.abs(LAST_TOAST_TIME.get() - now) <= duration
                && toastMessage.equals(LAST_TOAST_MESSAGE.get())) {
            HiPlayLog.info("ToastUtil", "showToast same toastMsg to often, ignore", toastMessage);
            return;
        }

        HiPlayLog.info("ToastUtil", "showToast toastMsg:", toastMessage);
        LAST_TOAST_TIME.set(now);
        // Time and text are recorded before queuing, so a repeat is filtered even while this toast
        // still waits behind others.
        LAST_TOAST_MESSAGE.set(toastMessage);

        Optional<Runnable> runnableOptional = createToastRunnable(toastMessage);

        if (!runnableOptional.isPresent()) {
            HiPlayLog.error("ToastUtil", "toastRunnable is null!");
            return;
        }

        // 获取不为空，直接使用
        Runnable toastRunnable = runnableOptional.get();
        synchronized (QUEUE_LOCK) {
            toastQueue.add(toastRunnable);
            // A size of 1 means the queue was empty and nothing is showing, so this entry is
            // posted now; otherwise dropHeadAndPostNext posts it once the toasts ahead of it
            // finish.
            if (toastQueue.size() == 1) {
                new Handler(Looper.getMainLooper()).post(toastRunnable);
            }
        }
    }
}
