package com.huawei.hilink.framework.common.arch;

import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

/**
 * ArchTaskExecutor
 */
public class ArchTaskExecutor {
    /**
     * 在子线程中执行runnable.
     *
     * @param runnable runnable.
     */
    public static void executeInSubThread(Runnable runnable) {
        // Thin delegates to ThreadPoolUtil; Retry uses them to move tryAction between the main
        // thread and pool threads.
        ThreadPoolUtil.execute(runnable);
    }

    /**
     * 在子线程，延时 specifyDelayMs 毫秒后执行 runnable.
     *
     * @param runnable runnable.
     * @param specifyDelayMs 指定延时
     */
    public static void executeInSubThreadDelay(Runnable runnable, long specifyDelayMs) {
        // The delay is in milliseconds, as Retry passes tryDelay here.
        ThreadPoolUtil.execute(runnable, specifyDelayMs);
    }


    /**
     * 在主线程中执行runnable.
     *
     * @param runnable runnable.
     */
    public static void postToMainThread(Runnable runnable) {
        ThreadPoolUtil.executeInMainThread(runnable);
    }

    /**
     * 在主线程, 延时 specifyDelayMs 毫秒后执行 runnable.
     *
     * @param runnable runnable.
     * @param specifyDelayMs 指定延时
     */
    public static void postToMainThreadDelay(Runnable runnable, long specifyDelayMs) {
        ThreadPoolUtil.executeInMainThreadDelay(runnable, specifyDelayMs);
    }
}
