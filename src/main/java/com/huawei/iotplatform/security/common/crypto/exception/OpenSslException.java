/*
 * Checked exception that carries only a message, for failures reported by OpenSSL.
 */
package com.huawei.iotplatform.security.common.crypto.exception;

public class OpenSslException extends Exception {
    private static final long serialVersionUID = 874074929356159396L;

    public OpenSslException(String message) {
        super(message);
    }
}
