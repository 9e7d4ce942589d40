package com.huawei.hms.nearby.message;

import java.util.UUID;

/**
 * Request that starts a get: a new session id, the policy, the picker, how results come back
 * (0 to a handler, 1 to a PendingIntent) and the permission flags.
 */
public class GetMessageRequest extends BaseRequest {
    private final String sessionId = UUID.randomUUID().toString();

    private final Policy policy;

    private final MessagePicker messagePicker;

    private final int getMode;

    private int permission;

    public GetMessageRequest(Policy policy, MessagePicker messagePicker, int getMode) {
        this.policy = policy;
        this.messagePicker = messagePicker;
        this.getMode = getMode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MessagePicker getMessagePicker() {
        return messagePicker;
    }

    public int getTtlSeconds() {
        return policy == null ? Policy.TTL_SECONDS_DEFAULT : policy.getTtlSeconds();
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
}
