package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception;

import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;

/**
 * Exception for session errors, carrying an error code.
 *
 */
public class SessionException extends Exception {

    private static final long serialVersionUID = 2507167587260444035L;

    /**
     * Set once at construction; there is no setter.
     */
    private int mErrorCode;

    /**
     * Construction method
     *
     * @param cause     cause
     * @param errorCode errorCode
     */
    public SessionException(String cause, int errorCode) {
        super(cause);
        mErrorCode = errorCode;
    }

    /**
     * Without an explicit code, the generic failure code of ErrorInfo.FAILED is used.
     */
    public SessionException(String cause) {
        this(cause, ErrorInfo.FAILED.getErrorCode());
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
