/*
 * Bridges device-auth SDK callbacks to the single OperationCallback given at construction.
 * Outgoing protocol data is wrapped in PassThroughData keyed by session id and sent through
 * onSendMsg, and session keys are passed through unchanged. Incoming requests are answered with
 * the callback's PIN and a key length from its key version. When an operation ends, the session's
 * entry in OperationCallbackMgr is removed and the raw result code is mapped to an ErrorInfo
 * before onFinished is called. Callbacks with a null or empty session id are logged and dropped,
 * except onReceiveRequest, which does not check it.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.impl;

import android.text.TextUtils;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.OperationCallback;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.OperationCallbackMgr;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.OperationResult;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.PassThroughData;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.KeyVersion;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.HwDevAuthCallback;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationCode;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.ConfirmParams;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;
import com.huawei.iotplatform.security.e2esecurity.util.FuzzUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TripartiteCallbackMethodsImpl implements HwDevAuthCallback {
    private static final String TAG = "TripartiteCallbackMethodsImpl";
    /**
     * Set once by the constructor; every callback delegates to it.
     */
    private OperationCallback mOperationCallback;

    public TripartiteCallbackMethodsImpl(@NonNull OperationCallback operationCallback) {
        mOperationCallback = operationCallback;
    }

    @Override
    public boolean onDataTransmit(String sessionId, byte[] data) {
        LogUtil.info(TAG, "onDataTransmit sessionId : " + FuzzUtil.fuzzString(sessionId));
        // A null or empty session id returns false without sending; otherwise the onSendMsg result
        // is returned unchanged.
        if (TextUtils.isEmpty(sessionId)) {
            LogUtil.error(TAG, "onDataTransmit failed, sessionId is null");
            return false;
        }
        PassThroughData sendData = new PassThroughData(sessionId);
        sendData.setSecurityData(data);
        boolean result = mOperationCallback.onSendMsg(sendData);
        LogUtil.info(TAG, "finish execute send msg " + result);
        return result;
    }

    @Override
    public void onOperationFinished(String sessionId, OperationCode operationCode, int result,
            @Nullable byte[] returnData) {
        if (TextUtils.isEmpty(sessionId)) {
            LogUtil.error(TAG, "onOperationFinished failed, sessionId is null");
            return;
        }
        LogUtil.info(TAG, "onOperationFinished sessionId : " + FuzzUtil.fuzzString(sessionId));
        // Removed before the result is mapped, so the registration is cleared whatever the
        // outcome.
        OperationCallbackMgr.getInstance().removeCallback(sessionId);
        OperationResult operationResult;
        // 0 means success and two codes mean timeout; code 251658257 depends on the operation,
        // giving PIN_ERROR for BIND or AUTH_KEY_AGREEMENT, STS_PEER_VERIFY_FAILED for AUTHENTICATE
        // and FAILED otherwise; every other code is FAILED. Example: 251658257 with AUTHENTICATE
        // gives STS_PEER_VERIFY_FAILED.
        if (result == 0) {
            LogUtil.info(TAG, "onOperationFinished success");
            operationResult = new OperationResult(ErrorInfo.SUCCESS);
        } else if (result == -16777213 || result == -268435453) {
            LogUtil.error(TAG, "onOperationFinished timeout, result : "
                    + CommonUtil.intToHex(result));
            operationResult = new OperationResult(ErrorInfo.MSG_TIMEOUT);
        } else if ((result == 251658257) && (operationCode == OperationCode.BIND
                || operationCode == OperationCode.AUTH_KEY_AGREEMENT)) {
            LogUtil.error(TAG, "onOperationFinished PIN error, result : "
                    + CommonUtil.intToHex(result));
            operationResult = new OperationResult(ErrorInfo.PIN_ERROR);
        } else if ((result == 251658257) && (operationCode == OperationCode.AUTHENTICATE)) {
            LogUtil.error(TAG, "onOperationFinished failed, result : "
                    + CommonUtil.intToHex(result));
            operationResult = new OperationResult(ErrorInfo.STS_PEER_VERIFY_FAILED);
        } else {
            LogUtil.error(TAG, "onOperationFinished failed, result : "
                    + CommonUtil.intToHex(result));
            operationResult = new OperationResult(ErrorInfo.FAILED);
        }
        mOperationCallback.onFinished(operationResult);
    }

    @Override
    public ConfirmParams onReceiveRequest(String sessionId, OperationCode operationCode) {
        LogUtil.info(TAG, "onReceiveRequest sessionId : " + FuzzUtil.fuzzString(sessionId));
        // A fresh reply is built per request; the session id is only logged here.
        ConfirmParams params = new ConfirmParams();

        // The PIN is read when the request arrives, not when this object is built.
        params.setPin(mOperationCallback.getPin());

        // key length is the larger of 16 and the key version's derived length
        KeyVersion keyVersion = KeyVersion.getKeyVersion(mOperationCallback.getKeyVersion());
        params.setConfirmation(-2147483642);
        // Example: a derived length of 32 gives 32, while 8 is raised to 16.
        params.setKeyLength(Math.max(16, keyVersion.getDerivedKeyLen()));
        return params;
    }

    @Override
    public void onSessionKeyReturned(String sessionId, byte[] sessionKey) {
        LogUtil.info(TAG, "onSessionKeyReturned sessionId : " + FuzzUtil.fuzzString(sessionId));
        // A null or empty session id drops the key without forwarding it.
        if (TextUtils.isEmpty(sessionId)) {
            LogUtil.error(TAG, "onSessionKeyReturned failed, sessionId is null");
            return;
        }
        mOperationCallback.onSessionKeyReturned(sessionId, sessionKey);
    }

}
