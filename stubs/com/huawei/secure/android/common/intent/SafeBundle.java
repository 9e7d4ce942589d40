// Stand-in for the secure SDK's SafeBundle (outside code): wraps a bundle so that reading a missing,
// mistyped or unreadable value returns the default value or null instead of throwing.
package com.huawei.secure.android.common.intent;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class SafeBundle {
    private final Bundle bundle;

    public SafeBundle() {
        this(new Bundle());
    }

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public boolean isEmpty() {
        try {
            return bundle.isEmpty();
        } catch (RuntimeException exception) {
            return true;
        }
    }

    public Object get(String key) {
        try {
            return bundle.get(key);
        } catch (RuntimeException exception) {
            return null;
        }
    }

    public Bundle getBundle(String key) {
        try {
            return bundle.getBundle(key);
        } catch (RuntimeException exception) {
            return null;
        }
    }

    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (RuntimeException exception) {
            return null;
        }
    }

    public String getString(String key, String defaultValue) {
        try {
            return bundle.getString(key, defaultValue);
        } catch (RuntimeException exception) {
            return defaultValue;
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return bundle.getInt(key, defaultValue);
        } catch (RuntimeException exception) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return bundle.getBoolean(key, defaultValue);
        } catch (RuntimeException exception) {
            return defaultValue;
        }
    }

    public byte[] getByteArray(String key) {
        try {
            return bundle.getByteArray(key);
        } catch (RuntimeException exception) {
            return null;
        }
    }

    public <T extends Parcelable> T getParcelable(String key) {
        try {
            return bundle.getParcelable(key);
        } catch (RuntimeException exception) {
            return null;
        }
    }

    public <T> T getParcelable(String key, Class<T> clazz) {
        try {
            return bundle.getParcelable(key, clazz);
        } catch (RuntimeException exception) {
            return null;
        }
    }

    public ArrayList<String> getStringArrayList(String key) {
        try {
            return bundle.getStringArrayList(key);
        } catch (RuntimeException exception) {
            return null;
        }
    }

    public SafeBundle putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public SafeBundle putByteArray(String key, byte[] value) {
        bundle.putByteArray(key, value);
        return this;
    }
}
