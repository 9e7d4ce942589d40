/*
 * Drives HiLink authorization in two cases. Same-user key agreement uses the adapter from
 * getSecurityAdapter(null, true) with the local identity. Other-user binding uses
 * getSecurityAdapter(null, false) with the peer or owner identity. Each entry point checks its
 * callback first and returns silently if it is null; otherwise it reports FAILED through the
 * callback for a null request, an invalid identity or an unreadable local identity. Work is handed
 * to the adapter wrapped in an OperationCallback tagged AUTH_KEY_AGREEMENT or BIND. Cancellation
 * looks up the in-flight session through OperationCallbackMgr and routes it by comparing
 * identities.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.OperationCallback;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.OperationCallbackMgr;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.SecurityAdapterFactory;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.OperationType;
import com.huawei.iotplatform.security.e2esecurity.local.LocalHiLinkAssetMgmt;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback.AuthorizationCallback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback.ExchangeCallback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException;
import com.huawei.iotplatform.security.e2esecurity.util.FuzzUtil;

import java.util.Arrays;

import org.json.JSONObject;

public final class AuthorizationProcessor {

    private static final String TAG = "AuthorizationProcessor";

    private AuthorizationProcessor() {

    }

    /**
     * cancelAuthorization
     * 取消HiLink鉴权
     *
     * @param peerIdentityInfo
     */
    public static void cancelAuthorization(IdentityInfo peerIdentityInfo) {
        // There is no callback here, so an invalid peer is only logged.
        if (!IdentityInfo.isValid(peerIdentityInfo)) {
            LogUtil.error(TAG, "cancel authorization peer identityInfo is invalid");
            return;
        }

        // Only a fuzzed form of the auth ID is logged.
        LogUtil.info(TAG, "cancel authorization peer authId = " + FuzzUtil.fuzzBytes(
                peerIdentityInfo.getAuthIdBytes()));

        // 获取authId对应正在鉴权的sessionId
        String sessionId = OperationCallbackMgr.getInstance().getSession(peerIdentityInfo);
        // An empty session ID means no authorization is tracked for this peer, so there is nothing
        // to cancel.
        if (sessionId.isEmpty()) {
            LogUtil.error(TAG, "cancel authorization sessionId is null");
            return;
        }

        // Stays null if the adapter throws, so the null check below covers both a failed read and
        // a null result.
        IdentityInfo localIdentityInfo = null;
        try {
            localIdentityInfo = SecurityAdapterFactory.getSecurityAdapter().getLocalIdentityInfo();
        } catch (SecurityException e) {
            LogUtil.error(TAG, "cancel authorization SecurityException " + e.getErrorInfo().getErrorMsg());
        }

        if (localIdentityInfo == null) {
            LogUtil.error(TAG, "cancel authorization can not get local identity info");
            return;
        }

        LogUtil.info(TAG, "cancel authorization sessionId = " + FuzzUtil.fuzzString(sessionId));

        // 对端身份与本地身份相同时走同用户通道，否则走其他用户通道
        if (Arrays.equals(peerIdentityInfo.getAuthIdBytes(), localIdentityInfo.getAuthIdBytes()) &&
                (peerIdentityInfo.getIdentityType() == localIdentityInfo.getIdentityType())) {
            // The cancel must go to the channel that owns the session. Equal auth ID bytes and
            // equal identity type select the same-user adapter (true). For example, the same bytes
            // with a different type fall to the other-user adapter (false).
            SecurityAdapterFactory.getSecurityAdapter(null, true).cancelRequest(sessionId);
        } else {
            SecurityAdapterFactory.getSecurityAdapter(null, false).cancelRequest(sessionId);
        }
    }

    /**
     * getLocalAuthId
     *
     * @return localAuthId
     */
    public static String getLocalAuthId() {
        // Stays null if reading the local identity throws, and that null is what reaches
        // toHexString.
        byte[] localAuthId = null;
        // With a temporary HiLink ID, the auth ID comes from local asset management rather than
        // from the adapter's identity.
        if (SecurityAdapterFactory.getSecurityAdapter().isTempHiLinkId()) {
            localAuthId = LocalHiLinkAssetMgmt.getInstance().getCurrentAuthId(null);
        } else {
            try {
                localAuthId = SecurityAdapterFactory.getSecurityAdapter().getLocalIdentityInfo().getAuthIdBytes();
            } catch (SecurityException e) {
                LogUtil.error(TAG, "get local auth id SecurityException " + e.getErrorInfo().getErrorMsg());
            }
        }

        return CommonUtil.toHexString(localAuthId);
    }

    /**
     * isHiLinkIdExist
     *
     * @return 是否存在非临时的HiLink ID
     */
    public static boolean isHiLinkIdExist() {
        // True only when an ID exists and is not temporary. For example, exist=true and temp=true
        // gives false, so a temporary ID counts as absent.
        boolean isExist = SecurityAdapterFactory.getSecurityAdapter().isHiLinkIdExist()
                && !SecurityAdapterFactory.getSecurityAdapter().isTempHiLinkId();
        LogUtil.info(TAG, "is HiLink ID exist " + isExist);

        return isExist;
    }

    /**
     * processOtherUserAuthorizationMsg
     * 处理其他用户鉴权流程消息
     *
     * @param request          处理待鉴权（发起鉴权）端收到的消息
     * @param peerIdentityInfo
     * @param callback
     */
    public static void processOtherUserAuthorizationMsg(JSONObject request, IdentityInfo peerIdentityInfo,
                                                        AuthorizationCallback callback) {
        // Without a callback there is nowhere to report failure, so the method only logs and
        // returns.
        if (callback == null) {
            LogUtil.error(TAG, "process other user authorization callback is null");
            return;
        }

        if (request == null) {
            LogUtil.error(TAG, "process other user authorization request is null");
            callback.onFinished(ErrorInfo.FAILED.getErrorCode());
            return;
        }

        if (!IdentityInfo.isValid(peerIdentityInfo)) {
            LogUtil.error(TAG, "process other user authorization peer identityInfo is invalid");
            callback.onFinished(ErrorInfo.FAILED.getErrorCode());
            return;
        }

        // Always uses the other-user channel. The operation is tagged BIND and tied to the peer
        // identity that came with the message.
        SecurityAdapterFactory.getSecurityAdapter(null, false)
                .processReceivedMsg(request, peerIdentityInfo,
                        new OperationCallback(OperationType.BIND, peerIdentityInfo, callback));
    }

    /**
     * processSameUserAuthorizationMsg
     * 处理同用户鉴权流程消息，
     *
     * @param request  同用户发现流程中收到的消息
     * @param callback
     */
    public static void processSameUserAuthorizationMsg(JSONObject request, ExchangeCallback callback) {
        if (callback == null) {
            LogUtil.error(TAG, "process same user authorization callback is null");
            return;
        }

        if (request == null) {
            LogUtil.error(TAG, "process same user authorization request is null");
            callback.onFinished(ErrorInfo.FAILED.getErrorCode());
            return;
        }

        IdentityInfo identityInfo = null;
        try {
            // Same-user messages are processed under the local identity, not a peer's. If that
            // identity cannot be read, the callback receives FAILED.
            identityInfo = SecurityAdapterFactory.getSecurityAdapter().getLocalIdentityInfo();
        } catch (SecurityException e) {
            LogUtil.error(TAG, "process same user authorization msg SecurityException " + e.getErrorInfo().getErrorMsg());
            callback.onFinished(ErrorInfo.FAILED.getErrorCode());
            return;
        }

        // Uses the same-user channel, and the operation is tagged AUTH_KEY_AGREEMENT.
        SecurityAdapterFactory.getSecurityAdapter(null, true)
                .processReceivedMsg(request, identityInfo,
                        new OperationCallback(OperationType.AUTH_KEY_AGREEMENT, identityInfo, callback));
    }

    /**
     * requestOtherUserAuthorization
     * 请求权限提供者鉴权
     *
     * @param ownerIdentityInfo
     * @param authorizedIdentityInfo
     * @param callback
     */
    public static void requestOtherUserAuthorization(IdentityInfo ownerIdentityInfo,
                                                     IdentityInfo authorizedIdentityInfo,
                                                     AuthorizationCallback callback) {
        if (callback == null) {
            LogUtil.error(TAG, "request other user authorization callback is null");
            return;
        }

        // Both the owner and the authorized identity must be valid before any adapter work starts.
        if (!IdentityInfo.isValid(ownerIdentityInfo)) {
            LogUtil.error(TAG, "request other user authorization owner identityInfo is invalid");
            callback.onFinished(ErrorInfo.FAILED.getErrorCode());
            return;
        }

        if (!IdentityInfo.isValid(authorizedIdentityInfo)) {
            LogUtil.error(TAG, "request other user authorization authorized identityInfo is invalid");
            callback.onFinished(ErrorInfo.FAILED.getErrorCode());
            return;
        }

        // If no HiLink ID exists, a temporary one is generated before binding starts.
        if (!SecurityAdapterFactory.getSecurityAdapter().isHiLinkIdExist()) {
            SecurityAdapterFactory.getSecurityAdapter().generateTempHiLinkId();
        }

        // The operation is tied to the owner, the party asked to authorize. The identity being
        // authorized is attached separately through the setter.
        OperationCallback operationCallback = new OperationCallback(OperationType.BIND, ownerIdentityInfo,
                callback);
        operationCallback.setAuthorizedIdentityInfo(authorizedIdentityInfo);

        // The PIN comes from the caller's AuthorizationCallback, and binding runs on the
        // other-user channel.
        SecurityAdapterFactory.getSecurityAdapter(null, false)
                .bind(callback.getPin(), ownerIdentityInfo, operationCallback);

    }

    /**
     * requestSameUserAuthorization
     * 请求同用户鉴权流程，
     *
     * @param callback
     */
    public static void requestSameUserAuthorization(ExchangeCallback callback) {
        if (callback == null) {
            LogUtil.error(TAG, "request same user authorization callback is null");
            return;
        }

        IdentityInfo identityInfo = null;
        try {
            // A failure to read the local identity is reported as FAILED before any session is
            // started.
            identityInfo = SecurityAdapterFactory.getSecurityAdapter().getLocalIdentityInfo();
        } catch (SecurityException e) {
            LogUtil.error(TAG,
                    "request same user authorization SecurityException " + e.getErrorInfo().getErrorMsg());
            callback.onFinished(ErrorInfo.FAILED.getErrorCode());
            return;
        }

        OperationCallback operationCallback =
                new OperationCallback(OperationType.AUTH_KEY_AGREEMENT, identityInfo, callback);

        // Here the PIN is read from the OperationCallback, not from the user callback as in the
        // other-user request, and the same-user channel is used.
        SecurityAdapterFactory.getSecurityAdapter(null, true)
                .getSessionKeyWithPin(operationCallback.getPin(), identityInfo, operationCallback);

    }
}
