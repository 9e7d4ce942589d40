package unnamed;

/**
 * Told when a Wi-Fi Aware device acknowledges a message, with the acknowledgement's result code
 * (0 for success). onResponse receives error code -1 when no acknowledgement came in time.
 */
public interface AckCallback extends EntityModelCallback {
    void onAckReceived(int code, AckMessage ackMessage);
}
