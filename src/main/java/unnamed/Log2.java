package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Log of the AI Life service kit: hands each line to the tree's Log.
 */
public class Log2 {
    private Log2() {
    }

    public static void debug(boolean saveToFile, String tag, Object... args) {
        Log.debug(saveToFile, tag, args);
    }

    public static void i(boolean saveToFile, String tag, Object... args) {
        Log.info(saveToFile, tag, args);
    }

    public static void info(boolean saveToFile, String tag, Object... args) {
        Log.info(saveToFile, tag, args);
    }

    public static void warn(boolean saveToFile, String tag, Object... args) {
        Log.warn(saveToFile, tag, args);
    }

    public static void error(boolean saveToFile, String tag, Object... args) {
        Log.error(saveToFile, tag, args);
    }
}
