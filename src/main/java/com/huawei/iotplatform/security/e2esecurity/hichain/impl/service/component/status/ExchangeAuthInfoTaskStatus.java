/*
 * Drives the two-step status of one side of an auth-info exchange task, in the same shape as the
 * other task statuses. A server-side instance starts at EXCHANGE_WAIT_REQUEST. Each nextStatus
 * call holds the lock, moves 0 to that side's wait state, and moves either wait state to 65535.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.status;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.StatusBase;

import java.util.concurrent.TimeUnit;

public class ExchangeAuthInfoTaskStatus extends StatusBase {
    private static final int EXCHANGE_WAIT_REQUEST = 0x03;

    private static final int EXCHANGE_WAIT_RESPONSE = 0x8003;

    public ExchangeAuthInfoTaskStatus(boolean clientSide) {
        super(clientSide);
        if (!clientSide) {
            mStatus = EXCHANGE_WAIT_REQUEST;
        }
    }

    @Override
    public void nextStatus() {
        boolean locked = false;
        try {
            locked = mStatusLock.tryAcquire(5L, TimeUnit.MILLISECONDS);
            if (locked) {
                switch (mStatus) {
                    // From 0, a client goes to EXCHANGE_WAIT_RESPONSE and a server to
                    // EXCHANGE_WAIT_REQUEST; the client value is the server value plus 0x8000.
                    case 0:
                        if (isClient()) {
                            mStatus = EXCHANGE_WAIT_RESPONSE;
                        } else {
                            mStatus = EXCHANGE_WAIT_REQUEST;
                        }
                        break;
                    case EXCHANGE_WAIT_REQUEST:
                    case EXCHANGE_WAIT_RESPONSE:
                        mStatus = 65535;
                        break;
                    default:
                }
            } else {
                LogUtil.error("StatusBase", "exchange authInfo cannot change task mStatus");
            }
        } catch (InterruptedException e) {
            LogUtil.error("StatusBase", "exchange authInfo TaskThread interrupted");
        } finally {
            // Releases only when this call took the lock, so a failed try never gives one back.
            if (locked) {
                mStatusLock.release();
            }
        }
    }
}
