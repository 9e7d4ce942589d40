/*
 * Static entry point that forwards account queries to one shared AccountPresenter, which
 * setPresenter installs. Each method reads the static field once into a local, so one call works
 * on a single presenter reference even if setPresenter runs concurrently. The direct queries
 * return a fallback ("" or false) when no presenter is set. The callback-based calls drop a null
 * callback after logging it. They report code -1 on the caller's thread when the presenter is
 * missing; otherwise the presenter call runs on the thread pool, so the result arrives on a pool
 * thread. The *Runnable helpers call the presenter directly on the caller's thread, with no null
 * checks.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;
import com.huawei.iotplatform.appcommon.openapi.account.AccountPresenter;

import java.util.List;

public class AccountFacade {
    public static final String TAG = "mca";
    /**
     * Null until setPresenter is called; until then every query method takes its fallback path.
     */
    public static AccountPresenter presenter;

    public static String getCountryCode() {
        // The field is copied to a local so the null check and the call that follows use the same
        // reference.
        AccountPresenter accountPresenter = presenter;
        if (accountPresenter == null) {
            Log.info(true, TAG, new Object[]{"getCountryCode, presenter is null"});
            return "";
        }
        return accountPresenter.getCountryCode();
    }

    /**
     * maxRetryCount is passed to the presenter unchanged; this method adds no retry loop of its
     * own.
     */
    public static void getLoginResult(final int maxRetryCount, final BaseCallback<AccountInfo> callback) {
        if (callback == null) {
            Log.error(true, TAG, new Object[]{"getLoginResult callback is null "});
            return;
        }
        Log.info(true, TAG, new Object[]{"getLoginResult"});
        final AccountPresenter accountPresenter = presenter;
        if (accountPresenter == null) {
            Log.info(true, TAG, new Object[]{"getLoginResult, presenter is null"});
            // Failure is delivered synchronously, before this method returns, with a null payload.
            callback.onResult(-1, "presenter is null", null);
        } else {
            // Returns at once; the presenter's answer reaches the callback later, from a pool
            // thread.
            ThreadPoolUtil.execute(() -> accountPresenter.getLoginResult(maxRetryCount, callback));
        }
    }

    public static void setPresenter(AccountPresenter accountPresenter) {
        presenter = accountPresenter;
    }

    /**
     * The caller must pass a non-null presenter; the call runs on the current thread, unlike
     * refreshLoginInfo below.
     */
    public static void refreshLoginInfoRunnable(AccountPresenter accountPresenter, int maxRetryCount, BaseCallback aBaseCallback) {
        accountPresenter.refreshLoginInfo(maxRetryCount, aBaseCallback);
    }

    public static void getAccountAuthInfoRunnable(AccountPresenter accountPresenter, String appId, List scopes, BaseCallback baseAccountCallback) {
        accountPresenter.getAccountAuthInfo(appId, scopes, baseAccountCallback);
    }

    public static void getAccountAuthCode(final String appId, final List<String> scopes, final BaseCallback<AccountInfo> callback) {
        if (callback == null) {
            Log.error(true, TAG, new Object[]{"getAccountAuthCode callback is null "});
            return;
        }
        Log.info(true, TAG, new Object[]{"getAccountAuthCode"});
        final AccountPresenter accountPresenter = presenter;
        if (accountPresenter == null) {
            Log.info(true, TAG, new Object[]{"getAccountAuthCode, presenter is null"});
            callback.onResult(-1, "presenter is null", null);
        } else if (!accountPresenter.isHuaweiIdLogined()) {
            // Reached only when the presenter's account login check fails, so no auth info is
            // requested for a logged-out account.
            Log.info(true, TAG, new Object[]{"getAccountAuthCode, hms not login"});
            callback.onResult(-1, "not login", null);
        } else {
            ThreadPoolUtil.execute(() -> accountPresenter.getAccountAuthInfo(appId, scopes, callback));
        }
    }

    public static void refreshLoginInfo(final int maxRetryCount, final BaseCallback<AccountInfo> callback) {
        if (callback == null) {
            Log.error(true, TAG, new Object[]{"refreshLoginInfo callback is null "});
            return;
        }
        Log.info(true, TAG, new Object[]{"refreshLoginInfo"});
        final AccountPresenter accountPresenter = presenter;
        if (accountPresenter == null) {
            Log.info(true, TAG, new Object[]{"refreshLoginInfo, presenter is null"});
            callback.onResult(-1, "presenter is null", null);
        } else {
            ThreadPoolUtil.execute(() -> accountPresenter.refreshLoginInfo(maxRetryCount, callback));
        }
    }

    public static void getLoginResultRunnable(AccountPresenter accountPresenter, int maxRetryCount, BaseCallback callback) {
        accountPresenter.getLoginResult(maxRetryCount, callback);
    }

    /**
     * Returns false both when the presenter is missing and when login failed, so callers cannot
     * tell the two cases apart.
     */
    public static boolean isLoginSuccess() {
        AccountPresenter accountPresenter = presenter;
        if (accountPresenter == null) {
            Log.info(true, TAG, new Object[]{"isLoginSuccess, presenter is null"});
            return false;
        }
        return accountPresenter.isLoginSuccess();
    }

    public static AccountPresenter getPresenter() {
        return presenter;
    }
}
