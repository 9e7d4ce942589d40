package com.huawei.hms.nearby.message;

/**
 * Request that withdraws a published message, naming the put's session and the id the service gave
 * it.
 */
public class UnPutMessageRequest extends BaseRequest {
    private final Message message;

    private String putSessionId;

    private String putRequestId;

    public UnPutMessageRequest(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setPutSessionId(String putSessionId) {
        this.putSessionId = putSessionId;
    }

    public void setPutRequestId(String putRequestId) {
        this.putRequestId = putRequestId;
    }
}
