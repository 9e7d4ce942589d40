/*
 * Checked exception that carries only a message, for failures in cipher operations.
 */
package com.huawei.iotplatform.security.common.crypto.exception;

public class CipherException extends Exception {
    private static final long serialVersionUID = -8493015964311934252L;

    public CipherException(String message) {
        super(message);
    }
}
