/*
 * Handles an incoming CoAP request by turning its text payload into a soft AP discovery entity
 * model through the builder, then handing that model to the callback. A missing exchange, empty
 * payload, missing builder or null built model each ends the request early; all but the missing
 * exchange log a warning first. Nothing is written back on the exchange here.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapDiscoverSoftApDeviceBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDiscoverSoftApDeviceEntityModel;

/**
 * Coap Soft Ap Discovery Handler
 */
public class CoapSoftApDiscoveryHandler extends CoapResource {
    public final SoftApDiscoverer softApDiscoverer;


    public final EntityModelCallback callback;

    public final CoapDiscoverSoftApDeviceBuilder builder;

    /**
     * Creates the Coap soft ap discovery handler.
     */
    public CoapSoftApDiscoveryHandler(SoftApDiscoverer softApDiscoverer, String name, CoapDiscoverSoftApDeviceBuilder builder,
                                      EntityModelCallback callback) {
        super(name, true);
        this.softApDiscoverer = softApDiscoverer;
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void handleRequest(CoapExchange exchange) {
        SoftApDiscoverer.getTag();
        // A null exchange returns without logging anything.
        if (exchange == null) {
            String tag = SoftApDiscoverer.TAG;
            return;
        }

        String payLoad = exchange.getPayload();
        if (TextUtils.isEmpty(payLoad)) {
            Log.warn(true, SoftApDiscoverer.TAG, "payLoad is null");
            return;
        }
        if (builder == null) {
            Log.warn(true, SoftApDiscoverer.TAG, "CoapDiscoverSoftApDeviceBuilder is null");
            return;
        }
        // A null result from the builder stops the handling with a warning, so the callback only
        // ever sees a built model.
        CoapDiscoverSoftApDeviceEntityModel response = builder.makeBroadcastResponseEntity(payLoad);
        if (response == null) {
            Log.warn(true, SoftApDiscoverer.TAG, "response is null");
            return;
        }
        // A null callback is allowed; the built model is then dropped silently.
        if (callback != null) {
            callback.onResponse(response);
        }
    }

}
