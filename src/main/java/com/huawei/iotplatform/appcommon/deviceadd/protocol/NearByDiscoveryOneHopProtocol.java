/*
 * Parses the service data of a one-hop nearby advertisement as a run of type, length, value
 * records and pulls out the serial number, the protocol control byte and the vendor-defined block.
 * Each public getter runs the shared parser over the whole input, treats an empty result as a
 * parse failure and then returns an empty array. LOOKUP_MAP is filled once from the enum
 * constants. It decides which type bytes the parser accepts and supplies the fixed value lengths
 * that isInvalidData checks. The bit and event getters decode the single protocol control byte
 * that getProtocolIdValue returns.
 */
package com.huawei.iotplatform.appcommon.deviceadd.protocol;

import android.util.SparseArray;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * 一跳Profile入网协议规范
 */
public enum NearByDiscoveryOneHopProtocol {

    /** 设备SN信息 */
    SN(0x14, 2, true),

    /** 入网控制字段 */
    PROTOCOL_ID(0x17, 1, true),

    /** 厂商自定义信息 */
    CUSTOM_SERVICE(0x91, -1, false);

    private static final String TAG = NearByDiscoveryOneHopProtocol.class.getSimpleName();

    private static final int BIT_0 = 0x01;

    private static final int BIT_1 = 0x02;

    private static final int BIT_2_TO_7 = 0x3f;

    private static final int SHIFT_2_BITS = 2;

    private static final int INVALID_INT_VALUE = -1;

    /**
     * Index Constants
     */
    public static class IndexConstants {

        /**
         * INDEX_0 is 0
         */
        public static final int INDEX_0 = 0;

        public static final int INDEX_1 = 1;

        public static final int INDEX_2 = 2;

        public static final int INDEX_3 = 3;

        public static final int INDEX_4 = 4;

        public static final int INDEX_5 = 5;
    }

    /**
     * Keyed by type byte; the static block below fills it, which works because this field is
     * declared above that block and so is initialised first.
     */
    private static final SparseArray<NearByDiscoveryOneHopProtocol> LOOKUP_MAP = new SparseArray<>();

    private int mType;
    private int mTypeValueLength;
    private boolean mIsMandatory;

    NearByDiscoveryOneHopProtocol(int type, int typeValueLength, boolean isMandatory) {
        this.mType = type;
        this.mTypeValueLength = typeValueLength;
        this.mIsMandatory = isMandatory;
    }

    static {
        NearByDiscoveryOneHopProtocol[] types = NearByDiscoveryOneHopProtocol.values();
        for (NearByDiscoveryOneHopProtocol type : types) {
            LOOKUP_MAP.put(type.mType, type);
        }
    }

    /**
     * 获取厂商自定义信息
     *
     * @param serviceData 待解析数据
     * @return 厂商自定义信息 (byte[])
     */
    public static byte[] getCustomData(byte[] serviceData) {
        if (null == serviceData) {
            Log.warn(true, TAG, "getCustomData serviceData is null");
            return new byte[0];
        }
        SparseArray<byte[]> sparseArray = parseNearbyOneHopSpecData(serviceData);
        // 此数据不应发生在解析失败时去获取厂商信息, 需要判断是否解析异常
        if (sparseArray.size() == 0) {
            Log.warn(true, TAG, "getCustomData serviceData parse error");
            return new byte[0];
        }

        // Only the parse result is checked here, not the value length, since the vendor block has
        // no fixed length; if the records hold no 0x91 entry, SparseArray.get yields null.
        return sparseArray.get(CUSTOM_SERVICE.getType());
    }

    /**
     * 获取协议框架信息字段，Bit0事件上报
     *
     * @param serviceData 广播信息
     * @return 是否有bit0事件
     */
    public static int getProtocolIdBit0Event(byte[] serviceData) {
        byte[] protocolIdValue = getProtocolIdValue(serviceData);
        if (null == protocolIdValue || protocolIdValue.length == 0) {
            return INVALID_INT_VALUE;
        }
        // Gives 0 or 1, or -1 when no valid protocol byte is found.
        return protocolIdValue[IndexConstants.INDEX_0] & BIT_0;
    }

    /**
     * 获取协议框架信息字段，Bit1事件上报
     *
     * @param serviceData 广播信息
     * @return 是否有bit1事件
     */
    public static int getProtocolIdBit1Event(byte[] serviceData) {
        byte[] protocolIdValue = getProtocolIdValue(serviceData);
        if (null == protocolIdValue || protocolIdValue.length == 0) {
            return INVALID_INT_VALUE;
        }
        // Gives 0 or 2 rather than 0 or 1, because the mask keeps the bit in place.
        return protocolIdValue[IndexConstants.INDEX_0] & BIT_1;
    }

    /**
     * 获取自定义事件类型
     *
     * @param serviceData 广播信息
     * @return 自定义事件类型
     */
    public static int getProtocolIdHiLinkCustomEvent(byte[] serviceData) {
        byte[] protocolIdValue = getProtocolIdValue(serviceData);
        if (null == protocolIdValue || protocolIdValue.length == 0) {
            return INVALID_INT_VALUE;
        }
        // The shift happens before the mask, and the mask drops the sign bits carried in from the
        // byte: for 0xA7 the result is 0x29, that is 41.
        return protocolIdValue[IndexConstants.INDEX_0] >> SHIFT_2_BITS & BIT_2_TO_7;
    }

