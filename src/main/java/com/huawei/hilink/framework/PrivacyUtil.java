/*
 * Keeps the user's privacy agreement state in an app-private preferences file and falls back to a
 * content provider when nothing is stored. getPrivacyAgreementState reads the cached int. When
 * that value is -1, it calls fetchAgreementStateFromProvider, which asks the provider through
 * call(), and writes the answer back with setPrivacyAgreementState. Only a stored or fetched value
 * of 1 counts as signed.
 */
package com.huawei.hilink.framework;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.secure.android.common.intent.SafeBundle;

public class PrivacyUtil {
    public static final int STATE_UNSET = -1;
    public static final int STATE_SIGNED = 1;
    public static final String LOG_TAG = "PrivacyUtil";
    public static final String KEY_PRIVACY_STATE = "privacyStateKey";
    public static final String PREFS_NAME = "privacyFile";
    public static final String KEY_AGREEMENT_STATE = "agreementState";
    public static final Uri OOBE_PROVIDER_URI = Uri.parse("content://com.huawei.hilink.framework.OobeContentProvider");
    public static final String METHOD_GET_AGREEMENT_STATE = "getPrivacyAgreementState";

    /**
     * The write goes through apply(), so it reaches disk asynchronously; a null context or
     * preferences object leaves the stored state unchanged.
     */
    public static void setPrivacyAgreementState(Context context, int agreementState) {
        Log.info(true, LOG_TAG, "setPrivacyAgreementState: ", agreementState);
        if (context == null) {
            Log.warn(LOG_TAG, "setPrivacyAgreementState context is null");
            return;
        }
        SharedPreferences sharePreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (sharePreferences == null) {
            return;
        }
        SharedPreferences.Editor edit = sharePreferences.edit();
        edit.putInt(KEY_PRIVACY_STATE, agreementState);
        edit.apply();
    }

    public static int getPrivacyAgreementState(Context context) {
        if (context == null) {
            Log.warn(true, LOG_TAG, "getPrivacyAgreementState context is null!");
            return STATE_UNSET;
        }
        SharedPreferences sharePreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (sharePreferences == null) {
            Log.warn(true, LOG_TAG, "getPrivacyAgreementState preferences is null!");
            return STATE_UNSET;
        }
        int preferencesState = sharePreferences.getInt(KEY_PRIVACY_STATE, STATE_UNSET);
        Log.info(true, LOG_TAG, "getPrivacyAgreementState: ", preferencesState);
        if (preferencesState == STATE_UNSET) {
            // Nothing cached locally yet: ask the provider and cache its answer.
            int providerState = fetchAgreementStateFromProvider(context);
            // If the provider also answers -1, storing it leaves the key equal to the unset
            // default, so the next read asks the provider again.
            setPrivacyAgreementState(context, providerState);
            return providerState;
        }
        return preferencesState;
    }

    public static int fetchAgreementStateFromProvider(Context context) {
        if (context == null) {
            Log.warn(LOG_TAG, "context is null");
            return STATE_UNSET;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.warn(LOG_TAG, "ContentResolver is null");
            return STATE_UNSET;
        }
        // An unstable client is acquired, so a crash of the provider process shows up as an
        // exception here rather than ending this process; null means no provider is reachable
        // under that URI.
        ContentProviderClient client = resolver.acquireUnstableContentProviderClient(OOBE_PROVIDER_URI);
        if (client == null) {
            Log.warn(LOG_TAG, "contentProviderClient is null");
            return STATE_UNSET;
        }
        int agreementState = STATE_UNSET;
        try {
            Bundle result = client.call(METHOD_GET_AGREEMENT_STATE, null, null);
            SafeBundle safeResult = new SafeBundle(result);
            // A missing key, or any of the exceptions caught below, leaves the result at -1
            // (STATE_UNSET).
            agreementState = safeResult.getInt(KEY_AGREEMENT_STATE, STATE_UNSET);
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.error(LOG_TAG, "Get AgreementState Illegal Argument Exception");
        } catch (SecurityException securityException) {
            Log.error(LOG_TAG, "Get AgreementState Security Exception");
        } catch (UnsupportedOperationException unsupportedOperationException) {
            Log.error(LOG_TAG, "Get AgreementState Unsupported Operation Exception");
        } catch (IllegalStateException illegalStateException) {
            Log.error(LOG_TAG, "Get AgreementState IllegalState Exception");
        } catch (SQLiteException sqliteException) {
            Log.error(LOG_TAG, "Get AgreementState SQLite Exception");
        } catch (RemoteException remoteException) {
            Log.error(LOG_TAG, "Get AgreementState RemoteException");
        } finally {
            // Once acquired, the client is closed on every path, including after a caught
            // exception.
            client.close();
        }
        Log.info(LOG_TAG, "Get AI Life Service Agreement State is " + agreementState);
        return agreementState;
    }

    /**
     * Any state other than exactly 1, including -1, counts as not signed.
     */
    public static boolean isHiLinkSvcPrivacySigned(Context context) {
        return getPrivacyAgreementState(context) == STATE_SIGNED;
    }
}
