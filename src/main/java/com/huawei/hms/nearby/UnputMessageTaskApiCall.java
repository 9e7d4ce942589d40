package com.huawei.hms.nearby;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.UnPutMessageRequest;

import unnamed.TaskSource;

public class UnputMessageTaskApiCall extends NearbyTaskApiCall<HmsNearbyClient, UnPutMessageRequest> {

    private final UnPutMessageRequest request;

    public UnputMessageTaskApiCall(UnPutMessageRequest request) {
        super("nearby.unPutMessage", request);
        this.request = request;
    }

    /**
     * The message, not the request, is the key removed from pendingMessages, on success and
     * failure alike. A non-zero status code fails the task with that code.
     */
    @Override
    public void onResult(HmsNearbyClient client, ResponseErrorCode errorCode, String resultBody,
        TaskSource<Void> taskCompletionSource) {
        Logger2.info("UnputMessageTaskApiCall", "SDK onResult:" + errorCode + " body:" + resultBody);
        pendingMessages.remove(request.getMessage());
        if (errorCode.getStatusCode() == 0) {
            taskCompletionSource.setResult(null);
        } else {
            taskCompletionSource
                .setException(createApiException(errorCode.getStatusCode()));
        }
    }
}
