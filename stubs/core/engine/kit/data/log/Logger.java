// Stand-in for the HiAI engine kit's Logger (outside SDK, not served by any registry): writes to android.util.Log.
package core.engine.kit.data.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