    /**
     * 获取协议框架信息字段
     *
     * @param serviceData 待解析数据
     * @return 协议框架信息字段 PROTOCOL_ID
     */
    public static byte[] getProtocolIdValue(byte[] serviceData) {
        if (null == serviceData) {
            Log.warn(true, TAG, "getProtocolId serviceData is null");
            return new byte[0];
        }

        SparseArray<byte[]> sparseArray = parseNearbyOneHopSpecData(serviceData);

        if (sparseArray.size() == 0) {
            // 此数据不应发生在解析失败时去获取设备信息, 需要判断是否解析异常
            Log.warn(true, TAG, "getProtocolId serviceData parse error");
            return new byte[0];
        }

        int protocolIdKey = PROTOCOL_ID.getType();
        byte[] protocolIdValue = sparseArray.get(protocolIdKey);
        // The protocol control value must be exactly one byte, the length declared for
        // PROTOCOL_ID.
        if (isInvalidData(protocolIdKey, protocolIdValue)) {
            Log.warn(true, TAG, "getProtocolId invalid protocol data");
            return new byte[0];
        }

        return protocolIdValue;
    }

    /**
     * 获取设备SN信息
     *
     * @param serviceData 输入数据
     * @return SN (byte[])
     */
    public static byte[] getSn(byte[] serviceData) {
        if (null == serviceData) {
            Log.warn(true, TAG, "getSn serviceData is null");
            return new byte[0];
        }

        SparseArray<byte[]> sparseArray = parseNearbyOneHopSpecData(serviceData);

        if (sparseArray.size() == 0) {
            Log.warn(true, TAG, "getSn serviceData parse error");
            return new byte[0];
        }

        int snKey = SN.getType();
        byte[] snValue = sparseArray.get(snKey);
        // The serial number value must be exactly two bytes, the length declared for SN.
        if (isInvalidData(snKey, snValue)) {
            Log.warn(true, TAG, "getSn invalid sn data");
            return new byte[0];
        }

        return snValue;
    }

    /**
     * Treats a missing value, a type not in LOOKUP_MAP or a length other than the declared one as
     * invalid.
     */
    private static boolean isInvalidData(int type, byte[] data) {
        if (data == null) {
            // null is invalid.
            return true;
        }
        NearByDiscoveryOneHopProtocol protocol = LOOKUP_MAP.get(type);
        if (protocol == null) {
            return true;
        }
        return data.length != protocol.getTypeValueLength();
    }

    /**
     * Each record is a type byte, a length byte and that many value bytes. For 14 02 AB CD 17 01
     * 05 the first record ends at index 3 with value AB CD, the next starts at index 4 and ends at
     * index 6 with value 05, and the loop stops at 7.
     */
    private static SparseArray<byte[]> parseNearbyOneHopSpecData(byte[] data) {
        if (null == data) {
            return new SparseArray<>();
        }

        SparseArray<byte[]> specData = new SparseArray<>();
        int pos = 0;
        int total = data.length;
        while (pos < total) {
            int type = data[pos] & 0xFF;
            final NearByDiscoveryOneHopProtocol protocol = LOOKUP_MAP.get(type);
            // An unknown type byte ends the scan and keeps the records read so far, so an unknown
            // first byte gives an empty result that callers report as a parse error.
            if (protocol == null) {
                break;
            } else {
                type = protocol.getType();
            }
            int lengthIndex = pos + 1;
            if (lengthIndex >= total) {
                Log.warn(true, TAG, "parseNearbySpecData lengthIndex > total[", type, "]");
                return new SparseArray<>();
            }
            // end is the index of the last value byte; a zero length makes it equal to lengthIndex
            // and gives an empty value.
            int end = lengthIndex + (data[lengthIndex] & 0xFF);
            // A value running past the input discards every record already parsed.
            if (end >= total) {
                Log.warn(true, TAG, "parseNearbySpecData end > total[", type, "]");
                return new SparseArray<>();
            }
            byte value[] = new byte[end - lengthIndex];
            System.arraycopy(data, lengthIndex + 1, value, 0, value.length);
            // A repeated type also discards the whole result rather than keeping either copy.
            if (null != specData.get(type)) {
                Log.warn(true, TAG, "parseNearbySpecData ", type, " duplicated");
                return new SparseArray<>();
            }
            specData.put(type, value);

            // The next record starts just after the last value byte.
            pos = end + 1;
        }
        return specData;
    }

    /**
     * Get the byte value of the field<br>
     * <br>
     *
     * @return The byte value of the field
     */
    public int getType() {
        return mType;
    }

    /**
     * Get the length of Value field: will be equal/greater than 0, unverified case is set -1<br>
     * <br>
     *
     * @return length of Value field
     */
    public int getTypeValueLength() {
        return mTypeValueLength;
    }

    /**
     * Check the field is a mandatory field or not.<br>
     * <br>
     *
     * @return true or false
     */
    public boolean isMandatory() {
        return mIsMandatory;
    }
}
