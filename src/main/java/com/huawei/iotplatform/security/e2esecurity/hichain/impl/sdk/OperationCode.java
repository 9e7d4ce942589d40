package com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk;

/**
 * The device-auth operations that a session runs and that its callbacks report on.
 */
public enum OperationCode {
    BIND,
    UNBIND,
    AUTHENTICATE,
    AUTH_KEY_AGREEMENT,
    ADD_AUTH_INFO,
    REMOVE_AUTH_INFO,
    REGISTER
}
