/*
 * Writes an error-level Android log entry, under the given tag, made of the prefix followed by the
 * int.
 */
package unnamed;

import android.util.Log;

public final class IntValueErrorLogger {

    public static void logError(String prefix, int value, String tag) {
        Log.e(tag, new StringBuilder(prefix).append(value).toString());
    }
}
