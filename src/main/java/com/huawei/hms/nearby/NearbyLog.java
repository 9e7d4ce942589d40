package com.huawei.hms.nearby;

/**
 * Short-named log of the nearby SDK's service connection code; writes through Logger.
 */
public final class NearbyLog {
    private NearbyLog() {
    }

    public static void i(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void w(String tag, String message) {
        Logger.warn(tag, message);
    }

    public static void e(String tag, String message) {
        Logger.error(tag, message);
    }
}
