package unnamed;

/**
 * One application message of the advanced BLE protocol: the service it belongs to and its value
 * bytes.
 */
public class BleCharacteristicBase {
    public AdvServiceInfo serviceInfo;

    public byte[] value = new byte[0];

    public byte dataCount;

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
