/*
 * Tracks one owner thread id (0 until claimOwnerThread records the caller). postIfNotOwnerThread,
 * which SafeRunnable calls after each pool task, queues an OwnerThreadRunnable on the async pool
 * unless it is called from the owner thread.
 */
package com.huawei.wisefunction.concurrent;

import com.huawei.wisefunction.service.EmptyAvoidService;

import unnamed.OwnerThreadRunnable;

public class ThreadOwnership {
  public static long ownerThreadId;

  /** 非owner线程调用时，向异步线程池提交任务 */
  public static void postIfNotOwnerThread() {
    if (ownerThreadId != Thread.currentThread().getId()) {
      ThreadPools.asyncExecutor.execute(new OwnerThreadRunnable(0));
    }
  }

  /** 将当前线程设置为owner线程 */
  public static void claimOwnerThread() {
    ownerThreadId = Thread.currentThread().getId();
    EmptyAvoidService.unbindIfNoActiveTasks();
  }
}
