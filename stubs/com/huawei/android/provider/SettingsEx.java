// Stand-in for the host system's SettingsEx (outside code): per-user secure settings. This host
// keeps settings for the current user only, so the user id is not used.
package com.huawei.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public final class SettingsEx {
    private SettingsEx() {
    }

    public static final class Secure {
        private Secure() {
        }

        public static int getIntForUser(ContentResolver resolver, String name, int defaultValue, int userId) {
            return Settings.Secure.getInt(resolver, name, defaultValue);
        }

        public static boolean putIntForUser(ContentResolver resolver, String name, int value, int userId) {
            return Settings.Secure.putInt(resolver, name, value);
        }
    }
}
