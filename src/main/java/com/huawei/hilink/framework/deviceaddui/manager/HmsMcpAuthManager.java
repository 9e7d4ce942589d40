/*
 * Obtains a Huawei ID authorization code for a configured app ID and scope list through HMS silent
 * sign-in. When the service reports that the user must sign in or authorize, it falls back to an
 * interactive sign-in intent. connect stores the callback, lazily creates a main-looper handler
 * and the auth service through init, then starts a silent sign-in guarded by mIsSignInConnecting.
 * processSignInResult routes each failure status code to an interactive intent, an immediate
 * failure, or a delayed retry that WorkerHandler counts down through mRetrySignInCount.
 * Interactive results return through onActivityResult, and outcomes reach the caller as
 * RESULT_SUCCESS, RESULT_INTENT or RESULT_FAILURE on ResponseCallback.
 */
package com.huawei.hilink.framework.deviceaddui.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.hms.StaticHandler;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.FailureCallback;
import unnamed.OnSuccessListener;
import unnamed.Task;

public class HmsMcpAuthManager {
    public static final String EMPTY_STRING = "";
    public static final int REQUEST_CODE_AUTHORIZE = 1002;
    public static final int REQUEST_CODE_SIGN_IN = 1003;
    public static final int REQUEST_CODE_LOGIN = 1005;
    public static final int MSG_RETRY_CONNECT = 2;
    public static final int RETRY_DELAY_MS = 10000;
    /**
     * Starting value of mRetrySignInCount; with the countdown in WorkerHandler it allows three
     * delayed retries after the first silent sign-in, so up to four attempts in all.
     */
    public static final int DEFAULT_RETRY_COUNT = 3;
    /**
     * Handled by onActivityResult the same way as REQUEST_CODE_SIGN_IN.
     */
    public static final int REQUEST_CODE_AUTH_CHECK = 2040;
    /**
     * Used as the zero floor of the retry countdown in processSignInResult, not as a request code.
     */
    public static final int REQUEST_CODE_NONE = 0;
    public static final int RESULT_SUCCESS = 0;
    /**
     * Result code for onRequestSuccess when isUseIntent is false; the payload is an
     * AuthThirdAccountEntity holding the sign-in intent and its request code.
     */
    public static final int RESULT_INTENT = 1;
    public static final int RESULT_FAILURE = -1;
    public static final String TAG = HmsMcpAuthManager.class.getSimpleName();
    public ResponseCallback mCallback;
    public Activity activity;
    public Handler mHandler;
    public HuaweiIdAuthService mHmsService;
    /**
     * Remaining retries; set by connectWithRetry and read by WorkerHandler, which passes one less
     * on each retry message.
     */
    public int mRetrySignInCount = DEFAULT_RETRY_COUNT;
    /**
     * Set while a silent sign-in is in flight so overlapping connect or retry calls return early;
     * cleared when an outcome is handled and by disconnect.
     */
    public boolean mIsSignInConnecting = false;
    public String appId;
    public List<Scope> mConfigScopeList;
    /**
     * When true, sign-in intents are launched from activity; when false, they are handed to the
     * caller through RESULT_INTENT.
     */
    public boolean isUseIntent;

    /**
     * Defaults to launching sign-in intents from the bound activity.
     */
    public HmsMcpAuthManager(String appId, List<Scope> mConfigScopeList) {
        this(appId, mConfigScopeList, true);
    }

    public HmsMcpAuthManager(String appId, List<Scope> configScopeList, boolean isUseIntent) {
        this.appId = appId;
        this.mConfigScopeList = configScopeList;
        this.isUseIntent = isUseIntent;
    }

    /**
     * Runs retry messages on the main looper; MSG_RETRY_CONNECT restarts sign-in with one fewer
     * remaining retry, for example a count of 3 becomes 2.
     */
    public static final class WorkerHandler extends StaticHandler<HmsMcpAuthManager> {
        private WorkerHandler(HmsMcpAuthManager testSearchApi, Looper lop) {
            super(testSearchApi, lop);
        }

