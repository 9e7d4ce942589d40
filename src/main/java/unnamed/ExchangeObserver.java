/*
 * Callbacks for a Californium exchange and for a response belonging to one.
 */
package unnamed;

import org.eclipse.californium.core.network.Exchange;

public interface ExchangeObserver {
   void onExchange(Exchange exchange);

   void onResponse(Exchange exchange, org.eclipse.californium.core.coap.Response message);
}
