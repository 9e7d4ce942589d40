package unnamed;

/**
 * Told when a Wi-Fi Aware device acknowledges a message. onResponse receives error code -1 when
 * no acknowledgement came in time.
 */
public interface AckCallback extends EntityModelCallback {
    void onAckReceived(int msgId, AckMessage ackMessage);
}
