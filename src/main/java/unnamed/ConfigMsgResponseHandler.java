/*
 * Receives the device's answer to a config message as a BaseEntityModel. When it is an
 * AdvBleEntityModel, its error code, service and response body go to BleDeviceManager together
 * with the caller's callback. Any other answer ends the callback with -1 and empty data.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * Hands the device's reply to a network-config message to BleDeviceManager.onConfigMsgFinish.
 */
public class ConfigMsgResponseHandler implements EntityModelCallback {
    public final BleDeviceManager owner;

    public final BaseCallback<String> callback;

    public ConfigMsgResponseHandler(BleDeviceManager owner, BaseCallback<String> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * A missing reply, or one of another model type, fails the config at once.
     */
    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
        // instanceof is false for null as well, so a null reply also takes this branch.
        if (!(baseEntityModel instanceof AdvBleEntityModel)) {
            Log.warn(true, BleDeviceManager.getTag(), "send config msg fail, get rsp error.");
            // The callback must be non-null, since it is called here without a check.
            callback.onResult(-1, "get rsp error", "");
            return;
        }
        AdvBleEntityModel model = (AdvBleEntityModel) baseEntityModel;
        BleDeviceManager.accessOnConfigMsgFinish(owner, model.getErrorCode(), model.getService(),
            model.getResponseBody(), callback);
    }
}
