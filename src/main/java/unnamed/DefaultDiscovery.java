/*
 * Runs CoAP device discovery on a worker thread through one shared, lazily created client.
 * discoverDefault checks its inputs, then hands off to createClient. createClient builds the
 * target URI from the device model, configures the shared client, schedules its release and starts
 * it with a scan handler that reports to the caller's callback. stopCoapClientPort stops that same
 * client.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapDeviceInfoBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDeviceInfoEntityModel;

/**
 * Supports default CoAP protocol discovery of device information.
 */
public class DefaultDiscovery extends CoapClientManager {
    public static final String LOG_TAG = "cxa";
    public static final DefaultDiscovery INSTANCE = new DefaultDiscovery();

    public static DefaultDiscovery getInstance() {
        return INSTANCE;
    }

    public static SafeCoapClient coapClient;

    /**
     * A null callback is only logged, since there is nowhere to report. A null model reports null
     * to the callback, so the caller still gets an answer.
     */
    public void discoverDefault(CoapDeviceInfoEntityModel coapDeviceInfoEntityModel, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.error(true, LOG_TAG, "default discovery callback is null");
            return;
        }
        if (coapDeviceInfoEntityModel == null) {
            Log.error(true, LOG_TAG, "default discovery model is null");
            entityModelCallback.onResponse(null);
            return;
        }
        ThreadPoolUtil.execute(() -> {
            createClient(coapDeviceInfoEntityModel, entityModelCallback);
        });
    }

    public final void createClient(CoapDeviceInfoEntityModel coapDeviceInfoEntityModel, EntityModelCallback entityModelCallback) {
        BaseBuilder coapDeviceInfoBuilder = new CoapDeviceInfoBuilder(coapDeviceInfoEntityModel);
        String uri = "coap://" + coapDeviceInfoBuilder.getCoapIp() + ":5683" + coapDeviceInfoBuilder.uri;
        Log.info(true, LOG_TAG, "default discoveryCoap createClient: uri is ", CommonLibUtil.fuzzyHalfData(uri));

        // The class-wide lock turns create, configure, schedule and start on the shared static
        // client into one step. This keeps two threads from both creating a client or interleaving
        // their configure and start calls.
        synchronized (DefaultDiscovery.class) {
            if (coapClient == null) {
                coapClient = new SafeCoapClient();
            }
            CoapClientManager.configureClient(coapClient, coapDeviceInfoBuilder.defaultTimeout, uri, 1, false);
            scheduleRelease(5);
            coapClient.start(new CoapScanHandler("-DefaultClient", coapDeviceInfoBuilder, entityModelCallback));
        }
    }

    @Override
    public void stopCoapClientPort() {
        Log.info(true, LOG_TAG, "stopCoapClientPort");
        super.stopClient(coapClient);
    }
}
