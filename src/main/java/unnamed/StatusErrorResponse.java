/*
 * Copies the status code, error code and message from a StatusInfo at construction and returns
 * them, with the given transaction id, through the ResponseErrorCode getters. It offers no
 * resolution: hasResolution is false, and getResolution and getParcelable return null.
 */
package unnamed;

import android.os.Parcelable;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.location.router.entity.StatusInfo;

/**
 * Error response built from a {@link StatusInfo} and a transaction id.
 */
public class StatusErrorResponse implements ResponseErrorCode {
    public final int statusCode;

    public final int errorCode;

    public final String errorReason;

    public final String transactionId;

    /**
     * statusInfo must not be null, because its getters are called directly. Values are read once,
     * so later changes to it are not seen.
     */
    public StatusErrorResponse(StatusInfo statusInfo, String transactionId) {
        this.statusCode = statusInfo.getStatusCode();
        this.errorCode = statusInfo.getErrorCode();
        this.errorReason = statusInfo.getErrorMessage();
        this.transactionId = transactionId;
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getErrorReason() {
        return this.errorReason;
    }

    @Override
    public Parcelable getParcelable() {
        return null;
    }

    @Override
    public String getResolution() {
        return null;
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public String getTransactionId() {
        return this.transactionId;
    }

    @Override
    public boolean hasResolution() {
        return false;
    }
}
