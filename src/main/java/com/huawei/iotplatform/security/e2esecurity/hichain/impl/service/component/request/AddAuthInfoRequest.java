/*
 * Sets up an add-auth-info request as two tasks added in order: an STS task, then an
 * AddAuthInfoTask. Both constructors pass a timeout value of 15000 to RequestBase. The client
 * constructor marks the status and StsParams as client and gives the add task the user's auth id
 * and user type. The server constructor builds the same pair with the role flag false and no user
 * data.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.request;

import android.os.Handler;

import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationCode;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.UserInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.RequestBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.RequestStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.AddAuthInfoTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.StsTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.OperationParams;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.StsParams;

import androidx.annotation.NonNull;

public class AddAuthInfoRequest extends RequestBase {
    /**
     * constructor for client
     *
     * @param operationParams operation params
     * @param callerPkgName caller package name
     * @param handler handler
     * @param stsKeyLength key length for sts
     * @param userInfo user's account info
     */
    public AddAuthInfoRequest(@NonNull OperationParams operationParams, @NonNull String callerPkgName,
            @NonNull Handler handler, int stsKeyLength, @NonNull UserInfo userInfo) {
        super(operationParams, callerPkgName, handler, 15000L);
        mRequestOperation = OperationCode.ADD_AUTH_INFO;
        // True marks the client role; the StsParams below carry the same flag, so the status
        // object and the STS task agree on the role.
        mRequestStatus = new RequestStatus(true);

        StsTask stsTask = new StsTask(packSessionInfo(), mCallbackHandler, this, mRequestOperation,
            new StsParams(true, stsKeyLength));

        // Only the client supplies the user's auth id and type; the server's AddAuthInfoTask at
        // the other constructor is built without them.
        byte[] authId = userInfo.getAuthId();
        int userType = userInfo.getUserType();
        AddAuthInfoTask addAuthInfoTask = new AddAuthInfoTask(packSessionInfo(), mCallbackHandler, this,
            userType, authId);

        mTaskList.add(stsTask);
        mTaskList.add(addAuthInfoTask);
    }

    /**
     * constructor for server
     *
     * @param operationParams user info
     * @param callerPkgName caller package name
     * @param handler handler
     * @param stsKeyLength key length for sts
     */
    public AddAuthInfoRequest(@NonNull OperationParams operationParams, @NonNull String callerPkgName,
            @NonNull Handler handler, int stsKeyLength) {
        super(operationParams, callerPkgName, handler, 15000L);
        mRequestOperation = OperationCode.ADD_AUTH_INFO;
        // False marks the server role, matching the false passed to StsParams for the STS task.
        mRequestStatus = new RequestStatus(false);

        StsTask stsTask = new StsTask(packSessionInfo(), mCallbackHandler, this, mRequestOperation,
            new StsParams(false, stsKeyLength));

        // The server side builds its add task from the session info alone, with no user identity.
        AddAuthInfoTask addAuthInfoTask = new AddAuthInfoTask(packSessionInfo(), mCallbackHandler, this);

        // The STS task goes in first, so it sits ahead of the auth-info step in mTaskList.
        mTaskList.add(stsTask);
        mTaskList.add(addAuthInfoTask);
    }
}
