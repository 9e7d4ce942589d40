/*
 * Declares four callbacks for Californium CoAP traffic: a bare message, or an exchange paired with
 * an empty message, a request or a response.
 */
package unnamed;

import org.eclipse.californium.core.coap.Message;
import org.eclipse.californium.core.network.Exchange;

public interface ExchangeResponseHandler {
  void handleMessage(Message message) ;
  void handleRequest(Exchange exchange, org.eclipse.californium.core.coap.EmptyMessage request) ;
  void handleEvent(Exchange exchange, org.eclipse.californium.core.coap.Request event) ;
  void handleOption(Exchange exchange, org.eclipse.californium.core.coap.Response option) ;
}
