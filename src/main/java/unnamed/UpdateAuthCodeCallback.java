/*
 * Handles the cloud's reply to an auth-code update for one device. On success it posts
 * MSG_REGISTER_SUCCESS with the device id to the manager. Otherwise it schedules
 * MSG_UPDATE_AUTH_CODE after DELAY_LONG_MILLIS, carrying a count lowered by one.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Result of uploading a no-router device's local auth info: success finishes the add, a failure
 * tries again 1 s later with one attempt fewer.
 */
public class UpdateAuthCodeCallback implements BaseCallback<Object> {
    private final DeviceNoRouterManager manager;

    private final String deviceId;

    /**
     * Attempts left. A failure forwards retry - 1, so 3 becomes 2, and this class checks no lower
     * bound.
     */
    private final int retry;

    public UpdateAuthCodeCallback(DeviceNoRouterManager manager, String deviceId, int retry) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.retry = retry;
    }

    @Override
    public void onResult(int errorCode, String msg, Object response) {
        // Only ERROR_CODE_SUCCESS counts as success; any other code takes the delayed retry path,
        // whatever the message or response.
        if (errorCode == DeviceNoRouterManager.ERROR_CODE_SUCCESS) {
            Log.info(true, DeviceNoRouterManager.TAG, "updateAuthCodeToCloud success");
            manager.sendObjectMessage(DeviceNoRouterManager.MSG_REGISTER_SUCCESS, deviceId);
            return;
        }
        Log.warn(true, DeviceNoRouterManager.TAG, "updateAuthCodeToCloud fail ", errorCode);
        manager.sendDelayedMessage(DeviceNoRouterManager.MSG_UPDATE_AUTH_CODE,
                DeviceNoRouterManager.DELAY_LONG_MILLIS, retry - 1);
    }
}
