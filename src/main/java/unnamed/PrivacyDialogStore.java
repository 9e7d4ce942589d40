/*
 * Persists a privacy-dialog timestamp and an escalating type in the "privacy_dialog_info"
 * SharedPreferences through one process-wide instance. Each access lazily opens the preferences
 * from BaseDeviceEnvironment's context. While that context is null, reads return "" or -1 and
 * writes and clear do nothing. advanceDialogType stamps the current time and moves the type from
 * empty to week to month to forever. shouldShowDialog compares the time elapsed since the stamp
 * with the stored type's period.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class PrivacyDialogStore {
    public static final String EMPTY = "";
    public static final String KEY_DIALOG_TIME = "privacy_dialog_time";
    public static final String KEY_DIALOG_TYPE = "privacy_dialog_type";
    /**
     * 30 days in milliseconds: 30 × 86,400,000.
     */
    public static final long MONTH_MILLIS = 2592000000L;
    public static final long NO_TIME = -1L;
    public static final String PREF_NAME = "privacy_dialog_info";
    public static final String TAG = "cta";
    public static final String TYPE_FOREVER = "forever";
    public static final String TYPE_MONTH = "month";
    public static final String TYPE_WEEK = "week";
    /**
     * 7 days in milliseconds: 7 × 86,400,000.
     */
    public static final long WEEK_MILLIS = 604800000L;
    public SharedPreferences prefs;

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call.
         */
        public static PrivacyDialogStore instance = new PrivacyDialogStore();

        public static PrivacyDialogStore getInstance() {
            return instance;
        }
    }

    public final String getString(String key) {
        initPrefsIfNeeded();
        SharedPreferences sharedPreferences = this.prefs;
        return sharedPreferences == null ? "" : sharedPreferences.getString(key, "");
    }

    public final void putString(String key, String value) {
        initPrefsIfNeeded();
        if (this.prefs == null) {
            return;
        }
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(key, value);
        // commit writes synchronously on the calling thread; its success result is ignored.
        edit.commit();
    }

    public static PrivacyDialogStore getInstance() {
        return InstanceHolder.getInstance();
    }

    public final long getLong(String key) {
        initPrefsIfNeeded();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            return NO_TIME;
        }
        return sharedPreferences.getLong(key, NO_TIME);
    }

    public final void putLong(String key, long value) {
        initPrefsIfNeeded();
        if (this.prefs == null) {
            return;
        }
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public boolean shouldShowDialog() {
        long shownTime = getLong(KEY_DIALOG_TIME);
        long currentTimeMillis = System.currentTimeMillis();
        String type = getString(KEY_DIALOG_TYPE);
        // Stamped at T with type "week": at T plus 3 days this gives true, and at T plus 8 days it
        // gives false; an empty or unknown type always gives false.
        switch (type) {
            case TYPE_WEEK:
                return currentTimeMillis - shownTime < WEEK_MILLIS;
            case TYPE_MONTH:
                return currentTimeMillis - shownTime < MONTH_MILLIS;
            case TYPE_FOREVER:
                return true;
            default:
                return false;
        }
    }

    public void advanceDialogType() {
        // The time is stamped before the type is read, so the stamp is updated on every call,
        // including resets.
        putLong(KEY_DIALOG_TIME, System.currentTimeMillis());
        String type = getString(KEY_DIALOG_TYPE);
        switch (type) {
            case TYPE_WEEK:
                putString(KEY_DIALOG_TYPE, TYPE_MONTH);
                return;
            case TYPE_MONTH:
                putString(KEY_DIALOG_TYPE, TYPE_FOREVER);
                return;
            case TYPE_FOREVER:
                putString(KEY_DIALOG_TYPE, TYPE_FOREVER);
                return;
            case EMPTY:
                putString(KEY_DIALOG_TYPE, TYPE_WEEK);
                return;
            // Any unrecognized stored value resets to empty, so the next call starts again at
            // week.
            default:
                putString(KEY_DIALOG_TYPE, EMPTY);
                return;
        }
    }

    public void clear() {
        initPrefsIfNeeded();
        if (this.prefs == null) {
            return;
        }
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.clear();
        edit.commit();
    }

    public final void initPrefsIfNeeded() {
        Context context = BaseDeviceEnvironment.getContext();
        if (context == null) {
            Log.error(true, TAG, "initSharedPreferenceIfNeed context is null");
        } else if (this.prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE; the preferences are cached after the first call that
            // has a context.
            this.prefs = context.getSharedPreferences(PREF_NAME, 0);
        }
    }
}
