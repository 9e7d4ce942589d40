/*
 * Static helper that hands each Runnable to TaskRunner, using execute for sub-thread work and
 * executeSerial for main-thread posts; the private constructor blocks instantiation.
 */
package com.huawei.hilink.framework.controlcenter.executor;

import unnamed.TaskRunner;

/**
 * <p> 轻量级任务执行器。
 * 执行主线程，子线程任务。
 *
 */

public class TaskExecutor {
    private TaskExecutor() {
    }

    public static void executeInSubThread(Runnable task) {
        TaskRunner.execute(task);
    }

    public static void postToMainThread(Runnable task) {
        TaskRunner.executeSerial(task);
    }
}
