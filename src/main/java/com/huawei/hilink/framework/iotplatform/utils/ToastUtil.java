/*
 * Shows toasts from any thread while tracking one toast at a time in the shared static
 * currentToast. Every show method first cancels the tracked toast, then builds a new one with
 * makeToast from the toast_hud layout. On the main thread it shows that toast at once; on other
 * threads it posts a message to the main-looper handler, which rebuilds and shows it in
 * handleToastMessage. Fixed-duration toasts are shown again every three seconds by MSG_REPEAT_SHOW
 * messages until a delayed MSG_CANCEL_TOAST cancels the toast and stops the repeats.
 * showCustomToast instead times its toast with two Timers. The singleton variants synchronize on
 * LOCK.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hilink.framework.iotplatform.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.DeviceEnvironment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ToastUtil，增加单例模式吐司管控
 *
 */
public class ToastUtil extends Toast {
    /**
     * Handled directly in the handler: cancels the current toast and drops pending repeat
     * messages.
     */
    public static final int MSG_CANCEL_TOAST = 1;

    /**
     * Handled directly in the handler: re-shows the current toast and reschedules itself while a
     * cancel message is still pending.
     */
    public static final int MSG_REPEAT_SHOW = 2;

    /**
     * Interval in milliseconds between repeat shows of a fixed-duration toast.
     */
    public static final int REPEAT_DELAY_MS = 3 * 1000;

    /**
     * The 0xff0..0xff4 codes are routed from the handler to handleToastMessage, which builds and
     * shows the toast on the main thread.
     */
    public static final int MSG_LONG_TOAST = 0xff0;

    public static final int MSG_SHORT_TOAST = 0xff1;

    public static final int MSG_SINGLE_SHORT_TOAST = 0xff2;

    public static final int MSG_FIXED_DURATION_TOAST = 0xff3;

    public static final int MSG_LONG_TOAST_CENTER = 0xff4;

    public static final int DEFAULT_OFFSET = 0;

    /**
     * The bottom toast is raised by screen height divided by this, e.g. 2340 px tall gives a 234
     * px offset.
     */
    public static final int GRAVITY_OFFSET_DIVISOR = 10;

    public static final int DEFAULT_X = 0;

    public static final int DEFAULT_Y = 0;

    public static final String TAG = ToastUtil.class.getSimpleName();

    public static final Object LOCK = new Object();

    /**
     * Volatile because worker threads read and cancel it while the main thread replaces it.
     */
    public static volatile Toast currentToast = null;

    /**
     * ToastUtil constructor
     *
     * @param context context
     */
    public ToastUtil(Context context) {
        super(context);
    }

    /**
     * Returns null when the system service is not a LayoutInflater, letting makeToast fall back.
     */
    public static LayoutInflater getLayoutInflater(Context context) {
        Object object = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (object instanceof LayoutInflater) {
            return (LayoutInflater) object;
        }

        return null;
    }

    public static Toast assignCurrentToast(Toast toast) {
        currentToast = toast;
        return toast;
    }

    /**
     * Returns null without an application context. If no inflater exists or the layout has no
     * TextView with id message, it returns a Toast with neither view nor duration set; otherwise
     * the view shows text with the given duration.
     */
    public static Toast makeToast(CharSequence text, int duration) {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            return null;
        }

