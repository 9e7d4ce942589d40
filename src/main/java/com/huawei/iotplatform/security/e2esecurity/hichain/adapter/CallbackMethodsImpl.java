/*
 * Adapts device-auth session callbacks to one OperationCallback. Outgoing data is wrapped in a
 * PassThroughData and handed to onSendMsg. A finished operation removes its session from
 * OperationCallbackMgr, maps the result code and operation code to an ErrorInfo, and delivers it
 * through onFinished on a pool thread. Incoming requests are answered with a ConfirmParams built
 * from the callback's PIN and key version, and session keys are forwarded as they arrive.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter;

import android.text.TextUtils;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.OperationResult;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.PassThroughData;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.KeyVersion;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils.ThreadPoolUtils;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;
import com.huawei.iotplatform.security.e2esecurity.util.FuzzUtil;
import com.huawei.security.deviceauth.ConfirmParams;
import com.huawei.security.deviceauth.HwDevAuthCallback;
import com.huawei.security.deviceauth.OperationCode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CallbackMethodsImpl implements HwDevAuthCallback
{
    private static final String TAG = "CallbackMethodsImpl";
    
    /**
     * Receives every event for this adapter; it is set once in the constructor.
     */
    private OperationCallback mOperationCallback;
    
    public CallbackMethodsImpl(@NonNull OperationCallback operationCallback)
    {
        mOperationCallback = operationCallback;
    }
    
    @Override
    public boolean onDataTransmit(String sessionId, byte[] data)
    {
        LogUtil.info(TAG, "onDataTransmit sessionId = " + FuzzUtil.fuzzString(sessionId));
        
        // A null or empty session id is reported as a failed send, and onSendMsg is never called.
        if (TextUtils.isEmpty(sessionId))
        {
            LogUtil.error(TAG, "onDataTransmit failed, sessionId is null");
            return false;
        }
        
        PassThroughData passThroughData = new PassThroughData(sessionId);
        passThroughData.setSecurityData(data);
        
        // Whatever onSendMsg returns is passed back unchanged as the transmit result.
        boolean isSendSucc = mOperationCallback.onSendMsg(passThroughData);
        LogUtil.info(TAG, "finish executeSendMsg " + isSendSucc);
        
        return isSendSucc;
    }
    
    @Override
    public void onOperationFinished(String sessionId, OperationCode operationCode, int result, @Nullable byte[] returnData)
    {
        // With a null or empty session id this returns before the callback is removed or notified,
        // so onFinished is not called for it.
        if (TextUtils.isEmpty(sessionId))
        {
            LogUtil.error(TAG, "onOperationFinished failed, sessionId is null");
            return;
        }
        
        LogUtil.info(TAG, "onOperationFinished sessionId = " + FuzzUtil.fuzzString(sessionId));
        // The session's entry is removed from the manager before the result is mapped and
        // onFinished is dispatched.
        OperationCallbackMgr.getInstance().removeCallback(sessionId);
        
        // map the device auth result code to an operation result
        final OperationResult tempOperationResult;
        // The first matching branch wins, and some codes depend on the operation. For example,
        // 251658257 maps to PIN_ERROR for BIND or AUTH_KEY_AGREEMENT, to STS_PEER_VERIFY_FAILED
        // for AUTHENTICATE, and to FAILED for any other operation.
        if (result == 0)
        {
            LogUtil.info(TAG, "onOperationFinished success");
            tempOperationResult = new OperationResult(ErrorInfo.SUCCESS);
        }
        else if (result == -16777213 || result == -268435453)
        {
            LogUtil.error(TAG, "onOperationFinished timeout, result is " + CommonUtil.intToHex(result));
            tempOperationResult = new OperationResult(ErrorInfo.MSG_TIMEOUT);
        }
        else if (result == 251658257
            && (operationCode == OperationCode.BIND || operationCode == OperationCode.AUTH_KEY_AGREEMENT))
        {
            LogUtil.error(TAG, "onOperationFinished PIN error, result is " + CommonUtil.intToHex(result));
            tempOperationResult = new OperationResult(ErrorInfo.PIN_ERROR);
        }
        else if (result == 251658257 && (operationCode == OperationCode.AUTHENTICATE))
        {
            LogUtil.error(TAG, "onOperationFinished failed, result is " + CommonUtil.intToHex(result));
            
            tempOperationResult = new OperationResult(ErrorInfo.STS_PEER_VERIFY_FAILED);
            
        }
        else if (result == 251674659 && (operationCode == OperationCode.SECURE_CLONE))
        {
            LogUtil.error(TAG, "secClone failed, result is " + CommonUtil.intToHex(result));
            tempOperationResult = new OperationResult(ErrorInfo.CENTRAL_IS_OPENING);
        }
        
        else if (result == 251674660 && (operationCode == OperationCode.SECURE_CLONE))
        {
            LogUtil.error(TAG, "secClone failed, result is " + CommonUtil.intToHex(result));
            tempOperationResult = new OperationResult(ErrorInfo.CENTRAL_HAS_OPENED);
        }
        else
        {
            LogUtil.error(TAG, "onOperationFinished failed, result is " + CommonUtil.intToHex(result));
            tempOperationResult = new OperationResult(ErrorInfo.FAILED);
        }
        
        // onFinished runs on a ThreadPoolUtils thread, so this method returns without waiting for
        // it. tempOperationResult is final so the anonymous Runnable can capture it.
        ThreadPoolUtils.execute(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.info(TAG, "start call onFinish in new thread");
                mOperationCallback.onFinished(tempOperationResult);
                LogUtil.info(TAG, "end call onFinish");
            }
        });
    }
    
    @Override
    public ConfirmParams onReceiveRequest(String sessionId, OperationCode operationCode)
    {
        LogUtil.info(TAG, "onReceiveRequest sessionId = " + FuzzUtil.fuzzString(sessionId));
        
        ConfirmParams confirmParams = new ConfirmParams();
        confirmParams.setPin(mOperationCallback.getPin());
        KeyVersion keyVersion = KeyVersion.getKeyVersion(mOperationCallback.getKeyVersion());
        confirmParams.setConfirmation(-2147483642);
        // The key length is never below 16. For example, a derived length of 32 gives 32, and a
        // derived length of 8 gives 16.
        confirmParams.setKeyLength(Math.max(16, keyVersion.getDerivedKeyLen()));
        return confirmParams;
    }
    
    @Override
    public void onSessionKeyReturned(String sessionId, byte[] sessionKey)
    {
        LogUtil.info(TAG, "onSessionKeyReturned sessionId = " + FuzzUtil.fuzzString(sessionId));
        
        // An empty session id drops the key without notifying the callback.
        if (TextUtils.isEmpty(sessionId))
        {
            LogUtil.error(TAG, "onSessionKeyReturned failed, sessionId is null");
            return;
        }
        
        mOperationCallback.onSessionKeyReturned(sessionId, sessionKey);
    }
}
