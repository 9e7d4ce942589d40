package com.huawei.hms.nearby;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.framework.internal.ClientRecordManager;
import com.huawei.hms.nearby.message.UnGetMsgPendingIntentRequest;

import unnamed.TaskSource;

/**
 * Definition of the task to un-get messages using {@link android.app.PendingIntent} based handler
 */
public class UnGetMsgPendingIntentTaskApiCall extends VoidTaskApiCall<NearbyHmsClient, UnGetMsgPendingIntentRequest> {

    private UnGetMsgPendingIntentRequest request;

    public UnGetMsgPendingIntentTaskApiCall(UnGetMsgPendingIntentRequest request) {
        super("nearby.unGetPendingMessage", request);
        this.request = request;
    }

    /**
     * The session's intent record is removed whatever the outcome. Only status code 0 drops
     * the session's response handler and completes the task. Any other code fails it with that
     * code.
     */
    @Override
    public void onResult(NearbyHmsClient client, ResponseErrorCode errorCode, String resultBody, TaskSource<Void> taskCompletionSource) {
        Logger.info("UnGetMsgPendingIntentTaskApiCall", "get result " + resultBody);
        ClientRecordManager.getInstance().removeIntentRecord(request.getSessionId());
        if (errorCode.getStatusCode() == 0) {
            ClientRecordManager.getInstance().removeResponseHandler(request.getSessionId());
            taskCompletionSource.setResult(null);
        } else {
            taskCompletionSource
                .setException(createApiException(errorCode.getStatusCode()));
        }
    }
}
