/*
 * Handles the result of a device revoke request for a BleDeviceRegisterPresenter. A non-zero code
 * posts message 1002 to the presenter's handler, while zero makes the presenter retry registration
 * with its stored info.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class DeviceRevokeCallback implements BaseCallback {
    public final BleDeviceRegisterPresenter deviceManager;

    public DeviceRevokeCallback(BleDeviceRegisterPresenter deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public void onResult(int resultCode, String resultDesc, Object result) {
        // The result object must be a String or null, or the cast throws ClassCastException.
        onRevokeResult(resultCode, resultDesc, (String)result);
    }

    public void onRevokeResult(int resultCode, String resultDesc, String result) {
        Log.info(
                true,
                BleDeviceRegisterPresenter.getTag(),
                "set device revoke result: ",
                resultCode,
                " msg: ",
                resultDesc);
        // Returns after posting the failure message, so a failed revoke never triggers the retry.
        if (resultCode != 0) {
            Log.warn(true, BleDeviceRegisterPresenter.TAG, "set device revoke fail.");
            this.deviceManager.handler.sendEmptyMessage(1002);
            return;
        }
        this.deviceManager.retryRegisterWithStoredInfo();
    }
}
