// Stand-in for the HMS Core SDK's call reply header (outside SDK): status and error codes and
// reason. Replies on this host come from HuaweiApi's stand-in and carry no resolution (the Intent
// or PendingIntent HMS Core may attach).
package com.huawei.hms.common.internal;

import android.os.Parcelable;

public class ResponseErrorCode {
    private final int statusCode;

    private final int errorCode;

    private final String errorReason;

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
        return null;
    }

    public boolean hasResolution() {
        return false;
    }

    @Override
    public String toString() {
        return "ResponseErrorCode{statusCode=" + statusCode + ", errorCode=" + errorCode
            + ", errorReason=" + errorReason + "}";
    }
}
