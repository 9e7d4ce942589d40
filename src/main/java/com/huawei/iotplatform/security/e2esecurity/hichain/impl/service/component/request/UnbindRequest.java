/*
 * Sets up unbinding, starting with an STS task for either role whose StsParams key length is 0.
 * The client then adds a RemoveAuthInfoTask aimed at its own self type and id, followed by an
 * UnbindTask. The server adds only a RemoveAuthInfoTask built without user data. The timeout value
 * passed to RequestBase is 15000.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.request;

import android.os.Handler;

import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationCode;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.RequestBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status.RequestStatus;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.RemoveAuthInfoTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.StsTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.task.UnbindTask;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.OperationParams;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.StsParams;

import androidx.annotation.NonNull;

public class UnbindRequest extends RequestBase {
    /**
     * constructor
     *
     * @param operationParams operation params
     * @param callerPkgName   caller package name
     * @param handler         handler
     * @param isClient        is client
     */
    public UnbindRequest(@NonNull OperationParams operationParams, @NonNull String callerPkgName,
                         @NonNull Handler handler, boolean isClient) {
        super(operationParams, callerPkgName, handler, 15000L);
        mRequestOperation = OperationCode.UNBIND;
        mRequestStatus = new RequestStatus(isClient);
        StsTask stsTask = new StsTask(packSessionInfo(), mCallbackHandler, this, mRequestOperation,
            new StsParams(isClient, 0));
        mTaskList.add(stsTask);
        if (isClient) {
            // The client passes its own selfType and selfId where RemoveAuthInfoRequest passes a
            // user's type and auth id.
            RemoveAuthInfoTask removeAuthInfoTask = new RemoveAuthInfoTask(packSessionInfo(), mCallbackHandler, this,
                operationParams.getSelfType(), operationParams.getSelfId());
            mTaskList.add(removeAuthInfoTask);
            // Added last, so on the client the unbind task follows the removal in mTaskList.
            UnbindTask unbindTask = new UnbindTask(packSessionInfo(), mCallbackHandler, this);
            mTaskList.add(unbindTask);
        } else {
            // The server side has no UnbindTask; its list ends after this removal step.
            RemoveAuthInfoTask removeAuthInfoTask = new RemoveAuthInfoTask(packSessionInfo(), mCallbackHandler, this);
            mTaskList.add(removeAuthInfoTask);
        }
    }
}
