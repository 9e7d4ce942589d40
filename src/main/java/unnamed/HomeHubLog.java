package unnamed;

import android.util.Log;

/**
 * Log of the home hub client code: each call writes one line under the caller's tag. d writes an
 * error line and e an info line; a message given in parts is joined without separators.
 */
public final class HomeHubLog {
    private HomeHubLog() {
    }

    public static void d(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, Object[] parts) {
        Log.i(tag, join(parts));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Object[] parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object[] parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
