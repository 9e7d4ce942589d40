/*
 * Exception for KFS crypto failures, carrying a message and optionally a numeric error code.
 */
package com.huawei.wisesecurity.kfs.exception;

/**
 * KFS crypto failure (cipher, key, encoding).
 */
public class CryptoException extends KfsException {
    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(int errorCode, String message) {
        super(errorCode, message);
    }
}
