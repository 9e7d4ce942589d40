/*
 * Keeps one partial wake lock for the process, acquired with a timeout and released on request.
 * Acquisition briefly requests a CPU resource from PowerUtil around the acquire call. The lock is
 * created lazily from the application's PowerManager and shared through getInstance.
 */
package com.huawei.wisefunction.util;

import android.annotation.SuppressLint;
import android.os.PowerManager;

public class WakeLockManager {
    public PowerManager.WakeLock wakeLock;

    public static WakeLockManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final WakeLockManager INSTANCE = new WakeLockManager();

        public static WakeLockManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取运行锁。运行锁的定义：宣布正在使用手机要阻止设备进入休眠模式，执行FGC动作需要设防休眠模式，需要获取运行锁。
     *
     * @param timeout 超时时间
     */
    public void acquireWakeLock(long timeout) {
        // A zero or negative timeout does nothing, so no lock is created.
        if (timeout <= 0) {
            return;
        }

        // 申请CPU防止手机休眠（资源类型2）
        PowerUtil.getInstance().applyResourceForSelf(
                2, EngineConfig.DEFAULT_CPU_RES_TIMEOUT);

        // Storing the lock here is what lets later calls and releaseWakeLock reuse it;
        // getOrCreateWakeLock itself does not assign the field.
        wakeLock = getOrCreateWakeLock();
        // A timed acquire lets the system release the lock once the timeout passes.
        wakeLock.acquire(timeout);

        Logger.info("FGC_TAG", "wl isHeld#" + wakeLock.isHeld());

        // 取消CPU
        PowerUtil.getInstance().cancelResourceForSelf(2);
    }

    @SuppressLint("InvalidWakeLockTag")
    public final PowerManager.WakeLock getOrCreateWakeLock() {
        if (wakeLock != null) {
            return wakeLock;
        }

        PowerManager powerManager = AndroidUtil.getApplication().getSystemService(PowerManager.class);

        return powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "fgc_active");
    }

    public void releaseWakeLock() {
        // Before any acquire, this builds a fresh lock that is not held and returns without
        // releasing.
        if (!getOrCreateWakeLock().isHeld()) {
            return;
        }
        getOrCreateWakeLock().release();
    }
}
