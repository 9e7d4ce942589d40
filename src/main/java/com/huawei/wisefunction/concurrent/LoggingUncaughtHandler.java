package com.huawei.wisefunction.concurrent;

import com.huawei.wisefunction.util.Logger;

public class LoggingUncaughtHandler implements Thread.UncaughtExceptionHandler {
  /**
   * Logs an uncaught exception
   *
   * @param t: Thread
   * @param e: Throwable
   */
  @Override
  public void uncaughtException(Thread t, Throwable e) {
    // Logs a fixed message only; neither t nor e is recorded.
    Logger.error("FGC_TAG", "Throwable");
  }
}
