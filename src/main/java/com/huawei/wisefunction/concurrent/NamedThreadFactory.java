package com.huawei.wisefunction.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
  /**
   * Numbering starts at 1 and is atomic, so threads created at the same time never get the same
   * suffix.
   */
  public final AtomicInteger threadNumber = new AtomicInteger(1);
  public final String namePrefix;

  /**
   * Constructs a new Factory
   *
   * @param namePrefix: Prefix to be added before each thread name
   */
  public NamedThreadFactory(String namePrefix) {
    this.namePrefix = namePrefix;
  }

  /**
   * 返回一个新创建好的线程持有指定的Runnable，Runnable持有SafeRunnable，其中持有实际的Runnable
   *
   * @param runnable 实际执行的Runnable
   * @return 新创建的线程
   */
  @Override
  public Thread newThread(Runnable runnable) {
    // Implement ExceptionSafeRunnable prevent exception
    SafeRunnable safeRunnable = new SafeRunnable(runnable);
    StringBuilder nameBuilder = new StringBuilder();
    nameBuilder.append(this.namePrefix);
    nameBuilder.append("-");

    // Example: prefix "FGC" gives "FGC-1", then "FGC-2", and so on.
    String name = nameBuilder.toString() + threadNumber.getAndIncrement();
    // The task is wrapped in SafeRunnable, which catches its Throwables, so the handler below only
    // sees what escapes that wrapper.
    Thread thread = new Thread(safeRunnable, name);
    thread.setUncaughtExceptionHandler(new LoggingUncaughtHandler());
    // Non-daemon, so a live pool thread keeps the JVM from exiting.
    thread.setDaemon(false);
    return thread;
  }
}
