package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.IOException;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.elements.exception.ConnectorException;

/**
 * CoAP client that remembers which parameter set (CoapClientManager.MODE_*) its endpoint was
 * built for, so that an endpoint is built anew only when the mode changes. Its requests answer
 * null when the exchange fails or times out.
 */
public class SafeCoapClient extends CoapClient {
    public static final String TAG = "CoapClient2";

    public int coapParamsType;

    public int getCoapParamsType() {
        return coapParamsType;
    }

    public void setCoapParamsType(int coapParamsType) {
        this.coapParamsType = coapParamsType;
    }

    @Override
    public CoapResponse post(String payload, int format) {
        try {
            return super.post(payload, format);
        } catch (ConnectorException | IOException e) {
            Log.warn(true, TAG, "post failed: ", e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * Sends the request as it is built and waits for the reply.
     *
     * @param request the request
     * @return the reply, or null when none came
     */
    public CoapResponseMessage sendRequest(Request request) {
        try {
            CoapResponse response = advanced(request);
            return response == null ? null : new CoapResponseMessage(response.advanced());
        } catch (ConnectorException | IOException e) {
            Log.warn(true, TAG, "request failed: ", e.getClass().getSimpleName());
            return null;
        }
    }
}
