/*
 * Publishes a message through the "nearby.putMessage" call and keeps the message's local record in
 * step with the outcome. On success the record gets the message ID and publish time from the JSON
 * reply and state 2. When PutOption has a callback, a timeout is scheduled after the message's TTL
 * that removes the record and calls onTimeout. On error the record is removed; error 8061 still
 * completes the task as a success.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.framework.internal.ClientRecordManager;
import com.huawei.hms.nearby.framework.internal.MessageRecord;
import com.huawei.hms.nearby.message.Message;
import com.huawei.hms.nearby.message.PutMessageRequest;
import com.huawei.hms.nearby.message.PutMessageResponse;
import com.huawei.hms.nearby.message.PutOption;

import java.util.concurrent.TimeUnit;

import unnamed.TaskSource;

public class PutMessageApiCall extends VoidTaskApiCall<NearbyHmsClient, PutMessageRequest> {
    /**
     * Shared record store, looked up by the Message object.
     */
    private final ClientRecordManager messageManager = ClientRecordManager.getInstance();
    private Message message;
    /**
     * TTL converted once at construction, used as the timeout delay.
     */
    private long ttlMillis;
    private PutOption option;

    @Override
    public void handleError(NearbyHmsClient impl, ResponseErrorCode errorCode,
        TaskSource<Void> taskCompletionSource) {
        //处理putMessage返回error code
        int errorCode1 = errorCode.getErrorCode();
        // The record is removed for every error, including 8061.
        messageManager.removeMessageRecord(message);

        // 8061 completes the task with a null result, so the caller sees success even though the
        // record is gone.
        if (errorCode1 == 8061) {
            NearbyLog.i("PutMessageTaskApiCall", "Policy FindingMode limited!");
            taskCompletionSource.setResult(null);
        } else {
            NearbyLog.i("PutMessageTaskApiCall",
                "SDK onRecv err code: " + errorCode1 + " status reason: "
                    + StatusCode.getStatusCode(errorCode1));
            super.handleError(impl, errorCode, taskCompletionSource);
        }
    }

    @Override
    public void onResult(NearbyHmsClient impl, ResponseErrorCode errorCode, String msg,
        TaskSource<Void> taskCompletionSource) {
        //处理putMessage成功
        NearbyLog.i("PutMessageTaskApiCall", "SDK onResult:" + errorCode + " onRecv msg= " + msg);

        // If the reply cannot be parsed, the record keeps its old values but the task still
        // succeeds below.
        PutMessageResponse putMessageResponse = JsonUtils
            .fromJson(msg, PutMessageResponse.class);
        if (null != putMessageResponse) {
            // A message without a record, for example one already removed, is skipped.
            MessageRecord framework = messageManager.getMessageRecord(message);
            if (framework != null) {
                framework
                    .setMessageId(putMessageResponse.getMessageId())
                    .setPublishTime(putMessageResponse.getPublishTime())
                    .setState(2);
            }
        }

        // The timeout is posted only when a callback exists; a TTL of 120 s gives a delay of
        // 120000 ms.
        if (null != option && null != option.getCallback()) {
            MainThreadDispatcher.getInstance()
                .postDelayed(this::onPutTimeout, ttlMillis);
        }

        taskCompletionSource.setResult(null);
    }

    public PutMessageApiCall(PutMessageRequest request, PutOption putOption) {
        super("nearby.putMessage", request);
        this.message = request.getMessage();
        this.option = putOption;
        // For example, getTtlSeconds 30 gives ttlMillis 30000.
        ttlMillis = TimeUnit.SECONDS.toMillis(request.getTtlSeconds());
    }

    /**
     * Runs on the main-thread dispatcher once the TTL has elapsed after a successful put.
     */
    private void onPutTimeout() {
        messageManager.removeMessageRecord(message);
        option.getCallback().onTimeout();
    }
}
