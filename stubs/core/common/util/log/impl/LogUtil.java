// Stand-in for the HiAI common LogUtil (outside SDK, not served by any registry): writes to android.util.Log.
package core.common.util.log.impl;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
