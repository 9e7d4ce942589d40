package com.huawei.hms.nearby.message;

/**
 * Request that ends the get of a session.
 */
public class UnGetMessageRequest extends BaseRequest {
    private final String sessionId;

    public UnGetMessageRequest(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
