package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSpekeEntityModel;

/**
 * Carries SPEKE negotiation messages to a device reached over IP, as CoAP requests to its SPEKE
 * resource; the device's answer body goes back to the negotiation ("" when there is none).
 */
public class CoapSpekeSender implements RequestSender {
    private static final String TAG = "CoapSpekeSender";

    private final NetworkEndpoint endpoint;

    private final CoapClient coapClient = new CoapClient();

    public CoapSpekeSender(NetworkEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public void send(String msg, NegotiationResponseCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "callback is null");
            return;
        }
        coapClient.sendSpekeRequest(endpoint.getIpAddress(), msg, endpoint.mode, model -> {
            if (!(model instanceof CoapSpekeEntityModel)) {
                Log.warn(true, TAG, "speke response is invalid");
                callback.onResult("");
                return;
            }
            callback.onResult(((CoapSpekeEntityModel) model).getResponseBody());
        });
    }
}
