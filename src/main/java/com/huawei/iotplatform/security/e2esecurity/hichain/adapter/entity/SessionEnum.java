package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity;

/**
 * SessionEnum, show the operation value for session.
 */
public enum SessionEnum {
    /**
     * The session time out
     */
    TIMEOUT,
    /**
     * The session will time out soon.
     */
    WILL_TIMEOUT,
    /**
     * Create a new session.
     */
    CREATE
}
