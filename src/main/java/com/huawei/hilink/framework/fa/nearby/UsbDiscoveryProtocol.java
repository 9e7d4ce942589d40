/*
 * Parses USB discovery data made of type-length-value entries: a one-byte type, a one-byte
 * unsigned length, then that many value bytes. The public getters run the parser over the whole
 * buffer and pick out the SN as a UTF-8 string, or the protocol ID byte with its bits 2 to 7 taken
 * as a custom event. Malformed input yields "" or -1. Example: 17 01 0C parses to a protocol ID of
 * [0x0C], whose event is 3.
 */
package com.huawei.hilink.framework.fa.nearby;

import android.util.SparseArray;

import com.huawei.hilink.framework.kit.log.Log;

import java.nio.charset.StandardCharsets;

/**
 * 设备接入上报协议
 */
public enum UsbDiscoveryProtocol {

    /**
     * 设备序列号
     */
    SN(0x14, 2),

    /**
     * 协议ID
     */
    PROTOCOL_ID(0x17, 1);

    /**
     * 消息类型
     */
    private int mType;

    /**
     * value的总长度
     */
    private int mTypeValueLength;

    private static final String TAG = UsbDiscoveryProtocol.class.getSimpleName();
    private static final int SHIFT_2_BITS = 2;
    private static final int BIT_2_TO_7 = 0x3f;
    private static final int INVALID_INT_VALUE = -1;

    /**
     * Maps type codes 0x14 and 0x17 to their constants; it is filled once at class load.
     */
    private static final SparseArray<UsbDiscoveryProtocol> LOOKUP_MAP =
                                                  new SparseArray<>();

    static {
        for (UsbDiscoveryProtocol model : UsbDiscoveryProtocol.values()) {
            if (model != null) {
                LOOKUP_MAP.put(model.mType, model);
            }
        }
    }

    /**
     * UsbDiscoveryProtocol构造函数
     *
     * @param type            消息类型
     * @param typeValueLength value的总长度
     */
    UsbDiscoveryProtocol(int type, int typeValueLength) {
        mType = type;
        mTypeValueLength = typeValueLength;
    }

    /**
     * 获取协议ID中第2到7位表示的自定义事件
     *
     * @param event 协议ID字节
     * @return 自定义事件值
     */
    private static int getProtocolIdCustomEvent(byte event) {
        // Shifts away the two low bits and masks to six: 0x0C becomes 3, and a negative byte is
        // sign-extended and then cut back to six bits.
        return (event >> SHIFT_2_BITS) & BIT_2_TO_7;
    }

    /**
     * 获取协议ID中的自定义事件上报
     *
     * @param serviceData 当前BLE传递过来的服务数据
     * @return USB事件透传信息
     */
    public static int getProtocolIdHiLinkCustomEvent(byte[] serviceData) {
        // Returns -1 when the protocol ID is absent, malformed or not exactly one byte.
        byte[] flag = getProtocolIdValue(serviceData);
        if (flag == null || flag.length == 0) {
            return INVALID_INT_VALUE;
        }
        return getProtocolIdCustomEvent(flag[0]);
    }

    /**
     * 解析下发数据中的协议ID
     *
     * @param serviceData 当前BLE传递过来的服务数据
     * @return 协议ID数据，无效时返回空数组
     */
    private static byte[] getProtocolIdValue(byte[] serviceData) {
        if (serviceData == null) {
            Log.warn(true, TAG, "getProtocolId serviceData is null");
            return new byte[0];
        }
        // A truncated or repeated entry anywhere in the buffer makes the map empty, and the
        // protocol ID is then reported as invalid.
        SparseArray<byte[]> spec = parseNearbyOneHopSpecData(serviceData);
        if (spec.size() == 0) {
            Log.warn(true, TAG, "getProtocolId serviceData parse error");
            return new byte[0];
        }
        int key = PROTOCOL_ID.getType();
        byte[] value = spec.get(key);
        // Requires exactly one byte, the declared length of PROTOCOL_ID.
        if (isInvalidData(key, value)) {
            Log.warn(true, TAG, "getProtocolId invalid protocol data");
            return new byte[0];
        }
        return value;
    }

