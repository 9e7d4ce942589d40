/*
 * Passes a BLE connection result on to the caller's callback. A failed link or a missing callback
 * ends the flow there. A successful link hands the stored device and product ids, with the device
 * entity, to the commander so that it can open a session.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

public class BleConnectCallback implements BleDeviceEventListener {
    public final BleDeviceCommander connector;
    public final BaseCallback callback;
    public final String deviceId;
    public final String productId;

    /**
     * All four values are fixed here. The callback may be null, in which case connection results
     * are only logged.
     */
    public BleConnectCallback(BleDeviceCommander connector, BaseCallback callback, String deviceId, String productId) {
        this.connector = connector;
        this.callback = callback;
        this.deviceId = deviceId;
        this.productId = productId;
    }

    @Override
    public void onConnectStatus(boolean conn) {
        Log.info(true, BleDeviceCommander.TAG, "connect ble result : ", Boolean.valueOf(conn));
        if (this.callback == null) {
            return;
        }
        if (!conn) {
            // A failed link is reported as code -1 with empty data, and no session is attempted.
            this.callback.onResult(-1, "connect failed", "");
            return;
        }
        // A session is only created for a device already held by DeviceManager. For an unknown id
        // the callback reports a failure.
        HiLinkDeviceEntity entity = DeviceManager.getInstance().get(this.deviceId);
        if (entity == null) {
            this.callback.onResult(-1, "device not found", "");
            return;
        }
        this.connector.createBleSession(this.deviceId, this.productId, entity, this.callback);
    }
}
