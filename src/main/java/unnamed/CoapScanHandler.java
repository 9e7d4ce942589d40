/*
 * Turns a CoAP scan response into an entity model and passes it to the callback given at
 * construction. Only responses with code CONTENT are used. The builder's URI then picks the route:
 * cloudSetup builds a CoAP address from the response source, homeMusic first records the source IP
 * on the builder, and any other URI parses the payload alone. onResponse and handleResponse share
 * this path, while onError only logs.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.eclipse.californium.core.coap.CoAP;

public class CoapScanHandler implements CoapResponseListener {
    public static final String COAP_PREFIX = "coap:/";

    public String tag;

    public BaseBuilder builder;

    public EntityModelCallback callback;

    public CoapScanHandler(String tagSuffix, BaseBuilder builder, EntityModelCallback callback) {
        tag = CoapScanHandler.class.getSimpleName();
        this.tag = TwoStringBuilderConcat.concat(tag, tagSuffix);
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void onError() {
        Log.error(true, tag, "CoAP ScanDevice Error");
    }

    @Override
    public void onResponse(CoapResponseWrapper coapResponse) {
        handleResponse(coapResponse);
    }

    public final void handleResponse(CoapResponseWrapper coapResponse) {
        // A null response, or one with any code other than CONTENT, is only logged; the callback
        // is not called at all in that case.
        if (coapResponse == null || !CoAP.ResponseCode.CONTENT.equals(coapResponse.getCode())) {
            Log.warn(true, tag, "parseResult response is null");
            return;
        }
        Log.info(true, tag, "CoAP ScanDevice Success");
        String uri = builder.getUri();
        Log.info(true, tag, "get: uri ", CommonLibUtil.fuzzyData(uri));
        BaseEntityModel model = null;
        if ("/.well-known/core?st=cloudSetup".equals(uri)) {

            boolean isReady = coapResponse.getResponse() != null && coapResponse.getResponse().getSource() != null
                && coapResponse.getResponse().getSource().getSocketAddress() != null;
            // Without a source socket address, the address stays the bare prefix, and
            // CoapUtil.isCoapUri then judges that prefix.
            String address = COAP_PREFIX;
            InetSocketAddress server = null;
            if (isReady) {
                server = coapResponse.getResponse().getSource().getSocketAddress();
                address = COAP_PREFIX + server.getAddress() + ":" + server.getPort();
            }

            Log.info(true, tag, "address ", CommonLibUtil.fuzzyData(address));
            boolean flag = CoapUtil.isCoapUri(address);
            Log.info(true, tag, "get flag:", flag);
            if (flag) {
                // When the address passes the check but no server was found, model stays null and
                // the callback receives null.
                if (isReady && null != server) {
                    model = builder.makeResponseEntity(coapResponse.getPayload(), address, server.getPort());
                }
            } else {
                model = builder.makeResponseEntity(coapResponse.getPayload());
            }
        } else if ("/.well-known/core?st=homeMusic".equals(uri)) {
            model = buildHomeServiceResponse(coapResponse);
        } else {
            model = builder.makeResponseEntity(coapResponse.getPayload());
        }
        if (model != null) {
            // Any model that reaches the callback is marked with error code 0.
            model.errorCode = 0;
            CommonLibUtil.fuzzyData(model.toString());
        }
        callback.onResponse(model);
    }

    /**
     * The IP is set before makeResponseEntity so the builder holds it when building; the payload
     * is parsed even when no source address is known.
     */
    public final BaseEntityModel buildHomeServiceResponse(CoapResponseWrapper response) {
        Log.info(true, tag, "getHomeServiceResponse");
        if (response.getResponse() != null && response.getResponse().getSource() != null
            && response.getResponse().getSource().getSocketAddress() != null) {
            InetAddress address = response.getResponse().getSource().getSocketAddress().getAddress();
            Log.info(true, tag, "set ip address start");
            if (address != null) {
                builder.setIpAddress(address.getHostAddress());
            }
        }

        return builder.makeResponseEntity(response.getPayload());
    }
}
