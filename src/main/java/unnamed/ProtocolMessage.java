package unnamed;

/**
 * Header of a received protocol message: the SOF byte, the service id and the command id, which
 * ProtocolPacket matches its request against.
 */
public class ProtocolMessage extends ByteTriple {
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
