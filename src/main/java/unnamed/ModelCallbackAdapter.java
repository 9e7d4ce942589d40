/*
 * Lets one device's response context travel with an EntityModelCallback. The commander, session
 * manager, device id and callback are final, so each adapter serves exactly one device and one
 * callback for its whole life.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.homebase.coap.common.SecuritySessionManager;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * Forwards each received model, with the commander, session manager, device id and callback fixed
 * at construction, to BleDeviceCommander.parseResponse.
 */
public class ModelCallbackAdapter implements EntityModelCallback {
    public final BleDeviceCommander commander;
    public final SecuritySessionManager sessionManager;
    public final BaseCallback callback;
    public final String deviceId;

    public ModelCallbackAdapter(BleDeviceCommander bleDeviceCommander, SecuritySessionManager securitySessionManager, String deviceId, BaseCallback baseCallback) {
        this.commander = bleDeviceCommander;
        this.sessionManager = securitySessionManager;
        this.deviceId = deviceId;
        this.callback = baseCallback;
    }

    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
        // Runs synchronously on whichever thread delivers the response.
        this.commander.parseResponse(baseEntityModel, this.sessionManager, this.deviceId, this.callback);
    }
}
