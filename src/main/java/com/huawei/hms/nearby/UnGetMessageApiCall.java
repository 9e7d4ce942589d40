/*
 * Sends the "nearby.unGetMessage" call and completes the task with null on status 0, or with an
 * API exception built from the non-zero status code.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.UnGetMessageRequest;

import unnamed.TaskSource;

public class UnGetMessageApiCall extends VoidTaskApiCall<NearbyHmsClient, UnGetMessageRequest> {
    @Override
    public void onResult(NearbyHmsClient impl, ResponseErrorCode errorCode, String msg,
        TaskSource<Void> taskCompletionSource) {
        NearbyLog.i("UnGetMessageTaskApiCall", "get result " + msg);

        // Only the status code decides the outcome; msg is just logged.
        if (errorCode.getStatusCode() == 0) {
            taskCompletionSource.setResult(null);
        } else {
            taskCompletionSource
                .setException(createApiException(errorCode.getStatusCode()));
        }

    }

    public UnGetMessageApiCall(UnGetMessageRequest request) {
        super("nearby.unGetMessage", request);
    }
}
