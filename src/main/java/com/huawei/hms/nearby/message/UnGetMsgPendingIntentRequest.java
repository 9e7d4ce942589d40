package com.huawei.hms.nearby.message;

/**
 * Request that ends a get whose results went to a PendingIntent.
 */
public class UnGetMsgPendingIntentRequest extends UnGetMessageRequest {
    public UnGetMsgPendingIntentRequest(String sessionId) {
        super(sessionId);
    }
}
