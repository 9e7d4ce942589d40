/*
 * Tracks CoAP exchanges: each request gets an observer bound to its exchange, and each response
 * completes its exchange, both before the parent class handles them.
 */
package unnamed;

import org.eclipse.californium.core.network.Exchange;

public class ExchangeTrackingLayer extends ExchangeInterceptor {
    public static final Logger2 LOGGER = LoggerFactory2.getLogger(ExchangeTrackingLayer.class);

    @Override
    public void handleRequest(Exchange exchange, org.eclipse.californium.core.coap.Request request) {
        request.addMessageObserver(new ExchangeObserver2(exchange));
        super.handleRequest(exchange, request);
    }

    @Override
    public void handleResponse(Exchange exchange, org.eclipse.californium.core.coap.Response response) {
        // Set before delegating, so the parent sees an exchange already marked complete.
        exchange.setComplete();
        exchange.y().Y();
        super.handleResponse(exchange, response);
    }
}
