/*
 * Declares operations for managing a set of CoapEndpoint connections: start, stop and destroy,
 * lookup by index, URI or socket address, release, and checks against CoapResourceNode values.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;

public interface ConnectionManager {

    void start();

    void stop();

    void destroy();

    boolean isRunning();

    void release(CoapEndpoint endpoint);

    CoapEndpoint getConnectionAt(int index);

    CoapEndpoint getConnectionTo(URI uri);

    CoapEndpoint getConnectionTo(InetSocketAddress address);

    /**
     * Takes any number of filters and returns a ConnectionManager rather than void.
     */
    ConnectionManager addFilters(CoapResourceNode... filters);

    List<CoapEndpoint> getConnections();

    boolean supports(CoapResourceNode resource);

    String getLabel();
}
