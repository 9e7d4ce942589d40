/*
 * Sends CoAP discovery requests through a singleton manager. It picks a shared broadcast or
 * unicast client from the builder's flag and configures it with the builder's timeout and a URL on
 * port 5686. It then issues a GET when there is no payload and a POST otherwise, with replies
 * going to a CoapScanHandler that wraps the caller's callback. The method is synchronized because
 * both clients are static and are reconfigured on every call.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;

public class CoapDeviceDiscovery extends CoapClientManager {
    public static final CoapClient BROADCAST_CLIENT = new CoapClient();
    public static final CoapDeviceDiscovery INSTANCE = new CoapDeviceDiscovery();
    public static final CoapClient UNICAST_CLIENT = new CoapClient();
    public static final String TAG = CoapDeviceDiscovery.class.getSimpleName();

    public static CoapDeviceDiscovery getInstance() {
        return INSTANCE;
    }

    /**
     * A null callBack is logged and nothing is sent.
     */
    public synchronized void postBroadcastSync(BaseBuilder builder, EntityModelCallback callBack) {
        if (callBack == null) {
            Log.error(true, TAG, "callback is null");
            return;
        }
        String url = "coap://" + builder.getCoapIp() + ":5686" + builder.uri;
        Log.info(true, TAG, "discovery device");
        String payload = builder.getPayLoad();
        boolean isBroadCast = builder.isBroadCast();
        CoapClient coapClient = UNICAST_CLIENT;
        if (isBroadCast) {
            coapClient = BROADCAST_CLIENT;
        }
        CoapClientManager.configureClient(coapClient, builder.defaultTimeout, url, 1, false);
        scheduleRelease(5);
        // A null or empty payload selects GET; any other payload is sent as the body of a POST.
        if (TextUtils.isEmpty(payload)) {
            Log.info(true, TAG, "send get request");
            coapClient.get(new CoapScanHandler("-CommonCoapClient", builder, callBack));
            return;
        }
        Log.info(true, TAG, "send post request");
        coapClient.post(new CoapScanHandler("-CommonCoapClient", builder, callBack), payload, 50);
    }
}
