package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Result of deleting a half-added no-router device: once deleted the add fails with 1000, a failed
 * delete tries again 1 s later with one attempt fewer.
 */
public class NoRouterDeleteDeviceCallback implements BaseCallback<Object> {
    private final DeviceNoRouterManager manager;

    private final int retry;

    public NoRouterDeleteDeviceCallback(DeviceNoRouterManager manager, int retry) {
        this.manager = manager;
        this.retry = retry;
    }

    @Override
    public void onResult(int errorCode, String msg, Object response) {
        if (errorCode == DeviceNoRouterManager.ERROR_CODE_SUCCESS) {
            Log.info(true, DeviceNoRouterManager.TAG, "handleDeleteDevice success");
            manager.sendFailureMessage(1000);
            return;
        }
        Log.warn(true, DeviceNoRouterManager.TAG, "handleDeleteDevice fail ", errorCode);
        manager.sendDelayedMessage(DeviceNoRouterManager.MSG_DELETE_DEVICE,
                DeviceNoRouterManager.DELAY_LONG_MILLIS, retry - 1);
    }
}
