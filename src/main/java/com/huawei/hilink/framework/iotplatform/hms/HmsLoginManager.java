/*
 * Runs account sign-in through the account SDK on one background HandlerThread. Public connect
 * calls, SDK task listeners and activity results are turned into messages for WorkerHandler, so
 * state changes happen one at a time on that thread. A connect request leads to a throttled silent
 * sign-in. A success becomes an HmsLoginInfo that is stored and sent to callbacks, while a failure
 * status code may start an interactive sign-in activity or be reported as an error. Two callback
 * sets share LOCK: one-shot login callbacks, emptied after each result, and persistent
 * subscribers. init or connect(Activity, ...) supplies the context used to build services and
 * launch activities, and each success or status code schedules a reconnect 50 minutes later while
 * an account is signed in.
 */
package com.huawei.hilink.framework.iotplatform.hms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.R;
import com.huawei.hilink.framework.iotplatform.cross.CrossModuleCallbackImpl;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.hilink.framework.iotplatform.utils.SharedPreferencesUtils;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.feature.service.AuthService;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.log.HMSExtLogger;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.CollectManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.utils.HomeBaseUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.DeviceEnvironment;
import unnamed.FailureCallback;
import unnamed.OnCanceledListener;
import unnamed.OnSuccessListener;
import unnamed.Task;

/**
 * HMS帐号登录管理
 *
 */
public class HmsLoginManager {
    public static final String TAG = "HmsLoginManager";

    /**
     * Request code for the interactive sign-in started after status 2001, 2002 or 2004;
     * onActivityResult uses it to route the result back to the intent parser.
     */
    public static final int REQUEST_CODE_SIGN_ERROR_SOLVE = 1003;

    /**
     * Request code for the sign-in activity relaunched after a background-control status; a
     * cancelled result from it is reported as RESULT_BACKGROUND_CONTROL_FAILED.
     */
    public static final int REQUEST_CODE_BACKGROUND_CONTROL = 2040;

    public static final int MAX_RETRY_COUNT = 8;

    /**
     * Service country from the last successful sign-in; static and shared across the process, and
     * null until the first success or setCountryCode call.
     */
    public static String countryCode;

    public static final String CHILD_AGE_RANGE = "2";

    /**
     * Event id passed to CollectManager together with the measured silent sign-in duration.
     */
    public static final int HI_EVENT_LOGIN_DURATION = 992500606;

    /**
     * Limit compared against mRetryCount in canRetryStartActivity; the count is reset on every
     * successful sign-in.
     */
    public static final int MAX_START_ACTIVITY_RETRIES = 2;

    public static final String DEFAULT_COUNTRY_CODE = "CN";

    public static final String DEFAULT_ERROR_DESC = "";

    public static final boolean DEFAULT_IS_LOGIN_SUCCESS = false;

    /**
     * Message codes handled by WorkerHandler; the success, result, status and failure messages
     * carry their data in arg1 or obj.
     */
    public static final int MSG_SIGN_IN_SUCCESS = 2000;

    public static final int MSG_REFRESH_HMS_INFO = 2005;

    /**
     * Used both as a status code in handleStatusCode and as the failure code reported when the
     * background-control activity is cancelled or returns no usable result.
     */
    public static final int RESULT_BACKGROUND_CONTROL_FAILED = 2007;

    public static final int MSG_SIGN_IN_FAILURE = 2009;

    public static final int MSG_CONNECT = 3000;

    public static final int MSG_SIGN_IN_RESULT = 3001;

    public static final int MSG_STATUS_CODE = 3002;

    /**
     * Number of background-control relaunches started since the last success.
     */
    public int mRetryCount = 0;

    /**
     * Service built without force refresh; created lazily under LOCK and used whenever mConnecting
     * is false.
     */
    public volatile AccountAuthService mAuthService;

    /**
     * Service built with force refresh and an authorization code request; it is created only when
     * a force re-login asks for it.
     */
    public volatile AccountAuthService mAuthServiceForceRefresh;

    /**
     * One-shot callbacks from the connect overloads; notifyCallbacks empties this set after every
     * result.
     */
    public volatile Set<BaseCallback<HmsLoginInfo>> mLoginCallbacks;

