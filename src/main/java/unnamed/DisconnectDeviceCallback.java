package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Logs the result of a disconnect request sent through a gateway; no caller waits for it.
 */
public class DisconnectDeviceCallback implements BaseCallback<Object> {
    public DisconnectDeviceCallback(int i) {
    }

    @Override
    public void onResult(int code, String msg, Object data) {
        Log.info(true, DeviceGatewayUtils.LOG_TAG, "disconnectDevice result: ", code);
    }
}
