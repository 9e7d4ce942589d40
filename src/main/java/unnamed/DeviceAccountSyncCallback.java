/*
 * Wraps a callback for a device account sync info request, logging the outcome and passing a
 * normalized result to the delegate.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class DeviceAccountSyncCallback implements BaseCallback {
    public final BleAdvDeviceAdd helper;
    public final BaseCallback delegate;
    public DeviceAccountSyncCallback(BleAdvDeviceAdd helper, BaseCallback delegate) {
        this.helper = helper;
        this.delegate = delegate;
    }
    public void handleResult(int resultCode, String resultDesc, String deviceAccountSyncInfo) {
        // Only code 0 counts as success, and the info string is passed on unchanged with "get
        // success".
        if (resultCode == 0) {
            Log.info(true, BleAdvDeviceAdd.getTag(), new Object[]{"get device account sync info success."});
            delegate.onResult(0, "get success", deviceAccountSyncInfo);
        } else {
            Log.warn(true, BleAdvDeviceAdd.getTag(), new Object[]{"get device account sync info fail. code: ", Integer.valueOf(resultCode)});
            // Any nonzero code becomes -1 with an empty string, so the original code reaches only
            // the log.
            delegate.onResult(-1, "get fail", "");
        }
    }

    @Override
    public void onResult(int resultCode, String resultDesc, Object deviceAccountSyncInfo) {
        // The cast throws ClassCastException for a non-String result, while null passes through.
        handleResult(resultCode, resultDesc, (String) deviceAccountSyncInfo);
    }
}
