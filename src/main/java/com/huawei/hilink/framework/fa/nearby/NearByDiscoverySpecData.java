/*
 * Parses BLE service data made of entries, each a one-byte type followed by a value whose length
 * is fixed by the matching constant, with no length byte. The static getters parse the whole
 * buffer into a type-to-value map, look up one type, check its length, and convert the value to a
 * hex string, a UTF-8 string, a byte array or bit fields of the flag byte. Any parse error or bad
 * value gives an empty or -1 result instead of an exception. Example: bytes 00 1D 02 xx yy give a
 * flag [0x1D] and a two-byte SN value.
 */
package com.huawei.hilink.framework.fa.nearby;

import android.util.SparseArray;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.nio.charset.StandardCharsets;

/**
 * 近距离设备上报的数据类型
 *
 */
public enum NearByDiscoverySpecData {

    /**
     * 特殊事件标志
     */
    SPECIAL_EVENT_FLAG(0x00, 1, true),

    /**
     * 设备计数通知
     */
    DEVICE_COUNTER_NOTIFICATION(0x01, 1, false),

    /**
     * 上报SN号码
     */
    DEVICE_SN_INFO(0x02, 2, true);

    /**
     * 消息类型
     */
    private int mType;

    /**
     * value的总长度
     */
    private int mTypeValueLength;

    /**
     * 是否必选
     */
    private boolean mIsMandatory;

    /**
     * NearBy 解析LOG前缀
     */
    private static final String TAG = NearByDiscoverySpecData.class.getSimpleName();
    private static final int SHIFT_RIGHT_TWO_BITS = 0x02;
    private static final int TWO_BITS_LOW_SIDE = 0x03;
    private static final int SIX_BITS_TOP_SIDE = 0x3f;
    public static final int INVALID_INT_DATA = -1;

    /**
     * Maps each type code to its constant; it is filled once at class load, so a later setType
     * does not move a constant's entry.
     */
    private static final SparseArray<NearByDiscoverySpecData> LOOKUP_MAP
            = new SparseArray<NearByDiscoverySpecData>();

    static {
        for (NearByDiscoverySpecData model : NearByDiscoverySpecData.values()) {
            if (model != null) {
                LOOKUP_MAP.put(model.mType, model);
            }
        }
    }

    /**
     * NearByDiscoverySpecData构造函数
     *
     * @param type            消息类型
     * @param typeValueLength value的总长度
     * @param isMandatory     是否是强制要求包含的信息
     */
    NearByDiscoverySpecData(int type,
                            int typeValueLength, boolean isMandatory) {
        mType = type;
        mTypeValueLength = typeValueLength;
        mIsMandatory = isMandatory;
    }


    /**
     * NearBy Event事件类定义
     */
    public static class HiLinkCustomEvent {
        /**
         * Several constants share a value (0x00 and 0x01 each appear more than once), so a number
         * alone does not identify one constant.
         */
        public static final int WIFI_NETWORK_CONFIGURE = 0x01;
        public static final int WIFI_NETWORK_CONFIGURE_WITH_CABLE = 0x02;
        public static final int WIFI_NETWORK_RECONFIGURE = 0x03;
        public static final int EXCEPTION_EVENT = 0x04;
        public static final int BLE_PROXY_REGISTER = 0x05;
        public static final int BLE_AGENT_ACTIVE = 0x06;
        public static final int BLE_BOND_NO_REGISTER = 0x07;
        public static final int OLD_VERSION_BOUND_EVENT = 0x01;
        public static final int OLD_VERSION_UNBOUND_EVENT = 0x00;
        // BLE牵手注册成功事件
        public static final int BLE_REGISTERED_EVENT = 0x00;
    }

    /**
     * UsbDeviceEvent 事件类定义
     */
    public static class UsbDeviceEvent {
        public static final int USB_DEVICE_ACTIVE_MATCH_SIM = 0x01;
        public static final int USB_DEVICE_ACTIVE_NOT_MATCH_SIM = 0x02;
        public static final int USB_DEVICE_INACTIVE = 0x00;
    }

