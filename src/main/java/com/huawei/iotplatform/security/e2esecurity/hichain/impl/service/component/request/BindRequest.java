/*
 * Sets up binding as two tasks added in order: a PAKE task configured with the PIN and key length
 * from the confirm parameters, then an ExchangeAuthInfoTask. Both tasks and the request status use
 * the same role flag. The timeout comes from getTimeout, given BIND, the role, the peer type and
 * 15000.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.request;

import android.os.Handler;

import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationCode;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.ConfirmParams;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.RequestBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.RequestStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.ExchangeAuthInfoTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.PakeTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.OperationParams;

import androidx.annotation.NonNull;

public class BindRequest extends RequestBase {
    /**
     * constructor
     *
     * @param operationParams operation params
     * @param callerPkgName   caller package name
     * @param handler         handler
     * @param isClient        is client
     * @param confirmParams   parameters
     */
    public BindRequest(@NonNull OperationParams operationParams, @NonNull String callerPkgName,
                       @NonNull Handler handler, boolean isClient, @NonNull ConfirmParams confirmParams) {
        super(operationParams, callerPkgName, handler, getTimeout(
            OperationCode.BIND, isClient, operationParams.getPeerType(), 15000));
        // Set after super so the PAKE task built below receives BIND through mRequestOperation.
        mRequestOperation = OperationCode.BIND;
        mRequestStatus = new RequestStatus(isClient);
        PakeTask pakeTask = new PakeTask(packSessionInfo(), mCallbackHandler, this, isClient, mRequestOperation);
        // PIN and key length are applied before the task is added to mTaskList.
        pakeTask.setPin(confirmParams.getPin());
        pakeTask.setKeyLen(confirmParams.getKeyLength());
        mTaskList.add(pakeTask);

        // Added after the PAKE task, so the auth-info exchange comes second in mTaskList.
        ExchangeAuthInfoTask exchangeAuthInfoTask = new ExchangeAuthInfoTask(packSessionInfo(), mCallbackHandler,
            this, isClient);
        mTaskList.add(exchangeAuthInfoTask);
    }
}
