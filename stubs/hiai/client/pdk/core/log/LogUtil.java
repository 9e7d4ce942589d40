// Stand-in for the HiAI client PDK's LogUtil (outside SDK, not served by any registry): writes to android.util.Log.
package hiai.client.pdk.core.log;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
