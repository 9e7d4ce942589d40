/*
 * Sends the HMS Core heartbeat call and sets the reply's error code as the task's Integer result,
 * both on success and on error.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.BaseRequest;

import unnamed.TaskSource;

public class HeartBeatTaskApiCall extends BaseTaskApiCall<NearbyClient, BaseRequest, Integer> {

    public HeartBeatTaskApiCall(BaseRequest baseRequest) {
        super("nearby.hmsCoreHeartBeat", baseRequest);
    }

    @Override
    public void handleError(NearbyClient nearbyClient, ResponseErrorCode responseErrorCode,
            TaskSource<Integer> taskCompletionSource) {
        // Error code 1212 is only passed on as the result.
        if (responseErrorCode.getErrorCode() != 1212) {
            super.handleError(nearbyClient, responseErrorCode, taskCompletionSource);
        }
        // The code is set as the result after any base handling, so error 1212 reaches the caller
        // as a value rather than as an exception.
        taskCompletionSource.setResult(responseErrorCode.getErrorCode());
    }

    @Override
    public void onResult(NearbyClient nearbyClient, ResponseErrorCode responseErrorCode, String resultData,
            TaskSource<Integer> taskCompletionSource) {

        // This is always zero, since doExecute calls onResult only for error code zero.
        taskCompletionSource.setResult(responseErrorCode.getErrorCode());
    }
}
