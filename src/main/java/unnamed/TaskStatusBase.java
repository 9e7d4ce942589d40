/*
 * Base for a task whose int status is guarded by a one-permit Semaphore used as a lock. Every
 * status read, check and cancel waits at most LOCK_TIMEOUT_MS (5 ms) for the permit. On timeout or
 * interrupt it logs and falls back: getStatus returns STATUS_UNKNOWN, the boolean checks return
 * false, and cancel leaves status unchanged. Subclasses supply execute.
 */
package unnamed;

import com.huawei.iotplatform.security.common.util.LogUtil;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Task info base
 *
 */
public abstract class TaskStatusBase {
    public static final String TAG_STATUS = "StatusBase";

    /**
     * 初始状态
     */
    public static final int STATUS_INIT = 0x0000;

    /**
     * 执行中，百位
     */
    public static final int STATUS_HIGH_MASK = 0xff00;

    /**
     * 未知异常失败
     */
    public static final int STATUS_UNKNOWN = 0x0000f00f;

    /**
     * 被取消
     */
    public static final int STATUS_CANCELED = 0x00ff;

    /**
     * 任务执行完成
     */
    public static final int STATUS_FINISHED = 0xffff;
    /**
     * 任务执行完成
     */
    public static final int STATUS_DONE = 0x0000ffff;
    /**
     * 获取状态锁的超时时间（毫秒）
     */
    public static final int LOCK_TIMEOUT_MS = 5;

    /**
     * 当前状态
     */
    public volatile int status = STATUS_INIT;

    /**
     * 是否可被取消
     */
    public boolean cancelable;

    /**
     * A single permit lets only one holder read or write status at a time. Releasing without a
     * successful acquire would add a second permit and break that exclusion.
     */
    public Semaphore statusLock = new Semaphore(1);

    /**
     * construct
     *
     * @param cancelable 是否可被取消
     */
    public TaskStatusBase(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 任务执行
     */
    public abstract void execute();

    /**
     * 执行状态
     *
     * @return 获取执行状态
     */
    public int getStatus() {
        // This value is returned whenever the permit is not obtained within 5 ms or the wait is
        // interrupted.
        int statusTmp = STATUS_UNKNOWN;
        boolean isLocked = false;
        try {
            if (statusLock.tryAcquire(LOCK_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                isLocked = true;
                statusTmp = status;
            } else {
                LogUtil.error(TAG_STATUS, "can't get task mStatus");
            }
        } catch (InterruptedException excepInfo) {
            LogUtil.error(TAG_STATUS, "try acquire StatusLock interrupted");
        } finally {
            // Release happens only after a successful tryAcquire, which keeps the semaphore at one
            // permit.
            if (isLocked) {
                statusLock.release();
            }
        }
        return statusTmp;
    }

    /**
     * 判断当前是否和传入状态相等
     *
     * @param wantStatus 待判断状态
     * @return 是否一样
     */
    public boolean isStatus(int wantStatus) {
        boolean result = false;
        boolean isLocked = false;
        try {
            if (statusLock.tryAcquire(LOCK_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                isLocked = true;
                // Only the low 16 bits are compared. For example, status 0x0001ff00 masked with
                // 0xffff is 0xff00, so isStatus(0xff00) returns true.
                if (wantStatus == (status & STATUS_DONE)) {
                    result = true;
                }
            } else {
                LogUtil.error(TAG_STATUS, "Halt task error, can't get task lock");
            }
        } catch (InterruptedException excepInfo) {
            LogUtil.error(TAG_STATUS, "halt TaskThread interrupted");
        } finally {
            if (isLocked) {
                statusLock.release();
            }
        }
        return result;
    }

    /**
     * 取消任务
     */
    public void cancel() {
        boolean isLocked = false;
        try {
            if (statusLock.tryAcquire(LOCK_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                isLocked = true;
                // This sets STATUS_CANCELED whatever cancelable holds. Within this class,
                // cancelable is read only by isCancelable.
                status = STATUS_CANCELED;
            } else {
                LogUtil.error(TAG_STATUS, "Halt task error, can not get task lock");
            }
        } catch (InterruptedException excepInfo) {
            LogUtil.error(TAG_STATUS, "halt Task thread interrupted");
        } finally {
            if (isLocked) {
                statusLock.release();
            }
        }
    }

    /**
     * 判断当前是否被取消
     *
     * @return 是否被取消
     */
    public boolean isCanceled() {
        boolean isCanceled = false;
        boolean isLocked = false;
        try {
            if (statusLock.tryAcquire(LOCK_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                isLocked = true;
                // Unlike isStatus, this compares the full value without masking.
                if (status == STATUS_CANCELED) {
                    isCanceled = true;
                }
            } else {
                LogUtil.error(TAG_STATUS, "isCanceled can't get task mStatus");
            }
        } catch (InterruptedException excepInfo) {
            LogUtil.error(TAG_STATUS, "try acquire StatusLock interrupted");
        } finally {
            if (isLocked) {
                statusLock.release();
            }
        }
        return isCanceled;
    }

    /**
     * 判断当前是否可被取消
     *
     * @return 是否可被取消
     */
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * 判断当前是否已结束
     *
     * @return 是否已结束
     */
    public boolean isFinished() {
        boolean isFinish = false;
        boolean isLocked = false;
        try {
            if (statusLock.tryAcquire(LOCK_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                isLocked = true;
                // STATUS_FINISHED has the same value as STATUS_DONE, 0xffff, and the comparison is
                // exact, with no mask.
                if (status == STATUS_FINISHED) {
                    isFinish = true;
                }
            } else {
                LogUtil.error(TAG_STATUS, "can't get task mStatus");
            }
        } catch (InterruptedException excepInfo) {
            LogUtil.error(TAG_STATUS, "isFinished, try acquire StatusLock interrupted");
        } finally {
            if (isLocked) {
                statusLock.release();
            }
        }
        return isFinish;
    }

}