        Toast result = new Toast(context);
        LayoutInflater layoutInflater = getLayoutInflater(context);
        if (layoutInflater == null) {
            return result;
        }
        View layout = layoutInflater.inflate(R.layout.toast_hud, null);
        if (!(layout.findViewById(R.id.message) instanceof TextView)) {
            return result;
        }
        TextView tv = (TextView) layout.findViewById(R.id.message);
        tv.setText(text);
        result.setView(layout);
        result.setDuration(duration);
        return result;
    }

    public static String getTag() {
        return TAG;
    }

    public static void dispatchMessage(Message message, int what) {
        handleToastMessage(message, what);
    }

    /**
     * Uses cancel() rather than cancelToast(), so pending cancel or repeat messages on the handler
     * are left in place.
     */
    public static void showSingletonToast(String messageString) {
        if (currentToast != null) {
            currentToast.cancel();
        }

        if (isMainThread()) {
            // Stores the result even when makeToast returned null, so a failed build clears the
            // tracked toast.
            assignCurrentToast(makeToast(messageString, Toast.LENGTH_SHORT));
            if (currentToast != null) {
                currentToast.show();
            }
        } else {
            Message msg = handler.obtainMessage(MSG_SINGLE_SHORT_TOAST);
            msg.obj = messageString;
            msg.sendToTarget();
        }
    }

    public static Toast getCurrentToast() {
        return currentToast;
    }

    /**
     * 类型转换
     *
     * @param objDest 被转换的对象
     * @param classType 结果类型字节码
     * @return 转换结果
     */
    public static <T> T convertToGenerics(Object objDest, Class<T> classType) {
        if (classType == null || !classType.isInstance(objDest)) {
            return null;
        }

        try {
            return classType.cast(objDest);
        } catch (ClassCastException e) {
            Log.error(TAG, "ClassCastException convert error");
        }
        return null;
    }

    /**
     * Runs on the main looper via the handler; what is passed separately from message, and
     * message.obj carries the text or resource id.
     */
    public static void handleToastMessage(Message message, int what) {
        if (message == null) {
            Log.warn(TAG, "msg == null");
            return;
        }

        switch (what) {
            case MSG_LONG_TOAST:
            case MSG_SHORT_TOAST:
            case MSG_SINGLE_SHORT_TOAST:
            case MSG_LONG_TOAST_CENTER: {
                if (!(message.obj instanceof CharSequence)) {
                    return;
                }
                CharSequence messageString = convertToGenerics(message.obj, CharSequence.class);
                if (messageString == null) {
                    return;
                }
                currentToast = makeToast(messageString,
                        what == MSG_LONG_TOAST ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (currentToast == null) {
                    return;
                }
                if (what == MSG_LONG_TOAST_CENTER) {
                    currentToast.setGravity(Gravity.CENTER, DEFAULT_OFFSET, DEFAULT_OFFSET);
                }
                currentToast.show();
                break;
            }
            case MSG_FIXED_DURATION_TOAST: {
                // An Integer obj is used as a string resource id through Toast.makeText, while
                // message.arg1 holds the display time in milliseconds.
                if (message.obj instanceof Integer) {
                    Integer messageString = convertToGenerics(message.obj, Integer.class);
                    if (messageString == null) {
                        return;
                    }
                    currentToast = Toast.makeText(DeviceEnvironment.getAppContext(), messageString, Toast.LENGTH_LONG);
                    // Starts the repeat loop now and queues the cancel that ends it after arg1 ms.
                    handler.sendEmptyMessage(MSG_REPEAT_SHOW);
                    handler.sendEmptyMessageDelayed(MSG_CANCEL_TOAST, message.arg1);
                } else if (message.obj instanceof CharSequence) {
                    currentToast = makeToast((CharSequence) message.obj, Toast.LENGTH_LONG);
                    handler.sendEmptyMessage(MSG_REPEAT_SHOW);
                    handler.sendEmptyMessageDelayed(MSG_CANCEL_TOAST, message.arg1);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only an Activity can count as destroyed; any other context is treated as usable.
     */
    public static boolean isContextDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static void setToast(Toast toast) {
        currentToast = toast;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Removing the pending cancel also ends any repeat loop, because MSG_REPEAT_SHOW reschedules
     * itself only while a cancel message is queued.
     */
    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }

        if (handler.hasMessages(MSG_CANCEL_TOAST)) {
            handler.removeMessages(MSG_CANCEL_TOAST);
        }
    }

    /**
     * 显示自定义时长吐司
     *
     * @param showFor 展示时长
     * @param message 文本消息
     */
    public static void showCustomToast(int showFor, String message) {
        // The first timer shows whatever getCurrentToast() returns when it fires, while the second
        // cancels the toast built here after showFor ms even if another has replaced it. Neither
        // timer clears currentToast.
        cancelToast();

        currentToast = makeToast(message, Toast.LENGTH_LONG);
        final Toast customToast = currentToast;
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getCurrentToast() != null) {
                    getCurrentToast().show();
                }
            }
        }, DEFAULT_OFFSET);
        final Timer t2 = new Timer();
        t2.schedule(new TimerTask() {
            @Override
            public void run() {
                if (customToast != null) {
                    customToast.cancel();
                }
                // Cancels both timers after hiding the toast, ending their threads.
                t.cancel();
                t2.cancel();
            }
        }, showFor);
    }

    /**
     * showLongToast，长时间显示Toast
     *
     * @param resId Toast Message ResId
     */
    public static void showLongToast(int resId) {
        // Resolves the resource with the application context and does nothing when none is set.
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            return;
        }
        showLongToast(context.getResources().getString(resId));
    }

    /**
     * showLongToast，长时间显示Toast
     *
     * @param context Context
     * @param resId Toast Message ResId
     */
    public static void showLongToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        // getText keeps any styling in the resource, unlike getString used by the overload above.
        showLongToast(resources.getText(resId));
    }

    /**
     * showLongToast，长时间显示Toast
     *
     * @param messageString Toast MessageString
     */
    public static void showLongToast(CharSequence messageString) {
        // 取消之前的Toast
        cancelToast();
        // The local currentToast below shadows the static field; setToast is what makes it the
        // tracked toast.
        if (isMainThread()) {
            // 创建新的Toast
            Toast currentToast = makeToast(messageString, Toast.LENGTH_LONG);
            setToast(currentToast);
            if (currentToast != null) {
                currentToast.show();
            }
        } else {
            Message msg = handler.obtainMessage(MSG_LONG_TOAST);
            msg.obj = messageString;
            msg.sendToTarget();
        }
    }

    /**
     * showLongToast，长时间显示Toast()
     *
     * @param context Context
     * @param messageString Toast MessageString
     */
    public static void showLongToastInBottom(Context context, CharSequence messageString) {
        if (context == null || isContextDestroyed(context)) {
            return;
        }
        // 取消之前的Toast
        cancelToast();
        // Off the main thread the text is posted as a plain MSG_LONG_TOAST, so no bottom offset is
        // applied there.
        if (isMainThread()) {
            // 创建新的Toast
            Toast currentToast = makeToast(messageString, Toast.LENGTH_LONG);
            if (currentToast == null) {
                return;
            }

            WindowManager windowManager = null;
            Object object = context.getSystemService(Context.WINDOW_SERVICE);
            if (object instanceof WindowManager) {
                windowManager = (WindowManager) object;
            }
            Point size = new Point();
            // Without a WindowManager or display the toast keeps its default position but is still
            // shown.
            if (windowManager != null && windowManager.getDefaultDisplay() != null) {
                windowManager.getDefaultDisplay().getSize(size);
                currentToast.setGravity(Gravity.BOTTOM, DEFAULT_OFFSET, size.y / GRAVITY_OFFSET_DIVISOR);
            }

            setToast(currentToast);
            currentToast.show();
        } else {
            Message msg = handler.obtainMessage(MSG_LONG_TOAST);
            msg.obj = messageString;
            msg.sendToTarget();
        }
    }

    /**
     * Bound to the main looper when the class loads, so every posted toast is built and shown on
     * the main thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                Log.warn(getTag(), "msg == null");
                return;
            }
            super.handleMessage(msg);
            int what = msg.what;
            // Clears the tracked toast and any queued repeat so the loop ends cleanly.
            if (what == MSG_CANCEL_TOAST) {
                if (getCurrentToast() != null) {
                    getCurrentToast().cancel();
                    assignCurrentToast(null);
                }
                if (hasMessages(MSG_REPEAT_SHOW)) {
                    removeMessages(MSG_REPEAT_SHOW);
                }
            } else if (what == MSG_REPEAT_SHOW) {
                if (getCurrentToast() != null) {
                    getCurrentToast().show();
                }
                if (hasMessages(MSG_CANCEL_TOAST)) {
                    sendEmptyMessageDelayed(MSG_REPEAT_SHOW, REPEAT_DELAY_MS);
                }
            } else {
                ToastUtil.dispatchMessage(msg, what);
            }
        }
    };

    /**
     * showShortToast，短时间显示Toast
     *
     * @param resId Toast Message ResId
     */
    public static void showShortToast(int resId) {
        // Converts the resource to a String with the application context before delegating.
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            return;
        }
        showShortToast(context, context.getResources().getString(resId));
    }

    /**
     * showShortToast，短时间显示Toast
     *
     * @param context Context
     * @param resId Toast Message ResId
     */
    public static void showShortToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        showShortToast(context, resources.getText(resId));
    }

    /**
     * 居中显示短时间Toast
     *
     * @param context Context
     * @param resId Toast Message ResId
     */
    public static void showMiddleShortToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        showMiddleShortToast(context, resources.getText(resId));
    }

    /**
     * On the main thread the toast is shown only when its view is a LinearLayout. Otherwise
     * nothing appears and currentToast stays null after cancelToast.
     */
    public static void showMiddleShortToast(Context context, CharSequence messageString) {
        if (context == null || isContextDestroyed(context)) {
            return;
        }
        // 取消之前的Toast
        cancelToast();
        if (isMainThread()) {
            // 创建新的Toast
            Toast currentToast = makeToast(messageString, Toast.LENGTH_SHORT);
            if (currentToast == null) {
                return;
            }
            if (currentToast.getView() instanceof LinearLayout) {
                // Centers the text only when the layout's first child is a TextView; the toast is
                // shown either way.
                View toastView = ((LinearLayout) currentToast.getView()).getChildAt(DEFAULT_OFFSET);
                if (toastView instanceof TextView) {
                    TextView messageView = (TextView) toastView;
                    messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                }
                setToast(currentToast);
                currentToast.show();
            }
        } else {
            Message msg = handler.obtainMessage(MSG_SHORT_TOAST);
            msg.obj = messageString;
            msg.sendToTarget();
        }
    }

    public static void showShortToast(Context context, CharSequence messageString) {
        if (context == null || isContextDestroyed(context)) {
            return;
        }
        // 取消之前的Toast
        cancelToast();
        if (isMainThread()) {
            // 创建新的Toast
            Toast currentToast = makeToast(messageString, Toast.LENGTH_SHORT);
            // Stored before the null check, so a failed build leaves no tracked toast.
            setToast(currentToast);
            if (currentToast == null) {
                return;
            }
            currentToast.show();
        } else {
            Message msg = handler.obtainMessage(MSG_SHORT_TOAST);
            msg.obj = messageString;
            msg.sendToTarget();
        }
    }

    /**
     * showShortToast，短时间显示Toast
     *
     * @param message Toast MessageString
     */
    public static void showShortToast(String message) {
        // A null application context ends in the context check of the delegate without showing
        // anything.
        Context context = DeviceEnvironment.getAppContext();
        showShortToast(context, message);
    }

    /**
     * show the toast with duration 自定义吐司时长
     *
     * @param context Context
     * @param messageString message
     * @param duration duration
     */
    public static void showToastWithFixedDuration(Context context, String messageString, int duration) {
        if (context == null || isContextDestroyed(context)) {
            return;
        }
        // 取消之前的Toast
        cancelToast();
        if (isMainThread()) {
            // 创建新的Toast
            setToast(makeToast(messageString, Toast.LENGTH_LONG));
            // If makeToast returned null, the repeat loop runs with nothing to show until the
            // cancel arrives.
            handler.sendEmptyMessage(MSG_REPEAT_SHOW);
            handler.sendEmptyMessageDelayed(MSG_CANCEL_TOAST, duration);
        } else {
            Message msg = handler.obtainMessage(MSG_FIXED_DURATION_TOAST);
            msg.obj = messageString;
            msg.arg1 = duration;
            msg.sendToTarget();
        }
    }

    /**
     * 单例模式的短吐司，用于解决跳页面时连续吐司
     *
     * @param context Context
     * @param messageResID int
     */
    public static void showSingletonShortToast(Context context, int messageResID) {
        // LOCK only serializes the two singleton entry points; the other show methods do not take
        // it.
        synchronized (LOCK) {
            if (context == null || isContextDestroyed(context)) {
                return;
            }
            showSingletonToast(context.getString(messageResID));
        }
    }

    /**
     * 单例模式的短吐司，用于解决跳页面时连续吐司
     *
     * @param context context
     * @param message message
     */
    public static void showSingletonShortToast(Context context, String message) {
        synchronized (LOCK) {
            if (context == null || isContextDestroyed(context)) {
                return;
            }
            showSingletonToast(message);
        }
    }
}
