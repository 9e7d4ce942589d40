package unnamed;

/**
 * Header of a received protocol message: the SOF byte, the service id and the command id, which
 * ProtocolPacket matches its request against.
 */
public class ProtocolMessage extends ByteTriple {
    /**
     * The message body from the service id on: service id, command id, then the TLV entries.
     */
    public byte[] data;

    public byte[] getData() {
        return data;
    }

    public byte getSof() {
        return firstByte;
    }

    public byte getServiceId() {
        return secondByte;
    }

    public byte getCommandId() {
        return thirdByte;
    }
}
