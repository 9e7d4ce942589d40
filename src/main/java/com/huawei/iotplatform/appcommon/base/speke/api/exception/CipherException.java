/*
 * Checked exception that carries only a message, with no code or cause.
 */
package com.huawei.iotplatform.appcommon.base.speke.api.exception;

public class CipherException extends Exception {
    private static final long serialVersionUID = -8493015964311934252L;

    public CipherException(String paramString) {
        super(paramString);
    }
}
