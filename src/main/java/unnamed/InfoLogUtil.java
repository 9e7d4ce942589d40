package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Info log of the region checks, through the app's log.
 */
public class InfoLogUtil {
    /**
     * Logs msg at info level; saveToFile also keeps it in the app's log file when that is enabled.
     */
    public static void log(String tag, String msg, boolean saveToFile) {
        Log.info(saveToFile, tag, msg);
    }
}
