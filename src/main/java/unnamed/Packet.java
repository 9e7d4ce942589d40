package unnamed;

/**
 * One packet of the advanced BLE protocol: its header and the part of the message it carries.
 */
public class Packet {
    public PacketHeader header;

    public byte[] payload;

    public PacketHeader getHeader() {
        return header;
    }

    public byte[] getPayload() {
        return payload;
    }
}
