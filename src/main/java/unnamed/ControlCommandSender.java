package unnamed;

/**
 * Sends a control command to a device through an open session.
 */
public interface ControlCommandSender {
    void sendControlCommand(String uuid, ControlCommand bean, EntityModelCallback callback);
}
