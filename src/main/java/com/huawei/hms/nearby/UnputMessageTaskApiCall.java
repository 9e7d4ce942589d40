package com.huawei.hms.nearby;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.framework.internal.ClientRecordManager;
import com.huawei.hms.nearby.message.UnPutMessageRequest;

import unnamed.TaskSource;

public class UnputMessageTaskApiCall extends VoidTaskApiCall<NearbyHmsClient, UnPutMessageRequest> {

    private final UnPutMessageRequest request;

    public UnputMessageTaskApiCall(UnPutMessageRequest request) {
        super("nearby.unPutMessage", request);
        this.request = request;
    }

    /**
     * The message, not the request, is the key whose record is removed, on success and
     * failure alike. A non-zero status code fails the task with that code.
     */
    @Override
    public void onResult(NearbyHmsClient client, ResponseErrorCode errorCode, String resultBody,
        TaskSource<Void> taskCompletionSource) {
        Logger.info("UnputMessageTaskApiCall", "SDK onResult:" + errorCode + " body:" + resultBody);
        ClientRecordManager.getInstance().removeMessageRecord(request.getMessage());
        if (errorCode.getStatusCode() == 0) {
            taskCompletionSource.setResult(null);
        } else {
            taskCompletionSource
                .setException(createApiException(errorCode.getStatusCode()));
        }
    }
}