    /**
     * Persistent subscribers told of every result; connect() and the timed refresh do nothing
     * while this set is empty.
     */
    public volatile Set<BaseCallback<HmsLoginInfo>> mSubscribeCallbacks;

    /**
     * Application context from init, or the Activity given to connect; with an Activity, sign-in
     * screens can return their results through onActivityResult.
     */
    public volatile Context mContext;

    public String ageRange;

    /**
     * Epoch millis at which the running silent sign-in started, or 0 when none is running; drives
     * the 5-second throttle and the duration report.
     */
    public Long lastSignInTime = 0L;

    /**
     * Guards both callback sets and the lazy creation of the auth services.
     */
    public static final Object LOCK = new Object();

    public static final int SUCCESS_CODE = 0;

    /**
     * 3,000,000 ms, i.e. 50 minutes from a success or status code to the next automatic reconnect.
     */
    public static final int REFRESH_INTERVAL_MS = 3000000;

    /**
     * Handler on the manager's own thread; all sign-in messages are processed serially there.
     */
    public final WorkerHandler workerHandler;

    public boolean isLoginSuccess = false;

    /**
     * Set by connect(boolean, callback) so the next silent sign-in ignores the throttle; it is
     * cleared when that sign-in starts.
     */
    public volatile boolean forceSignIn = false;

    /**
     * Selects the force-refresh service for the next sign-ins; it is cleared when a success
     * message is handled.
     */
    public volatile boolean mConnecting = false;

    public static final int SILENT_SIGN_IN_INTERVAL_MS = 5000;

    /**
     * The JVM creates INSTANCE, and with it the worker thread, on first use of this holder, so
     * getInstance needs no locking.
     */
    public static final class HmsLoginManagerHolder {
        public static final HmsLoginManager INSTANCE = new HmsLoginManager();

        public static HmsLoginManager getInstance() {
            return INSTANCE;
        }
    }

    private HmsLoginManager() {
        // A dedicated thread lets sign-in steps run off the caller's thread, one message at a
        // time.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        workerHandler = new WorkerHandler(this, thread.getLooper());
        mLoginCallbacks = new HashSet<>();
        mSubscribeCallbacks = new HashSet<>();
    }

    /**
     * 获取HmsLoginManager实例
     *
     */
    public static HmsLoginManager getInstance() {
        return HmsLoginManagerHolder.getInstance();
    }

    /**
     * 获取国家码
     *
     */
    public static String getCountryCode() {
        return countryCode;
    }

    /**
     * set country code
     *
     */
    public static void setCountryCode(final String countryCodeFromHms) {
        countryCode = countryCodeFromHms;
        CountryManager.getInstance().setCountryCode(countryCodeFromHms);
    }

    /**
     * Keeps only the application context so the singleton does not hold an Activity; a null
     * context leaves the current value unchanged.
     */
    public void init(Context context) {
        Log.info(true, TAG, "init");
        if (context == null) {
            Log.warn(true, TAG, "context is null");
            return;
        }
        this.mContext = context.getApplicationContext();
    }

    /**
     * Reconnects only when subscribers exist, and skips if a connect is already queued, so a burst
     * of calls collapses into one.
     */
    public void connect() {
        if (mSubscribeCallbacks.isEmpty()) {
            Log.warn(true, TAG, "connect, no subscribe");
            return;
        }
        if (!workerHandler.hasMessages(MSG_CONNECT)) {
            workerHandler.sendEmptyMessage(MSG_CONNECT);
        } else {
            Log.warn(true, TAG, "connect, too fast, slow down");
        }
    }

