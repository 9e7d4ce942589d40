/*
 * Obtains a Huawei ID authorization code with a single silent sign-in that needs only a Context,
 * with no Activity, no interactive login and no retries. The constructor builds the auth service
 * once. Each connect call then runs silentSignIn and passes its outcome to the given callback
 * through the two static deliver methods. The service is kept in a field, and a failed setup
 * leaves it null, which connect reports as "no hms service".
 */
package com.huawei.hilink.framework.iotplatform.hms.mcp;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnSuccessListener;
import unnamed.Task;

public class McpAuthNoActivityTask {
    public static final String TAG = McpAuthNoActivityTask.class.getSimpleName();

    public static final int REQUEST_SUCCESS = 0;

    public static final int REQUEST_ERROR = -1;

    /**
     * Null when construction got a null Context or empty id, or when setting the sub app id
     * failed.
     */
    public HuaweiIdAuthService authService;

    public McpAuthNoActivityTask(Context context, String id, List<Scope> scopes) {
        Log.info(true, TAG, "init");
        initAuthService(context, id, scopes);
    }

    /**
     * Unlike the Activity-based manager, the callback is not stored; it is captured by the task
     * listeners for this one call.
     */
    public void connect(ResponseCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "callback is null");
            return;
        }
        Log.info(TAG, "connectHmsService start time:", System.currentTimeMillis());
        HuaweiIdAuthService authService = getAuthService();
        if (authService == null) {
            Log.warn(true, TAG, "connectSignInResult mHmsService is null");
            callback.onRequestFailure(REQUEST_ERROR, "no hms service");
            return;
        }
        Task task = authService.silentSignIn();
        if (task == null) {
            Log.warn(true, TAG, "connectSignInResult task is null");
            callback.onRequestFailure(REQUEST_ERROR, "task is null");
            return;
        }
        task.addOnSuccessListener(
                (OnSuccessListener<AuthHuaweiId>) authHuaweiId -> deliverSignInResult(callback, authHuaweiId));
        task.addOnFailureListener((e) -> deliverSignInFailure(callback, e));
    }

    /**
     * A null account is reported as a failure with REQUEST_ERROR.
     */
    public static void deliverSignInResult(ResponseCallback callback, AuthHuaweiId authHuaweiId) {
        if (authHuaweiId != null) {
            Log.info(true, TAG, "signInSuccess finish time:", System.currentTimeMillis());
            callback.onRequestSuccess(REQUEST_SUCCESS, authHuaweiId.getAuthorizationCode());
        } else {
            Log.warn(true, TAG, "sign in result is null");
            callback.onRequestFailure(REQUEST_ERROR, "authHuaweiId is null");
        }
    }

    /**
     * An ApiException passes its own status code to the callback, for example 2001, so the caller
     * sees the HMS code; any other exception becomes REQUEST_ERROR (-1).
     */
    public static void deliverSignInFailure(ResponseCallback callback, Exception e) {
        if (e instanceof ApiException) {
            int errorCode = ((ApiException) e).getStatusCode();
            Log.info(true, TAG, "signIn failed, code: ", errorCode);
            callback.onRequestFailure(errorCode, "signIn failed");
        } else {
            Log.warn(true, TAG, "signIn failed");
            callback.onRequestFailure(REQUEST_ERROR, "signIn failed");
        }
    }

    /**
     * No base scope is added here and null or empty scopes are allowed, so the scope list can be
     * empty.
     */
    public final void initAuthService(Context context, String id, List<Scope> scopes) {
        if (context == null || TextUtils.isEmpty(id)) {
            Log.warn(true, TAG, "initHwApiClient wrong init para");
            return;
        }
        List<Scope> scopeList = new ArrayList<>();
        if (scopes != null && !scopes.isEmpty()) {
            scopeList.addAll(scopes);
        }
        HuaweiIdAuthParamsHelper devAppHelper = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        HuaweiIdAuthParams authParams = devAppHelper.setScopeList(scopeList)
                .setAuthorizationCode()
                .setAccessToken()
                .setIdToken()
                .createParams();
        authService = HuaweiIdAuthManager.getService(context, authParams);
        // A failure here drops the service, so connect reports failure at once.
        try {
            authService.setSubAppId(id);
        } catch (ApiException e) {
            Log.error(true, TAG, "set app id exception");
            authService = null;
        }
    }

    public final HuaweiIdAuthService getAuthService() {
        return authService;
    }
}
