// Stand-in for the HMS Core SDK's call reply header (outside SDK): status and error codes, reason
// and an optional resolution (an Intent or PendingIntent).
package com.huawei.hms.common.internal;

import android.os.Parcelable;

public class ResponseErrorCode {
    private final int statusCode;

    private final int errorCode;

    private final String errorReason;

    private Parcelable parcelable;

    public ResponseErrorCode(int statusCode, int errorCode, String errorReason) {
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public Parcelable getParcelable() {
        return parcelable;
    }

    public void setParcelable(Parcelable parcelable) {
        this.parcelable = parcelable;
    }

    public boolean hasResolution() {
        return parcelable != null;
    }

    @Override
    public String toString() {
        return "ResponseErrorCode{statusCode=" + statusCode + ", errorCode=" + errorCode
            + ", errorReason=" + errorReason + "}";
    }
}
