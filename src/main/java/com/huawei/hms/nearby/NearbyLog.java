package com.huawei.hms.nearby;

/**
 * Short-named log of the nearby SDK's service connection code; writes through Logger2.
 */
public final class NearbyLog {
    private NearbyLog() {
    }

    public static void i(String tag, String message) {
        Logger2.info(tag, message);
    }

    public static void w(String tag, String message) {
        Logger2.warn(tag, message);
    }

    public static void e(String tag, String message) {
        Logger2.error(tag, message);
    }
}
