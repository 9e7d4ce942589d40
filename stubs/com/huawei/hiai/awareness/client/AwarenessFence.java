// Stand-in for the awareness SDK's fence (outside code): a typed set of conditions kept in a
// Bundle. No awareness service runs here, so no fence ever arrives in an intent.
package com.huawei.hiai.awareness.client;

import android.content.Intent;
import android.os.Bundle;

public class AwarenessFence {
    /** Fence type, such as "time_fence". */
    public String a;

    /** Identifier the fence is registered under. */
    public String b;

    /** State reported when the fence fires; null until then. */
    public FenceState c;

    private final Bundle conditions = new Bundle();

    public AwarenessFence(String type) {
        this.a = type;
    }

    public static AwarenessFence a(String type) {
        return new AwarenessFence(type);
    }

    /**
     * The fence carried by an intent from the awareness service. Without that service there is
     * none.
     */
    public static AwarenessFence f(Intent intent) {
        return null;
    }

    public AwarenessFence i(String key, double value) {
        conditions.putDouble(key, value);
        return this;
    }

    public AwarenessFence j(String key, float value) {
        conditions.putFloat(key, value);
        return this;
    }

    public AwarenessFence k(String key, int value) {
        conditions.putInt(key, value);
        return this;
    }

    public AwarenessFence l(String key, long value) {
        conditions.putLong(key, value);
        return this;
    }

    public AwarenessFence m(String key, String value) {
        conditions.putString(key, value);
        return this;
    }

    public AwarenessFence o(String key, boolean value) {
        conditions.putBoolean(key, value);
        return this;
    }

    public AwarenessFence s(String key, int[] value) {
        conditions.putIntArray(key, value);
        return this;
    }

    public AwarenessFence w(String key, String[] value) {
        conditions.putStringArray(key, value);
        return this;
    }

    /** The conditions set on this fence. */
    public Bundle getConditions() {
        return conditions;
    }
}
