package unnamed;

/**
 * Progress and result of a message sent to a wearable over the P2P client.
 */
public interface SendProgressCallback {
    void onSendProgress(long progress);

    void onSendResult(int resultCode);
}
