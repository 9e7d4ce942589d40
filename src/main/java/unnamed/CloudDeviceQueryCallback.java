package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetDeviceActiveStatusEntity;

/**
 * The cloud's answer whether the soft-AP device being added is registered: once it is activated
 * the add succeeds; the two refused codes end the add.
 */
public class CloudDeviceQueryCallback implements BaseCallback<Object> {
    private final AddSoftApDeviceManager manager;

    public CloudDeviceQueryCallback(AddSoftApDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int errorCode, String msg, Object response) {
        if (errorCode != 0 || !(response instanceof GetDeviceActiveStatusEntity)) {
            Log.warn(true, AddSoftApDeviceManager.LOG_TAG, "queryDeviceInfoFromCloud fail ", errorCode);
            return;
        }
        GetDeviceActiveStatusEntity status = (GetDeviceActiveStatusEntity) response;
        if (manager.workHandler == null) {
            return;
        }
        if (status.getErrCode() == 15069 || status.getErrCode() == 15070) {
            manager.workHandler.post(() -> AddSoftApDeviceManager.abortAddDeviceFromHandler(manager));
            return;
        }
        if (status.isActivated()) {
            Log.info(true, AddSoftApDeviceManager.LOG_TAG, "queryDeviceInfoFromCloud device activated");
            manager.workHandler.sendEmptyMessage(AddSoftApDeviceManager.MSG_DEVICE_ADDED);
        }
    }
}
