package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cuts one request message into advanced BLE packets that fit the link: each carries a header with
 * the request's id and security type and its index in the message.
 */
public class PacketSplitter {
    /**
     * Requested MTU (AdvBleManager.MAX_PACKET_SIZE) less the 3-byte ATT header and the 7-byte
     * packet header.
     */
    public static final int MAX_PAYLOAD = AdvBleManager.MAX_PACKET_SIZE - 3 - 7;

    public static final int VERSION = 1;

    public static final byte MESSAGE_TYPE_REQUEST = 0;

    public List<Packet> split(BleCharacteristicBase request, byte[] rawData) {
        byte[] data = rawData == null ? new byte[0] : rawData;
        int count = Math.max(1, (data.length + MAX_PAYLOAD - 1) / MAX_PAYLOAD);
        List<Packet> packets = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            PacketHeader header = new PacketHeader(0);
            header.version = VERSION;
            header.messageType = MESSAGE_TYPE_REQUEST;
            header.packetIndex = index;
            header.packetCount = count;
            header.securityType = request.getSecurityType();
            header.requestId = request.requestId;
            Packet packet = new Packet();
            packet.header = header;
            packet.payload = Arrays.copyOfRange(data, index * MAX_PAYLOAD,
                Math.min(data.length, (index + 1) * MAX_PAYLOAD));
            packets.add(packet);
        }
        return packets;
    }
}
