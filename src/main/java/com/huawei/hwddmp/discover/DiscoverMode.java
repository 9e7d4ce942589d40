package com.huawei.hwddmp.discover;

/**
 * The mode of discover.
 */
public enum DiscoverMode {
    PASSIVE((byte) 0x55),
    ACTIVE((byte) 0xAA);

    private byte mValue;

    DiscoverMode(byte value) {
        this.mValue = value;
    }

    /**
     * get DiscoverMode from byte
     *
     * @param value byte, 0x55 for passive, 0xAA for active
     * @return DiscoverMode instance, null if the input is invalid.
     */
    public static DiscoverMode fromByte(byte value)
    {
        // Both constants are stored cast to byte, so ACTIVE is -86 here; any other byte, including
        // 0, returns null.
        for (DiscoverMode discoverMode: DiscoverMode.values()) {
            if (discoverMode.toByte() == value) {
                return discoverMode;
            }
        }
        return null;
    }

    /**
     * get byte of DiscoverMode
     *
     * @return byte of the discover mode
     */
    public byte toByte() {
        return mValue;
    }
}
