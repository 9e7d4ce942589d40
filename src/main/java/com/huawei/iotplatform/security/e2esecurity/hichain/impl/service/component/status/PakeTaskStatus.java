/*
 * Steps one side of a pake task through its states while holding the inherited status lock. The
 * server path is PAKE_WAIT_REQUEST, then PAKE_WAIT_CLIENT_CONFIRM, then 65535. The client path is
 * PAKE_WAIT_RESPONSE, then PAKE_WAIT_SERVER_CONFIRM, then 65535. A server-side instance starts at
 * PAKE_WAIT_REQUEST, and each nextStatus call advances one step.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.StatusBase;

import java.util.concurrent.TimeUnit;

public class PakeTaskStatus extends StatusBase {
    private static final int PAKE_WAIT_REQUEST = 0x01;

    private static final int PAKE_WAIT_CLIENT_CONFIRM = 0x02;

    private static final int PAKE_WAIT_RESPONSE = 0x8001;

    private static final int PAKE_WAIT_SERVER_CONFIRM = 0x8002;

    public PakeTaskStatus(boolean clientSide) {
        super(clientSide);
        if (!clientSide) {
            mStatus = PAKE_WAIT_REQUEST;
        }
    }

    @Override
    public void nextStatus() {
        boolean acquired = false;
        try {
            // The flag is set only after the 5 ms try succeeds, so the finally block releases just
            // a lock this call holds.
            if (mStatusLock.tryAcquire(5L, TimeUnit.MILLISECONDS)) {
                acquired = true;
                switch (mStatus) {
                    case 0:
                        if (isClient()) {
                            mStatus = PAKE_WAIT_RESPONSE;
                        } else {
                            mStatus = PAKE_WAIT_REQUEST;
                        }
                        break;
                    case PAKE_WAIT_REQUEST:
                        mStatus = PAKE_WAIT_CLIENT_CONFIRM;
                        break;
                    case PAKE_WAIT_RESPONSE:
                        mStatus = PAKE_WAIT_SERVER_CONFIRM;
                        break;
                    case PAKE_WAIT_CLIENT_CONFIRM:
                    case PAKE_WAIT_SERVER_CONFIRM:
                        // Both confirm states end here: a client at 0 goes to 0x8001, then 0x8002,
                        // then 65535 over three calls.
                        mStatus = 65535;
                        break;
                    // Any other status, 65535 included, stays as it is.
                    default:
                }
            } else {
                LogUtil.error("StatusBase", "cannot change pake task mStatus");
            }
        } catch (InterruptedException e) {
            LogUtil.error("StatusBase", "pake TaskThread interrupted");
        } finally {
            if (acquired) {
                mStatusLock.release();
            }
        }
    }
}
