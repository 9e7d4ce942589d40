package unnamed;

/**
 * A SPEKE negotiation request to a BLE device: TransportFactory sends it over the BLE SPEKE
 * handshake to the device at address. The device id and pin are the inherited targetDeviceId and
 * devicePin, which the negotiator reads through getTargetDevice and getDevicePin.
 */
public class BleSpekeRequest extends BaseEntity {
    /**
     * Bluetooth MAC address of the device.
     */
    public String address;

    /**
     * Connection mode; callers set 0.
     */
    public int mode;

    public BleSpekeRequest() {
    }

    /**
     * The device's Bluetooth MAC address, to which the handshake is sent.
     */
    public String getMac() {
        return address;
    }
}
