/*
 * Turns the hub's string answer for one subsystem instance into a DeviceReport for the caller's
 * callback. Non-zero codes pass straight through, and data that cannot be parsed becomes code -1.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

/**
 * Turns the hub's JSON of one subsystem instance into the DeviceReport that the caller of
 * SubsystemManager2.getDeviceInfo expects.
 */
public class SubsystemInfoCallback implements BaseCallback<String> {
    public final SubsystemManager2 manager;
    public final BaseCallback<DeviceReport> callback;

    public SubsystemInfoCallback(SubsystemManager2 manager, BaseCallback<DeviceReport> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg, String data) {
        // With no callback to notify, the answer is dropped without being parsed.
        if (callback == null) {
            return;
        }
        if (code != 0) {
            callback.onResult(code, msg, null);
            return;
        }
        // A null parse result becomes code -1, so the caller never receives code 0 with a null
        // report.
        DeviceReport report = JsonUtil.parseObject(data, DeviceReport.class);
        if (report == null) {
            callback.onResult(-1, "invalid subsystem info", null);
            return;
        }
        callback.onResult(0, msg, report);
    }
}
