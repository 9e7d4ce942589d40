package unnamed;

/**
 * Heartbeat sent to a Wi-Fi Aware device, with the session's message id.
 */
public class HeartbeatMessage {
    public String type;

    public int msgId;

    public HeartbeatMessage() {
    }

    public HeartbeatMessage(int ignored) {
    }

    public String getType() {
        return type;
    }

    public int getMsgId() {
        return msgId;
    }
}
