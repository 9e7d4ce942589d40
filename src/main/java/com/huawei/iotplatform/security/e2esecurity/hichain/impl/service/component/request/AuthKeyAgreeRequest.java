/*
 * Sets up an authenticated key agreement as one PAKE task for either role, configured with the PIN
 * and key length from the confirm parameters. Its timeout comes from getTimeout, given the
 * operation code, the role, the peer type and 15000.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.request;

import android.os.Handler;

import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationCode;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.ConfirmParams;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.RequestBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.RequestStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.PakeTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.OperationParams;

import androidx.annotation.NonNull;

public class AuthKeyAgreeRequest extends RequestBase {
    /**
     * constructor
     * @param operationParams task parameters
     * @param callerPkgName caller package name
     * @param handler handler
     * @param isClient is client
     * @param confirmParams parameters
     */
    public AuthKeyAgreeRequest(@NonNull OperationParams operationParams, @NonNull String callerPkgName,
            @NonNull Handler handler, boolean isClient, @NonNull ConfirmParams confirmParams) {
        super(operationParams, callerPkgName, handler, getTimeout(
            OperationCode.AUTH_KEY_AGREEMENT, isClient, operationParams.getPeerType(),
            15000));
        // The operation code is set after super, so the PAKE task built below receives
        // AUTH_KEY_AGREEMENT through mRequestOperation.
        mRequestOperation = OperationCode.AUTH_KEY_AGREEMENT;
        mRequestStatus = new RequestStatus(isClient);
        PakeTask pakeTask = new PakeTask(packSessionInfo(), mCallbackHandler, this, isClient, mRequestOperation);
        // PIN and key length are set on the task before it is added to mTaskList.
        pakeTask.setPin(confirmParams.getPin());
        pakeTask.setKeyLen(confirmParams.getKeyLength());
        mTaskList.add(pakeTask);
    }
}
