/*
 * Writes a CoAP message in the UDP framing. It checks the options against the UDP rules and
 * requires a message ID. Then it writes the fixed header, followed by the options and payload
 * through the inherited serializer.
 */
package unnamed;

import org.eclipse.californium.core.coap.Message;

public final class CoapUdpSerializer extends DataSerializer
{
    public static final Logger2 LOG = LoggerFactory2.getLogger(CoapUdpSerializer.class);

    public CoapUdpSerializer()
    {
        super(0);
    }

    @Override
    public void assertValidOptions(CoapOptions input)
    {
        UdpParser.checkUdpOptions(input);
    }

    @Override
    public void serializeHeader(ByteWriter2 writer, CoapMessageInfo messageInfo)
    {
        int type = messageInfo.getType().value;
        int option = messageInfo.getOptions().length();
        int blockNumber = messageInfo.getBlockNumber();
        int code = messageInfo.getBlockSize();

        // The widths 2, 2, 4, 8 and 16 add up to 32 bits, the CoAP fixed header, and the first
        // field is the constant version 1.
        writer.write(1, 2);
        writer.write(type, 2);
        writer.write(option, 4);
        writer.write(blockNumber, 8);
        writer.write(code, 16);
        // The value from getOptions() supplies both the 4-bit length written above and the bytes
        // written directly after the header.
        byte[] token = messageInfo.getOptions().getBytes();

        writer.writeBytes(token);
    }

    @Override
    public void serializeMessage(ByteWriter2 writer, Message message)
    {
        int mid = message.getMID();
        // A MID of -1 means none was set, and UDP framing needs one, so the error is logged
        // together with the message and then thrown.
        if (mid == -1)
        {
            IllegalArgumentException exception = new IllegalArgumentException("MID required for UDP serialization!");
            LOG.warn("UDP, {}:", message, exception);
            throw exception;
        }
        CoapMessageInfo messageInfo = new CoapMessageInfo(1, message.G(), message.D(), message.y(), mid, -1);
        // The header has to be written before the options and payload, which is their order on the
        // wire.
        serializeHeader(writer, messageInfo);
        writer.writeCurrentByte();
        serializeOptionsAndPayload(writer, message.t(), message.u());
    }
}
