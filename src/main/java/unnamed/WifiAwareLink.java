package unnamed;

/**
 * The Wi-Fi Aware (NAN) link that NanSessionManager talks through.
 */
public interface WifiAwareLink {
    void initWifiAware(WifiAwareCallback callback);

    void sendMessage(String peerId, byte msgType, byte[] byteMsg);

    void disconnectDevice(String peerId);

    void disconnectAll();

    boolean isNanAttached();
}
