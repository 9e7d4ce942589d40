/*
 * Declares six callbacks, one for each received or sent event, each handed a Californium CoAP
 * message object; the interface holds no state and fixes no call order.
 */
package unnamed;

public interface BaseListener {
  void onRequestReceived(org.eclipse.californium.core.coap.EmptyMessage request);

  void onResponseReceived(org.eclipse.californium.core.coap.Request response);

  void onEmptyMessageReceived(org.eclipse.californium.core.coap.Response message);

  void onEmptyMessageSent(org.eclipse.californium.core.coap.Response message);

  void onRequestSent(org.eclipse.californium.core.coap.EmptyMessage request);

  void onResponseSent(org.eclipse.californium.core.coap.Request response);
}
