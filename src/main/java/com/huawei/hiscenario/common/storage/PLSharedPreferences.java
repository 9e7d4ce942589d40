package com.huawei.hiscenario.common.storage;

import android.content.Context;

import unnamed.PreferenceStore;

/**
 * A preferences file in device-protected storage, as PreferenceStore keeps it, with the boolean
 * values and the default-less reads that the scenario code uses.
 */
public class PLSharedPreferences extends PreferenceStore {
    public PLSharedPreferences(Context context, String name) {
        super(context, name);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.preferences.getBoolean(key, defValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value).apply();
    }
}
