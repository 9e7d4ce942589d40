/*
 * Checked exception carrying only a message, with no code or cause beyond what Exception provides.
 */
package com.huawei.iotplatform.security.trustconnalg.openapi.crypto;

/**
 * BoringSslException.
 */
public class BoringSslException extends Exception {
    private static final long serialVersionUID = 7703592587385168839L;

    public BoringSslException(String message) {
        super(message);
    }
}
