package com.huawei.wisefunction.util;

import android.content.Context;
import android.widget.Toast;

/**
 * toast helper
 */
public class ToastHelper {
    /**
     * At most one toast is shown at a time, since each new one cancels the previous. The field is
     * only read and written inside tasks posted to the main thread.
     */
    public Toast toast;

    public ToastHelper() {
    }

    /**
     * get ToastHelper instance
     * @return singleton instance
     */
    public static ToastHelper getInstance() {
        return ToastHelperHolder.getInstance();
    }

    /**
     * show long toast
     *
     * @param msgId message id from resource
     */
    public void showLongToast(int msgId) {
        // The overloads without a context use the application context and show nothing when it is
        // null.
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_TAG", "illegal context");
            return;
        }

        showLongToast(context, msgId);
    }

    /**
     * show long toast
     *
     * @param ctx     context
     * @param msgId   message id from resource
     */
    public void showLongToast(Context ctx, int msgId) {
        showToast(ctx, msgId, Toast.LENGTH_LONG);
    }

    /**
     * gravity receives Toast.LENGTH_LONG or LENGTH_SHORT from callers and is passed to makeText as
     * its duration.
     */
    public final void showToast(Context ctx, int msgId, int gravity) {
        // The work is posted rather than run directly, so callers may be on any thread. post
        // catches exceptions thrown inside.
        MainThreadExecutor.MainThreadExecutorHolder.getInstance().post(() -> {
            if (toast != null) {
                toast.cancel();
            }

            toast = Toast.makeText(ctx, msgId, gravity);
            toast.show();
        });
    }

    /**
     * show long toast
     *
     * @param msg     message
     */
    public void showLongToast(String msg) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_TAG", "illegal context");
            return;
        }

        showLongToast(context, msg);
    }

    /**
     * show long toast
     *
     * @param ctx     context
     * @param msg     message
     */
    public void showLongToast(Context ctx, String msg) {
        showToast(ctx, msg, Toast.LENGTH_LONG);
    }

    /**
     * show short toast
     *
     * @param msgId   message id from resource
     */
    public void showShortToast(int msgId) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_TAG", "illegal context");
            return;
        }

        showShortToast(context, msgId);
    }

    /**
     * show short toast
     *
     * @param ctx     context
     * @param msgId   message id from resource
     */
    public void showShortToast(Context ctx, int msgId) {
        showToast(ctx, msgId, Toast.LENGTH_SHORT);
    }

    /**
     * show short toast
     *
     * @param msg   message
     */
    public void showShortToast(String msg) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_TAG", "illegal context");
            return;
        }

        showShortToast(context, msg);
    }

    /**
     * show short toast
     *
     * @param ctx context
     * @param msg message
     */
    public void showShortToast(Context ctx, String msg) {
        showToast(ctx, msg, Toast.LENGTH_SHORT);
    }

    public void showToast(Context ctx, String msg, int gravity) {
        MainThreadExecutor.MainThreadExecutorHolder.getInstance().post(() -> {
            if (toast != null) {
                toast.cancel();
            }

            toast = Toast.makeText(ctx, msg, gravity);
            toast.show();
        });
    }

    public static final class ToastHelperHolder {
        public static final ToastHelper INSTANCE = new ToastHelper();

        public static ToastHelper getInstance() {
            return INSTANCE;
        }
    }
}