        @Override
        public void handleMessage(HmsMcpAuthManager searchApi, Message msg) {
            if (searchApi == null || msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_RETRY_CONNECT: {
                    // The count is not decremented when the retry is posted, so this subtraction
                    // is the only step that moves the countdown toward zero.
                    searchApi.connectWithRetry(searchApi.mRetrySignInCount - 1);
                    break;
                }
                default: {
                    Log.warn(true, TAG, "other message: ", msg.what);
                    break;
                }
            }
        }
    }

    /**
     * Clears the guard and any queued retry before reporting, so a retry posted earlier cannot
     * start a second sign-in after success; the payload is the authorization code requested in
     * initAuthService.
     */
    private void onAuthSuccess(AuthHuaweiId account) {
        Log.info(true, TAG, "get accessToken finish time:", System.currentTimeMillis());
        mIsSignInConnecting = false;
        mHandler.removeMessages(MSG_RETRY_CONNECT);
        mCallback.onRequestSuccess(RESULT_SUCCESS, account.getAuthorizationCode());
    }

    /**
     * Turns the task parsed from a sign-in result intent into a success callback; returns false
     * for a null task, a failed task or a null account so onActivityResult can report the failure.
     */
    private boolean handleSignInTask(Task<AuthHuaweiId> task) {
        if (task == null) {
            Log.warn(true, TAG, "task is null");
            return false;
        }
        if (task.isSuccessful()) {
            AuthHuaweiId account = task.getResult();
            if (account != null) {
                onAuthSuccess(account);
                return true;
            } else {
                Log.warn(true, TAG, "account is null");
                return false;
            }
        }
        Log.warn(true, TAG, "auth fail");
        return false;
    }

    /**
     * Reports RESULT_FAILURE with an empty payload and is skipped when no callback is stored.
     */
    private void notifyFailure() {
        if (null != mCallback) {
            mCallback.onRequestFailure(RESULT_FAILURE, EMPTY_STRING);
        }
    }

    /**
     * service connect
     *
     * @param retryCount retry times
     */
    private void connectWithRetry(final int retryCount) {
        // Prevent multiple calls
        if (mIsSignInConnecting) {
            Log.warn(true, TAG, "connectHmsService mIsSignInConnecting is true");
            return;
        }
        // Stored before connecting so processSignInResult sees the remaining budget for this
        // attempt.
        mRetrySignInCount = retryCount;
        Log.info(TAG, "get accessToken start time:", System.currentTimeMillis());
        connectSignIn();
    }

