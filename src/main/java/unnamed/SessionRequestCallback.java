/*
 * Glues one step of a HiChain session auth to the device link. When the device's reply to a
 * session request arrives, onResult either fails the whole auth through the callback or feeds the
 * reply into HiChain under the same requestId.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hichain.openapi.auth.AccountAuthManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.nio.charset.StandardCharsets;

/**
 * Hands the device's answer to a HiChain session request back to HiChain; a failed request ends
 * the auth with -1.
 */
public class SessionRequestCallback implements BaseCallback<String> {
    public final BleSessionAuthManager authManager;

    /**
     * The id handed to receivePeerData, which ties the peer data to one HiChain auth.
     */
    public final long requestId;

    public final BaseCallback<BleSessionEntity> callback;

    public SessionRequestCallback(BleSessionAuthManager authManager, long requestId,
        BaseCallback<BleSessionEntity> callback) {
        this.authManager = authManager;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onResult(int errorCode, String msg, String securityData) {
        // An empty payload counts as a failure too, since there would be nothing to pass to
        // HiChain.
        if (errorCode != 0 || TextUtils.isEmpty(securityData)) {
            Log.warn(true, BleSessionAuthManager.TAG, "hichain session request fail: ", errorCode);
            callback.onResult(-1, "hichain session error", null);
            return;
        }
        // On success the callback is not called here. The reply string is sent to HiChain as UTF-8
        // bytes.
        AccountAuthManager.getInstance().receivePeerData(requestId, securityData.getBytes(StandardCharsets.UTF_8));
    }
}
