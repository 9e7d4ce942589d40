/*
 * Holds a request's state as a single int guarded by a one-permit semaphore, with HALT marking a
 * cancelled request and FINISH a completed one; subclasses define how states advance through
 * nextStatus. Each guarded read or write waits at most ACQUIRE_TIME milliseconds for the permit.
 * On timeout or interrupt, getStatus returns ERROR while isCanceled and isFinished return false,
 * so a contended check treats the request as still active.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component;

import com.huawei.iotplatform.security.common.util.LogUtil;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * task status
 *
 */
public abstract class StatusBase {
    protected static final String TAG = "StatusBase";

    /**
     * isTaskStatusMatch compares only the low 16 bits of mStatus, selected by this mask.
     */
    protected static final int STATE_MASK = 0xffff;

    protected static final int INITIAL = 0x0000;

    protected static final int HALT = 0x00ff;

    protected static final int ERROR = 0xf00f;

    protected static final int BUSY = 0xff00;

    protected static final int FINISH = 0xffff;

    /**
     * Wait in milliseconds for the status permit before giving up.
     */
    protected static final int ACQUIRE_TIME = 5;

    /**
     * task status
     */
    protected volatile int mStatus = INITIAL;

    /**
     * role
     */
    private boolean mIsClient;

    /**
     * semaphore
     */
    protected Semaphore mStatusLock = new Semaphore(1);

    public StatusBase(boolean isClient) {
        this.mIsClient = isClient;
    }

    public int getStatus() {
        // acquire lock for accessing task status
        boolean acquired = false;
        try {
            acquired = this.mStatusLock.tryAcquire(ACQUIRE_TIME, TimeUnit.MILLISECONDS);
            if (acquired) {
                return this.mStatus;
            } else {
                LogUtil.error(TAG, "cannot get task mStatus");
                return ERROR;
            }
        } catch (InterruptedException e) {
            LogUtil.error(TAG, "TaskThread interrupted");
            return ERROR;
        } finally {
            if (acquired) {
                this.mStatusLock.release();
            }
        }
    }

    /**
     * If the permit is not obtained within the wait, the status stays unchanged and only an error
     * is logged.
     */
    public void halt() {
        // acquire lock for accessing task status
        boolean acquired = false;
        try {
            acquired = this.mStatusLock.tryAcquire(ACQUIRE_TIME, TimeUnit.MILLISECONDS);
            if (acquired) {
                this.mStatus = HALT;
            } else {
                LogUtil.error(TAG, "Halt task error, can't get task lock");
            }
        } catch (InterruptedException e) {
            LogUtil.error(TAG, "halt TaskThread interrupted");
        } finally {
            if (acquired) {
                this.mStatusLock.release();
            }
        }
    }

    public boolean isCanceled() {
        // acquire lock for accessing task status
        boolean acquired = false;
        try {
            acquired = this.mStatusLock.tryAcquire(ACQUIRE_TIME, TimeUnit.MILLISECONDS);
            if (acquired) {
                return (this.mStatus == HALT);
            } else {
                LogUtil.error(TAG, "isCanceled cannot get task mStatus");
                return false;
            }
        } catch (InterruptedException e) {
            LogUtil.error(TAG, "isCanceled TaskThread interrupted");
            return false;
        } finally {
            if (acquired) {
                this.mStatusLock.release();
            }
        }
    }

    public boolean isClient() {
        return this.mIsClient;
    }

    public boolean isFinished() {
        // acquire lock for accessing task status
        boolean acquired = false;
        try {
            acquired = this.mStatusLock.tryAcquire(ACQUIRE_TIME, TimeUnit.MILLISECONDS);
            if (acquired) {
                return (this.mStatus == FINISH);
            } else {
                LogUtil.error(TAG, "cannot get task mStatus");
                return false;
            }
        } catch (InterruptedException e) {
            LogUtil.error(TAG, "TaskThread interrupted");
            return false;
        } finally {
            if (acquired) {
                this.mStatusLock.release();
            }
        }
    }

    /**
     * Reads mStatus without the semaphore and relies on volatile for visibility. For example, a
     * status of 0x0103 matches an argument of 0x0103, and an argument above 0xffff or below zero
     * never matches.
     */
    public boolean isTaskStatusMatch(int waitNextDeviceStatus) {
        return waitNextDeviceStatus == (this.mStatus & STATE_MASK);
    }

    /**
     * Subclasses define the state sequence; RequestBase calls this when the first task starts and
     * once more after the last task finishes.
     */
    public abstract void nextStatus();
}
