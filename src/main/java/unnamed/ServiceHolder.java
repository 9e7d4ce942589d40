/*
 * Keeps a final ServiceDelegate and acts as a ServiceProvider.ServiceCallback.
 */
package unnamed;

public class ServiceHolder implements ServiceProvider.ServiceCallback {
    public final ServiceDelegate delegate;

    public ServiceHolder(ServiceDelegate delegate) {
        this.delegate = delegate;
    }
}
