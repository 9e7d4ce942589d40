package com.huawei.hms.nearby.message;

/**
 * Told when a get's or put's time to live has run out and it has been ended.
 */
public abstract class GetCallback {
    public void onTimeout() {
    }
}
