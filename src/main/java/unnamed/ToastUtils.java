/*
 * Shows short or long toasts and cancels the previous one, using the shared static toast field.
 * Public methods post their work to the main thread through ThreadPoolUtil. The private show
 * methods resolve a string resource when needed, cancel the last stored toast, then create, store
 * and show a new one.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

public class ToastUtils {
    public static final String THEME_TOAST_STYLE = "androidhwext:style/Theme.Emui.Toast";

    /**
     * Holds the last toast made by show; the public setter can also replace it.
     */
    public static Toast toast;

    /**
     * get Toast  object
     *
     * @return Toast
     */
    public static Toast getToast() {
        return toast;
    }

    /**
     * set Toast object
     *
     * @param toast the toast to keep
     * @return the given toast
     */
    public static Toast setToast(Toast toast) {
        ToastUtils.toast = toast;
        return toast;
    }

    public static void showToastId(int resId) {
        // Uses the app context from BaseDeviceEnvironment, so the caller needs none.
        ThreadPoolUtil.executeInMainThread(() -> show(BaseDeviceEnvironment.getAppContext(), resId, Toast.LENGTH_SHORT));
    }

    public static void showToastRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        // The resource is resolved on the calling thread, before showToast checks for an empty
        // message.
        String msg = context.getResources().getString(resId);
        showToast(context, msg);
    }

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // Null or empty messages are dropped without posting anything.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ThreadPoolUtil.executeInMainThread(() -> show(context, msg, Toast.LENGTH_SHORT));
    }

    public static void showToastWithDuration(Context context, int toastResId) {
        // Uses LENGTH_LONG; a null context is not checked here but is skipped later in show.
        ThreadPoolUtil.executeInMainThread(() -> show(context, toastResId, Toast.LENGTH_LONG));
    }

    public static void showToastMessage(Context context, String formatMessage) {
        // Unlike showToast, an empty message is not filtered out here.
        ThreadPoolUtil.executeInMainThread(() -> show(context, formatMessage, Toast.LENGTH_SHORT));
    }

    /**
     * Replaces the toast on screen, if any, with the text of resId; runs on the main thread.
     */
    private static void show(Context context, int resId, int duration) {
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            // Cancelling first makes the new toast replace the old one on screen.
            toast.cancel();
        }
        // setToast returns the new toast, so it is stored before it is shown.
        setToast(Toast.makeText(context, msg, duration)).show();
    }
}
