package unnamed;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * Receives the device's answer to the soft AP network configuration and hands it to the connector.
 */
public class NetworkConfigListener implements EntityModelCallback {
    private final SoftApConnector connector;

    public NetworkConfigListener(SoftApConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onResponse(BaseEntityModel model) {
        connector.onConfigResponse(model);
    }
}
