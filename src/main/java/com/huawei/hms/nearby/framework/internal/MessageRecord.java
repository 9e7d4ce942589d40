package com.huawei.hms.nearby.framework.internal;

/**
 * A message this app put: the put's session id, the id and publish time the service gave it, and
 * its state (1 being put, 2 published, 3 being withdrawn).
 */
public class MessageRecord {
    private String putSessionId;

    private String messageId;

    private long publishTime;

    private int state;

    public String getPutSessionId() {
        return putSessionId;
    }

    public MessageRecord setPutSessionId(String putSessionId) {
        this.putSessionId = putSessionId;
        return this;
    }

    /**
     * The id the service gave the put.
     */
    public String getPutRequestId() {
        return messageId;
    }

    public MessageRecord setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public MessageRecord setPublishTime(long publishTime) {
        this.publishTime = publishTime;
        return this;
    }

    public int getState() {
        return state;
    }

    public MessageRecord setState(int state) {
        this.state = state;
        return this;
    }
}
