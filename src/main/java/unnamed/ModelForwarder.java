package unnamed;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * Forwards a received entity model, together with the captured client, tag and listener, to the client.
 */
public class ModelForwarder implements EntityModelCallback {
    public final CoapDeviceClient dispatcher;
    public final String tag;
    public final EntityModelCallback listener;

    /**
     * All three fields are final and set here, so every forwarded model goes to the same client,
     * tag and listener.
     */
    public ModelForwarder(CoapDeviceClient coapClient, String deviceId, EntityModelCallback entityModelCallback) {
        this.dispatcher = coapClient;
        this.tag = deviceId;
        this.listener = entityModelCallback;
    }

    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
        CoapDeviceClient.handleEntityModel(this.dispatcher, this.tag, this.listener, baseEntityModel);
    }
}
