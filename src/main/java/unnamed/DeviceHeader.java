package unnamed;

import java.util.UUID;

/**
 * Header of a message to the awareness service: who sends it and what it is.
 */
public class DeviceHeader {
    public String messageType;

    public String messageId;

    public String deviceModel;

    public String deviceCategory;

    public String deviceType;

    public String packageName;

    /**
     * A new random id for each message.
     */
    public static String newMessageId() {
        return UUID.randomUUID().toString();
    }
}
