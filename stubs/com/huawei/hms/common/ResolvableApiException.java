// Stand-in for the HMS Core SDK's resolvable failure (outside SDK): an ApiException whose reply
// carries an Intent or PendingIntent the user can act on.
package com.huawei.hms.common;

import android.os.Parcelable;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.api.client.Status;

public class ResolvableApiException extends ApiException {
    private final Parcelable resolution;

    public ResolvableApiException(ResponseErrorCode responseErrorCode) {
        super(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason()));
        this.resolution = responseErrorCode.getParcelable();
    }

    public Parcelable getResolution() {
        return resolution;
    }
}
