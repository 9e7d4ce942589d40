/*
 * Deletes the current peer's stored authentication info locally, with no messages to the peer, and
 * reports the outcome. init records the result of the step run before this task. doStart then
 * deletes through KeyManagerImpl, sets the result and return data, advances the status and stops
 * at once. processReceived does nothing because no peer messages are expected.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task;

import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.CallbackMethods;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.KeyManagerImpl;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.TaskBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.UnbindTaskStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.interfaces.TaskFeedback;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.CallerInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.KeyStruct;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.ProcessedSessionInfo;

import org.json.JSONObject;

import androidx.annotation.NonNull;

public class UnbindTask extends TaskBase {
    /**
     * Stays 0 unless init is called before doStart.
     */
    private int mPreviousOperationResult;

    public UnbindTask(@NonNull ProcessedSessionInfo processedSessionInfo,
                      @NonNull CallbackMethods requestFinishCallback, @NonNull TaskFeedback requestCallback) {
        super(processedSessionInfo, requestFinishCallback, requestCallback);
        mTaskStatus = new UnbindTaskStatus();
    }

    @Override
    public void doStart() {
        CallerInfo callerInfo = new CallerInfo(mServiceId, mCallerPkgName);
        KeyStruct.OperationResult result =
                KeyManagerImpl.getInstance().deleteAuthInfo(callerInfo, mPeerType, mPeerId, null);
        // A failed deletion after a successful previous step becomes 2: previous 0 and delete 5
        // gives 2. With previous 7 and delete 5 the result is 5, and a successful delete gives 0.
        if ((mPreviousOperationResult == 0) && (result.getResult() != 0)) {
            mOperationResult = 2;
        } else {
            mOperationResult = result.getResult();
        }
        mReturnData = result.getAdditionalInfo();
        mTaskStatus.nextStatus();
        doStop();
    }

    @Override
    public void init(int preResult, @NonNull byte[] data, @NonNull byte[] lastSessionKey) {
        super.init(preResult, data, lastSessionKey);
        mPreviousOperationResult = preResult;
    }

    @Override
    public void processReceived(int operationCode, @NonNull JSONObject dataObject) {

    }
}
