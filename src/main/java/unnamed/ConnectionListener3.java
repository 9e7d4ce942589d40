/*
 * Listener for CoAP messages that also receives connection events through onEvent.
 */
package unnamed;

public interface ConnectionListener3 extends CoapMessageListener {
	
	void onEvent(ConnectionEvent event);
	
}