    /**
     * getDeviceCounterNotificationInfo
     *
     * @param serviceData 当前BLE传递过来的服务数据
     * @return 设备计数通知的十六进制字符串
     */
    public static String getDeviceCounterNotificationInfo(byte[] serviceData) {
        // Returns "" for null input, a parse failure, an absent counter entry or a value that is
        // not exactly one byte.
        if (serviceData == null) {
            Log.warn(true, TAG, "getSpecialEventFlag serviceData is null");
            return "";
        }
        // The parser returns an empty map for a truncated or duplicated entry, so one bad entry
        // hides every other field.
        SparseArray<byte[]> spec = parseNearbySpecData(serviceData);
        if (spec.size() == 0) {
            Log.warn(true, TAG, "getSpecialEventFlag serviceData parse error");
            return "";
        }
        int key = DEVICE_COUNTER_NOTIFICATION.getType();
        byte[] value = spec.get(key);
        if (isInvalidData(key, value)) {
            Log.warn(true, TAG, " invalid sub model id");
            return "";
        }
        // The one-byte counter is returned as the hex string produced by CommonLibUtil.
        return CommonLibUtil.parseByteToHexString(value);
    }

    /**
     * 当前从扫码结果中获取到的序列号
     *
     * @param serviceData 当前BLE传递过来的序列号
     * @return 返回序列号的后两位
     */
    public static String getDeviceSnSuffix(byte[] serviceData) {
        if (serviceData == null) {
            Log.warn(true, TAG, "getSpecialEventFlag serviceData is null");
            return "";
        }
        SparseArray<byte[]> spec = parseNearbySpecData(serviceData);
        if (spec.size() == 0) {
            Log.warn(true, TAG, "getSpecialEventFlag serviceData parse error");
            return "";
        }
        int key = DEVICE_SN_INFO.getType();
        byte[] value = spec.get(key);
        if (isInvalidData(key, value)) {
            Log.warn(true, TAG, " invalid sub model id");
            return "";
        }
        // The two SN bytes are decoded as UTF-8; if decoding fails, "" is returned.
        String dataValue = "";
        try {
            dataValue = new String(value, StandardCharsets.UTF_8);
        } catch (UnsupportedOperationException e) {
            Log.error(true, TAG, "getDeviceSnInfo exception");
        }

        return dataValue;
    }

    /**
     * 事件上报
     *
     * @param serviceData 当前BLE传递过来的服务数据
     * @return 特殊事件标志数据，无效时返回空数组
     */
    public static byte[] getSpecialEventFlagInfo(byte[] serviceData) {
        if (serviceData == null) {
            Log.warn(true, TAG, "getSpecialEventFlag serviceData is null");
            return new byte[0];
        }
        SparseArray<byte[]> spec = parseNearbySpecData(serviceData);
        if (spec.size() == 0) {
            Log.warn(true, TAG, "getSpecialEventFlag serviceData parse error");
            return new byte[0];
        }
        int key = SPECIAL_EVENT_FLAG.getType();
        byte[] value = spec.get(key);
        if (isInvalidData(key, value)) {
            Log.warn(true, TAG, " invalid sub model id");
            // A missing or wrong-length flag becomes an empty array, never null, so the bit
            // getters can test the length.
            value = new byte[0];
        }
        return value;
    }

    /**
     * getSpecialEventLowBits
     *
     * @param serviceData 当前BLE传递过来的服务数据
     * @return EventFlag低位数据
     */
    public static int getSpecialEventLowBits(byte[] serviceData) {
        byte[] flag = getSpecialEventFlagInfo(serviceData);
        if (flag == null || flag.length == 0) {
            return INVALID_INT_DATA;
        }
        // Keeps bits 0 and 1: for flag 0x1D (binary 0001 1101), the result is 1.
        return (flag[0] & TWO_BITS_LOW_SIDE);
    }

