package unnamed;

import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.coap.Response;

/**
 * A CoAP reply as the builders read it: code, options and payload, plus the message id and the
 * token bytes of the exchange.
 */
public class CoapResponseMessage extends CoapResponse {
    public CoapResponseMessage(Response response) {
        super(response);
    }

    public int getMessageId() {
        return advanced().getMID();
    }

    public byte[] getToken() {
        return advanced().getTokenBytes();
    }
}
