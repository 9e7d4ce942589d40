/*
 * Checked exception carrying only a message string, with no error code or cause attached.
 */
package com.huawei.iotplatform.security.trustconnalg.openapi.sts;

/**
 * StsJsonCommException.
 */
public class StsJsonCommException extends Exception {
    private static final long serialVersionUID = 5739036380742489647L;

    public StsJsonCommException(String msg) {
        super(msg);
    }
}
