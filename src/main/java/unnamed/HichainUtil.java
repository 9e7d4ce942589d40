/*
 * Wraps the HiChain account and credential calls. Each operation first checks that the HiChain
 * framework is available for the app context, and logs a warning and returns if it is not. A
 * successful login stores a new handle in a static field that getAccountHandle reads. Logout
 * leaves that handle in place.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hichain.openapi.LogConfig;
import com.huawei.hichain.openapi.auth.AccountAuthManager;
import com.huawei.hichain.openapi.fwk.HiChainFramework;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

public class HichainUtil {
    public static final String TAG = "HichainUtil";
    /**
     * Set only by initAccountAndLogin. It is null until the first successful call and is replaced
     * on each later login.
     */
    public static LocalAccountHandle accountHandle;

    public static void initLogPath() {
        LogConfig.setLogPath(Log.getLogFilePath());
    }

    public static void initAccountAndLogin(String userId) {
        if (!HiChainFramework.getInstance(BaseDeviceEnvironment.getAppContext()).isAvailable()) {
            Log.warn(true, TAG, new Object[]{"initAccountAndLoggedIn hichain is not available"});
            return;
        }
        accountHandle = new LocalAccountHandle(userId);
        AccountAuthManager.getInstance().initAccountHandle(accountHandle);
        AccountAuthManager.getInstance().notifyAccountLoggedIn();
    }

    public static void logoutAccount(String userId) {
        // A null or empty userId is rejected before any framework lookup.
        if (TextUtils.isEmpty(userId)) {
            Log.warn(true, TAG, new Object[]{"userId is empty"});
            return;
        }
        if (!HiChainFramework.getInstance(BaseDeviceEnvironment.getAppContext()).isAvailable()) {
            Log.warn(true, TAG, new Object[]{"notifyAccountLoggedOut hichain is not available"});
            return;
        }
        AccountAuthManager.getInstance().notifyAccountLoggedOut(userId);
    }

    public static LocalAccountHandle getAccountHandle() {
        return accountHandle;
    }

    public static void clearCredInfos() {
        if (HiChainFramework.getInstance(BaseDeviceEnvironment.getAppContext()).isAvailable()) {
            Log.info(true, TAG, new Object[]{"clearCredInfos begin"});
            // Clearing runs on a pool thread, so this method returns before the credentials are
            // cleared.
            ThreadPoolUtil.execute(new ClearCredInfosTask(0));
            return;
        }
        Log.warn(true, TAG, new Object[]{"hichain framework is not available"});
    }
}
