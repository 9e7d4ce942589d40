package unnamed;

/**
 * Receives the messages that a peer app on a wearable sends.
 */
public interface MessageReceiver2 {
    void onReceiveMessage(PayloadRequest payloadRequest);
}
