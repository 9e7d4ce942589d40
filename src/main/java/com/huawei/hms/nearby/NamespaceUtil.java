package com.huawei.hms.nearby;

import android.util.Base64;

/**
 * Turns message data as the service sends it (Base64 text) back into the message bytes.
 */
public final class NamespaceUtil {
    private NamespaceUtil() {
    }

    /**
     * Null for null or data that is not Base64.
     */
    public static byte[] toBytes(String data) {
        if (data == null) {
            return null;
        }
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            Logger.warn("NamespaceUtil", "message data is not Base64");
            return null;
        }
    }
}
