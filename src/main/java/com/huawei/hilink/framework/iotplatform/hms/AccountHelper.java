/*
 * Answers whether a Huawei ID is signed in by reading a has_login content provider on a worker
 * thread, and caches the answer for one minute. Account broadcasts keep that cache and the wider
 * login state in step. isHuaweiIdLogined submits queryLoginState to a task runner and waits a
 * bounded time, turning errors and timeouts into false. The broadcast receiver hands each action
 * to handleBroadcast on a TaskRunner thread, which rechecks the provider before logging out or
 * reconnecting and then notifies the callbacks saved by setLoginResult and setLoginOutCallback.
 * The class also checks for and opens the account app and requests a server auth code without an
 * activity, and one shared instance comes from getInstance.
 */
package com.huawei.hilink.framework.iotplatform.hms;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.hms.mcp.McpAuthNoActivityTask;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.iotplatform.push.utils.PushUtil;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.ActivityStarter;
import unnamed.DeviceEnvironment;
import unnamed.TaskRunner;
import unnamed.TaskRunnerFactory;

/**
 * Haiwai Account API:Checking the Login Status
 *
 */
public class AccountHelper
{
    private static final String TAG = AccountHelper.class.getSimpleName();
    private static final String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    /**
     * Last login state read from the provider; null until a query gets a row. Volatile because
     * worker threads write it and other threads read it through the cache check in
     * queryLoginState.
     */
    private volatile Boolean cachedLoggedIn = null;

    private static final String ACTION_LOGIN_SUCCESS_ANONYMOUS = "com.huawei.hwid.loginSuccess.anonymous";

    private static final String ACTION_LOGIN_STATUS = "com.huawei.hwid.loginStatus";

