package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    /**
     * Suffix of the key under which saveWithVersion keeps the version of a value.
     */
    public static final String VERSION_SUFFIX = "_version";

    public SharedPreferences.Editor editor;
    public SharedPreferences preferences = null;

    public PreferenceStore(Context context, String name) {
        if (this.preferences == null) {
            // Device-protected storage can be read before the user unlocks the device. Mode 0
            // keeps the file private to the app.
            this.preferences = context.createDeviceProtectedStorageContext().getSharedPreferences(name, 0);
            // One editor is shared by every write below. Each write applies asynchronously, so a
            // read right after sees the value in memory even before it is on disk.
            this.editor = this.preferences.edit();
        }
    }

    public void clearAll() {
        // Removes every key in this preferences file, not just the ones written through this
        // class.
        this.editor.clear().apply();
    }

    public int getInt(String key, int defValue) {
        return this.preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return this.preferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return this.preferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        this.editor.putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        this.editor.putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        this.editor.putString(key, value).apply();
    }

    public void remove(String key) {
        this.editor.remove(key).apply();
    }

    /**
     * The app's shared store, "preference_store", opened on first use with the app context.
     */
    public static PreferenceStore getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Value saved under key, or "" when none is.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * Version that saveWithVersion stored with the value under key, or 0 when none is.
     */
    public int getInt(String key) {
        return getInt(key + VERSION_SUFFIX, 0);
    }

    /**
     * Saves a value together with the version it was built from.
     */
    public void saveWithVersion(String key, int version, String value) {
        this.editor.putString(key, value).putInt(key + VERSION_SUFFIX, version).apply();
    }

    /**
     * Holds the shared store.
     */
    public static class InstanceHolder {
        private static final PreferenceStore INSTANCE =
                new PreferenceStore(BaseDeviceEnvironment.getAppContext(), "preference_store");

        public static PreferenceStore getInstance() {
            return INSTANCE;
        }
    }
}
