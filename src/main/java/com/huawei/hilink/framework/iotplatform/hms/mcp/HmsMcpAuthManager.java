/*
 * Obtains a Huawei ID authorization code for the app identified by appId and delivers it to a
 * ResponseCallback. init stores the Activity and builds the auth service, and connect then starts
 * a silent sign-in. A failed silent sign-in either opens an interactive sign-in, gives up on
 * background-control codes, or retries after a delay up to MAX_RETRY_COUNT times. The host
 * Activity must forward its results to onActivityResult so an interactive sign-in can finish.
 * callback, activity and authService are shared by all steps, so init must run before connect.
 */
package com.huawei.hilink.framework.iotplatform.hms.mcp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.FailureCallback;
import unnamed.OnSuccessListener;
import unnamed.Task;

public class HmsMcpAuthManager {
    public static final String TAG = HmsMcpAuthManager.class.getSimpleName();

    public static final int REQUEST_SUCCESS = 0;

    public static final int REQUEST_SUCCESS_HMS_AUTH_ACTIVITY = 1;

    public static final int REQUEST_ERROR = -1;

    public static final String EMPTY_MESSAGE = "";

    /**
     * The three REQUEST_LOGIN_* codes are request codes that startSignIn derives from the HMS
     * status codes 2001, 2002 and 2004; onActivityResult uses them to pick how the result is
     * handled.
     */
    public static final int REQUEST_LOGIN_FIRST = 1002;

    public static final int REQUEST_LOGIN_SECOND = 1003;

    public static final int REQUEST_LOGIN_THIRD = 1005;

    public static final int RETRY_DELAY_MS = 10000;

    /**
     * The first silent sign-in carries this count and each retry lowers it by one, so up to four
     * attempts run in total.
     */
    public static final int MAX_RETRY_COUNT = 3;

    public static final int REQUEST_AUTHORIZE = 2040;

    public final String appId;

    public final List<Scope> scopes;

    /**
     * When false, the sign-in Intent is handed to the callback instead of being started here,
     * which leaves the launch to the caller.
     */
    public final boolean useActivityResult;

    /**
     * Stays null until initHwApiClient succeeds, and is reset to null if setting the sub app id
     * throws.
     */
    public HuaweiIdAuthService authService;

    public ResponseCallback callback;

    public Activity activity;

    /**
     * Defaults to launching the sign-in Activity itself.
     */
    public HmsMcpAuthManager(String appId, List<Scope> scopes) {
        this(appId, scopes, true);
    }

    public HmsMcpAuthManager(String appId, List<Scope> scopes, boolean useActivityResult) {
        this.appId = appId;
        this.scopes = scopes;
        this.useActivityResult = useActivityResult;
    }

