package com.huawei.hms.nearby.message;

/**
 * Request that starts a get whose results go to a PendingIntent.
 */
public class GetMsgPendingIntentRequest extends GetMessageRequest {
    public GetMsgPendingIntentRequest(Policy policy, MessagePicker messagePicker) {
        super(policy, messagePicker, 1);
    }
}