    /**
     * Starts one silent sign-in; success and failure arrive asynchronously through the task
     * listeners below.
     */
    private void connectSignIn() {
        Log.info(true, TAG, "connectSignInResult() enter ------");
        if (mIsSignInConnecting) {
            Log.warn(TAG, "connectSignInResult connecting");
            return;
        }
        mIsSignInConnecting = true;
        // Only a fresh connect runs with the full count, so only then are stale retry messages
        // from an earlier run dropped; retries run with smaller counts and skip this step.
        if (mRetrySignInCount == DEFAULT_RETRY_COUNT) {
            Log.warn(true, TAG, "removeMessages(MSG_RETRY_CONNECT_HMS_SERVICE)");
            mHandler.removeMessages(MSG_RETRY_CONNECT);
        }
        if (mHmsService == null) {
            Log.warn(true, TAG, "connectSignInResult mHmsService is null");
            return;
        }
        Task<AuthHuaweiId> task = mHmsService.silentSignIn();
        if (task == null) {
            Log.warn(true, TAG, "connectSignInResult task is null");
            return;
        }
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                if (authHuaweiId != null) {
                    onAuthSuccess(authHuaweiId);
                } else {
                    Log.warn(true, TAG, "sign in result is null");
                }
            }
        });
        task.addOnFailureListener(new FailureCallback() {
            @Override
            public void onFailure(Exception exception) {
                // Without an ApiException there is no status code to classify, so the attempt
                // fails at once without retrying.
                if (!(exception instanceof ApiException)) {
                    Log.warn(true, TAG, "signIn failed");
                    mIsSignInConnecting = false;
                    notifyFailure();
                    return;
                }
                ApiException returnCode = (ApiException) exception;
                int statusCode = returnCode.getStatusCode();
                Log.info(true, TAG, "signIn failed, code: ", statusCode);
                // The guard is still set here; each branch of processSignInResult clears it.
                processSignInResult(statusCode);
            }
        });
    }

    private void onBackgroundControlled(int statusCode) {
        Log.info(true, TAG, "hms background controlled, errorCode ", statusCode);
        mIsSignInConnecting = false;
        mHandler.removeMessages(MSG_RETRY_CONNECT);
        notifyFailure();
    }

    /**
     * Start sign in, get authorization
     *
     * @param statusCode status code
     */
    private void startSignIn(int statusCode) {
        int requestCode;
        // Maps the status code to the request code that onActivityResult later uses: 1002 and 1005
        // reconnect, 1003 parses the returned account; for example 2002 gives
        // REQUEST_CODE_SIGN_IN.
        if (statusCode == 2001) {
            requestCode = REQUEST_CODE_AUTHORIZE;
        } else if (statusCode == 2002) {
            requestCode = REQUEST_CODE_SIGN_IN;
        } else if (statusCode == 2004) {
            requestCode = REQUEST_CODE_LOGIN;
        } else {
            Log.warn(true, TAG, "inner error", statusCode);
            mCallback.onRequestFailure(RESULT_FAILURE, EMPTY_STRING);
            return;
        }
        Log.info(true, TAG, "start sign in statusCode ", statusCode);
        if (mHmsService == null) {
            Log.warn(true, TAG, "mHmsService is null");
            notifyFailure();
            return;
        }
        Intent intent = mHmsService.getSignInIntent();
        if (intent == null) {
            Log.warn(true, TAG, "intent is null");
            notifyFailure();
            return;
        }
        // Start the sign-in activity or hand the intent to the caller
        launchIntent(intent, requestCode);
    }

    private void launchIntent(Intent intent, int requestCode) {
        if (!isUseIntent) {
            Log.info(true, TAG, "startActivityForResult : Return result");
            // For the flow to continue, the caller starts this intent and forwards its result to
            // onActivityResult with the carried request code.
            AuthThirdAccountEntity authThirdAccountEntity = new AuthThirdAccountEntity(intent, requestCode);
            if (mCallback != null) {
                mCallback.onRequestSuccess(RESULT_INTENT, authThirdAccountEntity);
            }
        } else {// Start request intent
            if (activity != null) {
                try {
                    // If no activity is set or the launch fails, the caller receives a failure
                    // callback.
                    activity.startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException  e) {
                    Log.error(true, TAG, "ActivityNotFoundException");
                    notifyFailure();
                }
            } else {
                notifyFailure();
            }
        }
    }

    /**
     * Decides how a silent sign-in failure continues, based on the status code carried by the
     * ApiException.
     */
    private void processSignInResult(int statusCode) {
        Log.info(true, TAG, "processSignInResult errorCode ", statusCode);
        switch (statusCode) {
            // Not signed in
            case 2001:
            case 2004:
            case 2002:
                Log.info(true, TAG, "not logged in, wait");
                mIsSignInConnecting = false;
                // The guard is cleared first because a later reconnect from onActivityResult goes
                // through connectWithRetry, which would otherwise return early.
                startSignIn(statusCode);
                break;

            // Background control
            case 2005:
            case 2007:
            case 907135003:
            case 907135004:
                onBackgroundControlled(statusCode);
                break;

            default:
                // Retry while attempts remain
                if (mRetrySignInCount > REQUEST_CODE_NONE) {
                    // Starting from 3, failures at counts 3, 2 and 1 each post a retry ten seconds
                    // later, and a failure at count 0 reports RESULT_FAILURE.
                    Log.info(true, TAG, "mRetrySignInCount = ", mRetrySignInCount);
                    mIsSignInConnecting = false;
                    // Removing first keeps at most one retry message queued.
                    mHandler.removeMessages(MSG_RETRY_CONNECT);
                    mHandler.sendEmptyMessageDelayed(MSG_RETRY_CONNECT, RETRY_DELAY_MS);
                } else {
                    mIsSignInConnecting = false;
                    mCallback.onRequestFailure(RESULT_FAILURE, EMPTY_STRING);
                }
                break;
        }
    }

    /**
     * Builds the service on demand from the stored activity; it can still return null if
     * initAuthService rejected its parameters or setSubAppId threw.
     */
    private HuaweiIdAuthService getAuthService() {
        if (mHmsService == null) {
            init(activity);
        }
        return mHmsService;
    }

    /**
     * Binds the first activity seen and initialises it; later calls keep the stored activity and
     * use the argument only for its null check. Each pass that gets a service starts a fresh
     * countdown of DEFAULT_RETRY_COUNT.
     */
    private void connectActivity(Activity activity) {
        if (activity == null) {
            mCallback.onRequestFailure(RESULT_FAILURE, EMPTY_STRING);
            return;
        }
        if (this.activity == null) {
            Log.warn(true, TAG, "connect mActivity is null");
            this.activity = activity;
            init(activity);
        }
        if (getAuthService() == null) {
            mCallback.onRequestFailure(RESULT_FAILURE, EMPTY_STRING);
            return;
        }
        connectWithRetry(DEFAULT_RETRY_COUNT);
    }

    private void initAuthService() {
        // A missing appId or an empty scope list leaves mHmsService null, which connectActivity
        // reports as a failure.
        if (mConfigScopeList == null || mConfigScopeList.isEmpty() || TextUtils.isEmpty(appId)) {
            Log.warn(true, TAG, "initHwApiClient wrong init para");
            return;
        }
        List<Scope> scopeList = new ArrayList<>();
        // The base scope is requested first, followed by the configured scopes; duplicates are not
        // filtered.
        scopeList.add(HuaweiIdAuthAPIManager.HUAWEIID_BASE_SCOPE);
        scopeList.addAll(mConfigScopeList);
        HuaweiIdAuthParams authInfo =
                new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                        .setScopeList(scopeList)
                        .setAuthorizationCode()
                        .setAccessToken()
                        .setIdToken().createParams();
        // The service is built for this.activity, so init sets the activity before calling here.
        mHmsService = HuaweiIdAuthManager.getService(this.activity, authInfo);
        try {
            // A failure to set the sub app ID drops the service, so connect reports failure.
            mHmsService.setSubAppId(appId);
        } catch (ApiException e) {
            Log.error(true, TAG, "set app id exception");
            mHmsService = null;
        }
    }

    /**
     * Returns without any callback when either argument is null; otherwise the given callback
     * replaces any earlier one.
     */
    public void connect(final Activity activity, ResponseCallback callback) {
        if (activity == null || callback == null) {
            Log.warn(true, TAG, "activity or callback is null");
            return;
        }
        this.mCallback = callback;
        connectActivity(activity);
    }

    public void disconnect() {
        // Clears the guard so a following connect can start again; pending retry messages are
        // removed.
        mIsSignInConnecting = false;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_RETRY_CONNECT);
        }
        if (mHmsService != null) {
            mHmsService.signOut();
        }
    }

    /**
     * Each call creates a new handler and rebuilds the service for the given activity; a null
     * activity leaves existing state untouched.
     */
    public void init(Activity activity) {
        if (activity == null) {
            Log.warn(true, TAG, "init activity is null");
            return;
        }
        this.activity = activity;
        Log.info(true, TAG, "init()");
        mHandler = new WorkerHandler(this, Looper.getMainLooper());
        initAuthService();
    }

    /**
     * The host forwards its activity results here; returns true for the four request codes handled
     * below and false for any other. Authorize and login results rerun the whole silent sign-in,
     * while sign-in results carry the account in data.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.info(true, TAG, "onActivityResult() requestCode = ", requestCode,
                ", resultCode = ", resultCode);
        switch (requestCode) {
            case REQUEST_CODE_AUTHORIZE:
            case REQUEST_CODE_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    // Reconnecting resets the countdown to DEFAULT_RETRY_COUNT.
                    connectActivity(activity);
                } else {
                    mCallback.onRequestFailure(RESULT_FAILURE, EMPTY_STRING);
                }
                return true;

            case REQUEST_CODE_SIGN_IN:
            case REQUEST_CODE_AUTH_CHECK:
                if (resultCode == Activity.RESULT_OK) {
                    Log.info(true, TAG, "User has authorized");
                    if (handleSignInTask(HuaweiIdAuthManager.parseAuthResultFromIntent(data))) {
                        return true;
                    }
                }
                // Reached when the result is not RESULT_OK or the returned data yields no account.
                mCallback.onRequestFailure(RESULT_FAILURE, EMPTY_STRING);
                return true;
        }
        return false;
    }
}
