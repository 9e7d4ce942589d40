package unnamed;

import android.util.Log;

/**
 * Logs a message and a number at info level, as the message followed by the number: "code=" with 5
 * gives "code=5".
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static void log(String prefix, int value, String tag) {
        Log.i(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static void format(String prefix, int value, String tag) {
        log(prefix, value, tag);
    }

    public static void info(String prefix, int value, String tag) {
        log(prefix, value, tag);
    }
}
