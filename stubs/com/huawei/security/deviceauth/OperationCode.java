// Stand-in for the host system's device-auth SDK (outside code): the kinds of operation that the
// service reports on.
package com.huawei.security.deviceauth;

public enum OperationCode {
    BIND,
    UNBIND,
    AUTHENTICATE,
    AUTH_KEY_AGREEMENT,
    ADD_AUTH_INFO,
    REMOVE_AUTH_INFO,
    SECURE_CLONE
}
