/*
 * Every check runs the shared context-and-callback test first, then one extra check for its own
 * request kind. Each returns true when the caller must stop; by then it has dispatched code 4 with
 * a reason, except when the callback itself is missing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wearkit.model.HealthLogOption;

/**
 * Argument checks of WearDataStore: a request with no callback is dropped, one with a null context
 * or argument is answered with code 4.
 */
public final class WearArgumentValidator {
    private static final String LOG_TAG = "WearArgumentValidator";

    private static final int INVALID_ARGUMENT = 4;

    private WearArgumentValidator() {
    }

    public static boolean isInvalidRequest(Context context, ResultHandler callback) {
        // With no callback there is nobody to answer, so the request is only logged and dropped.
        if (callback == null) {
            Log.w(LOG_TAG, "callback is null");
            return true;
        }
        if (context == null) {
            callback.dispatchResult(INVALID_ARGUMENT, WearDataStore.CONTEXT_NULL_MESSAGE);
            return true;
        }
        return false;
    }

    public static boolean isInvalidLogRequest(Context context, HealthLogOption logOptions, ResultHandler callback) {
        // A missing callback or context returns here, so callback is known to be non-null below.
        if (isInvalidRequest(context, callback)) {
            return true;
        }
        if (logOptions == null) {
            callback.dispatchResult(INVALID_ARGUMENT, "logOptions is null");
            return true;
        }
        return false;
    }

    public static boolean isInvalidPageRequest(Context context, String url, ResultHandler callback) {
        if (isInvalidRequest(context, callback)) {
            return true;
        }
        // TextUtils.isEmpty rejects both a null and an empty url.
        if (TextUtils.isEmpty(url)) {
            callback.dispatchResult(INVALID_ARGUMENT, "url is empty");
            return true;
        }
        return false;
    }
}
