/*
 * Sets up a remove-auth-info request as two tasks added in order: an STS task, then a
 * RemoveAuthInfoTask, with a timeout value of 15000. The server constructor comes first here; it
 * sets the role flag to false and builds the remove task without user data. The client constructor
 * sets the flag to true and gives the remove task the user's auth id and user type.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.request;

import android.os.Handler;

import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationCode;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.UserInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.RequestBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.RequestStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.RemoveAuthInfoTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.StsTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.OperationParams;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.StsParams;

import androidx.annotation.NonNull;

public class RemoveAuthInfoRequest extends RequestBase {
    /**
     * constructor for server
     *
     * @param operationParams operation params
     * @param callerPkgName   caller package name
     * @param handler         handler
     * @param stsKeyLength    key length for sts
     */
    public RemoveAuthInfoRequest(@NonNull OperationParams operationParams, @NonNull String callerPkgName,
                                 @NonNull Handler handler, int stsKeyLength) {
        super(operationParams, callerPkgName, handler, 15000L);
        mRequestOperation = OperationCode.REMOVE_AUTH_INFO;
        // False marks the server role, matching the false given to StsParams below.
        mRequestStatus = new RequestStatus(false);

        StsTask stsTask = new StsTask(packSessionInfo(), mCallbackHandler, this, mRequestOperation,
            new StsParams(false, stsKeyLength));

        // The server side's remove task is built from the session info only, with no user
        // identity.
        RemoveAuthInfoTask removeAuthInfoTask = new RemoveAuthInfoTask(packSessionInfo(), mCallbackHandler, this);

        mTaskList.add(stsTask);
        mTaskList.add(removeAuthInfoTask);
    }

    /**
     * constructor for client
     *
     * @param operationParams operation params
     * @param callerPkgName   caller package name
     * @param handler         handler
     * @param stsKeyLength    key length for sts
     * @param userInfo        userInfo
     */
    public RemoveAuthInfoRequest(@NonNull OperationParams operationParams, @NonNull String callerPkgName,
                                 @NonNull Handler handler, int stsKeyLength, @NonNull UserInfo userInfo) {
        super(operationParams, callerPkgName, handler, 15000L);
        mRequestOperation = OperationCode.REMOVE_AUTH_INFO;
        // True marks the client role, matching the true given to StsParams below.
        mRequestStatus = new RequestStatus(true);

        StsTask stsTask = new StsTask(packSessionInfo(), mCallbackHandler, this, mRequestOperation,
            new StsParams(true, stsKeyLength));

        // Only the client supplies the auth id and user type of the entry to remove.
        byte[] authId = userInfo.getAuthId();
        int userType = userInfo.getUserType();
        RemoveAuthInfoTask removeAuthInfoTask = new RemoveAuthInfoTask(packSessionInfo(), mCallbackHandler, this,
            userType, authId);

        // The STS task is added first in both constructors, ahead of the remove step.
        mTaskList.add(stsTask);
        mTaskList.add(removeAuthInfoTask);
    }
}
