/*
 * Checked exception that takes its code and message from an ErrorEnum constant. Both fields stay
 * null when it is built with null, and the setters let callers overwrite either one later.
 */
package com.huawei.iotplatform.security.trustconnalg.internal.pin.exception;

import com.huawei.iotplatform.security.trustconnalg.internal.pin.errorcode.ErrorEnum;

public class PinException extends Exception {

    private static final long serialVersionUID = 968892923956006535L;

    private String mErrorCode;

    private String mErrorMessage;

    /**
     * This implicitly calls the no-argument Exception constructor, so getMessage stays null and
     * the text is reachable only through getErrorMessage.
     */
    public PinException(ErrorEnum errorEnum) {
        if (errorEnum != null) {
            this.mErrorCode = errorEnum.getErrorId();
            this.mErrorMessage = errorEnum.getErrorMessage();
        }
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }
}
