/*
 * Gives empty bodies to the CoapMessageListener callbacks it overrides, so a subclass can override
 * just the ones it uses.
 */
package unnamed;

/**
 * CoAP消息适配器
 */
public abstract class CoapListenerAdapter implements CoapMessageListener {

    public CoapListenerAdapter() {
    }

    public CoapListenerAdapter(int i) {
    }

    /**
     * Each callback below ignores its argument and returns at once; Californium message types are
     * written by full name because none are imported.
     */
    @Override
    public void onRequestReceived(org.eclipse.californium.core.coap.EmptyMessage request) {
    }

    @Override
    public void onResponseReceived(org.eclipse.californium.core.coap.Request response) {
    }

    @Override
    public void onEmptyMessageReceived(org.eclipse.californium.core.coap.Response message) {
    }

    @Override
    public void onEmptyMessageSent(org.eclipse.californium.core.coap.Response message) {
    }

    @Override
    public void onRequestSent(org.eclipse.californium.core.coap.EmptyMessage request) {
    }

    @Override
    public void onResponseSent(org.eclipse.californium.core.coap.Request response) {
    }
}
