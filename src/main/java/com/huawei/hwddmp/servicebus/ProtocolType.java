package com.huawei.hwddmp.servicebus;

/**
 * The {@link ProtocolType} class declares protocol type of the data bus
 */
public enum ProtocolType {
    /**
     * Unknow protocol type
     */
    INVALID(-1),

    /**
     * Auto protocol type
     */
    PROTOCOL_AUTO(0),

    /**
     * TCP protocol type
     */
    TCP(0x1);

    private final int value;

    /**
     * Get protocol type value
     *
     * @return Protocol type
     */
    public int getValue() {
        return value;
    }

    /**
     * The valueOf method.
     *
     * @param val requires the val parameter
     * @return the function value
     */
    public static ProtocolType valueOf(int val) {
        // Maps only 0 and 1; any other int, including -1, returns INVALID instead of throwing.
        // Enum.valueOf(String) still looks up by constant name.
        switch (val) {
            case 0: return PROTOCOL_AUTO;
            case 1: return TCP;
            default: return INVALID;
        }
    }

    /**
     * Constructor of the protocol type
     *
     * @param value The value of the protocol type
     */
    ProtocolType(int value) {
        this.value = value;
    }
}
