/*
 * Checked exception holding only a message, with no extra fields or cause set by its constructor.
 */
package com.huawei.iotplatform.security.trustconnalg.openapi.crypto;

/**
 * HkdfAlgorithmException.
 */
public class HkdfAlgorithmException extends Exception {
    private static final long serialVersionUID = -7669686778972603181L;

    public HkdfAlgorithmException(String message) {
        super(message);
    }
}
