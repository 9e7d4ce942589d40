package unnamed;

/**
 * Network config sent to a Wi-Fi Aware device: the Wi-Fi settings plus the session's message id.
 */
public class NetConfigMessage extends WifiConfigBean {
    public int msgId;

    public NetConfigMessage(int ignored) {
        super(ignored);
    }

    public int getMsgId() {
        return msgId;
    }
}
