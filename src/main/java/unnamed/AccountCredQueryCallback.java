/*
 * Receives the result of an account credential query and only logs it. Success goes through
 * onQuerySuccess, which logs a fixed message and ignores the returned array, and failure logs the
 * error code as a warning. The DeviceAuthManager given at construction is kept but not used by
 * these methods.
 */
package unnamed;

import com.huawei.hichain.openapi.auth.AccountAuthManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class AccountCredQueryCallback extends AccountAuthManager.ResultCallback<AccountAuthManager.AccountCredInfo[]> {

    public final DeviceAuthManager authManager;

    public AccountCredQueryCallback(DeviceAuthManager authManager) {
        this.authManager = authManager;
    }

    public void onQuerySuccess(AccountAuthManager.AccountCredInfo[] credInfos) {
        Log.info(true, DeviceAuthManager.TAG, "query accountCredInfos is success");
    }

    @Override
    public void onSuccess(AccountAuthManager.AccountCredInfo[] credInfos) {
        onQuerySuccess(credInfos);
    }

    @Override
    public void onError(int errorCode) {
        Log.warn(true, DeviceAuthManager.TAG, "query accountCredInfos is error: ", Integer.valueOf(errorCode));
    }
}
