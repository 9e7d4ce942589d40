package unnamed;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * The no-router device's answer to the device info query: decrypted with the SPEKE session and
 * parsed by the manager.
 */
public class QueryDeviceInfoCallback implements EntityModelCallback {
    private final DeviceNoRouterManager manager;

    public QueryDeviceInfoCallback(DeviceNoRouterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(BaseEntityModel model) {
        manager.parseDeviceInfoResponse(manager.decryptResponseBody(model));
    }
}
