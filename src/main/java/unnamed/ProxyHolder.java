/*
 * Handler subclass that only keeps the ClientContext passed at construction.
 */
package unnamed;

public class ProxyHolder extends Handlers.BaseHandler {
    public final ClientContext delegate;

    public ProxyHolder(ClientContext handler) {
        this.delegate = handler;
    }
}
