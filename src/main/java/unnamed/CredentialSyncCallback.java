/*
 * Carries the result of a credential sync for one device back into DeviceAuthManager. On success
 * the synced credential infos, the device id and the caller's callback go to checkSyncResult,
 * which decides what the caller hears. On error the caller gets -1 directly.
 */
package unnamed;

import com.huawei.hichain.openapi.auth.AccountAuthManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Result of a credential sync for one device; DeviceAuthManager checks that the device is among
 * the synced ones.
 */
public class CredentialSyncCallback extends AccountAuthManager.ResultCallback<AccountAuthManager.AccountCredInfo[]> {
    /**
     * The fields are fixed at construction, so one instance serves exactly one sync request.
     */
    public final DeviceAuthManager authManager;

    public final String deviceId;

    public final BaseCallback callback;

    public CredentialSyncCallback(DeviceAuthManager authManager, String deviceId, BaseCallback callback) {
        this.authManager = authManager;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AccountAuthManager.AccountCredInfo[] credInfos) {
        authManager.checkSyncResult(credInfos, deviceId, callback);
    }

    @Override
    public void onError(int errorCode) {
        // The sync's own error code is only logged; the caller always receives -1 with "sync fail"
        // and null data, whatever the code was.
        Log.warn(true, DeviceAuthManager.TAG, "sync device credentials error: ", errorCode);
        callback.onResult(-1, "sync fail", null);
    }
}
