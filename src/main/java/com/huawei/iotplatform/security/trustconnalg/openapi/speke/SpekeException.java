/*
 * Checked exception pairing a message with an ErrorEnum category from this package, so callers can
 * branch on getErrorCode rather than parse text.
 */
package com.huawei.iotplatform.security.trustconnalg.openapi.speke;

public class SpekeException extends Exception {
    private static final long serialVersionUID = -9178823373755227744L;

    private ErrorEnum mErrorCode;

    public SpekeException(ErrorEnum errorCode, String detailMessage) {
        super(detailMessage);
        this.mErrorCode = errorCode;
    }

    public ErrorEnum getErrorCode() {
        return mErrorCode;
    }
}
