package unnamed;

/**
 * One application message of the advanced BLE protocol: the service it belongs to and its value
 * bytes.
 */
public class BleCharacteristicBase {
    public AdvServiceInfo serviceInfo;

    public byte[] value = new byte[0];

    public byte dataCount;

    /**
     * Which session keys protect the message (0 none, 1 net config, 2 net control, 3 session);
     * it goes into every packet header as the security type.
     */
    public byte encryptedType;

    /**
     * Id that pairs the reply with this request; it goes into every packet header.
     */
    public int requestId;

    public AdvServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setAdvServiceInfo(AdvServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setServiceInfo(AdvServiceInfo serviceInfo) {
        setAdvServiceInfo(serviceInfo);
    }

    /**
     * How many reads or writes of the characteristic the message takes.
     */
    public void setDataCount(byte dataCount) {
        this.dataCount = dataCount;
    }

    public void setEncryptedType(byte encryptedType) {
        this.encryptedType = encryptedType;
    }

    public byte getSecurityType() {
        return encryptedType;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public byte[] getValue() {
        return value;
    }

    public void setPayload(byte[] payload) {
        this.value = payload;
    }

    public void writeBytes(byte[] bytes) {
        this.value = bytes;
    }

    public void writePayload(byte[] payload) {
        this.value = payload;
    }

    public void setData(byte[] payload) {
        writePayload(payload);
    }

    /**
     * A request whose whole value is its one-byte request type.
     */
    public void setRequestType(byte requestType) {
        this.value = new byte[] {requestType};
    }
}
