/*
 * Sets up authentication as a single STS task for either role, with the caller's key length passed
 * in StsParams and a timeout value of 15000.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.request;

import android.os.Handler;

import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationCode;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.RequestBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.RequestStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.StsTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.OperationParams;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.StsParams;

import androidx.annotation.NonNull;

public class AuthRequest extends RequestBase {
    /**
     * constructor
     *
     * @param operationParams operation params
     * @param callerPkgName   caller package name
     * @param handler         handler
     * @param isClient        is client
     * @param keyLength       key length
     */
    public AuthRequest(@NonNull OperationParams operationParams, @NonNull String callerPkgName,
                       @NonNull Handler handler, boolean isClient, int keyLength) {
        super(operationParams, callerPkgName, handler, 15000L);
        mRequestOperation = OperationCode.AUTHENTICATE;
        // The same isClient flag drives both the request status and StsParams, so the two agree on
        // the role.
        mRequestStatus = new RequestStatus(isClient);
        StsTask stsTask = new StsTask(packSessionInfo(), mCallbackHandler, this, mRequestOperation,
            new StsParams(isClient, keyLength));
        // The STS task is the only entry in mTaskList for this request.
        mTaskList.add(stsTask);
    }
}
