/*
 * Forwards tagged messages to the platform Log at info, warn and error level; verbose messages are
 * discarded.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class BleConfigLog {
    public static final byte[] DATA_BYTES = {1, -30, 66, -108, -127, -118, 91, 97, 31, -111};

    public static void logVerbose(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
        // Each level passes true first and wraps the message as the only element of the argument
        // array.
        Log.info(true, tag, new Object[]{message});
    }

    public static void logWarn(String tag, String message) {
        Log.warn(true, tag, new Object[]{message});
    }

    public static void logError(String tag, String message) {
        Log.error(true, tag, new Object[]{message});
    }
}
