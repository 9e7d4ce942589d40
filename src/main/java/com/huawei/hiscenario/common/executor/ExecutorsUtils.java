package com.huawei.hiscenario.common.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers for the scenario code's executors.
 */
public final class ExecutorsUtils {
    private ExecutorsUtils() {
    }

    /**
     * Threads named after the prefix and a counter from 1, e.g. "asyncTask-thread-1".
     */
    public static ThreadFactory createThreadFactory(String prefix) {
        final AtomicInteger count = new AtomicInteger(1);
        return runnable -> new Thread(runnable, prefix + "-" + count.getAndIncrement());
    }
}
