/*
 * Checked exception for cipher failures that holds just a message string and no error code.
 */
package com.huawei.iotplatform.security.trustconnalg.openapi.crypto;

/**
 * CipherException.
 */
public class CipherException extends Exception {
    private static final long serialVersionUID = -183191435161037471L;

    public CipherException(final String message) {
        super(message);
    }
}
