package com.huawei.hms.nearby.message;

/**
 * The service's answer to a put: the id it gave the message and when it was published.
 */
public class PutMessageResponse {
    private String messageId;

    private long publishTime;

    public String getMessageId() {
        return messageId;
    }

    public long getPublishTime() {
        return publishTime;
    }
}
