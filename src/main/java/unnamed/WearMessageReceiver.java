package unnamed;

/**
 * Receives the messages that a peer app on a wearable sends.
 */
public interface WearMessageReceiver {
    void onReceiveMessage(PayloadRequest payloadRequest);
}
