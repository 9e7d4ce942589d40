/*
 * Static entry points that check arguments and the health application's presence, then forward
 * each request to the WearKitClient instance for the given context. Results, rejections included,
 * come back through ResultHandler.dispatchResult as a numeric code plus a message, and a null
 * callback is only logged, since there is nowhere to report to. The methods differ in their gates:
 * getList, goIntoPage, isLatestVersion and isSwitchOn check installation and version, captureLog
 * checks installation only, and the device list, message, file and command methods check only for
 * null arguments.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.huawei.wearkit.model.HealthLogOption;

import java.io.InputStream;
import java.io.OutputStream;

public class WearDataStore {
    public static final String LOG_TAG = "WearDataStore";
    /**
     * Sent with code 4 whenever a non-null callback arrives with a null context.
     */
    public static final String CONTEXT_NULL_MESSAGE = "context is null";

    public static void captureLog(Context context, HealthLogOption logOptions, ResultHandler callback) {
        Log.i(LOG_TAG, "enter captureLog");
        // A true result ends the call here; any report to the callback is left to the validator.
        if (WearArgumentValidator.isInvalidLogRequest(context, logOptions, callback)) {
            return;
        }
        // Only installation is checked here, not the version that getList and the other query
        // methods require.
        if (!InstalledPackageUtil.isPackageInstalled(context, "com.huawei.health")) {
            callback.dispatchResult(1, "Health application does not exist");
        } else {
            WearKitClient.getInstance(context).captureLog(logOptions, callback);
        }
    }

    /**
     * Has no callback, so both a missing context and a missing application are only logged.
     */
    public static void unbind(Context context) {
        Log.i(LOG_TAG, "unbind");
        // A null context is logged but not rejected; execution continues into the install check
        // with it.
        if (context == null) {
            Log.w(LOG_TAG, "contxt is null");
        }
        if (!InstalledPackageUtil.isPackageInstalled(context, "com.huawei.health")) {
            Log.w(LOG_TAG, "Health application does not exist");
        } else {
            WearKitClient.getInstance(context).unbind();
        }
    }

    public static void getDeviceList(Context context, ResultHandler callback) {
        Log.i(LOG_TAG, "getDeviceList");
        // The callback is checked before the context because the context error is reported through
        // the callback.
        if (callback == null) {
            Log.w(LOG_TAG, "getDeviceList callback is null");
        } else if (context == null) {
            Log.w(LOG_TAG, "getDeviceList context is null");
            callback.dispatchResult(4, CONTEXT_NULL_MESSAGE);
        } else {
            WearKitClient.getInstance(context).getDeviceList(callback);
        }
    }

    public static void getList(Context context, int type, ResultHandler callback) {
        Log.i(LOG_TAG, "WearDataStore:getList");
        if (WearArgumentValidator.isInvalidRequest(context, callback)) {
            return;
        }
        // Installation is checked before version, so a missing app reports code 1 and only an
        // installed but unsupported one reports code 30.
        if (!InstalledPackageUtil.isPackageInstalled(context, "com.huawei.health")) {
            callback.dispatchResult(1, "Health application does not exist");
        } else if (!PackageUtils.isVersionSupported(context)) {
            callback.dispatchResult(30, "Health application need to be updated");
        } else {
            WearKitClient.getInstance(context).getList(type, callback);
        }
    }

    public static void goIntoPage(Context context, String url, int type, ResultHandler callback) {
        Log.i(LOG_TAG, "WearDataStore:goIntoPage");
        // The validator also receives the url, so page requests are gated on it as well as on
        // context and callback.
        if (WearArgumentValidator.isInvalidPageRequest(context, url, callback)) {
            return;
        }
        if (!InstalledPackageUtil.isPackageInstalled(context, "com.huawei.health")) {
            callback.dispatchResult(1, "Health application does not exist");
        } else if (!PackageUtils.isVersionSupported(context)) {
            callback.dispatchResult(30, "Health application need to be updated");
        } else {
            WearKitClient.getInstance(context).goIntoPage(url, type, callback);
        }
    }

    /**
     * Same gating as getList; the device type is passed through unchanged to queryIsLatestVersion.
     */
    public static void isLatestVersion(Context context, int deviceType, ResultHandler callback) {
        Log.i(LOG_TAG, "WearDataStore:isLatestVersion");
        if (WearArgumentValidator.isInvalidRequest(context, callback)) {
            return;
        }
        if (!InstalledPackageUtil.isPackageInstalled(context, "com.huawei.health")) {
            callback.dispatchResult(1, "Health application does not exist");
        } else if (!PackageUtils.isVersionSupported(context)) {
            callback.dispatchResult(30, "Health application need to be updated");
        } else {
            WearKitClient.getInstance(context).queryIsLatestVersion(deviceType, callback);
        }
    }

    /**
     * Same gating as getList; the answer arrives through the callback, not through the void
     * return.
     */
    public static void isSwitchOn(Context context, int deviceType, ResultHandler callback) {
        Log.i(LOG_TAG, "WearDataStore:isSwitchOn");
        if (WearArgumentValidator.isInvalidRequest(context, callback)) {
            return;
        }
        if (!InstalledPackageUtil.isPackageInstalled(context, "com.huawei.health")) {
            callback.dispatchResult(1, "Health application does not exist");
        } else if (!PackageUtils.isVersionSupported(context)) {
            callback.dispatchResult(30, "Health application need to be updated");
        } else {
            WearKitClient.getInstance(context).isSwitchOn(deviceType, callback);
        }
    }

    /**
     * Skips the install and version checks; message and packageName go on without null checks.
     */
    @Deprecated
    public static void pushMsgToWearable(Context context, String message, String packageName, ResultHandler callback) {
        Log.i(LOG_TAG, "pushMsgToWearable");
        if (callback == null) {
            Log.w(LOG_TAG, "pushMsgToWearable callback is null");
        } else if (context == null) {
            Log.w(LOG_TAG, "pushMsgToWearable context is null");
            callback.dispatchResult(4, CONTEXT_NULL_MESSAGE);
        } else {
            WearKitClient.getInstance(context).pushMsgToWearable(message, packageName, callback);
        }
    }

    /**
     * Only callback and context are checked; fileName, destPath and the output stream are passed
     * on as given, and this method does not close the stream.
     */
    public static void readFromWearable(Context context, String fileName, String destPath, OutputStream outputStream, ResultHandler callback) {
        Log.i(LOG_TAG, "readFromWearable");
        if (callback == null) {
            Log.w(LOG_TAG, "readFromWearable callback is null");
        } else if (context == null) {
            Log.w(LOG_TAG, "readFromWearable context is null");
            callback.dispatchResult(4, CONTEXT_NULL_MESSAGE);
        } else {
            WearKitClient.getInstance(context).readFromWearable(fileName, destPath, outputStream, callback);
        }
    }

    public static void sendDeviceCommand(Context context, String commandInfo, ResultHandler callback) {
        Log.i(LOG_TAG, "WearDataStore:sendDeviceCommand");
        if (callback == null) {
            Log.w(LOG_TAG, "sendDeviceCommand callback is null");
        } else if (context == null) {
            Log.w(LOG_TAG, "sendDeviceCommand context is null");
            callback.dispatchResult(4, CONTEXT_NULL_MESSAGE);
        } else if (commandInfo == null) {
            Log.w(LOG_TAG, "sendDeviceCommand commandOptions is null");
            callback.dispatchResult(4, "commandOptions is null");
        } else {
            WearKitClient.getInstance(context).sendDeviceCommand(commandInfo, callback);
        }
    }

    /**
     * As in readFromWearable, path, packageName and the input stream are not checked, and the
     * stream is not closed here.
     */
    public static void writeToWearable(Context context, String path, String packageName, InputStream inputStream, ResultHandler callback) {
        Log.i(LOG_TAG, "writeToWearable");
        if (callback == null) {
            Log.w(LOG_TAG, "writeToWearable writeCallback is null");
        } else if (context == null) {
            Log.w(LOG_TAG, "writeToWearable context is null");
            callback.dispatchResult(4, CONTEXT_NULL_MESSAGE);
        } else {
            WearKitClient.getInstance(context).writeToWearable(path, packageName, inputStream, callback);
        }
    }
}
