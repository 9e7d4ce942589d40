package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Hands the device registration status of the smart connection check to NetworkCheckManager.
 */
public class RequestDeviceRegStatusCallBack implements BaseCallback<Object> {
    public RequestDeviceRegStatusCallBack(int ignored) {
    }

    @Override
    public void onResult(int code, String msg, Object data) {
        NetworkCheckManager.onHiLinkStatusResult(code, msg, data);
    }
}
