/*
 * Handles a login result. On success it stamps the token refresh time, updates HomeManager's user
 * type, account and login state, and clears cached data when the stored user differs. It then
 * dispatches a refresh-success event; on failure it dispatches a refresh-failure event instead.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.openapi.UserManager;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;

public class LoginCallback implements BaseCallback {

    public final HomeManager homeManager;
    public LoginCallback(HomeManager homeManager) {
        this.homeManager = homeManager;
    }

    private static void clearCache() {
        AppRouterSelector.getInstance().tryRefreshAppRouter();
    }

    public static void reset() {
        clearCache();
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public void onResult(int resultCode, String resultDesc, Object accountInfo) {
        // A null result passes through the cast and is handled as a failure; a non-null object of
        // another type makes the cast throw.
        handleLogin(resultCode, resultDesc, (AccountInfo) accountInfo);
    }

    public void handleLogin(int resultCode, String resultDesc, AccountInfo accountInfo) {
        if (resultCode == 0 && accountInfo != null) {
            // The time is stamped before the isAccountChanged check, so the early return below
            // still records it.
            this.homeManager.lastTokenRefreshTime = System.currentTimeMillis();
            // When isAccountChanged is true the method returns here, so none of the later updates
            // or events run.
            if (this.homeManager.isAccountChanged(accountInfo)) {
                Log.info(true, "HomeManager", "loginHms, not change");
                return;
            }
            Log.info(true, "HomeManager", "loginHms, success");
            this.homeManager.setUserType(accountInfo.getAgeRange());
            this.homeManager.handleChildAccountLogin();
            boolean userChanged = false;
            String uid = UserManager.getInstance().getUid();
            // This counts as a user switch only when a uid was already stored and differs. An
            // empty stored uid skips the cache clear.
            if (!TextUtils.isEmpty(uid) && !TextUtils.equals(uid, accountInfo.getUid())) {
                Log.info(true, "HomeManager", "change user, clear cache");
                this.homeManager.clearData(1);
                ConfigManager3.getInstance().setPrivacyPromptEnabled(true);
                ConfigManager3.InstanceHolder.getInstance().setRegionSignEnabled(true);
                userChanged = true;
            }
            this.homeManager.loginAsync(uid, accountInfo);
            this.homeManager.updateAccount(accountInfo);
            ThreadPoolUtil.execute(new WarmupTask());
            EventDispatcher.getInstance().dispatch(2, new TaskPayload("account_at_refresh_success", accountInfo.getServerAuthCode()));
            this.homeManager.onLoginChanged(userChanged);
            EventTimer.SingletonHolder.getInstance().stop();
            return;
        }
        Log.info(true, "HomeManager", "loginHms, fail");
        EventDispatcher.getInstance().dispatch(2, new TaskPayload("account_at_refresh_FAIL", null));
    }
}
