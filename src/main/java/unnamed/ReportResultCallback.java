/*
 * Callback that logs a warning for any nonzero report code and otherwise passes the string data,
 * with the stored reporter, to NanDeviceProvisioner.updateServiceData.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class ReportResultCallback implements BaseCallback {
    public final NanDeviceProvisioner reporter;

    public ReportResultCallback(NanDeviceProvisioner reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onResult(int code, String message, Object data) {
        // data must be a String or null, or this cast throws ClassCastException.
        handleReportResult(code, message, (String) data);
    }

    public void handleReportResult(int code, String message, String data) {
        if (code != 0) {
            Log.warn(true, NanDeviceProvisioner.getTag(), new Object[]{"report error ", code});
        } else {
            NanDeviceProvisioner.updateServiceData(this.reporter, data);
        }
    }
}
