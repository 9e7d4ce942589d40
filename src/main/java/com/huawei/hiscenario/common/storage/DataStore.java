package com.huawei.hiscenario.common.storage;

import com.huawei.hiscenario.common.base.AppContext;

/**
 * The scenario code's persistent key-value store: strings in one preferences file in
 * device-protected storage. Writes are committed, so their result tells whether they were saved.
 */
public final class DataStore {
    private static final String STORE_NAME = "hiscenario_data_store";

    private static volatile DataStore sInstance;

    private final PLSharedPreferences mPreferences;

    private DataStore() {
        mPreferences = new PLSharedPreferences(AppContext.getContext(), STORE_NAME);
    }

    public static DataStore getInstance() {
        if (sInstance == null) {
            synchronized (DataStore.class) {
                if (sInstance == null) {
                    sInstance = new DataStore();
                }
            }
        }
        return sInstance;
    }

    /**
     * An empty string when the key is absent.
     */
    public String getString(String key) {
        return mPreferences.getString(key);
    }

    public boolean putString(String key, String value) {
        return mPreferences.preferences.edit().putString(key, value).commit();
    }

    public boolean removeString(String key) {
        return mPreferences.preferences.edit().remove(key).commit();
    }
}
