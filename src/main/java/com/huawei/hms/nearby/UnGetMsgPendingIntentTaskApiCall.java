package com.huawei.hms.nearby;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.framework.internal.SessionRegistry;
import com.huawei.hms.nearby.message.UnGetMsgPendingIntentRequest;

import unnamed.TaskSource;

/**
 * Definition of the task to un-get messages using {@link android.app.PendingIntent} based handler
 */
public class UnGetMsgPendingIntentTaskApiCall extends NearbyTaskApiCall<HmsNearbyClient, UnGetMsgPendingIntentRequest> {

    private UnGetMsgPendingIntentRequest request;

    public UnGetMsgPendingIntentTaskApiCall(UnGetMsgPendingIntentRequest request) {
        super("nearby.unGetPendingMessage", request);
        this.request = request;
    }

    /**
     * The request is removed from pendingMessages whatever the outcome. Only status code 0 drops
     * the session from SessionRegistry and completes the task. Any other code fails it with that
     * code.
     */
    @Override
    public void onResult(HmsNearbyClient client, ResponseErrorCode errorCode, String resultBody, TaskSource<Void> taskCompletionSource) {
        Logger2.info("UnGetMsgPendingIntentTaskApiCall", "get result " + resultBody);
        pendingMessages.remove(request);
        if (errorCode.getStatusCode() == 0) {
            SessionRegistry.getInstance().removeSession(request.getSessionId());
            taskCompletionSource.setResult(null);
        } else {
            taskCompletionSource
                .setException(createApiException(errorCode.getStatusCode()));
        }
    }
}
