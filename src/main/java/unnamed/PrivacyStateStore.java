/*
 * Keeps one boolean privacy flag in shared preferences behind a process-wide singleton. Every read
 * or write first calls initPreferences, which opens the preferences lazily from the context
 * supplied by BaseDeviceEnvironment. While that context is null, writes are dropped and reads
 * return false. A read that finds no value in the main preferences falls back to device-protected
 * storage, copies any value found there into the main preferences, and calls agreeService on the
 * core manager when the resulting flag is true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

public class PrivacyStateStore {
    public static final boolean DEBUG = false;
    public static final String PREFS_NAME = "com.huawei.hilink.framework";
    public static final String PRIVACY_STATE_KEY = "hilinksvc_privacy_state";
    public static final String TAG = "v9a";
    /**
     * Stays null until initPreferences obtains a context, is then shared by reads and writes, and
     * is never reset.
     */
    public SharedPreferences prefs;

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first used, on the first getInstance call. Class
         * initialisation makes this creation happen once per class loader.
         */
        public static PrivacyStateStore INSTANCE = new PrivacyStateStore();

        public static PrivacyStateStore getInstance() {
            return INSTANCE;
        }
    }

    public static PrivacyStateStore getInstance() {
        return SingletonHolder.getInstance();
    }

    public void setPrivacyState(boolean privacyState) {
        savePrivacyState(privacyState);
    }

    public final void savePrivacyState(boolean privacyState) {
        initPreferences();
        if (this.prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(PRIVACY_STATE_KEY, privacyState);
        // commit writes synchronously, so the value is stored when this method returns.
        editor.commit();
    }

    public boolean getPrivacyState() {
        return loadPrivacyState();
    }

    public final boolean loadPrivacyState() {
        boolean privacyState = false;
        initPreferences();
        if (this.prefs == null) {
            // prefs can only be null here if the context was null, which initPreferences has
            // already logged.
            return false;
        }
        if (this.prefs.contains(PRIVACY_STATE_KEY)) {
            privacyState = this.prefs.getBoolean(PRIVACY_STATE_KEY, false);
        } else {
            Context context = BaseDeviceEnvironment.getContext();
            if (context == null) {
                Log.error(true, TAG, "initSharedPreferenceIfNeed context is null");
                return false;
            }
            // Fall back to the device-protected storage and migrate the value found there
            Context deContext = context.createDeviceProtectedStorageContext();
            if (deContext != null) {
                // Unlike the main preferences file, the device-protected store is opened under the
                // package name, so the fallback reads a different file.
                SharedPreferences deSharedPreferences = deContext.getSharedPreferences(context.getPackageName(), 0);
                if (deSharedPreferences.contains(PRIVACY_STATE_KEY)) {
                    privacyState = deSharedPreferences.getBoolean(PRIVACY_STATE_KEY, false);
                    String tag = TAG;
                    Object[] logArgs = new Object[2];
                    logArgs[0] = "getSwitchState from DE";
                    logArgs[1] = privacyState;
                    Log.info(true, tag, logArgs);
                    // Copying the value into the main preferences makes later reads take the
                    // contains branch, which skips this fallback and the agreeService call.
                    SharedPreferences.Editor ceEditor = this.prefs.edit();
                    ceEditor.putBoolean(PRIVACY_STATE_KEY, privacyState);
                    ceEditor.commit();
                }
            }
            // Reached only when the main preferences had no value. A true value taken from
            // device-protected storage triggers agreeService, while a missing or false one does
            // not.
            if (privacyState) {
                AiLifeCoreManager.getInstance().agreeService();
            }
        }
        return privacyState;
    }

    public final void initPreferences() {
        Context context = BaseDeviceEnvironment.getContext();
        if (context == null) {
            Log.error(true, TAG, "initSharedPreferenceIfNeed context is null");
        } else if (this.prefs == null) {
            this.prefs = context.getSharedPreferences(PREFS_NAME, 0);
        }
    }
}
