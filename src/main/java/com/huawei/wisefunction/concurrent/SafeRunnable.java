/*
 * Wraps a task so any Throwable it throws is logged rather than propagated, then always calls
 * ThreadOwnership.postIfNotOwnerThread afterwards.
 */
package com.huawei.wisefunction.concurrent;

import android.util.Log;

public class SafeRunnable implements Runnable {
  public Runnable task;

  public SafeRunnable(Runnable task) {
    this.task = task;
  }

  @Override
  public void run() {
    try {
      task.run();
    } catch (Throwable t) {
      Log.e("FGC_TAG", "WeThreadRunnable run error");
    } finally {
      ThreadOwnership.postIfNotOwnerThread();
    }
  }
}
