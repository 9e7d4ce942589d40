/*
 * Declares, without an implementation, a handler over Californium exchanges: start, stop and
 * clear; three send methods that each pair a message with an ExchangeResponseHandler; and
 * callbacks for a completed or expired exchange, an empty-message response and a ServiceKey error.
 */
package unnamed;

import org.eclipse.californium.core.network.Exchange;

public interface CoapExchangeHandler {
    void clear();

    void onError(ServiceKey serviceKey);

    void onExchangeCompleted(Exchange exchange);

    void onExchangeExpired(Exchange exchange);

    void onResponse(Exchange exchange, org.eclipse.californium.core.coap.EmptyMessage message);

    void sendEmpty(org.eclipse.californium.core.coap.Response message, ExchangeResponseHandler exchangeResponseHandler);

    void sendRequest(org.eclipse.californium.core.coap.Request message, ExchangeResponseHandler exchangeResponseHandler);

    void sendResponse(org.eclipse.californium.core.coap.EmptyMessage message, ExchangeResponseHandler exchangeResponseHandler);

    void start();

    void stop();
}
