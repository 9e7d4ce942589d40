package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Asks the cloud whether a device being added is registered (activated) in the home. The
 * callback gets code 0 with a GetDeviceActiveStatusEntity on success.
 */
public class OnlineChecker {
    public void checkOnline(String homeId, String deviceId, BaseCallback<Object> callback) {
        ApiClient.getDeviceRegStatus(homeId, deviceId, callback);
    }
}
