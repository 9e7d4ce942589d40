package com.huawei.wisefunction.action.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Waits for a one-shot latch that a callback counts down.
 */
public final class LatchWaiter {
    private LatchWaiter() {
    }

    /**
     * Returns 0 when the latch opened in time, -1 on timeout and -2 when the wait was interrupted.
     */
    public static int awaitLatchResult(CountDownLatch latch, long timeoutMs) {
        try {
            return latch.await(timeoutMs, TimeUnit.MILLISECONDS) ? 0 : -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -2;
        }
    }

    /**
     * A latch of count one that the callback opens.
     */
    public static class CountDownGate {
        public final CountDownLatch latch = new CountDownLatch(1);

        public static CountDownGate create() {
            return new CountDownGate();
        }
    }
}
