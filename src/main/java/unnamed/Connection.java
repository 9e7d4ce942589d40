/*
 * Exposes a packet transformer and whether the link is currently connected.
 */
package unnamed;

public interface Connection {
    PacketTransformer getTransport();

    boolean isConnected();
}
