package unnamed;

/**
 * Acknowledgement exchanged with a Wi-Fi Aware device: msgId names the message acknowledged and
 * ackType is the result code (0 for success), as sendAck writes it. A device's answer to identify
 * also carries its protocol version and device type.
 */
public class AckMessage {
    public int msgId;

    public int ackType;

    public int version;

    public String deviceType;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getAckType() {
        return ackType;
    }

    public void setAckType(int ackType) {
        this.ackType = ackType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
