/*
 * Handles the reply to a device version query. It checks the response model and logs it. It then
 * hands the error code and response body back to the owning BleDeviceManager, together with the
 * DeviceConnectEntity captured at construction, so the owner knows which device the reply belongs
 * to.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConnectEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class DeviceVersionCallback implements EntityModelCallback {
    public final DeviceConnectEntity entity;
    public final BleDeviceManager owner;

    public DeviceVersionCallback(BleDeviceManager bleDeviceManager, DeviceConnectEntity deviceConnectEntity) {
        this.owner = bleDeviceManager;
        this.entity = deviceConnectEntity;
    }

    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
        // A null reply is only logged as a warning, and the owner is not notified.
        if (baseEntityModel == null) {
            Log.warn(true, BleDeviceManager.getTag(), "query device version rsp is null.");
        } else if (baseEntityModel instanceof AdvBleEntityModel) {
            AdvBleEntityModel advBleEntityModel = (AdvBleEntityModel) baseEntityModel;
            Log.info(true, BleDeviceManager.getTag(), "query device version send result code: ", advBleEntityModel.getErrorCode(), " ser: ", advBleEntityModel.getService(), " data: ", advBleEntityModel.getResponseBody());
            this.owner.onDeviceVersion(advBleEntityModel.getErrorCode(), advBleEntityModel.getResponseBody(), this.entity);
        }
    }
}
