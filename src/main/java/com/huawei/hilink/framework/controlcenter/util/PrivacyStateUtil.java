package com.huawei.hilink.framework.controlcenter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

public class PrivacyStateUtil {
    public static final String TAG = PrivacyStateUtil.class.getSimpleName();

    public static final String PRIVACY_SIGNED_KEY = "hilinksvc_privacy_state";
    public static final int SIGN_STATE_DEFAULT = -1;

    public static int getPrivacy(String key) {
        Context context = AiLifeManager.getInstance().getAppContext();
        if (context == null || TextUtils.isEmpty(key)) {
            return SIGN_STATE_DEFAULT;
        }
        // Returns -1 when there is no context, the key is empty, the key is absent, or the stored
        // value is not an int.
        SharedPreferences preference = context.getSharedPreferences("privacySignInfo", 0);
        if (preference == null) {
            return SIGN_STATE_DEFAULT;
        }
        int agree = SIGN_STATE_DEFAULT;
        try {
            agree = preference.getInt(key, SIGN_STATE_DEFAULT);
        } catch (ClassCastException e) {
            Log.error(true, TAG, "getPrivacy failed");
        }
        return agree;
    }

    /**
     * defaultValue is only used when a key exists but getBoolean falls back; a missing key in both
     * stores always gives false.
     */
    public static boolean isOobePrivacySigned(boolean defaultValue) {
        Context context = AiLifeManager.getInstance().getAppContext();
        boolean isSigned = false;
        final boolean defaultDeclineValue = false;
        if (context == null) {
            return isSigned;
        }

        //1. Read from CE Preferences, if the key exists just return its value
        //2. if key is not present in CE Preferences, then read from DE preferences,
        //if the key exists, copy it to CE Preferences and return its value
        //3. If key is not present in both CE and DE, return false
        SharedPreferences  cePreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (cePreferences == null) {
            return isSigned;
        }
        try {
            if(cePreferences.contains(PRIVACY_SIGNED_KEY)) { // case 1
                isSigned = cePreferences.getBoolean(PRIVACY_SIGNED_KEY, defaultValue);
                Log.info(true, TAG, "isOobePrivacySigned:  CE Preferences has key:", isSigned);
            }
            else {

                // The device-protected store is read only when the credential-encrypted one lacks
                // the key.
                Context protectedContext = context.createDeviceProtectedStorageContext();
                if (protectedContext == null) {
                    Log.info(true, TAG, "isOobePrivacySigned ", isSigned);
                    return isSigned;
                }
                SharedPreferences deCeprefs = protectedContext.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                if(deCeprefs.contains(PRIVACY_SIGNED_KEY)){ // case 2
                    isSigned = deCeprefs.getBoolean(PRIVACY_SIGNED_KEY, defaultValue);
                    Log.info(true, TAG, "isOobePrivacySigned: get key value from DE Preferences:", isSigned);
                    //update global value to ce prefs
                    SharedPreferences.Editor editor = cePreferences.edit();
                    editor.putBoolean(PRIVACY_SIGNED_KEY, isSigned);
                    // commit() writes synchronously, so the copied value is already in the
                    // credential-encrypted store before this returns and later calls take the
                    // first branch.
                    editor.commit();
                }
                else {
                    //key in neither CE nor DE, default is DENY.
                    isSigned = defaultDeclineValue;
                }

                //if user agreed the privacy statement, notify AiLifeCoreManager
                if (isSigned) {
                    // agreeService() runs only on the fallback path; once the value is in the
                    // credential-encrypted store, a true result no longer triggers it.
                    AiLifeCoreManager.getInstance().agreeService();
                }
            }
        } catch (ClassCastException e) {
            // A non-boolean value under the key leaves isSigned at whatever it held before the
            // failing read.
            Log.error(true, TAG, "isOobePrivacySigned failed");
        }
        Log.info(true, TAG, "isOobePrivacySigned ", isSigned);
        return isSigned;
    }

}
