/*
 * Sends a get-pending-message call that carries a PendingIntent as its parcelable. Errors are
 * logged with their status text before the base class handles them. A reply completes the task
 * with null, or fails it with an ApiException built from its status code.
 */
package com.huawei.hms.nearby;

import android.app.PendingIntent;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.GetMsgPendingIntentRequest;

import unnamed.TaskSource;

public class GetPendingMessageTaskApiCall extends VoidTaskApiCall<NearbyClient, GetMsgPendingIntentRequest> {
    public GetPendingMessageTaskApiCall(GetMsgPendingIntentRequest getMsgPendingIntentRequest, PendingIntent pendingIntent) {
        super("nearby.getPendingMessage", getMsgPendingIntentRequest);
        setParcelable(pendingIntent);
    }

    @Override // com.huawei.hms.nearby.VoidTaskApiCall
    public void handleError(NearbyClient nearbyClient, ResponseErrorCode responseErrorCode, TaskSource<Void> taskCompletionSource) {
        int errorCode = responseErrorCode.getErrorCode();
        Logger.info("GetMsgPendingIntentTaskApiCall", "SDK onRecv err code: " + errorCode + " status reason: " + StatusCode.getStatusCode(errorCode));
        super.handleError(nearbyClient, responseErrorCode, taskCompletionSource);
    }

    @Override // com.huawei.hms.nearby.VoidTaskApiCall
    public void onResult(NearbyClient nearbyClient, ResponseErrorCode responseErrorCode, String resultData, TaskSource<Void> taskCompletionSource) {
        // A zero error code can still carry a non-zero status code, and that fails the task here
        // through createApiException rather than through handleError.
        if (responseErrorCode.getStatusCode() == 0) {
            taskCompletionSource.setResult(null);
        } else {
            taskCompletionSource.setException(createApiException(responseErrorCode.getStatusCode()));
        }
    }
}
