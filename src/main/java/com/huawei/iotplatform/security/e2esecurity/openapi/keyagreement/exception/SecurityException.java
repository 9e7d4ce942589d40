package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception;

import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;

import androidx.annotation.NonNull;

/**
 * Exception for security
 *
 */
public class SecurityException extends Exception {

    private static final long serialVersionUID = 6803970403757437600L;

    private ErrorInfo mErrorInfo;

    /**
     * Construction method
     *
     * @param errorInfo errorInfo
     */
    public SecurityException(@NonNull ErrorInfo errorInfo) {
        // No message reaches Exception, so getMessage() returns null; the error info is the only
        // detail this exception carries.
        mErrorInfo = errorInfo;
    }

    /**
     * Get errorInfo
     *
     * @return errorInfo
     */
    public ErrorInfo getErrorInfo() {
        return mErrorInfo;
    }

    /**
     * Set errorInfo
     *
     * @param errorInfo errorInfo
     */
    public void setErrorInfo(@NonNull ErrorInfo errorInfo) {
        this.mErrorInfo = errorInfo;
    }
}
