package com.huawei.hwddmp.discover;

/**
 * Medium used for exchange
 */
public enum ExchangeMedium {
    AUTO("auto"),
    BLE("ble"),
    COAP("coap"),
    USB("usb");

    private String mValue;

    ExchangeMedium(String value) {
        this.mValue = value;
    }

    /**
     * exchange medium from string
     * @param value string of exchange medium
     * @return ExchangeMedium instance, null if the input is invalid.
     */
    public static ExchangeMedium fromString(String value) {
        // Exact, case-sensitive match on the lowercase string; "BLE" or null returns null. Same
        // spellings as ConnectType, but a separate type.
        for (ExchangeMedium medium: ExchangeMedium.values()) {
            if (medium.toString().equals(value)) {
                return medium;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
