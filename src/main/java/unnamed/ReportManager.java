package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Arrays;

/**
 * Takes the device-add statistics that StatisticsReporter sends, each with its type code. No
 * statistics collector runs here, so each record goes to the log.
 */
public final class ReportManager {
    private static final String TAG = "ReportManager";

    private static final ReportManager INSTANCE = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public boolean report(int type, Object... args) {
        Log.info(true, TAG, "report ", type, ": ", Arrays.toString(args));
        return true;
    }
}
