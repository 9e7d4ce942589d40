/*
 * API call that registers a beacon scan task. The constructor names the remote method and attaches
 * the Intent as a parcelable. onExecute turns the response code into the task's outcome.
 */
package com.huawei.hms.nearby;

import android.content.Intent;

import com.huawei.hms.common.internal.HmsClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.RegisterBeaconTaskRequest;

import unnamed.TaskSource;

public class RegisterBeaconApiCall extends BaseBeaconTaskApiCall<HmsClient, RegisterBeaconTaskRequest, Void> {

    public RegisterBeaconApiCall(RegisterBeaconTaskRequest request, Intent intent) {
        super("nearby.registerBeaconScanTask", request);
        setParcelable(intent);
    }

    @Override
    public void onExecute(HmsClient callClient, ResponseErrorCode code, String errorReason,
            TaskSource<Void> taskCompletionSource) {
        Logger.debug("RegisterBeaconApiCall",
            "handleBusiness errorCode:" + code.getStatusCode() + ", reason:" + code.getErrorReason());
        // Status 0 completes the task with null. Any other code fails it with an exception built
        // from that code and from the reason carried by code, not the errorReason argument.
        if (code.getStatusCode() == 0) {
            taskCompletionSource.setResult(null);
        } else {
            taskCompletionSource.setException(
                createApiException(code.getStatusCode(), code.getErrorReason()));
        }
    }
}
