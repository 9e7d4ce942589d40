package unnamed;

import android.util.Log;

/**
 * Log lines of the awareness and decision clients, under one tag prefix.
 */
public final class AwLog {
    private static final String PREFIX = "Aw_";

    private AwLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
