/*
 * Decodes two kinds of byte buffers with a bit-level reader. Advertising app data fills an
 * AdvServiceInfo and a payload on a message the caller supplies. Framed packets have a fixed
 * header followed by a raw payload. Fields are taken strictly in sequence from one reader, so the
 * order of reads defines the wire layout. Null input or too little data is logged and reported as
 * null, not thrown.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

public class PacketParser {
    public static final String TAG = "gka";
    public static final String CHARSET = "UTF-8";

    /**
     * Fills and returns the same message object that was passed in; on any early exit it is left
     * untouched and null is returned.
     */
    public BleCharacteristicBase parseAppData(byte[] data, BleCharacteristicBase message) {
        if (data == null) {
            Log.warn(true, TAG, "parserAppData appData is null");
            return null;
        }
        if (message == null) {
            Log.warn(true, TAG, "parserAppData message is null");
            return null;
        }
        BitInputReader reader = new BitInputReader(new ByteArrayInputStream(data));
        if (!reader.hasAvailable(4)) {
            Log.warn(true, TAG, "reader bit length", Integer.valueOf(reader.bitsAvailable()));
            return null;
        }
        int type = reader.readInt(4);
        AdvServiceInfo advServiceInfo = new AdvServiceInfo(0);
        advServiceInfo.type = (byte) type;
        advServiceInfo.subType = (byte) reader.readInt(4);
        // The 8-bit name length is checked against what remains before the name is read, so a
        // length larger than the rest of the buffer returns null.
        int serviceNameLength = reader.readInt(8);
        if (!reader.hasAvailable(serviceNameLength)) {
            Log.warn(true, TAG, "reader serviceNameLength", Integer.valueOf(serviceNameLength), " reader bit length ", Integer.valueOf(reader.bitsAvailable()));
            return null;
        }
        advServiceInfo.serviceName = decodeString(reader.readBytes(serviceNameLength));
        advServiceInfo.nameLength = serviceNameLength;
        int payloadLength = reader.readLittleEndian(16);
        advServiceInfo.payloadLength = payloadLength;
        if (!reader.hasAvailable(payloadLength)) {
            Log.warn(true, TAG, "reader payloadLength", Integer.valueOf(payloadLength), " reader bit length ", Integer.valueOf(reader.bitsAvailable()));
            return null;
        }
        // The payload takes the remaining bytes through readBytes(-1), the same form parsePacket
        // uses for everything after the header.
        byte[] payload = reader.readBytes(-1);
        message.setAdvServiceInfo(advServiceInfo);
        message.setPayload(payload);
        return message;
    }

    public Packet parsePacket(byte[] packetBytes) {
        if (packetBytes == null) {
            Log.warn(true, TAG, "parsePacketBytes packetBytes is null");
            return null;
        }
        BitInputReader reader = new BitInputReader(new ByteArrayInputStream(packetBytes));
        PacketHeader header = readHeader(reader);
        Packet packet = new Packet();
        packet.header = header;
        // A missing payload becomes an empty array, so a returned Packet never has a null payload.
        // The header itself is read without a length check.
        if (reader.hasMoreBytes()) {
            packet.payload = reader.readBytes(-1);
        } else {
            packet.payload = new byte[0];
        }
        return packet;
    }

    public final PacketHeader readHeader(BitInputReader reader) {
        // Layout is 4 bits version, 4 bits message type, then six 8-bit fields: 56 bits, or 7
        // bytes, read in the order below.
        PacketHeader packetHeader = new PacketHeader(0);
        packetHeader.version = reader.readInt(4);
        packetHeader.messageType = (byte) reader.readInt(4);
        packetHeader.packetIndex = reader.readInt(8);
        packetHeader.packetCount = reader.readInt(8);
        packetHeader.status = reader.readInt(8);
        packetHeader.deviceId = reader.readInt(8);
        packetHeader.securityType = (byte) reader.readInt(8);
        packetHeader.requestId = reader.readInt(8);
        return packetHeader;
    }

    public final String decodeString(byte[] input) {
        // Falls back to an empty string if UTF-8 is reported unsupported.
        String decoded = "";
        try {
            decoded = new String(input, CHARSET);
            return decoded;
        } catch (UnsupportedEncodingException unused) {
            Log.error(true, TAG, "getString exception");
            return decoded;
        }
    }
}
