/*
 * Static guards that return their argument when it passes and throw at once when it fails, so a
 * call can wrap a value inline, as in x = checkNotNull(x).
 */
package com.huawei.hms.nearby.common.internal;

/**
 * Argument checks of the nearby SDK: a failed check throws at once.
 */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static <T> T checkNotNullWithMessage(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T requireNonNull(T value) {
        // Performs the same check as checkNotNull, with the same fixed message.
        return checkNotNull(value);
    }

    public static <T> T checkParcel(T parcel) {
        if (parcel == null) {
            throw new IllegalArgumentException("parcel is null");
        }
        return parcel;
    }

    /**
     * The message is formatted only on failure: checkArgument(n > 0, "bad count %d", n) with n = 0
     * throws "bad count 0".
     */
    public static void checkArgument(boolean condition, String format, Object... args) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }
}
