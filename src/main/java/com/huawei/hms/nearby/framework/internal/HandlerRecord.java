package com.huawei.hms.nearby.framework.internal;

/**
 * The get a MessageHandler subscribed with: its session id.
 */
public class HandlerRecord {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
