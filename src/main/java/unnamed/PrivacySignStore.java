/*
 * Persists privacy and terms signing state in an app-private SharedPreferences file: sign info
 * text, sign status, privacy and terms match and sign versions, app version, claim and
 * reject-claim flags, and a sign timestamp. Each public getter and setter delegates, under a fixed
 * key, to one typed helper such as getInt or putLong. Every helper first calls
 * initSharedPreferenceIfNeed, which opens the file lazily once an app Context exists, so the store
 * still works if no context was available at construction. While no file is open, writes are
 * dropped and reads fall back to sentinel values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class PrivacySignStore {
    public static final String TAG = "dqb";
    public static final String PREFS_NAME = "privacySignInfo";
    public static final String KEY_SIGN_INFO = "sign_info";
    public static final String KEY_SIGN_TYPE = "sign_type";
    public static final String KEY_PRIVACY_MATCH_VERSION = "privacy_match_version";
    public static final String KEY_TERMS_MATCH_VERSION = "terms_match_version";
    public static final String KEY_PRIVACY_SIGN_VERSION = "privacy_sign_version";
    public static final String KEY_TERMS_SIGN_VERSION = "terms_sign_version";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_IS_CLAIM = "is_claim";
    public static final String KEY_IS_REJECT_CLAIM = "is_reject_claim";
    public static final String KEY_SIGN_TIMESTAMP = "sign_timestamp";
    /**
     * Sentinel that getInt and getLong return for an unset key or an unopened file; the
     * match-version getters replace it with their defaults.
     */
    public static final int DEFAULT_INT_VALUE = -1;
    public static final long DEFAULT_LONG_VALUE = -1L;
    /**
     * Value that getPrivacyMatchVersion returns when it reads the -1 sentinel.
     */
    public static final int DEFAULT_PRIVACY_VERSION = 20230630;
    public static final int DEFAULT_TERMS_VERSION = 20230630;
    /**
     * Null until initSharedPreferenceIfNeed finds an app Context, and each helper checks it again
     * before use.
     */
    public SharedPreferences sharedPreferences;

    public PrivacySignStore() {
        initSharedPreferenceIfNeed();
    }

    public long getAppVersion() {
        return getLong("app_version");
    }

    /**
     * Reads true when the key was never written, but false when no file is open, because
     * getBoolean returns false before it applies the default.
     */
    public boolean isRejectClaim() {
        return getBoolean("is_reject_claim", true);
    }

    public boolean isClaim() {
        return getBoolean("is_claim", true);
    }

    /**
     * Removes every key in this file, so later reads return sentinels and the match-version
     * getters return their defaults.
     */
    public void clear() {
        initSharedPreferenceIfNeed();
        if (this.sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Opens the file only when a Context exists and no instance is cached yet; mode 0 is
     * Context.MODE_PRIVATE. A null context is only logged and leaves the field null, so the next
     * call tries again.
     */
    public final void initSharedPreferenceIfNeed() {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            Log.error(true, TAG, "initSharedPreferenceIfNeed context is null.");
        } else if (this.sharedPreferences == null) {
            Log.info(false, TAG, "set mSharedPreferences");
            this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        }
    }

    public long getSignTimestamp() {
        return getLong("sign_timestamp");
    }

    public void setSignStatus(int status) {
        Log.info(true, TAG, "setSignStatus status = ", Integer.valueOf(status));
        putInt("sign_type", status);
    }

    public void setSignTimestamp(long timestamp) {
        putLong("sign_timestamp", timestamp);
    }

    public void setSignInfo(String signInfo) {
        putString("sign_info", signInfo);
    }

    /**
     * As in the other put helpers, commit writes synchronously, and the value is silently dropped
     * when no file is open.
     */
    public final void putInt(String key, int value) {
        initSharedPreferenceIfNeed();
        if (this.sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public final void putLong(String key, long value) {
        initSharedPreferenceIfNeed();
        if (this.sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public final void putString(String key, String value) {
        initSharedPreferenceIfNeed();
        if (this.sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public final void putBoolean(String key, boolean value) {
        initSharedPreferenceIfNeed();
        if (this.sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public void setRejectClaim(boolean rejectClaim) {
        putBoolean("is_reject_claim", rejectClaim);
    }

    public String getSignInfo() {
        return getString("sign_info");
    }

    /**
     * Returns an empty string both for a missing key and for an unopened file, so callers cannot
     * tell the two cases apart.
     */
    public final String getString(String key) {
        initSharedPreferenceIfNeed();
        if (this.sharedPreferences == null) {
            Log.info(false, TAG, "mSharedPreferences is null");
            return "";
        }
        return this.sharedPreferences.getString(key, "");
    }

    public void setPrivacyMatchVersion(int version) {
        putInt("privacy_match_version", version);
    }

    public void setAppVersion(long version) {
        putLong("app_version", version);
    }

    public void setClaim(boolean claim) {
        putBoolean("is_claim", claim);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        initSharedPreferenceIfNeed();
        if (this.sharedPreferences == null) {
            return false;
        }
        return this.sharedPreferences.getBoolean(key, defaultValue);
    }

    public int getSignStatus() {
        return getInt("sign_type");
    }

    public void setTermsMatchVersion(int version) {
        putInt("terms_match_version", version);
    }

    public final boolean getBoolean(String key) {
        initSharedPreferenceIfNeed();
        if (this.sharedPreferences == null) {
            return false;
        }
        return this.sharedPreferences.getBoolean(key, false);
    }

    /**
     * If nothing is stored, getInt yields -1 and this returns 20230630, while a stored 5 returns
     * 5; a stored -1 also reads back as the default.
     */
    public int getPrivacyMatchVersion() {
        int version = getInt("privacy_match_version");
        return version == -1 ? 20230630 : version;
    }

    public final int getInt(String key) {
        initSharedPreferenceIfNeed();
        if (this.sharedPreferences == null) {
            return -1;
        }
        return this.sharedPreferences.getInt(key, -1);
    }

    public void setPrivacySignVersion(int version) {
        putInt("privacy_sign_version", version);
    }

    public int getTermsMatchVersion() {
        int version = getInt("terms_match_version");
        return version == -1 ? 20230630 : version;
    }

    /**
     * An unset key and an unopened file both yield -1, so getAppVersion and getSignTimestamp
     * return -1 before any write.
     */
    public final long getLong(String key) {
        initSharedPreferenceIfNeed();
        if (this.sharedPreferences == null) {
            return -1;
        }
        return this.sharedPreferences.getLong(key, -1);
    }

    public void setTermsSignVersion(int version) {
        putInt("terms_sign_version", version);
    }

    /**
     * Unlike the match versions, the sign versions have no default and read -1 until they are set.
     */
    public int getPrivacySignVersion() {
        return getInt("privacy_sign_version");
    }

    public int getTermsSignVersion() {
        return getInt("terms_sign_version");
    }
}
