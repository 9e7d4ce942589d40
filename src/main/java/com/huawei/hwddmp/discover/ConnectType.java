package com.huawei.hwddmp.discover;

/**
 * Type of connection
 */
public enum ConnectType {
    P2P("p2p"),
    LAN("lan"),
    BLE("ble"),
    BR("br"),
    COAP("coap"),
    ERROR("error");

    private String mValue;

    ConnectType(String mValue) {
        this.mValue = mValue;
    }

    /**
     * connect type from string
     * @param value string of connect type
     * @return ConnectType instance, null if the input is invalid.
     */
    public static ConnectType fromString(String value) {
        // Compares the lowercase wire string exactly, so "LAN" or a null value returns null rather
        // than throwing.
        for (ConnectType type : ConnectType.values()) {
            if (type.toString().equals(value)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
