/*
 * Listener for CoAP messages that also receives connection events.
 */
package unnamed;

public interface CoapConnectionListener extends CoapMessageListener {
	
	void onEvent(ConnectionEvent event);
	
}
