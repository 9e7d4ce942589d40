/*
 * Pairs a CoAP observe request with the callback for its notifications, rejecting requests that
 * are null or lack the observe option.
 */
package unnamed;

public final class ObserveRegistration {
    public final org.eclipse.californium.core.coap.Request request;

    public final NamedValue callback;

    public ObserveRegistration(final org.eclipse.californium.core.coap.Request request, final NamedValue callback) {
        // Only the request is validated; the callback is stored unchecked and may be null.
        if (request == null) {
            throw new NullPointerException("request must not be null");
        } else if (!request.isObserve()) {
            throw new IllegalArgumentException("request has no observe=0 option");
        }

        this.request = request;
        this.callback = callback;
    }

    public NamedValue getCallback() {
        return callback;
    }

    public org.eclipse.californium.core.coap.Request getRequest() {
        return request;
    }

    @Override
    public String toString() {
        return request.toString();
    }
}
