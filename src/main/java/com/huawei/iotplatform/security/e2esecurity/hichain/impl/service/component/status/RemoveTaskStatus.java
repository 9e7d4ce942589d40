/*
 * Keeps the two-step status of one side of a remove task. A server-side instance starts at
 * REMOVE_AUTH_INFO_WAIT_CMD. Each nextStatus call runs under the inherited status lock, moves 0 to
 * that side's wait state, and moves either wait state to 65535.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.StatusBase;

import java.util.concurrent.TimeUnit;

public class RemoveTaskStatus extends StatusBase {
    private static final int REMOVE_AUTH_INFO_WAIT_CMD = 0x33;

    private static final int REMOVE_AUTH_INFO_WAIT_CMD_RESULT = 0x8033;


    public RemoveTaskStatus(boolean clientSide) {
        super(clientSide);
        if (!clientSide) {
            mStatus = REMOVE_AUTH_INFO_WAIT_CMD;
        }
    }

    @Override
    public void nextStatus() {
        boolean acquired = false;
        try {
            // Gives up after 5 ms, logging an error and leaving the status as it was.
            acquired = mStatusLock.tryAcquire(5L, TimeUnit.MILLISECONDS);
            if (acquired) {
                switch (mStatus) {
                    case 0:
                        if (isClient()) {
                            mStatus = REMOVE_AUTH_INFO_WAIT_CMD_RESULT;
                        } else {
                            mStatus = REMOVE_AUTH_INFO_WAIT_CMD;
                        }
                        break;
                    case REMOVE_AUTH_INFO_WAIT_CMD:
                    // Client and server wait states both end at 65535, so a server needs only one
                    // call after construction.
                    case REMOVE_AUTH_INFO_WAIT_CMD_RESULT:
                        mStatus = 65535;
                        break;
                    default:
                }
            } else {
                LogUtil.error("StatusBase", "cannot change remove task mStatus");
            }
        } catch (InterruptedException e) {
            LogUtil.error("StatusBase", "remove TaskThread interrupted");
        } finally {
            if (acquired) {
                mStatusLock.release();
            }
        }
    }
}
