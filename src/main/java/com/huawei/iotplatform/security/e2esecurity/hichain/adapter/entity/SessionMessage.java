/*
 * Pairs a Session with a message id and a SessionEnum flag that says whether the session has timed
 * out, will time out soon, or is being created; all three are plain fields with no checks.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity;

/**
 * SessionMessage is session message information.
 */
public class SessionMessage {
    private Session mSession;

    private int mMessageId;
    private SessionEnum mSessionEnum;

    public int getMessageId() {
        return this.mMessageId;
    }

    public Session getSession() {
        return this.mSession;
    }

    public SessionEnum getSessionEnum() {
        return this.mSessionEnum;
    }

    public void setMessageId(int messageId) {
        this.mMessageId = messageId;
    }

    public void setSession(Session session) {
        this.mSession = session;
    }

    public void setSessionEnum(SessionEnum flag) {
        this.mSessionEnum = flag;
    }
}