    /**
     * 登录获取Account
     *
     */
    public void connect(boolean isForceReLogin, final BaseCallback<HmsLoginInfo> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "callback is null");
            return;
        }
        // mConnecting picks the force-refresh service, and forceSignIn makes the next silent
        // sign-in ignore the 5-second throttle.
        mConnecting = isForceReLogin;
        forceSignIn = true;
        // Registered before posting so the callback is already in the set when the result is
        // delivered.
        addLoginCallback(callback);
        if (!workerHandler.hasMessages(MSG_CONNECT)) {
            workerHandler.sendEmptyMessage(MSG_CONNECT);
        }
    }

    /**
     * 使用Activity登录获取Account
     *
     */
    public void connect(Activity activity, BaseCallback<HmsLoginInfo> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "callback is null");
            return;
        }
        // Storing the Activity lets startHmsActivity use startActivityForResult; releaseActivity
        // clears it again.
        if (activity != null) {
            this.mContext = activity;
        }
        addLoginCallback(callback);
        if (!workerHandler.hasMessages(MSG_CONNECT)) {
            workerHandler.sendEmptyMessage(MSG_CONNECT);
        } else {
            Log.warn(true, TAG, "connect too fast, slow down...");
        }
    }

    /**
     * 退出登录
     *
     */
    public void disconnect() {
        // Signs out of whichever services exist and cancels the pending refresh; the service
        // objects, callbacks and isLoginSuccess are left unchanged.
        Log.info(true, TAG, "disconnect");
        if (mAuthService != null) {
            mAuthService.signOut();
        }
        if (mAuthServiceForceRefresh != null) {
            mAuthServiceForceRefresh.signOut();
        }
        workerHandler.removeMessages(MSG_REFRESH_HMS_INFO);
    }

    /**
     * 订阅登录结果回调
     *
     */
    public void subscribeUpdate(BaseCallback<HmsLoginInfo> callback) {
        if (callback == null) {
            return;
        }
        Log.info(true, TAG, "subscribeUpdate, add");
        synchronized (LOCK) {
            // A callback added twice keeps one entry, because the set is a HashSet.
            mSubscribeCallbacks.add(callback);
        }
    }

    /**
     * 取消订阅登录结果回调
     *
     */
    public void unsubscribeUpdate(BaseCallback<HmsLoginInfo> callback) {
        if (callback == null) {
            return;
        }
        synchronized (LOCK) {
            mSubscribeCallbacks.remove(callback);
        }
    }

    /**
     * 判断是否是儿童账号
     *
     */
    public boolean isChildAccountLogin() {
        // TextUtils.equals is null-safe, so an unknown age range counts as not a child account.
        return TextUtils.equals(getAgeRange(), CHILD_AGE_RANGE);
    }

    /**
     * 获取账号年龄段
     *
     */
    public String getAgeRange() {
        return ageRange;
    }

    /**
     * 设置账号年龄段
     *
     */
    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    /**
     * 登录是否成功
     *
     */
    public boolean getIsLoginSuccess() {
        return isLoginSuccess;
    }

    /**
     * 设置账号是否登录成功
     *
     */
    public void setIsLoginSuccess(boolean isLoginSuccess) {
        this.isLoginSuccess = isLoginSuccess;
    }

    /**
     * 初始化HMS SDK日志
     *
     */
    public void initHmsLog(Context context) {
        Log.info(true, TAG, "init hms sdk log");
        if (context == null) {
            Log.warn(true, TAG, "initHmsLog context is null");
            return;
        }
        // Routes SDK logs into the app log; the second setExtLogger argument is false in debug
        // builds and true otherwise, as reported by IotHostManager.isDebug.
        MyExtLogger extLogger = new MyExtLogger(context);
        if (IotHostManager.getInstance().isDebug(context)) {
            HMSLog.setExtLogger(extLogger, false);
        } else {
            HMSLog.setExtLogger(extLogger, true);
        }
    }

    /**
     * 初始化跨模块桥接接口
     *
     */
    public void initCrossModuleCallback() {
        RestfulUtil.setBridge(new CrossModuleCallbackImpl());
    }

    /**
     * onActivityResult 接收
     *
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.info(true, TAG, "onActivityResult() requestCode = ", requestCode, ", resultCode = ", resultCode);
        // Must be forwarded from the Activity given to connect; only the two request codes used by
        // retrySignIn are handled.
        if (REQUEST_CODE_SIGN_ERROR_SOLVE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Log.info(true, TAG, "sign error solve success");
                handleSignInResultIntent(data, Activity.RESULT_OK);
            } else {
                Log.warn(true, TAG, "sign error solve fail");
                disposeSignInFailure(-1);
            }
        } else if (REQUEST_CODE_BACKGROUND_CONTROL == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Log.info(true, TAG, "background control error solve success");
                // A successful return still parses the intent, but a failure from it reports
                // RESULT_BACKGROUND_CONTROL_FAILED instead of the SDK's own code.
                handleSignInResultIntent(data, RESULT_BACKGROUND_CONTROL_FAILED);
            } else {
                Log.warn(true, TAG, "background control error solve fail");
                disposeSignInFailure(RESULT_BACKGROUND_CONTROL_FAILED);
            }
        } else {
            Log.warn(true, TAG, "other requestCode, do nothing");
        }
    }

    /**
     * 释放持有的Context
     *
     */
    public void releaseActivity() {
        // After this, startHmsActivity returns false until init or connect(Activity, ...) supplies
        // a context again.
        mContext = null;
    }

    /**
     * Queues a failure with an empty description; if a failure message is already pending, this
     * code is dropped and the earlier one is reported.
     */
    public final void disposeSignInFailure(final int code) {
        Log.warn(true, TAG, "disposeSignInResultFail errorCode = ", code);
        sendMessageOnce(MSG_SIGN_IN_FAILURE, code, null);
    }

    /**
     * Turns an activity result into the same result message a silent sign-in success sends, or
     * into a failure carrying retStatusCode; the SDK's own error code is only logged.
     */
    public final void handleSignInResultIntent(Intent data, int retStatusCode) {
        if (data == null) {
            Log.warn(true, TAG, "getRequestResult data is null");
            disposeSignInFailure(retStatusCode);
            return;
        }
        Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(data);
        if (task != null && task.isSuccessful()) {
            Log.info(true, TAG, "getRequestResult sign in auth success");
            postSignInResult(task.getResult());
        } else {
            int errorCode = getTaskErrorCode(task);
            Log.warn(true, TAG, "getRequestResult signIn failed: ", errorCode);
            disposeSignInFailure(retStatusCode);
        }
    }

    public final void addLoginCallback(final BaseCallback<HmsLoginInfo> callback) {
        if (callback == null) {
            return;
        }
        synchronized (LOCK) {
            mLoginCallbacks.add(callback);
        }
    }

    /**
     * Drops the message when one with the same what is already queued, so the first pending value
     * wins; for example, two failures queued back to back deliver only the first code.
     */
    public final void sendMessageOnce(int what, int arg1, Object obj) {
        if (workerHandler.hasMessages(what)) {
            return;
        }
        Message msg = workerHandler.obtainMessage(what);
        msg.arg1 = arg1;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * Always queues, unlike sendMessageOnce, but WorkerHandler removes queued messages of the same
     * kind when it handles one, so later pending codes are lost.
     */
    public final void sendStatusCode(int statusCode) {
        Message msg = workerHandler.obtainMessage(MSG_STATUS_CODE);
        msg.arg1 = statusCode;
        workerHandler.sendMessage(msg);
    }

    /**
     * Runs on the worker thread for MSG_SIGN_IN_RESULT.
     */
    public final void handleSignInSuccess(AuthAccount authHuaweiId) {
        if (authHuaweiId == null) {
            Log.warn(true, TAG, "doSignInSuccess authHuaweiId is null");
            return;
        }
        HmsLoginInfo info = buildLoginInfo(authHuaweiId);
        // Age range and country are stored before the success message is queued, so callbacks
        // reading them see the new account.
        setAgeRange(info.getAgeRange());
        setCountryCode(info.getServiceCountryCode());
        sendMessageOnce(MSG_SIGN_IN_SUCCESS, SUCCESS_CODE, info);
        // A successful sign-in restores the full budget of activity relaunches.
        mRetryCount = 0;
        // Only a SHA digest of the uid is persisted, and only half of that digest is logged.
        if (!TextUtils.isEmpty(info.getUid())) {
            SharedPreferencesUtils.putString(DeviceEnvironment.getAppContext(), "userInfo",
                CommonLibUtil.sha(info.getUid()));
            Log.info(true, TAG, "HilinkServiceBinder userInfo = ",
                CommonLibUtil.fuzzyHalfData(CommonLibUtil.sha(info.getUid())));
        }
        setIsLoginSuccess(true);
        scheduleRefreshHmsInfo();
        Log.info(true, TAG, "doSignInSuccess at time =", System.currentTimeMillis());
    }

    /**
     * Wires the task's listeners; each outcome resets lastSignInTime to 0 so the next request is
     * not throttled.
     */
    public final void handleSilentSignInTask(Task<AuthAccount> task) {
        if (task == null) {
            Log.warn(true, TAG, "doSilentSignIn task is null");
            return;
        }
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount volleySignInAccount) {
                Log.info(true, TAG, " doSilentSignIn success at time =", System.currentTimeMillis());
                postSignInResult(volleySignInAccount);
                // Must run before lastSignInTime is cleared, since the duration is the current
                // time minus that start time.
                reportSignInDuration();
                lastSignInTime = 0L;
            }
        });

        task.addOnFailureListener(new FailureCallback() {
            @Override
            public void onFailure(Exception e) {
                // A failure that is not an ApiException only logs and clears the timer; no status
                // code is queued and no callback is notified here.
                if (!(e instanceof ApiException)) {
                    Log.warn(true, TAG, "doSilentSignIn failure");
                    lastSignInTime = 0L;
                    return;
                }
                ApiException apiException = (ApiException) e;
                // The status code goes through the worker thread to handleStatusCode.
                sendStatusCode(apiException.getStatusCode());
                Log.warn(true, TAG, "doSilentSignIn exception = ", apiException.getStatusCode());
                lastSignInTime = 0L;
            }
        });

        task.addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                Log.info(true, TAG, "doSilentSignIn cancel");
                lastSignInTime = 0L;
            }
        });
    }

    /**
     * Returns a new random id on each call, built from 8 SecureRandom bytes converted by
     * parseByte2HexStr; nothing is stored.
     */
    public static String getPhoneAccountId() {
        SecureRandom sRandom = CommonLibUtil.getSecureRandom();
        byte[] buf = new byte[8];
        sRandom.nextBytes(buf);
        return CommonLibUtil.parseByte2HexStr(buf);
    }

    public final Activity getActivity() {
        // Only an Activity context can start an activity for a result.
        return (mContext instanceof Activity) ? (Activity) mContext : null;
    }

    /**
     * Double-checked creation under LOCK; the volatile fields let the unlocked first check see a
     * service built by another thread. Building the force-refresh service also rebuilds
     * mAuthService.
     */
    public final AccountAuthService getOrCreateAuthService(boolean isForceReLogin) {
        if (getAuthService(isForceReLogin) == null) {
            synchronized (LOCK) {
                if (getAuthService(isForceReLogin) == null) {
                    initAuthServices(isForceReLogin);
                }
            }
        }
        return getAuthService(isForceReLogin);
    }

    public final AccountAuthService getAuthService(boolean isForceReLogin) {
        return isForceReLogin ? mAuthServiceForceRefresh : mAuthService;
    }

    /**
     * Returns -1 for a missing task or for an exception that is not an ApiException; otherwise
     * returns the SDK status code.
     */
    public final int getTaskErrorCode(Task<AuthAccount> task) {
        if (task == null) {
            Log.warn(true, TAG, "task is null");
            return -1;
        }

        Exception exception = task.getException();
        if (!(exception instanceof ApiException)) {
            Log.warn(true, TAG, "task is invalid");
            return -1;
        }

        ApiException apiException = (ApiException) exception;
        return apiException.getStatusCode();
    }

    /**
     * Maps a silent sign-in status code to a recovery action; in every branch a refresh is then
     * rescheduled, provided an account is signed in.
     */
    public final void handleStatusCode(int statusCode) {
        Log.info(true, TAG, "statusCode = ", statusCode);
        switch (statusCode) {
            case 2001:
            case 2002:
            case 2004:
                // Starts the SDK's interactive sign-in intent; the failure is reported only if the
                // intent cannot be started, otherwise the result arrives through onActivityResult.
                if (!retrySignIn(REQUEST_CODE_SIGN_ERROR_SOLVE)) {
                    disposeSignInFailure(statusCode);
                }
                break;
            case RESULT_BACKGROUND_CONTROL_FAILED:
            case 907135003:
            case 907135004:
                // Relaunches sign-in at most MAX_START_ACTIVITY_RETRIES times between successes;
                // once the limit is reached or the launch fails, the code is reported as a
                // failure.
                if (!canRetryStartActivity()) {
                    disposeSignInFailure(statusCode);
                }
                break;
            case 2012:
            case 2013:
                // only reschedule the refresh
                break;
            default:
                // Any other code ends the attempt and is passed to callbacks as the error code.
                disposeSignInFailure(statusCode);
                break;
        }
        scheduleRefreshHmsInfo();
    }

    public final boolean retrySignIn(int requestCode) {
        // Uses the same service choice as the current sign-in, through mConnecting.
        AuthService authService = getOrCreateAuthService(mConnecting);
        if (authService == null) {
            Log.warn(true, TAG, "retrySignIn service is null");
            return false;
        }
        Intent signInIntent = authService.getSignInIntent();
        if (signInIntent == null) {
            Log.warn(true, TAG, "retrySignIn intent is null");
            return false;
        }
        return startHmsActivity(signInIntent, requestCode);
    }

    /**
     * Returns true when a launch was started, and false when there is no context or the system
     * rejects the intent.
     */
    public final boolean startHmsActivity(Intent signInIntent, int requestCode) {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                Log.info(true, TAG, "startActivity requestCode = ", requestCode);
                activity.startActivityForResult(signInIntent, requestCode);
                return true;
            }
            if (mContext == null) {
                Log.warn(true, TAG, "startActivity mContext is null");
                return false;
            }
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; setFlags
            // replaces any flags already on the intent, and on this path no result reaches
            // onActivityResult.
            signInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(signInIntent);
            return true;
        } catch (SecurityException | ActivityNotFoundException exception) {
            Log.error(true, TAG, "startActivity open hms failed");
        }
        return false;
    }

    /**
     * Counts only launches that actually started; with the limit of 2, a third background-control
     * status before a success is reported as a failure.
     */
    public final boolean canRetryStartActivity() {
        if (mRetryCount >= MAX_START_ACTIVITY_RETRIES) {
            Log.warn(true, TAG, "Hms has try to been pulled too many times..");
            return false;
        }
        if (!retrySignIn(REQUEST_CODE_BACKGROUND_CONTROL)) {
            Log.warn(true, TAG, "try start activity failed");
            return false;
        }
        mRetryCount++;
        return true;
    }

    /**
     * Moves the account onto the worker thread, whichever thread delivered it.
     */
    public final void postSignInResult(AuthAccount result) {
        Message msg = workerHandler.obtainMessage(MSG_SIGN_IN_RESULT);
        msg.obj = result;
        workerHandler.sendMessage(msg);

    }

    /**
     * Requests the base profile scope plus three scopes named in resources, and asks for the
     * access token, uid and id token.
     */
    public final void initAuthServices(boolean isForceReLogin) {
        ArrayList<Scope> scopeList = new ArrayList<>();
        scopeList.add(HuaweiIdAuthAPIManager.HUAWEIID_BASE_SCOPE);
        scopeList.add(new Scope(DeviceEnvironment.getAppContext().getString(R.string.scope_ailife_open_cloud)));
        scopeList.add(new Scope(DeviceEnvironment.getAppContext().getString(R.string.hms_account_country_scope)));
        scopeList.add(new Scope(DeviceEnvironment.getAppContext().getString(R.string.hms_account_age_range_scope)));

        AccountAuthParamsHelper helper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setScopeList(scopeList)
            .setAccessToken()
            .setUid()
            .setIdToken();

        // mContext is the application context or an Activity, whichever was set last.
        mAuthService = AccountAuthManager.getService(mContext, helper.createParams());
        if (isForceReLogin) {
            // The force-refresh parameters come from the same helper after force refresh and an
            // authorization code are added, so they keep the same scopes and tokens.
            helper.setForceRefresh().setAuthorizationCode();
            mAuthServiceForceRefresh = AccountAuthManager.getService(mContext, helper.createParams());
        }
    }

    /**
     * Does nothing unless AccountHelper reports a signed-in account; otherwise it replaces any
     * pending refresh so only one timer exists.
     */
    public final void scheduleRefreshHmsInfo() {
        boolean isHmsLogin = AccountHelper.getInstance().isHuaweiIdLogined(mContext);
        if (!isHmsLogin) {
            Log.warn(true, TAG, "scheduleRefreshHmsInfo hms not login ");
            return;
        }

        workerHandler.removeMessages(MSG_REFRESH_HMS_INFO);
        workerHandler.sendEmptyMessageDelayed(MSG_REFRESH_HMS_INFO, REFRESH_INTERVAL_MS);
    }

    public final HmsLoginInfo buildLoginInfo(AuthAccount signInAccount) {
        HmsLoginInfo info = new HmsLoginInfo();

        info.setUid(signInAccount.getUid());
        info.setUnionId(signInAccount.getUnionId());
        info.setServerAuthCode(signInAccount.getAuthorizationCode());
        // On home panel devices the service country is fixed to CN instead of the account's own
        // country.
        if (CommonLibUtil.isHomePanel()) {
            info.setServiceCountryCode(DEFAULT_COUNTRY_CODE);
        } else {
            info.setServiceCountryCode(signInAccount.getServiceCountryCode());
        }
        info.setStatus(signInAccount.getStatus());
        info.setAccessToken(signInAccount.getAccessToken());
        info.setGrantedScopes(signInAccount.getAuthorizedScopes());
        info.setDisplayName(signInAccount.getDisplayName());
        info.setAgeRange(signInAccount.getAgeRange());
        return info;
    }

    public final void handleConnect() {
        if (workerHandler.hasMessages(MSG_CONNECT)) {
            workerHandler.removeMessages(MSG_CONNECT);
        }
        silentSignIn();
    }

    public final void silentSignIn() {
        Log.info(true, TAG, "silentSignIn start");
        // Sign-in is refused, and callbacks receive -1, until the privacy agreement is signed.
        if (!DeviceEnvironment.isOobePrivacySigned(DeviceEnvironment.getAppContext(), false)) {
            Log.warn(true, TAG, "silentSignIn oobe not sign");
            notifyFailure(-1, "oobe not sign");
            return;
        }
        Log.info(true, TAG, "silentSignIn access");
        initHmsLog(mContext);
        AccountAuthService authService = getOrCreateAuthService(mConnecting);
        if (authService == null) {
            Log.warn(true, TAG, "service is null");
            notifyFailure(-1, "internal error");
            return;
        }
        // Throttle: a sign-in started at t=10,000 ms blocks another one until t=15,000 ms unless
        // forceSignIn is set, and any result resets lastSignInTime to 0 sooner. A skipped request
        // leaves its callbacks waiting for the running sign-in's result.
        if (lastSignInTime + SILENT_SIGN_IN_INTERVAL_MS > System.currentTimeMillis() && !forceSignIn) {
            Log.warn(true, TAG, "silentSignIn doing, not do again");
            return;
        }
        // Cleared before starting, so only the first request after a forced connect bypasses the
        // throttle.
        forceSignIn = false;
        lastSignInTime = System.currentTimeMillis();
        Task<AuthAccount> task = authService.silentSignIn();
        if (task == null) {
            Log.warn(true, TAG, "silentSignIn task is null");
            notifyFailure(-1, "internal error");
            // Reset so that a failed start does not block the next attempt for 5 seconds.
            lastSignInTime = 0L;
            return;
        }
        handleSilentSignInTask(task);
    }

    public final void notifyFailure(final int errorCode, final String errorDesc) {
        notifyCallbacks(errorCode, errorDesc, null);
    }

    /**
     * Snapshots both sets under LOCK, emptying the one-shot login set, then calls the callbacks
     * outside the lock. A callback in both sets is called once, and callbacks added during
     * delivery wait for the next result.
     */
    public final void notifyCallbacks(final int errorCode, final String errorDesc, final HmsLoginInfo accountInfo) {
        HashSet<BaseCallback<HmsLoginInfo>> allCallbacks;
        synchronized (LOCK) {
            allCallbacks = new HashSet<>(mLoginCallbacks.size() + mSubscribeCallbacks.size());
            allCallbacks.addAll(mLoginCallbacks);
            mLoginCallbacks.clear();
            allCallbacks.addAll(mSubscribeCallbacks);
        }

        for (BaseCallback<HmsLoginInfo> callback : allCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.onResult(errorCode, errorDesc, accountInfo);
        }
    }

    /**
     * Measures from lastSignInTime to now, so callers must invoke it before that field is reset.
     */
    public final void reportSignInDuration() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("duration", System.currentTimeMillis() - lastSignInTime);

        CollectManager.getInstance().hiEvent(HI_EVENT_LOGIN_DURATION, map);
    }

    /**
     * Static nested so StaticHandler's inner-class check passes and the manager is reached only
     * through the weak reference.
     */
    public static final class WorkerHandler extends StaticHandler<HmsLoginManager> {
        public WorkerHandler(HmsLoginManager manager, Looper looper) {
            super(manager, looper);
        }

        @Override
        public void handleMessage(HmsLoginManager manager, Message msg) {
            if (msg == null) {
                Log.warn(true, TAG, "handleMessage msg is null");
                return;
            }
            if (manager == null) {
                Log.warn(true, TAG, "handleMessage object is null");
                return;
            }
            Log.info(true, TAG, "WorkerHandler, msg what = ", msg.what);
            // Removing queued messages of the same kind first means a burst of identical requests
            // is handled once, with the data of the message dequeued first.
            removeMessages(msg.what);
            switch (msg.what) {
                case MSG_SIGN_IN_SUCCESS:
                    HmsLoginInfo info = null;
                    if (msg.obj instanceof HmsLoginInfo) {
                        info = (HmsLoginInfo) msg.obj;
                        Log.info(true, TAG, "initSecuritySdk");
                        // Sets up the security SDK with the uid and a fresh random phone account
                        // id on every success.
                        HomeBaseUtils.initSecuritySdk(info.getUid(), HmsLoginManager.getPhoneAccountId(), 3);
                    }
                    // Clearing mConnecting makes later sign-ins use the normal service again.
                    manager.mConnecting = false;
                    manager.notifyCallbacks(SUCCESS_CODE, "hms login success", info);
                    break;
                case MSG_CONNECT:
                    manager.handleConnect();
                    break;
                case MSG_SIGN_IN_RESULT:
                    if (msg.obj instanceof AuthAccount) {
                        manager.handleSignInSuccess((AuthAccount) msg.obj);
                    } else {
                        Log.warn(true, TAG, "invalid sign in result");
                    }
                    break;
                case MSG_STATUS_CODE:
                    manager.handleStatusCode(msg.arg1);
                    break;
                case MSG_SIGN_IN_FAILURE:
                    String errorDesc = "";
                    // disposeSignInFailure passes no obj, so its failures carry an empty
                    // description.
                    if (msg.obj instanceof String) {
                        errorDesc = String.valueOf(msg.obj);
                    }
                    manager.notifyFailure(msg.arg1, errorDesc);
                    break;
                case MSG_REFRESH_HMS_INFO:
                    Log.info(true, TAG, "start refresh access token");
                    // The timed refresh goes through connect(), so it is dropped when nobody has
                    // subscribed.
                    manager.connect();
                    break;
                default:
            }
        }
    }

    /**
     * Forwards SDK info, warning and error logs to the app log and drops debug output; the context
     * argument is unused.
     */
    public static class MyExtLogger implements HMSExtLogger {
        public MyExtLogger(Context context) {
        }

        @Override
        public void i(final String tag, final String message) {
            Log.info(true, tag, message);
        }

        @Override
        public void d(final String tag, final String message) {
        }

        @Override
        public void w(final String tag, final String message) {
            Log.warn(true, tag, message);
        }

        @Override
        public void e(final String tag, final String message) {
            Log.error(true, tag, message);
        }
    }
}
