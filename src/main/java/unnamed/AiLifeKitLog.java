/*
 * Sends each log line either to an installed LogInterface or, when none is set, to the common Log,
 * passing saveToFile, tag and args through unchanged. Every level method follows one pattern: read
 * the shared logger once, delegate to it and return if present, else fall back to Log.
 */
package unnamed;

import com.huawei.hilink.framework.kit.log.LogInterface;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Log of the AI Life service kit: hands each line to the tree's Log.
 */
public class AiLifeKitLog {
    /**
     * Logger set through AiLifeServiceHelper.setLogger; when set, lines go to it instead of Log.
     */
    public static volatile LogInterface logger;

    /**
     * Only static methods are offered, so no instances are made.
     */
    private AiLifeKitLog() {
    }

    public static void debug(boolean saveToFile, String tag, Object... args) {
        // A single read of the volatile field into a local means a logger cleared by another
        // thread after the null check cannot cause a NullPointerException.
        LogInterface current = logger;
        if (current != null) {
            current.debug(saveToFile, tag, args);
            return;
        }
        Log.debug(saveToFile, tag, args);
    }

    /**
     * Behaves the same as info: both forward to the info level.
     */
    public static void i(boolean saveToFile, String tag, Object... args) {
        LogInterface current = logger;
        if (current != null) {
            current.info(saveToFile, tag, args);
            return;
        }
        Log.info(saveToFile, tag, args);
    }

    public static void info(boolean saveToFile, String tag, Object... args) {
        LogInterface current = logger;
        if (current != null) {
            current.info(saveToFile, tag, args);
            return;
        }
        Log.info(saveToFile, tag, args);
    }

    public static void warn(boolean saveToFile, String tag, Object... args) {
        LogInterface current = logger;
        if (current != null) {
            current.warn(saveToFile, tag, args);
            return;
        }
        Log.warn(saveToFile, tag, args);
    }

    public static void error(boolean saveToFile, String tag, Object... args) {
        LogInterface current = logger;
        if (current != null) {
            current.error(saveToFile, tag, args);
            return;
        }
        Log.error(saveToFile, tag, args);
    }
}
