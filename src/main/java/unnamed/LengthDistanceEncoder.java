/*
 * Writes a message header in this order: a 4-bit body-length field, the options length in 4 bits,
 * any extended length, 8 bits of block number, and then the option bytes.
 */
package unnamed;

public final class LengthDistanceEncoder extends CoapMessageEncoder {

    public LengthDistanceEncoder() {
        super(0);
    }

    public void encode(ByteWriter2 byteWriter2, CoapMessageInfo coapMessageInfo) {
        // Lengths 0 to 12 fit in the nibble. The values 13, 14 and 15 flag 8, 16 or 32 extra bits
        // that hold the length minus 13, 269 or 65805, which is where each range starts. For
        // example, a length of 300 writes 14 and then 300 - 269 = 31 in 16 bits.
        if (coapMessageInfo.getBodyLength() < 13) {
            byteWriter2.writeBits(coapMessageInfo.getBodyLength(), 4);
            byteWriter2.writeBits(coapMessageInfo.getOptions().length(), 4);
        } else if (coapMessageInfo.getBodyLength() < 269) {
            byteWriter2.writeBits(13, 4);
            byteWriter2.writeBits(coapMessageInfo.getOptions().length(), 4);
            byteWriter2.writeBits(coapMessageInfo.getBodyLength() - 13, 8);
        } else if (coapMessageInfo.getBodyLength() < 65805) {
            byteWriter2.writeBits(14, 4);
            byteWriter2.writeBits(coapMessageInfo.getOptions().length(), 4);
            byteWriter2.writeBits(coapMessageInfo.getBodyLength() - 269, 16);
        } else {
            byteWriter2.writeBits(15, 4);
            byteWriter2.writeBits(coapMessageInfo.getOptions().length(), 4);
            byteWriter2.writeBits(coapMessageInfo.getBodyLength() - 65805, 32);
        }
        byteWriter2.writeBits(coapMessageInfo.getBlockNumber(), 8);
        byteWriter2.writeBytes(coapMessageInfo.getOptions().getBytes());
    }
}
