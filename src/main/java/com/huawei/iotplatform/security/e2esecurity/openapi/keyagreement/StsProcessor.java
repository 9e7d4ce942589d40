/*
 * Stateless entry points that validate a peer identity and hand STS key negotiation to the
 * security adapter that SecurityAdapterFactory selects for that peer. Each wraps the caller's
 * Callback in an OperationCallback of type STS_NEGOTIATE. negotiateSts starts a negotiation, and
 * processReceivedMsg feeds an incoming protocol message into one.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.OperationCallback;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.SecurityAdapterFactory;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.OperationType;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback.Callback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;

import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * StsProcessor. Process sts illustration scenes.
 *
 */
public final class StsProcessor {
    private static final String TAG = "StsProcessor";

    private StsProcessor() {

    }

    /**
     * Sts negotiation.
     *
     * @param peerIdentityInfo peerIdentityInfo
     * @param callback callback
     */
    public static void negotiateSts(@NonNull IdentityInfo peerIdentityInfo, @NonNull Callback callback) {
        if (callback == null) {
            LogUtil.error(TAG, "negotiate sts callback is null");
            return;
        }

        // An invalid identity is reported through onFinished with the FAILED code, so the caller
        // always learns the outcome once a callback exists.
        if (!IdentityInfo.isValid(peerIdentityInfo)) {
            LogUtil.error(TAG, "negotiate sts peer identityInfo is invalid");
            callback.onFinished(ErrorInfo.FAILED.getErrorCode());
            return;
        }
        // Results reach the callback through OperationCallback; this method returns before
        // negotiation completes.
        SecurityAdapterFactory.getSecurityAdapter(peerIdentityInfo, false).negotiateSts(peerIdentityInfo,
            new OperationCallback(OperationType.STS_NEGOTIATE, peerIdentityInfo, callback));
    }

    /**
     * process received msg of sts negotiation.
     *
     * @param request message
     * @param peerIdentityInfo peerIdentityInfo
     * @param callback callback
     */
    public static void processReceivedMsg(@NonNull JSONObject request, @NonNull IdentityInfo peerIdentityInfo,
            @NonNull Callback callback) {
        // Unlike negotiateSts, invalid input here is only logged; the callback is never told of
        // the failure.
        if (request == null) {
            LogUtil.error(TAG, "process received msg request is null");
            return;
        }

        if (!IdentityInfo.isValid(peerIdentityInfo)) {
            LogUtil.error(TAG, "process received msg peer identityInfo is invalid");
            return;
        }
        SecurityAdapterFactory.getSecurityAdapter(peerIdentityInfo,
                false).processReceivedMsg(request, peerIdentityInfo,
                new OperationCallback(OperationType.STS_NEGOTIATE, peerIdentityInfo, callback));
    }
}
