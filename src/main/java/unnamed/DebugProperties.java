package unnamed;

import android.os.Build;
import android.util.Log;

/**
 * Whether HiAiLog may log at debug and verbose level: only on a debuggable build (eng or userdebug)
 * whose "HiAiLog" log tag is enabled for debug output.
 */
public final class DebugProperties {
    public static final String LOG_TAG = "HiAiLog";

    private DebugProperties() {
    }

    public static boolean isDebuggable() {
        return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
    }

    public static boolean isLogEnabled() {
        return Log.isLoggable(LOG_TAG, Log.DEBUG);
    }
}
