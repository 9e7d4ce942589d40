package com.huawei.hms.nearby.message;

/**
 * How messages are looked for or sent: over Bluetooth LE only or over every medium, and for how
 * many seconds a put or get stays active.
 */
public final class Policy {
    /**
     * Seconds a put or get stays active unless the policy says otherwise.
     */
    public static final int TTL_SECONDS_DEFAULT = 240;

    /**
     * Every medium, for the default time.
     */
    public static final Policy DEFAULT = new Policy(false, TTL_SECONDS_DEFAULT);

    /**
     * Bluetooth LE only, for the default time.
     */
    public static final Policy BLE_ONLY = new Policy(true, TTL_SECONDS_DEFAULT);

    private final boolean bleOnly;

    private final int ttlSeconds;

    public Policy(boolean bleOnly, int ttlSeconds) {
        this.bleOnly = bleOnly;
        this.ttlSeconds = ttlSeconds;
    }

    public boolean isBleOnly() {
        return bleOnly;
    }

    public int getTtlSeconds() {
        return ttlSeconds;
    }
}
