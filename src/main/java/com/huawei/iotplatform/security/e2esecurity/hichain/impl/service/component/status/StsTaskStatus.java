/*
 * Steps one side of an sts task through its states while holding the inherited status lock. The
 * server path is AUTH_WAIT_REQUEST, AUTH_WAIT_CLIENT_ACK, 65535. The client path is
 * AUTH_WAIT_RESPONSE, AUTH_WAIT_SERVER_ACK, 65535. A server-side instance starts at
 * AUTH_WAIT_REQUEST, and each nextStatus call advances one step.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.StatusBase;

import java.util.concurrent.TimeUnit;

public class StsTaskStatus extends StatusBase {
    private static final int AUTH_WAIT_REQUEST = 0x11;

    private static final int AUTH_WAIT_CLIENT_ACK = 0x12;

    private static final int AUTH_WAIT_RESPONSE = 0x8011;

    private static final int AUTH_WAIT_SERVER_ACK = 0x8012;

    public StsTaskStatus(boolean clientSide) {
        super(clientSide);
        if (!clientSide) {
            mStatus = AUTH_WAIT_REQUEST;
        }
    }

    @Override
    public void nextStatus() {
        boolean isAcquired = false;
        try {
            // Waits at most 5 ms for the lock; on timeout the status stays unchanged and an error
            // is logged.
            isAcquired = mStatusLock.tryAcquire(5L, TimeUnit.MILLISECONDS);
            if (isAcquired) {
                switch (mStatus) {
                    case 0:
                        // Worked case: a client at 0 reaches 0x8011, then 0x8012, then 65535 after
                        // three calls, while a server built with clientSide false needs two.
                        if (isClient()) {
                            mStatus = AUTH_WAIT_RESPONSE;
                        } else {
                            mStatus = AUTH_WAIT_REQUEST;
                        }
                        break;
                    case AUTH_WAIT_REQUEST:
                        mStatus = AUTH_WAIT_CLIENT_ACK;
                        break;
                    case AUTH_WAIT_RESPONSE:
                        mStatus = AUTH_WAIT_SERVER_ACK;
                        break;
                    case AUTH_WAIT_CLIENT_ACK:
                    case AUTH_WAIT_SERVER_ACK:
                        mStatus = 65535;
                        break;
                    default:
                }
            } else {
                LogUtil.error("StatusBase", "cannot change sts task mStatus");
            }
        } catch (InterruptedException e) {
            LogUtil.error("StatusBase", "sts TaskThread interrupted");
        } finally {
            // Releases only a lock this call took.
            if (isAcquired) {
                mStatusLock.release();
            }
        }

    }
}
