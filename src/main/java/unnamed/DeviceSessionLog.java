package unnamed;

import android.util.Log;

/**
 * Log of the device-session and file-transfer code: each call writes one line under the caller's
 * tag.
 */
public final class DeviceSessionLog {
    private DeviceSessionLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
