/*
 * Tracks a request's status with one path for both sides: 0 goes to 65280 and 65280 goes to 65535.
 * Each step is taken under the inherited status lock, and a server-side instance starts at 65280.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.StatusBase;

import java.util.concurrent.TimeUnit;

public class RequestStatus extends StatusBase {
    private static final String TAG = "RequestStatus";

    public RequestStatus(boolean clientSide) {
        super(clientSide);
        if (!clientSide) {
            mStatus = 65280;
        }
    }

    @Override
    public void nextStatus() {
        boolean acquired = false;
        try {
            acquired = mStatusLock.tryAcquire(5L, TimeUnit.MILLISECONDS);
            if (acquired) {
                switch (mStatus) {
                    case 0:
                        // Unlike the task statuses, this branch does not check isClient, so both
                        // sides reach 65280 from 0.
                        mStatus = 65280;
                        break;
                    // A server-side instance starts here, so one call takes it to 65535.
                    case 65280:
                        mStatus = 65535;
                        break;
                    // Other values, 65535 included, stay unchanged.
                    default:
                }
            } else {
                LogUtil.error(TAG, "cannot change request status");
            }
        } catch (InterruptedException e) {
            LogUtil.error(TAG, "request status interrupted");
        } finally {
            if (acquired) {
                mStatusLock.release();
            }
        }
    }
}
