/*
 * Supplies account data to the auth manager from BaseDeviceEnvironment, using the user id given at
 * construction when the environment has none. Empty strings replace missing values, and a needed
 * token refresh is only reported through the optional callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hichain.openapi.auth.AccountAuthManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * 本地账号句柄
 */
public class LocalAccountHandle implements AccountAuthManager.AccountHandle {
    public static final String TAG = "LocalAccountHandle";

    public String userId;

    /**
     * Stays null until setCallback, in which case refresh requests are only handled by returning
     * the current token.
     */
    public BaseCallback<Object> callback = null;

    public LocalAccountHandle(String userId) {
        this.userId = userId;
    }

    public void setCallback(BaseCallback<Object> callback) {
        this.callback = callback;
    }

    @Override
    public String getAccessToken(boolean isNeedRefresh) {
        // Reports 401 but still returns the current token, or "" when none is stored.
        if (isNeedRefresh && callback != null) {
            Log.warn(true, TAG, "at is need refresh");
            callback.onResult(401, "Authorization failed", null);
        }

        String at = BaseDeviceEnvironment.getAccessToken();
        if (TextUtils.isEmpty(at)) {
            Log.warn(true, TAG, "at is empty");
            at = "";
        }
        return at;
    }

    @Override
    public String getAccountId() {
        // The environment's id wins. The constructor id is used only when it is empty, and "" when
        // both are empty.
        String loginUserId = BaseDeviceEnvironment.getUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            if (TextUtils.isEmpty(userId)) {
                Log.warn(true, TAG, "get userId is empty");
                return "";
            } else {
                loginUserId = userId;
            }
        }
        return loginUserId;
    }

    @Override
    public String getCountryCode() {
        String region = BaseDeviceEnvironment.getRegion();
        if (TextUtils.isEmpty(region)) {
            Log.warn(true, TAG, "region is empty");
            region = "";
        }
        return region;
    }

    @Override
    public boolean isLoggedIn() {
        // Agrees with getAccountId: logged in exactly when that method would return a non-empty
        // id.
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getUserId()) && TextUtils.isEmpty(userId)) {
            Log.warn(true, TAG, "login userId is empty");
            return false;
        }
        return true;
    }
}