    /**
     * getSpecialEventTopBits
     *
     * @param serviceData 当前BLE传递过来的服务数据
     * @return EventFlag高位数据
     */
    public static int getSpecialEventTopBits(byte[] serviceData) {
        byte[] flag = getSpecialEventFlagInfo(serviceData);
        if (flag == null || flag.length == 0) {
            return INVALID_INT_DATA;
        }
        // The shift sign-extends the byte, but the 0x3f mask keeps only six bits: for 0x1D the
        // result is 7, and for 0xF5 it is 0x3D.
        return (flag[0] >> SHIFT_RIGHT_TWO_BITS) & SIX_BITS_TOP_SIDE;
    }

    /**
     * 检测数据合法性
     *
     * @param type      数据类型
     * @param dataValue 当前扫码内容
     * @return 是否非法
     */
    private static boolean isInvalidData(int type, byte[] dataValue) {
        if (dataValue == null) {
            return true;
        }
        // Rejects type codes that have no constant, so only known types can pass.
        NearByDiscoverySpecData data = LOOKUP_MAP.get(type);
        if (data == null) {
            return true;
        }
        // A value must have exactly the constant's declared length, for example two bytes for
        // DEVICE_SN_INFO.
        if (data.mTypeValueLength != dataValue.length) {
            return true;
        }

        return false;
    }

    /**
     * 解析NearBySpecData
     *
     * @param specData value
     * @return spec
     */
    private static SparseArray<byte[]> parseNearbySpecData(byte[] specData) {
        if (specData == null) {
            return new SparseArray<byte[]>();
        }

        SparseArray<byte[]> spec = new SparseArray<byte[]>();
        final int total = specData.length;
        int cur = 0;

        // Returns the entries parsed so far when it stops at an unknown type; it returns an empty
        // map on any structural error.
        while (cur < total) {
            // The signed byte is widened to an int, so a type byte of 0x80 or above becomes
            // negative, is never found, and ends parsing.
            NearByDiscoverySpecData model = LOOKUP_MAP.get(specData[cur]);
            if (model == null) {
                // 遇到未知类型时停止解析
                break;
            }
            cur += 1;

            // The value length comes from the constant, not from the data; for type 0x02, end is
            // cur + 2.
            int end = cur + model.mTypeValueLength;
            // A value cut short by the end of the buffer throws away every entry already parsed.
            if (end > total) {
                Log.warn(true, TAG, "parseNearbySpecData end > total");
                return new SparseArray<byte[]>();
            }

            int key = model.mType;
            int valueLength = end - cur;
            if (valueLength < 0) {
                Log.warn(true, TAG, "parseNearbySpecData end > start");
                return new SparseArray<byte[]>();
            }
            byte[] value = new byte[valueLength];

            /* 不拷贝size长度之后不存在的数据 */
            System.arraycopy(specData, cur, value, 0, Math.min(specData.length - cur, valueLength));
            cur = end;

            // A repeated type is treated as malformed, and the whole result is discarded rather
            // than overwritten.
            if (spec.get(key) != null) {
                Log.warn(true, TAG, "parseNearbySpecData ", key, " duplicated");
                return new SparseArray<byte[]>();
            }
            spec.put(key, value);
        }

        return spec;
    }

    // ===========================================get or set======================================================

    public int getType() {
        return mType;
    }

    public int getTypeValueLength() {
        return mTypeValueLength;
    }

    public boolean isMandatory() {
        return mIsMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        mIsMandatory = isMandatory;
    }

    /**
     * Setters change the shared enum constant for every caller, and the parser reads
     * mTypeValueLength when it runs.
     */
    public void setType(int type) {
        mType = type;
    }

    public void setTypeValueLength(int typeValueLength) {
        mTypeValueLength = typeValueLength;
    }
}