    /**
     * 当前从OneHop扫码结果中获取到的序列号
     *
     * @param serviceData 当前BLE传递过来的序列号
     * @return 返回序列号的后两位
     */
    public static String getSn(byte[] serviceData) {
        if (serviceData == null) {
            Log.warn(true, TAG, "getSn serviceData is null");
            return "";
        }
        SparseArray<byte[]> spec = parseNearbyOneHopSpecData(serviceData);
        if (spec.size() == 0) {
            Log.warn(true, TAG, "getSn serviceData parse error");
            return "";
        }
        int key = SN.getType();
        byte[] value = spec.get(key);
        // Only a missing entry is rejected; the SN value length is not checked against its
        // declared length of 2, so any length is decoded.
        if (value == null) {
            Log.warn(true, TAG, "getSn typeData is null");
            return "";
        }
        try {
            // Decodes all SN bytes as UTF-8; a decoding failure gives "".
            return new String(value, StandardCharsets.UTF_8);
        } catch (UnsupportedOperationException e) {
            Log.warn(true, TAG, "getSn unSupport operation");
            return "";
        }
    }

    /**
     * 检测数据合法性
     *
     * @param type  数据类型
     * @param value 当前扫码内容
     * @return 是否非法
     */
    private static boolean isInvalidData(int type, byte[] value) {
        if (value == null) {
            return true;
        }
        UsbDiscoveryProtocol data = LOOKUP_MAP.get(type);
        if (data == null) {
            return true;
        }
        // Compares the actual value length with the length declared by the constant.
        if (data.mTypeValueLength != value.length) {
            return true;
        }

        return false;
    }

    /**
     * 解析NearBySpecData，每项格式为：类型(1字节) + 长度(1字节) + 数据
     *
     * @param specData value
     * @return spec
     */
    private static SparseArray<byte[]> parseNearbyOneHopSpecData(byte[] specData) {
        if (specData == null) {
            return new SparseArray<byte[]>();
        }

        SparseArray<byte[]> spec = new SparseArray<byte[]>();
        final int total = specData.length;
        int index = 0;

        // Stops at the first unknown type and keeps the entries already read; a byte of 0x80 or
        // above widens to a negative key and also stops parsing.
        while (index < total) {
            UsbDiscoveryProtocol model = LOOKUP_MAP.get(specData[index]);
            if (model == null) {
                // 遇到未知类型时停止解析
                break;
            }
            int key = model.getType();
            int lengthIndex = index + 1;

            // A type byte at the very end, with no length byte after it, makes the whole buffer
            // invalid.
            if (lengthIndex >= total) {
                Log.warn(true, TAG, "parseNearbySpecData lengthIndex > total[", key, "]");
                return new SparseArray<byte[]>();
            }

            // The length is read as unsigned, so a length byte of 0xFF means 255, not -1.
            int valueLength = specData[lengthIndex] & 0xFF;
            // end is the index of the last value byte, so end must be below total: for 17 01 0C,
            // end is 2 and total is 3.
            int end = lengthIndex + valueLength;
            if (end >= total) {
                Log.warn(true, TAG, "parseNearbySpecData end > total[", key, "]");
                return new SparseArray<byte[]>();
            }
            byte[] value = new byte[valueLength];

            System.arraycopy(specData, lengthIndex + 1, value, 0, valueLength);
            // Moves to the byte after the value; a zero-length value moves the index just past the
            // length byte.
            index = end + 1;

            // A repeated type discards all entries rather than keeping the first or the last.
            if (spec.get(key) != null) {
                Log.warn(true, TAG, "parseNearbySpecData ", key, " duplicated");
                return new SparseArray<byte[]>();
            }
            spec.put(key, value);
        }

        return spec;
    }

    public int getType() {
        return mType;
    }

    public int getTypeValueLength() {
        return mTypeValueLength;
    }
}
