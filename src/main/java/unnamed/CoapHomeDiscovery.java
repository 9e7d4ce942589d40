/*
 * Sends a CoAP device-info scan to a home center and passes the reply to the caller's callback.
 * discover checks its arguments on the calling thread, then runs doDiscovery on the thread pool.
 * doDiscovery builds the URL from a CoapDeviceInfoBuilder, lazily creates the one SafeCoapClient
 * shared by every instance, configures it, schedules its release and sends the request through a
 * CoapScanHandler. These steps run under a lock on the class, so concurrent scans take turns on
 * the shared client. stopCoapClientPort stops that same client through the parent class.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapDeviceInfoBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDeviceInfoEntityModel;

/**
 * 家庭/设备搜索
 */
public class CoapHomeDiscovery extends CoapClientManager {

    public static final String TAG = "k2b";
    public static final CoapHomeDiscovery INSTANCE = new CoapHomeDiscovery();
    public static final int COAP_PORT2 = 5685;
    /**
     * Null until the first scan creates it; it is then reused by every later scan.
     */
    public static SafeCoapClient coapClient;

    /**
     * get instance
     *
     * @return the shared instance
     */
    public static CoapHomeDiscovery getInstance() {
        return INSTANCE;
    }

    private void doDiscovery(CoapDeviceInfoEntityModel model, EntityModelCallback callback) {
        BaseBuilder builder = new CoapDeviceInfoBuilder(model);
        String url = "coap" + "://" + builder.getCoapIp() + ":5685" + builder.uri;
        // The URL is logged only after fuzzyHalfData masks part of it.
        Log.info(true, TAG, "home discoveryHomeCenter: uri is ", CommonLibUtil.fuzzyHalfData(url));

        synchronized (CoapHomeDiscovery.class) {
            if (coapClient == null) {
                coapClient = new SafeCoapClient();
            }

            CoapClientManager.configureClient(coapClient,
                    builder.defaultTimeout, url, 1, false);

            this.scheduleRelease(5);

            coapClient.sendRequest(new CoapScanHandler("-HomeCenterClient", builder, callback));
        }
    }

    /**
     * scan Home Center
     *
     * @param model model
     * @param callback callback
     */
    public void discover(CoapDeviceInfoEntityModel model, EntityModelCallback callback) {
        // With no callback there is nothing to report to, so the call only logs. A null model is
        // answered with a null response.
        if (callback == null) {
            Log.error(true, TAG, "home discovery callback is null");
            return;
        }

        if (model == null) {
            Log.error(true, TAG, "home discovery model is null");
            callback.onResponse(null);
            return;
        }

        ThreadPoolUtil.execute(() -> doDiscovery(model, callback));
    }


    @Override
    public void stopCoapClientPort() {
        Log.info(true, TAG, "stopCoapClientPort");
        super.stopClient(coapClient);
    }
}
