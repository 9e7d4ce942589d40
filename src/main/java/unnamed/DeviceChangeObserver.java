/*
 * Receives device change notifications through a DeviceStatusCallback stub and forwards each one
 * to the matching TopoManager dispatch method, chosen by the integer event code. Events with an
 * empty or null device id are logged and dropped.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class DeviceChangeObserver extends DeviceStatusCallback.Stub {

    public final TopoManager deviceManager;

    public DeviceChangeObserver(TopoManager deviceManager) {
        this.deviceManager = deviceManager;

    }

    @Override
    public void onDeviceChange(int event, String deviceId) {
        Log.info(true, TopoManager.getTag(), new Object[]{"onDeviceChange event\uff1a", Integer.valueOf(event)});
        if (TextUtils.isEmpty(deviceId)) {
            Log.info(true, TopoManager.TAG, new Object[]{"onServiceChange deviceInfoJson is empty!"});
            return;
        }
        // Codes 1 and 2 both dispatch a status change, 3 dispatches a delete and 4 a modify. Codes
        // outside 0 to 4 are ignored without any log.
        switch (event) {
            case 0: {
                deviceManager.dispatchDeviceRegister(deviceId, "bindDevice");
            }
            break;
            case 1: {
                deviceManager.dispatchStatusChange(deviceId, "deviceStatus");
            }
            break;
            case 2: {
                deviceManager.dispatchStatusChange(deviceId, "deviceStatus");
            }
            break;
            case 3:
                deviceManager.dispatchDeviceDelete(deviceId, "deviceDeleted");
                break;
            case 4: {
                deviceManager.dispatchDeviceModify(deviceId);
            }
        }
    }
}
