/*
 * Declares six callbacks, one each for requests, responses and empty messages being received and
 * being sent; implementers must provide all of them.
 */
package unnamed;

public interface BaseListener {
  void onRequestReceived(org.eclipse.californium.core.coap.a request);

  void onResponseReceived(org.eclipse.californium.core.coap.d response);

  void onEmptyMessageReceived(org.eclipse.californium.core.coap.e message);

  void onEmptyMessageSent(org.eclipse.californium.core.coap.e message);

  void onRequestSent(org.eclipse.californium.core.coap.a request);

  void onResponseSent(org.eclipse.californium.core.coap.d response);
}
