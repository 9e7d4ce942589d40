package com.huawei.hwddmp.discover;

import android.util.Log;

import java.util.Locale;

/**
 * Device class
 */
public enum DeviceType {
    SET_TOP_BOX(0x3),
    SMART_SPEAKER(0xA),
    DESKTOP_PC(0xB),
    LAPTOP(0xC),
    SMART_PHONE(0xE),
    SMART_PAD(0x11),
    THIRD_TV(0x2E),
    SMART_WATCH(0x6D),
    SMART_CAR(0x83),
    CHILDREN_WATCH(0x85),
    PROJECTOR(0x98),
    SMART_TV(0x9C),
    THIRD_PHONE(0x9D),
    THIRD_PAD(0x9E),
    THIRD_LAPTOP(0xA0),

    THIRD_SPEAKERS(0xA7),
    LOUD_SPEAKER(0xAE),
    SCREEN_THROWER(0xB1),
    WHITEBOARD(0xB2),

    LITE_HARMONY_L0(0xF0),
    LITE_HARMONY_L1(0xF1),

    WIFI_CAMERA(0x0008),

    HICAR(0xA00),
    MOBILE_ELLIGENT_VISION(0xA01),
    SMART_DISPLAY(0xA02),
    DATA_CENTER(0xA03),
    SMART_BOOK(0xA0F),
    SMART_PEN(0xAF);

    private static final String TAG = "DeviceType";
    private int mValue;

    DeviceType(int value) {
        this.mValue = value;
    }

    /**
     * get device type from (little-endian) bytes
     *
     * @param value byte to set for device type
     * @return DeviceType instance, null if the input is invalid.
     */
    public static DeviceType fromBytes(byte[] value) {
        if (value == null) {
            Log.e(TAG, "fromBytes src is null");
            return null;
        }

        // An empty array leaves src at 0, which matches no constant, so the result is null.
        int src = 0;
        int len = value.length;
        for (int i = 0; i < len; ++i) {
            // Little-endian: byte i lands at bits 8*i, e.g. {0x01, 0x0A} gives 0xA01. Java masks
            // int shifts to five bits, so a fifth byte shifts by 0 and ORs into the low byte.
            src = src | ((value[i] & 0x00FF) << (8 * i));
        }
        return fromInt(src);
    }

    /**
     * get device type dec string from (little-endian) bytes
     *
     * @param value byte to set for device type
     * @return DeviceType deviceType in hex decimal, empty String if the input is invalid.
     */
    public static String fromBytesToString(byte[] value) {
        if (value == null) {
            Log.e(TAG, "byte src is null");
            return "";
        }

        int src = 0;
        int len = value.length;
        for (int i = 0; i < len; ++i) {
            src = src | ((value[i] & 0x00FF) << (8 * i));
        }
        // Unlike fromBytes, any value is formatted here, even one with no matching constant.
        return fromIntToString(src);
    }

    /**
     * Get device type from string
     *
     * @param value string of hex format
     * @return DeviceType instance, null if the input is invalid.
     */
    public static DeviceType fromHexString(String value) {
        for (DeviceType type : DeviceType.values()) {
            // Case-insensitive against the zero-padded form: "00e" and "00E" both give
            // SMART_PHONE, but an unpadded "E" matches nothing.
            if (type.toHexString().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Get device type from int
     *
     * @param value int of deviceType
     * @return DeviceType instance, null if the input is invalid.
     */
    public static DeviceType fromInt(int value) {
        for (DeviceType deviceType : DeviceType.values()) {
            if (deviceType.getValue() == value) {
                return deviceType;
            }
        }
        return null;
    }

    /**
     * Get device type string from int
     *
     * @param value int of deviceType
     * @return string of deviceType hex string
     */
    public static String fromIntToString(int value) {
        // %03X pads to at least three uppercase hex digits: 0x3 becomes "003", 0xA0F stays "A0F".
        return String.format(Locale.ENGLISH, "%03X", value);
    }
    /**
     * @return int of device type
     */
    public int getValue() {
        return mValue;
    }

    /**
     * get byte of device type from (little-endian) bytes
     *
     * @return byte of device type
     */
    public byte toByte() {
        // Only the low byte is kept, so values above 0xFF lose their high bits: 0xA0F gives 0x0F.
        return (byte)(mValue & 0xff);
    }

    /**
     * get bytes of device type from (little-endian) bytes
     *
     * @return byte[] of device type
     */
    public byte[] toBytes() {
        byte[] tmp = new byte[4];
        tmp[0] = (byte)(mValue & 0xFF);
        tmp[1] = (byte)((mValue >>8) & 0xFF);
        tmp[2] = (byte)((mValue >>16) & 0xFF);
        tmp[3] = (byte)((mValue >>24) & 0xFF);
        int validNumber = 0;
        // Keeps the low bytes up to the highest non-zero one: 0x9C gives {0x9C}, 0xA01 gives
        // {0x01, 0x0A}, 0xA00 gives {0x00, 0x0A}.
        for (int i = 0; i < 4; i++) {
            if (tmp[i] != 0) {
                validNumber = i + 1;
            }
        }

        byte[] res = new byte[validNumber];
        System.arraycopy(tmp, 0, res, 0, validNumber);
        return res;
    }

    /**
     * @return string of device type hex
     */
    public String toHexString() {
        return String.format(Locale.ENGLISH, "%03X", mValue);
    }
}
