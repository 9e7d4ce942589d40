package unnamed;

/**
 * The 7-byte header of an advanced BLE packet, its fields in wire order: a 4-bit version, a 4-bit
 * message type, then one byte each for the packet index, the packet count, the status (return
 * code), the device id, the security type and the request id.
 */
public class PacketHeader {
    public int version;

    public byte messageType;

    public int packetIndex;

    public int packetCount;

    public int status;

    public int deviceId;

    public byte securityType;

    public int requestId;

    public PacketHeader(int unused) {
    }

    public int getVersion() {
        return version;
    }

    public byte getMessageType() {
        return messageType;
    }

    public int getPacketIndex() {
        return packetIndex;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public int getStatus() {
        return status;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public byte getSecurityType() {
        return securityType;
    }

    public int getRequestId() {
        return requestId;
    }
}
