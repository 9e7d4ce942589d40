package com.huawei.hms.nearby.framework.internal;

import android.os.RemoteException;

import com.huawei.hms.support.api.client.Status;

/**
 * The Nearby service cannot be reached (not bound, HMS Core to update, or a call on the UI
 * thread); carries the status that says why.
 */
public class NearbyFrameworkException extends RemoteException {
    private final Status status;

    public NearbyFrameworkException(Status status) {
        super(status.getStatusMessage());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
