/*
 * Exposes the privacy agreement state to other apps through ContentProvider.call, while the
 * standard query, insert, update and delete entry points are stubs. call matches the method name
 * against four constants. Two of them read the signed state through
 * DeviceEnvironment.isOobePrivacySigned, and two write it through PrivacyUtil.setPrivacyIsAgreed.
 * Each reports into a fresh Bundle that is always returned, even when empty.
 */
package com.huawei.hilink.framework.app.privacy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hilink.framework.app.utils.PrivacyUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 向支持OOBE的应用提供获取隐私协议签署状态以及更新协议签署状态的ContentProvider
 */
public class OobeContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.huawei.hilink.framework.OobeContentProvider";

    public static final String logTag = OobeContentProvider.class.getSimpleName();

    public static final String GET_AGREEMENT_STATE_METHOD = "getPrivacyAgreementState";

    public static final String AGREEMENT_STATE_KEY = "agreementState";

    public static final int NO_MATCH_CODE = -1;

    public static final int ROOT_MATCH_CODE = 0;

    public static final int ALT_MATCH_CODE = 1;

    public static final String UPDATE_AGREEMENT_METHOD = "updateAgreementState";

    public static final String UPDATE_RESULT_KEY = "updateAgreementStateResult";

    public static final String SAVE_SERVICE_METHOD = "saveServiceData";

    public static final String GET_CHECK_STATE_METHOD = "getCheckState";

    public static final String CAR_STATE_KEY = "car_hilinksvc_state";

    public static final String OOBE_SWITCH_KEY = "key_hilinksvc_oobe_switch";

    /**
     * Maps only the bare authority to ROOT_MATCH_CODE; every other URI yields NO_MATCH_CODE.
     */
    public static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(NO_MATCH_CODE);
        uriMatcher.addURI(AUTHORITY, "", ROOT_MATCH_CODE);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    /**
     * Returning true reports a successful load; nothing is prepared here, because each call
     * fetches the Context when it runs.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
        @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * Writes 1 when signed and 0 otherwise under the given key, so callers get an int rather than
     * a boolean; a null bundle or context leaves the key absent.
     */
    public final void putAgreementState(Bundle bundle, String key) {
        Log.info(logTag, "Get privacy agreement state begin");
        if (bundle == null) {
            Log.info(logTag, "Get privacy agreement state bundle is null");
            return;
        }
        Context context = getContext();
        if (context == null) {
            Log.info(logTag, "Get privacy agreement state context is null");
            return;
        }
        boolean isSigned = DeviceEnvironment.isOobePrivacySigned(context, true);
        Log.info(logTag, "Get privacy agreement state is ", isSigned ? 1 : 0);
        bundle.putInt(key, isSigned ? 1 : 0);
    }

    /**
     * The result flag is set to true only after the state is saved; a missing context leaves the
     * key absent, so its absence means nothing was stored.
     */
    public final void updateAgreementState(boolean isAgrees, Bundle result) {
        Log.info(logTag, "Update privacy agreement state isAgreed is ", isAgrees);
        if (result == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        PrivacyUtil.setPrivacyIsAgreed(context, isAgrees);
        result.putBoolean(UPDATE_RESULT_KEY, true);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The base implementation's return value is ignored; each request builds its own Bundle.
        super.call(method, arg, extras);
        Bundle bundle = new Bundle();
        if (TextUtils.equals(GET_AGREEMENT_STATE_METHOD, method)) {
            putAgreementState(bundle, AGREEMENT_STATE_KEY);
        } else if (TextUtils.equals(UPDATE_AGREEMENT_METHOD, method)) {
            if (extras != null) {
                boolean isCarAgrees = extras.getBoolean(OOBE_SWITCH_KEY);
                updateAgreementState(isCarAgrees, bundle);
            }
        } else if (TextUtils.equals(SAVE_SERVICE_METHOD, method)) {
            if (extras != null) {
                boolean isAgreed = extras.getBoolean(CAR_STATE_KEY);
                updateAgreementState(isAgreed, bundle);
            }
        } else if (TextUtils.equals(GET_CHECK_STATE_METHOD, method)) {
            // Same signed state as GET_AGREEMENT_STATE_METHOD, reported under CAR_STATE_KEY
            // instead, for example car_hilinksvc_state = 1 when signed.
            putAgreementState(bundle, CAR_STATE_KEY);
        } else {
            Log.info(logTag, "call no method");
        }
        return bundle;
    }
}
