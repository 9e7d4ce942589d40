/*
 * Builds a request frame from a UTF-8 type string and a UTF-8 payload: a marker byte, the type
 * length and type bytes, a two-byte payload length, then the payload. The nested classes hold flag
 * and type byte values.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.io.UnsupportedEncodingException;

/**
 * Packet codec
 */
public class PacketCodec {
    public static final String TAG = "g9a";
    public static final int HEADER_SIZE = 4;
    public static final int HIGH_NIBBLE_MASK = 240;
    public static final int BYTE_MASK = 255;
    public static final int BITS_PER_BYTE = 8;
    public static final int UNSIGNED_BYTE_MASK = 255;
    public static final byte LOW_NIBBLE_MASK = 15;
    public static final byte SUB_TYPE_LENGTH = 4;
    public static final int RESERVED_VALUE = 0;
    public static final byte ZERO_BYTE = 0;
    public static final String UTF8_CHARSET = "utf-8";

    public PacketCodec() {
    }

    /**
     * Encode packet buffer
     *
     * @param packetType packetType
     * @param data       data
     * @return byte[] data
     */
    public static byte[] encodePacket(String packetType, String data) {
        // An empty or null type or payload yields a zero-length array rather than a frame.
        if (TextUtils.isEmpty(packetType) || TextUtils.isEmpty(data)) {
            return new byte[0];
        }
        try {
            byte[] dataContent = data.getBytes(UTF8_CHARSET);
            byte[] typeContent = packetType.getBytes(UTF8_CHARSET);
            int variableLength = typeContent.length + dataContent.length;
            // Four fixed header bytes: marker, type length and two payload-length bytes.
            int totalLength = HEADER_SIZE + variableLength;
            Log.info(true, TAG, "original data size", totalLength);
            byte[] packetBuffer = new byte[totalLength];
            // Example: type "ab" and data "hello" give 11 bytes: 17, 2, 'a', 'b', 5, 0, then
            // "hello".
            packetBuffer[0] = 17;
            // The type length is stored in a single byte.
            packetBuffer[1] = (byte) typeContent.length;
            System.arraycopy(typeContent, 0,
                    packetBuffer, 2, typeContent.length);
            int packetTypeLength = typeContent.length;
            int contentStartIndex;
            // Both branches write the payload length low byte first, then high byte; for lengths
            // up to 255 the high byte is zero either way.
            if (dataContent.length <= BYTE_MASK) {
                contentStartIndex = HEADER_SIZE + packetTypeLength;
                packetBuffer[contentStartIndex - 2] = (byte) (dataContent.length & BYTE_MASK);
                packetBuffer[contentStartIndex - 1] = ZERO_BYTE;
            } else {
                contentStartIndex = HEADER_SIZE + packetTypeLength;
                packetBuffer[contentStartIndex - 2] = (byte) (dataContent.length & BYTE_MASK);
                // Example: a 300-byte payload stores 44 (300 & 255) then 1 (300 >> 8).
                packetBuffer[contentStartIndex - 1] = (byte) (dataContent.length >> BITS_PER_BYTE & BYTE_MASK);
            }
            // The payload starts right after the two length bytes, at offset 4 plus the type
            // length.
            System.arraycopy(dataContent, 0, packetBuffer,
                    packetTypeLength + HEADER_SIZE, dataContent.length);
            Log.info(true, TAG, "original data bytes size ", totalLength);
            return packetBuffer;
        } catch (UnsupportedEncodingException ex) {
            Log.error(true, TAG, "UnsupportedEncodingException");
            return CompatUtil.emptyByte();
        }
    }

    /**
     * 数据包的标识
     */
    public static class PacketFlags {
        /**
         * 1-启用
         */
        public static final byte FLAG_ENABLED = 1;

        /**
         * 0-禁用
         */
        public static final byte FLAG_DISABLED = 0;
    }

    /**
     * 数据包中数据类型
     */
    public static class PacketTypeCodes {
        /**
         * 1-请求
         */
        public static final byte TYPE_REQUEST = 1;

        /**
         * 2-响应数据
         */
        public static final byte TYPE_RESPONSE = 2;
    }

}