    /**
     * A null callback is ignored and nothing is reported; otherwise the callback is kept for every
     * later success or failure report.
     */
    public void connect(ResponseCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "callback is null");
            return;
        }
        this.callback = callback;
        requestAccessToken();
    }

    /**
     * Clears the Activity, so init must be called again before the next connect can succeed.
     */
    public void disconnect() {
        this.activity = null;
        if (authService != null) {
            authService.signOut();
        }
    }

    /**
     * Maps the status code to a request code, for example 2002 becomes REQUEST_LOGIN_SECOND
     * (1003); any other code is reported as a failure.
     */
    public final void startSignIn(int returnCode) {
        int requestCode;
        if (returnCode == 2001) {
            requestCode = REQUEST_LOGIN_FIRST;
        } else if (returnCode == 2002) {
            requestCode = REQUEST_LOGIN_SECOND;
        } else if (returnCode == 2004) {
            requestCode = REQUEST_LOGIN_THIRD;
        } else {
            Log.warn(true, TAG, "inner error", returnCode);
            notifyFailure();
            return;
        }
        Log.info(true, TAG, "start sign in statusCode ", returnCode);
        if (authService == null) {
            Log.warn(true, TAG, "mHmsService is null");
            notifyFailure();
            return;
        }
        // Start sign in.
        Intent intent = authService.getSignInIntent();
        if (intent == null) {
            Log.warn(true, TAG, "intent is null");
            notifyFailure();
            return;
        }

        launchSignInIntent(intent, requestCode);
    }

    /**
     * Does nothing when no callback is set, so failures before connect go unreported.
     */
    public final void notifyFailure() {
        if (callback != null) {
            callback.onRequestFailure(REQUEST_ERROR, EMPTY_MESSAGE);
        }
    }

    /**
     * Checks the Activity first because ensureAuthService needs it to build the service, then
     * starts the retry chain with the full count.
     */
    public final void requestAccessToken() {
        if (activity == null) {
            Log.error(true, TAG, "connect mActivity is null");
            notifyFailure();
            return;
        }
        // get mHmsService instance
        if (ensureAuthService() == null) {
            notifyFailure();
            return;
        }

        Log.info(true, TAG, "get accessToken start time:", System.currentTimeMillis());
        silentSignInWithRetry(MAX_RETRY_COUNT);
    }

    public final void silentSignInWithRetry(int retrySignInCount) {
        Log.info(true, TAG, "connectSignInResult retrySignInCount= ", retrySignInCount);
        if (authService == null) {
            Log.warn(true, TAG, "connectSignInResult mHmsService is null");
            return;
        }
        Task<AuthHuaweiId> task = authService.silentSignIn();
        if (task == null) {
            Log.warn(true, TAG, "connectSignInResult task is null");
            return;
        }
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                if (authHuaweiId != null) {
                    notifySuccess(authHuaweiId);
                } else {
                    Log.warn(true, TAG, "sign in result is null");
                }
            }
        });
        // Only ApiException carries a status code to choose a recovery path from; any other
        // exception fails at once.
        task.addOnFailureListener(new FailureCallback() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int errorCode = ((ApiException) e).getStatusCode();
                    Log.info(true, TAG, "signIn failed, code: ", errorCode);
                    processSignInResult(errorCode, retrySignInCount);
                } else {
                    Log.warn(true, TAG, "signIn failed");
                    notifyFailure();
                }
            }
        });
    }

    /**
     * A null Activity keeps the previous Activity and service unchanged.
     */
    public void init(Activity activity) {
        // record parent context.
        if (activity == null) {
            Log.warn(true, TAG, "init activity is null");
            return;
        }
        this.activity = activity;
        Log.info(true, TAG, "init()");
        initHwApiClient();
    }

    /**
     * Builds the service lazily from the stored Activity; it can still return null if the
     * parameters are invalid or setting the sub app id fails.
     */
    public final HuaweiIdAuthService ensureAuthService() {
        if (authService == null) {
            init(activity);
        }

        return authService;
    }

    /**
     * Initializes the HMS account auth service.
     */
    public final void initHwApiClient() {
        // Without scopes or an appId no service is created, so authService stays null and
        // requestAccessToken reports a failure.
        if (scopes == null || scopes.isEmpty() || TextUtils.isEmpty(appId)) {
            Log.warn(true, TAG, "initHwApiClient wrong init para");
            return;
        }
        // Base scope first, then the requested service scopes.
        List<Scope> scopeList = new ArrayList<>();
        // The base scope is always put first, so the list always has at least one more entry than
        // scopes.
        scopeList.add(HuaweiIdAuthAPIManager.HUAWEIID_BASE_SCOPE);
        scopeList.addAll(scopes);
        HuaweiIdAuthParamsHelper devAppHelper = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        HuaweiIdAuthParams authParams = devAppHelper.setScopeList(scopeList)
                .setAuthorizationCode()
                .setAccessToken()
                .setIdToken()
                .createParams();
        authService = HuaweiIdAuthManager.getService(activity, authParams);

        // If the sub app id cannot be set, the service is dropped so that callers see a null
        // service and not a half-configured one.
        try {
            authService.setSubAppId(appId);
        } catch (ApiException e) {
            Log.error(true, TAG, "set app id exception");
            authService = null;
        }
    }

    /**
     * Returns false for request codes it does not own, so the caller can handle those itself.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.info(true, TAG, "onActivityResult() requestCode = ", requestCode, ", resultCode = ", resultCode);
        if (requestCode != REQUEST_LOGIN_FIRST && requestCode != REQUEST_LOGIN_THIRD
                && requestCode != REQUEST_LOGIN_SECOND && requestCode != REQUEST_AUTHORIZE) {
            return false;
        }

        // After the first or third kind of login succeeds, the whole silent sign-in is run again
        // to obtain the code.
        if (requestCode == REQUEST_LOGIN_FIRST || requestCode == REQUEST_LOGIN_THIRD) {
            if (resultCode == Activity.RESULT_OK) {
                requestAccessToken(); // sign in success, then process result.
            } else {
                notifyFailure();
            }
        } else if (requestCode == REQUEST_LOGIN_SECOND || requestCode == REQUEST_AUTHORIZE) {
            // For the second kind of login and for authorization, the result Intent already holds
            // the account, so it is parsed directly instead of signing in again.
            if (resultCode == Activity.RESULT_OK) {
                Log.info(true, TAG, "User has authorized");
                boolean result = handleSignInTask(HuaweiIdAuthManager.parseAuthResultFromIntent(data));
                if (!result) {
                    notifyFailure();
                }
            } else {
                notifyFailure();
            }
        }
        return true;
    }

    /**
     * Returns true only when the task succeeded and holds an account; that account's code is then
     * sent through notifySuccess.
     */
    public final boolean handleSignInTask(Task<AuthHuaweiId> task) {
        if (task == null) {
            Log.warn(true, TAG, "task is null");
            return false;
        }
        if (task.isSuccessful()) {
            AuthHuaweiId account = task.getResult();
            if (account != null) {
                notifySuccess(account);
                return true;
            } else {
                Log.warn(true, TAG, "account is null");
                return false;
            }
        } else {
            Log.warn(true, TAG, "auth fail");
            return false;
        }
    }

    /**
     * process sign in failed result
     *
     * @param errorCode for example: 2001,2002
     * @param retrySignInCount remaining silent sign in retries
     */
    public final void processSignInResult(int errorCode, int retrySignInCount) {
        Log.info(true, TAG, "processSignInResult errorCode ", errorCode);
        // 2001, 2002 and 2004 need user interaction, the four background-control codes fail at
        // once, and every other code is retried.
        switch (errorCode) {
            case 2001:
            case 2002:
            case 2004:
                Log.info(true, TAG, "not logged in, wait");
                startSignIn(errorCode);
                break;
            case 2005:
            case 2007:
            case 907135003:
            case 907135004:
                // hms background app controlled
                handleBackgroundControl(errorCode);
                break;
            default:
                // Example: a failure of the first attempt with count 3 schedules a retry with 2; a
                // failure at count 0 reports failure.
                if (retrySignInCount > 0) { // silentSignIn failed then retry.
                    ThreadPoolUtil.execute(() -> retrySilentSignIn(retrySignInCount), RETRY_DELAY_MS);
                } else {
                    notifyFailure();
                }
                break;
        }
    }

    /**
     * Decrements here so that the delayed task passes the lowered count into the next attempt.
     */
    public final void retrySilentSignIn(int retrySignInCount) {
        silentSignInWithRetry(retrySignInCount - 1);
    }

    public final void handleBackgroundControl(int errorCode) {
        Log.info(true, TAG, "hms background controlled, errorCode ", errorCode);
        notifyFailure();
    }

    /**
     * Only the authorization code is passed to the callback, together with REQUEST_SUCCESS.
     */
    public final void notifySuccess(AuthHuaweiId account) {
        Log.info(true, TAG, "get accessToken finish time:", System.currentTimeMillis());
        callback.onRequestSuccess(REQUEST_SUCCESS, account.getAuthorizationCode());
    }

    /**
     * Without an Activity, or when no Activity can handle the Intent, the sign-in cannot start and
     * a failure is reported.
     */
    public final void launchSignInIntent(Intent intent, int requestCode) {
        if (!useActivityResult) {
            Log.info(true, TAG, "startActivityForResult : Return result");
            // The entity bundles the Intent with its request code, so the caller can launch it and
            // send the result back with the matching code.
            AuthThirdAccountEntity entity = new AuthThirdAccountEntity(intent, requestCode);
            if (callback != null) {
                callback.onRequestSuccess(REQUEST_SUCCESS_HMS_AUTH_ACTIVITY, entity);
            }
        } else if (activity != null) {
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                Log.error(true, TAG, "ActivityNotFoundException");
                notifyFailure();
            }
        } else {
            notifyFailure();
        }
    }
}
