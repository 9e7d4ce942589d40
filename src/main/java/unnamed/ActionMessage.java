package unnamed;

/**
 * Action sent to a Wi-Fi Aware device (cancel or disconnect), with the session's message id.
 */
public class ActionMessage {
    public String action;

    public int msgId;

    public ActionMessage() {
    }

    public ActionMessage(int ignored) {
    }

    public String getAction() {
        return action;
    }

    public int getMsgId() {
        return msgId;
    }
}
