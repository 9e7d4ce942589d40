/*
 * Writes error and info messages to the Android log under tags that all carry the same fixed
 * prefix. Any call whose tag or message is null is dropped without logging.
 */
package unnamed;

import android.util.Log;

public class CawarenessLog {
    public static final String TAG_PREFIX = "CAWARENESS_CLIENT_";

    public static void logError(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        Log.e(TAG_PREFIX + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }
        Log.i(TAG_PREFIX + tag, msg);
    }
}
