package unnamed;

/**
 * Receives the messages of the Wi-Fi Aware channel: the peer, the one-byte message type and the
 * content.
 */
public interface WifiAwareCallback {
    void onByteReceived(String peerId, byte msgType, byte[] content);
}
