package com.huawei.hms.nearby.message;

import java.util.UUID;

/**
 * Request that publishes a message under a new session id, with its policy and permission flags.
 */
public class PutMessageRequest extends BaseRequest {
    private final String sessionId = UUID.randomUUID().toString();

    private final Message message;

    private final Policy policy;

    private int permission;

    public PutMessageRequest(Message message, Policy policy) {
        this.message = message;
        this.policy = policy;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Message getMessage() {
        return message;
    }

    public int getTtlSeconds() {
        return policy == null ? Policy.TTL_SECONDS_DEFAULT : policy.getTtlSeconds();
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
}
