/*
 * Relays account-auth results for one session to DeviceAuthManager: a received secret goes to
 * onSecretReceived, a peer message starts a new session task, and failures reach the caller's
 * callback as code -1.
 */
package unnamed;

import com.huawei.hichain.openapi.auth.AccountAuthManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class AuthResultCallback extends AccountAuthManager.ResultCallback {
    public final DeviceAuthManager service;

    public final String sessionId;

    public final BaseCallback callback;

    public AuthResultCallback(DeviceAuthManager service, String sessionId, BaseCallback callback) {
        this.service = service;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    public void onDeviceAuthResult(AccountAuthManager.DeviceAuthResult deviceAuthResult) {
        this.service.onSecretReceived(deviceAuthResult, this.sessionId, this.callback);
    }

    @Override
    public void onError(int errCode) {
        Log.error(true, DeviceAuthManager.TAG, "get secret error! reason is ", errCode);

        // The error code is only logged; the caller sees -1 with a fixed message and null data.
        this.callback.onResult(-1, "secret error", null);
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a DeviceAuthResult, or the cast throws.
        onDeviceAuthResult((AccountAuthManager.DeviceAuthResult) result);
    }

    @Override
    public void toPeerData(long hiChainSessionId, byte[] data) {
        // Zero or negative session ids are refused with -1 before the shared counter on the
        // service changes.
        if(hiChainSessionId <= 0) {
            Log.warn(true, DeviceAuthManager.TAG, "hichain session is invalid");
            this.callback.onResult(-1, "hichain session is invalid", null);
            return;
        }

        this.service.sequence++;
        this.service.newSession(hiChainSessionId, data, this.sessionId, this.callback)
                .executeOnExecutor(TaskExecutors.EXECUTOR, new Void[0]);
    }
}
