package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * The type Device info callback.
 */
public class AdvBleRegisterDeviceInfoCallback implements BaseCallback {
    public final DeviceRegisterAdvBleTask mDeviceRegisterBleTask;

    /**
     * Instantiates a new Device info callback.
     *
     * @param task the task
     */
    public AdvBleRegisterDeviceInfoCallback(DeviceRegisterAdvBleTask task) {
        mDeviceRegisterBleTask = task;
    }

    /**
     * Handle query result.
     * @param resultCode result code
     * @param resultDesc result desc
     * @param entity the entity
     */
    public void handleQueryResult(int resultCode, String resultDesc, String entity) {
        if (resultCode == 0) {
            DeviceRegisterAdvBleTask.onDeviceInfoQueried(mDeviceRegisterBleTask, entity);
            return;
        }

        Log.warn(true, DeviceRegisterAdvBleTask.getTag(), new Object[]{"query device info fail."});
        mDeviceRegisterBleTask.handler.sendEmptyMessage(1002);
    }

    @Override
    public void onResult(int resultCode, String resultDesc, Object entity) {
        this.handleQueryResult(resultCode, resultDesc, (String) entity);
    }
}