    /**
     * One receiver instance handles account removal and both login actions;
     * registerAccountRemoveReceiver subscribes it.
     */
    private BroadcastReceiver accountRemoveReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if (null != context && null != intent)
            {
                String action = new SafeIntent(intent).getAction();

                // Null or empty actions are dropped. The work goes to TaskRunner because
                // handleBroadcast queries the provider and may block for up to DEFAULT_TIMEOUT,
                // which would otherwise stall the main thread that runs onReceive.
                if (null != action && !TextUtils.isEmpty(action))
                {
                    TaskRunner.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            handleBroadcast(action, context);
                        }
                    });
                }
            }
        }
    };

    /**
     *
     * <b>功能：</b>查詢華為賬號狀態<br>
     *
     * @return boolean
     */
    public boolean isHuaweiIdLogined(Context context)
    {
        Log.info(true, TAG, "isHuawei id logining ");
        // Uses the cache when it is fresh and waits at most DEFAULT_TIMEOUT, which is 3000 ms.
        return isHuaweiIdLogined(context, false, DEFAULT_TIMEOUT);
    }

    /**
     * Cache lifetime in milliseconds: 60 * 1000 = 60,000, so one minute.
     */
    private static final long CACHE_DURATION = 60L * 1000L;

    /**
     * Time of the last provider query attempt, stamped before the query runs; 0 makes the first
     * check miss the cache.
     */
    private volatile long lastCheckTime = 0L;

    /**
     * atonce true skips the cache and forces a provider query.
     */
    public boolean isHuaweiIdLogined(Context context, boolean atonce)
    {
        return isHuaweiIdLogined(context, atonce, DEFAULT_TIMEOUT);
    }

    /**
     * waitTime is in milliseconds, widened from int to long.
     */
    public boolean isHuaweiIdLogined(Context context, int waitTime)
    {
        return isHuaweiIdLogined(context, false, waitTime);
    }

    /**
     * Runs the query on a task runner and blocks the caller for at most waitTime milliseconds.
     * Returns false on timeout, on interruption or on any exception from the query.
     */
    public boolean isHuaweiIdLogined(Context context, boolean atonce, long waitTime)
    {
        Future<Boolean> future = TaskRunnerFactory.getTaskRunner()
            .executeForResult(() -> queryLoginStateOnWorker(context, atonce));

        Log.info(true, TAG, "isHuaweiIdLogined wait time");

        Boolean hasLogin = false;

        try
        {
            // Each of the three exceptions caught below leaves hasLogin false.
            hasLogin = future.get(waitTime, TimeUnit.MILLISECONDS);
        }
        catch (ExecutionException executionException)
        {
            Log.error(true, TAG, "isHuaweiIdLogined execution exception");
        }
        catch (InterruptedException interruptedException)
        {
            Log.error(true, TAG, "isHuaweiIdLogined Interrupted exception");
        }
        catch (TimeoutException timeException)
        {
            Log.error(true, TAG, "isHuaweiIdLogined Timeout exception");
        }

        // Stops a query still running after a timeout by interrupting its thread; after normal
        // completion this has no effect.
        future.cancel(true);

        return null == hasLogin ? false : hasLogin;
    }

    private static final long DEFAULT_TIMEOUT = 3000L;

    private static final String HAS_LOGIN_URI = "content://com.huawei.hwid.api.provider/has_login";

    private static final String HMS_HAS_LOGIN_URI = "content://com.huawei.hms.contentprovider/"
        + "com.huawei.hwid.api.provider/has_login";

    private static final int LOGINED = 1;

    private static final String HAS_LOGIN = "hasLogin";

    private String getHasLoginUri()
    {
        // Watch, smart panel and home panel devices read the flag through the HMS content provider
        // path; other devices query the account provider directly.
        return DeviceEnvironment.isWatchOrSmartPanel() || DeviceEnvironment.isHomePanel() ? HMS_HAS_LOGIN_URI
            : HAS_LOGIN_URI;
    }

    /**
     * Returns the cached state when the last check is under 60,000 ms old, atonce is false and a
     * value is cached. For example, a check 30,000 ms after the last one gives the cached value,
     * while a check at 61,000 ms queries again.
     */
    private boolean queryLoginState(Context context, boolean atonce)
    {
        if (null == context)
        {
            Log.error(true, TAG, " isHuaweiIdLogined() context is null");
            return false;
        }

        if (System.currentTimeMillis() - lastCheckTime < CACHE_DURATION && !atonce && cachedLoggedIn != null)
        {
            Log.info(true, TAG, "isHuaweiIdLogined cache return: ", cachedLoggedIn);
            return cachedLoggedIn;
        }

        // Stamped before the query, so a failed query still starts a new minute in which the
        // previous cached value, if any, is returned.
        lastCheckTime = System.currentTimeMillis();

        boolean hasLogin = false;

        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(getHasLoginUri());
        Cursor cursor = null;
        Log.info(true, TAG, " isHuaweiIdLogined() start value");

        try
        {
            cursor = contentResolver.query(uri, null, null, null, null);

            // A null or empty cursor leaves hasLogin false and the cache unchanged.
            if (null != cursor && cursor.moveToFirst())
            {
                int value = cursor.getInt(cursor.getColumnIndex(HAS_LOGIN));

                // Only the value 1 counts as signed in; any other value gives false.
                if (value == LOGINED)
                {
                    hasLogin = true;
                }
                else
                {
                    hasLogin = false;
                }

                // The cache is updated only from a real provider row, never from an error path.
                cachedLoggedIn = hasLogin;

                Log.info(true, TAG, "isHuaweiIdLogined provider result " + value);
            }
        }
        catch (SecurityException eSecurityException)
        {
            Log.error(true, TAG, "query error SecurityException");
        }
        catch (IllegalArgumentException eArgumentException)
        {
            Log.error(true, TAG, "query error IllegalArgumentException");
        }
        catch (IllegalStateException illegalE)
        {
            Log.error(true, TAG, "query error IllegalStateException");
        }
        finally
        {
            // The cursor is closed on every path, including after a caught exception.
            if (null != cursor)
            {
                try
                {
                    cursor.close();
                }
                catch (SecurityException closeE)
                {
                    Log.error(true, TAG, "close security error");
                }
            }
        }

        Log.info(true, TAG, "isHuaweiIdLogined return: ", hasLogin);
        return hasLogin;
    }

    /**
     * 返回HMS Core的包名.
     * getHMSPackageName()
     */
    public String getHmsCorePackageName()
    {
        // Resolved through HMSPackageManager with the application context on each call.
        HMSPackageManager hmsPackageManager = HMSPackageManager.getInstance(DeviceEnvironment.getAppContext());
        return hmsPackageManager.getHMSPackageName();
    }

    /**
     * Task body submitted by isHuaweiIdLogined; it boxes the result of queryLoginState to Boolean
     * for the future.
     */
    private Boolean queryLoginStateOnWorker(Context context, boolean atonce)
        throws Exception
    {
        return queryLoginState(context, atonce);
    }

    private static final String ACTION_MAIN_SETTINGS = "com.huawei.hwid.ACTION_MAIN_SETTINGS";

    /**
     * Counts the account app as installed when at least one activity resolves the
     * ACTION_MAIN_SETTINGS intent under MATCH_DEFAULT_ONLY; a null context gives false.
     */
    public boolean isHuaweiIdInstalled(Context context)
    {
        if (null == context)
        {
            return false;
        }

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(ACTION_MAIN_SETTINGS);

        List<ResolveInfo> resultList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        int sise = resultList.size();
        return !resultList.isEmpty();
    }

    private static final String ACCOUNT_CENTER_URI = "hwid://com.huawei.hwid/AccountCenter";

    /**
     * 跳转至华为账号中心界面
     */
    public void jumpToAccountCenter()
    {
        Log.info(true, TAG, "jumpToAccountCenter enter");
        Uri uri = Uri.parse(ACCOUNT_CENTER_URI);
        // Targets the HMS Core package and adds FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when an activity is started from the application context rather than from an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(getHmsCorePackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager packageManager = DeviceEnvironment.getAppContext().getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // When nothing resolves the intent, it returns with a warning instead of starting an
        // activity that cannot be found.
        if (null == infos || infos.isEmpty())
        {
            Log.warn(true, TAG, "jumpToAccountCenter url error");
            return;
        }

        ActivityStarter.startActivity(DeviceEnvironment.getAppContext(), intent);
    }

    /**
     * Subscribes the shared receiver to the removal action and both login actions; a null context
     * does nothing.
     */
    public void registerAccountRemoveReceiver(Context context)
    {
        if (null == context)
        {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REMOVE_ACCOUNT);
        intentFilter.addAction(ACTION_LOGIN_SUCCESS_ANONYMOUS);
        intentFilter.addAction(ACTION_LOGIN_STATUS);

        context.registerReceiver(accountRemoveReceiver, intentFilter);
    }

    /**
     * Each action is checked against a fresh provider query with atonce true. If the provider
     * disagrees, the broadcast is logged as spoofing and ignored.
     */
    private void handleBroadcast(String action, Context context)
    {
        switch (action)
        {
            case ACTION_REMOVE_ACCOUNT:
                if (isHuaweiIdLogined(context, true))
                {
                    Log.warn(true, TAG, "Spoofing broadcast ", action);
                    return;
                }
                // Set explicitly because the fresh query updates the cache only when the provider
                // returns a row.
                cachedLoggedIn = false;
                Log.info(true, TAG, "Received broadcast of hms account logout");

                // The logout callback always runs handleLogoutError, whatever result code it
                // receives.
                DeviceMgrOpenApi.logout(PushUtil.getInstance().createLogoutEntity(),
                    (resultCode, msg, response) -> handleLogoutError(resultCode, msg, response));
                HmsLoginManager.getInstance().setIsLoginSuccess(false);

                // On logout both saved callbacks get code 0 and false; on login only
                // loginResultCallback is notified.
                if (null != loginResultCallback)
                {
                    loginResultCallback.onResult(0, "hms account logout", false);
                }

                if (null != loginOutCallback)
                {
                    loginOutCallback.onResult(0, "hms account logout", false);
                }
                break;

            case ACTION_LOGIN_SUCCESS_ANONYMOUS:
            case ACTION_LOGIN_STATUS:
                if (!isHuaweiIdLogined(context, true))
                {
                    Log.warn(true, TAG, "Spoofing broadcast ", action);
                    return;
                }
                Log.info(true, TAG, "Received broadcast of hms account login");
                cachedLoggedIn = true;

                if (null != loginResultCallback)
                {
                    loginResultCallback.onResult(0, "hms account login", true);
                }
                // Reconnects HmsLoginManager only when DeviceEnvironment.isOobePrivacySigned
                // returns true for this context.
                if (DeviceEnvironment.isOobePrivacySigned(context, false))
                {
                    HmsLoginManager.getInstance().connect();
                }
                break;
            default:
                Log.warn(true, TAG, "do not care action = ", action);
                break;
        }
    }

    /**
     * Logs the result code and asks AiLifeCoreManager to clear data, passing LOGINED as the
     * argument.
     */
    private static void handleLogoutError(int resultCode, String msg, Object response)
    {
        Log.info(true, TAG, "logout error code:", resultCode);
        AiLifeCoreManager.getInstance().clearData(LOGINED);
    }

    /**
     * Initialization-on-demand holder: INSTANCE is built when getInstance first touches this
     * class, and JVM class initialization makes that happen once across threads.
     */
    private static class AccountHelperHolder
    {
        private static final AccountHelper INSTANCE = new AccountHelper();

        private static AccountHelper getInstance()
        {
            return INSTANCE;
        }
    }

    /**
     * Receives both login and logout results from handleBroadcast; when null, nobody is told.
     */
    private BaseCallback<Boolean> loginResultCallback;

    /**
     * Receives only logout results from handleBroadcast.
     */
    private BaseCallback<Boolean> loginOutCallback;

    /**
     * 获取单例实例对象
     * 
     * @return 工具类实例
     */
    public static AccountHelper getInstance()
    {
        return AccountHelperHolder.getInstance();
    }

    private AccountHelper()
    {
    }

    public static String getTag()
    {
        return TAG;
    }

    /**
     * Requests a server auth code for appId without an activity and reports through callback. It
     * gives -1 with no context and -4 for an empty appId, and passes on the task's own code on
     * failure or for a non-zero success code. A non-String response gives -1, and success gives 0
     * with an AccountInfo holding the code. A null callback makes it return at once.
     */
    public void requestAuth(String appId, List<String> list, BaseCallback<AccountInfo> callback)
    {
        if (null == callback)
        {
            Log.warn(true, TAG, "requestAuth no callback ");
            return;
        }

        Context context = DeviceEnvironment.getAppContext();

        if (null == context)
        {
            Log.warn(true, TAG, "requestAuth invalid subAppId ");
            callback.onResult(-1, "no context ", null);
            return;
        }

        if (TextUtils.isEmpty(appId))
        {
            Log.warn(true, TAG, "requestAuth invalid subAppId ");
            callback.onResult(-4, "invalid subAppId ", null);
            return;
        }

        List<Scope> tempList = new ArrayList<>();

        // Each scope string becomes one Scope, so two strings give two Scope objects; a null or
        // empty list sends an empty scope list.
        if (null != list && !list.isEmpty())
        {
            for (String tempScop : list)
            {
                tempList.add(new Scope(tempScop));
            }
        }

        McpAuthNoActivityTask task = new McpAuthNoActivityTask(context, appId, tempList);

        ResponseCallback responseCallback = new ResponseCallback()
        {
            @Override
            public void onRequestFailure(int failureCode, Object response)
            {
                Log.warn(true, getTag(), "requestAuth, onRequestFailure, statusCode: ", failureCode);
                callback.onResult(failureCode, "request fail", null);

            }

            @Override
            public void onRequestSuccess(int successCode, Object response)
            {
                // Only successCode 0 counts as success; any other code is passed to callback
                // unchanged, with no AccountInfo.
                if (successCode != 0)
                {
                    Log.warn(true, getTag(), "requestAuth, onRequestSuccess, statusCode: ", successCode);
                    callback.onResult(successCode, "auth fail", null);
                    return;
                }

                if (!(response instanceof String))
                {
                    Log.warn(true, getTag(), "requestAuth, onRequestSuccess, invalid response");
                    callback.onResult(-1, "invalid response", null);
                    return;
                }

                String value = (String) response;
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setServerAuthCode(value);

                Log.info(true, getTag(), "requestAuth, onRequestSuccess, success");
                callback.onResult(0, "request success", accountInfo);
            }
        };

        // Starts the request; callback is answered later from the ResponseCallback above.
        task.connect(responseCallback);
    }

    // 保存登录结果回调
    public void setLoginResult(BaseCallback<Boolean> loginResultCallback)
    {
        // Replaces any previous login result callback, since only one is kept; null clears it.
        this.loginResultCallback = loginResultCallback;
    }

    // 保存登出回调
    public void setLoginOutCallback(BaseCallback<Boolean> loginOutCallback)
    {
        // Replaces the previous logout callback; null stops logout notifications.
        this.loginOutCallback = loginOutCallback;
    }

}
