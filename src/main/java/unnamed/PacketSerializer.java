/*
 * Turns packets and BLE characteristic messages into byte arrays with PacketWriter.
 * serializeRequests calls getByteArray for each packet, and getByteArray calls
 * serializePacketHeader and then adds separator-framed payload. Null inputs are logged with the
 * tag below and give an empty array, an empty list or a null writer instead of an exception.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PacketSerializer {
    public static final String logTag = "swa";
    public static final String utf8Charset = "UTF-8";

    /**
     * Writes eight header fields in this fixed order; the size argument is 4 for version and
     * message type and 8 for the rest. Returns null after logging when the header is null.
     */
    public PacketWriter serializePacketHeader(PacketHeader packetHeader) {
        if (packetHeader != null) {
            PacketWriter packetWriter = new PacketWriter();
            packetWriter.writeNumber(packetHeader.getVersion(), 4);
            packetWriter.writeNumber(packetHeader.getMessageType(), 4);
            packetWriter.writeNumber(packetHeader.getPacketIndex(), 8);
            packetWriter.writeNumber(packetHeader.getPacketCount(), 8);
            packetWriter.writeNumber(packetHeader.getStatus(), 8);
            packetWriter.writeNumber(packetHeader.getDeviceId(), 8);
            packetWriter.writeNumber(packetHeader.getSecurityType(), 8);
            packetWriter.writeNumber(packetHeader.getRequestId(), 8);
            return packetWriter;
        } else {
            Log.warn(true, logTag, new Object[] { "serializePacketHeader header is null" });
            return null;
        }
    }

    /**
     * Builds one AdvSender.Packet per non-null element and skips null elements after a warning;
     * null or empty input gives an empty list. Status is copied from the header only when a header
     * is present.
     */
    public <E> List<AdvSender.Packet<E>> serializeRequests(final List<Packet> list) {
        final ArrayList<AdvSender.Packet<E>> result = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (final Packet packet : list) {
                if (packet == null) {
                    Log.warn(true, logTag, new Object[] { "serializeRequest packet is null" });
                }
                else {
                    final AdvSender.Packet entry = new AdvSender.Packet<>(this.getByteArray(packet));
                    if (packet.getHeader() != null) {
                        entry.status = packet.getHeader().getStatus();
                    }
                    result.add(entry);
                }
            }
        }
        else {
            Log.warn(true, logTag, new Object[] { "serializeRequest packetList is null" });
        }
        return result;
    }
    
    /**
     * Layout: service type, subtype, name length, UTF-8 service name bytes, then the value length
     * written with writeLength and the value bytes. A null service info or value throws
     * NullPointerException.
     */
    public byte[] serializeMessage(final BleCharacteristicBase bleCharacteristicBase) {
        if (bleCharacteristicBase == null) {
            Log.warn(true, logTag, new Object[] { "serializeMessage message is null" });
            return CompatUtil.emptyByte();
        }
        final byte[] value = bleCharacteristicBase.getValue();
        final PacketWriter packetWriter = new PacketWriter();
        final AdvServiceInfo serviceInfo = bleCharacteristicBase.getServiceInfo();
        packetWriter.writeNumber(serviceInfo.getType(), 4);
        packetWriter.writeNumber(serviceInfo.getSubType(), 4);
        packetWriter.writeNumber(serviceInfo.getNameLength(), 8);
        packetWriter.writeBytes(this.encodeUtf8(serviceInfo.getServiceName()));
        packetWriter.writeLength(value.length, 16);
        packetWriter.writeBytes(value);
        return packetWriter.toByteArray();
    }
    
    /**
     * Layout: header, separator, payload, separator; a null packet or a null header gives an empty
     * array.
     */
    public final byte[] getByteArray(final Packet packet) {
        if (packet == null) {
            Log.warn(true, logTag, new Object[] { "getByteArray message is null" });
            return CompatUtil.emptyByte();
        }
        final PacketWriter packetWriter = this.serializePacketHeader(packet.getHeader());
        if (packetWriter == null) {
            Log.warn(true, logTag, new Object[] { "getByteArray writer is null" });
            return CompatUtil.emptyByte();
        }
        packetWriter.writeSeparator();
        packetWriter.writeBytes(packet.getPayload());
        packetWriter.writeSeparator();
        return packetWriter.toByteArray();
    }
    
    /**
     * UTF-8 is a standard charset on every Java platform, so the catch is not expected to run; if
     * it did, the empty array would be returned. A null s throws NullPointerException.
     */
    public final byte[] encodeUtf8(final String s) {
        byte[] bytes = new byte[0];
        try {
            bytes = s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            Log.error(true, logTag, new Object[] { "getBytes exception" });
        }
        return bytes;
    }
}
