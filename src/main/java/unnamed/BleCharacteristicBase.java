package unnamed;

/**
 * One application message of the advanced BLE protocol: the service it belongs to and its value
 * bytes.
 */
public class BleCharacteristicBase {
    public AdvServiceInfo serviceInfo;

    public byte[] value = new byte[0];

    public AdvServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setAdvServiceInfo(AdvServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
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
}
