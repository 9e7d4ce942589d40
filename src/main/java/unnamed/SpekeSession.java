package unnamed;

/**
 * One SPEKE session with a device over a caller-given transport: init starts the negotiation with
 * the device PIN, the listener hears its end (onIndexChanged on success, onIndexRemoved with the
 * error code on failure), and encrypt and decrypt use the negotiated key.
 */
public class SpekeSession {
    private final SpekeNegotiator negotiator;

    private final IndexListener<Object> listener;

    public SpekeSession(PeerSender sender, IndexListener<Object> listener) {
        this.negotiator = new SpekeNegotiator((msg, callback) -> sender.send(msg, callback::onResult), 0);
        this.listener = listener;
    }

    /**
     * Starts the negotiation.
     *
     * @param devicePin the device PIN
     * @param deviceId the device the session is with
     */
    public void init(String devicePin, String deviceId) {
        BaseEntity request = new BaseEntity();
        request.setDevicePin(devicePin);
        request.setTargetDeviceId(deviceId);
        negotiator.startNegotiate(request, listener);
    }

    public byte[] encrypt(byte[] data) {
        return negotiator.encryptData(data);
    }

    public byte[] decrypt(byte[] data) {
        return negotiator.decryptData(data);
    }

    public void close() {
        negotiator.stopNegotiate();
    }

    /**
     * Carries one negotiation message to the device.
     */
    public interface PeerSender {
        void send(String data, PeerDataCallback callback);
    }

    /**
     * Receives the device's answer to one negotiation message.
     */
    public interface PeerDataCallback {
        void onPeerData(String data);
    }
}
