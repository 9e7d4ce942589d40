package unnamed;

import java.util.Map;

/**
 * Control command for a device reached over Wi-Fi Aware: the service and its data, the message id
 * the session gives it and the control mode.
 */
public class ControlCommand {
    public String serviceId;

    public Map<String, Object> data;

    public int msgId;

    public int controlMode;

    public ControlCommand(int ignored) {
    }

    public String getServiceId() {
        return serviceId;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getControlMode() {
        return controlMode;
    }

    public void setControlMode(int controlMode) {
        this.controlMode = controlMode;
    }
}
