/*
 * Bridges the account auth manager's callbacks to BleSessionAuthManager for one device address.
 * Peer data from each exchange round is handed on with its request id. Success passes the secret
 * on to be stored, and an error is reported to the caller's callback.
 */
package unnamed;

import com.huawei.hichain.openapi.auth.AccountAuthManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * HiChain device auth over BLE: each round's data goes to the device as a session request, and the
 * final secret is stored on the BLE session of the address.
 */
public class AuthCallback extends AccountAuthManager.ResultCallback<AccountAuthManager.DeviceAuthResult> {
    public final BleSessionAuthManager authManager;

    public final String address;

    public final BaseCallback<BleSessionEntity> callback;

    public final String deviceId;

    public AuthCallback(BleSessionAuthManager authManager, String address, BaseCallback<BleSessionEntity> callback,
        String deviceId) {
        this.authManager = authManager;
        this.address = address;
        this.callback = callback;
        this.deviceId = deviceId;
    }

    @Override
    public void onSuccess(AccountAuthManager.DeviceAuthResult result) {
        // A null result is not treated as an error here; a null secret is passed on as is.
        byte[] secret = result == null ? null : result.getSecret();
        BleSessionAuthManager.storeSessionSecretFor(authManager, secret, address, callback);
    }

    @Override
    public void onError(int errorCode) {
        Log.warn(true, BleSessionAuthManager.TAG, "device auth error: ", errorCode);
        // The caller sees code -1 with no session entity; the numeric errorCode only goes to the
        // log.
        callback.onResult(-1, "device auth error", null);
    }

    @Override
    public void toPeerData(long requestId, byte[] peerRequest) {
        BleSessionAuthManager.requestSessionKey(authManager, requestId, peerRequest, address, deviceId, callback);
    }
}
