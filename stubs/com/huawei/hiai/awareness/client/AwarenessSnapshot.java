// Stand-in for the awareness SDK's snapshot query (outside code): the id of the data asked for
// and its parameters, kept in a Bundle.
package com.huawei.hiai.awareness.client;

import android.os.Bundle;

/**
 * Collects a snapshot id and typed parameters, each setter putting into one Bundle and returning
 * this; the stub offers no getter for either.
 */
public class AwarenessSnapshot {
    private final int id;

    private final Bundle params = new Bundle();

    public AwarenessSnapshot(int id) {
        this.id = id;
    }

    public static AwarenessSnapshot a(int id) {
        return new AwarenessSnapshot(id);
    }

    public AwarenessSnapshot e(String key, double value) {
        params.putDouble(key, value);
        return this;
    }

    public AwarenessSnapshot f(String key, float value) {
        params.putFloat(key, value);
        return this;
    }

    public AwarenessSnapshot g(String key, int value) {
        params.putInt(key, value);
        return this;
    }

    public AwarenessSnapshot h(String key, long value) {
        params.putLong(key, value);
        return this;
    }

    public AwarenessSnapshot i(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public AwarenessSnapshot j(String key, boolean value) {
        params.putBoolean(key, value);
        return this;
    }

    public AwarenessSnapshot l(String key, String[] value) {
        params.putStringArray(key, value);
        return this;
    }
}
