/*
 * Checked exception carrying an integer return code with its message, so callers can branch on
 * getReturnCode instead of parsing text.
 */
package com.huawei.iotplatform.security.pin.openapi.exception;

public class NegotiateException extends Exception {

    private static final long serialVersionUID = 616289018370913298L;

    private int mReturnCode;

    public NegotiateException(int returnCode, String detailMessage) {
        super(detailMessage);

        this.mReturnCode = returnCode;
    }

    public int getReturnCode() {
        return mReturnCode;
    }
}
