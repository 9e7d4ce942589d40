/*
 * Declares a persistent store of Connection objects that can be looked up by peer address, by
 * ClientId, or for a DTLS session by a RandomId client hello random. It can also be iterated,
 * cleared and shut down, and reports its remainingCapacity. loadFrom and saveTo take the current
 * time as now and return an int count.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.List;

/**
 * Store of connections that can be saved to and loaded from streams.
 */
public interface ConnectionStore extends PersistentStore {

    void setSessionListener(Pipeline sessionListener);

    boolean putConnection(Connection connection, InetSocketAddress previous);

    void evictConnection(Connection connection);

    @Override
    int loadFrom(InputStream reader, long now) throws IOException;

    @Override
    int saveTo(OutputStream writer, long now) throws IOException;

    void touchConnection(Connection connection);

    boolean addConnection(Connection connection);

    boolean hasConnection(Connection connection);

    boolean removeConnection(Connection connection, boolean removeFromSerial);

    Connection getConnection(InetSocketAddress peerAddress);

    Connection getByConnectionId(ClientId connectionId);

    org.eclipse.californium.scandium.dtls.DTLSSession getDtlsSession(RandomId clientHelloRandom);

    int remainingCapacity();

    Iterator<Connection> iterator();

    void addListener(ActionListener listener);

    void run(List<Runnable> task);

    void clear();

    void shutdown();
}
