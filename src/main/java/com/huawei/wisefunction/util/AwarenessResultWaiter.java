/*
 * Turns an asynchronous awareness callback into a blocking answer. A caller invokes awaitResult,
 * which blocks on a one-shot latch until onResult stores the flag and releases the latch, or until
 * 15 seconds pass.
 */
package com.huawei.wisefunction.util;

import com.huawei.hiai.awareness.client.AwarenessResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.FenceResultListener;

/**
 * The awareness waiter
 */
public class AwarenessResultWaiter extends FenceResultListener.ResultCallback {
    public final CountDownLatch latch = new CountDownLatch(1);

    public boolean resultAvailable;

    /**
     * Wait for awareness availability
     *
     * @return Whether perception is available
     */
    public boolean awaitResult() {
        try {
            // wait at most 15 seconds for the result
            latch.await(15, TimeUnit.SECONDS);
            // After a timeout this still reads false unless onResult had set it, so no answer is
            // treated as unavailable.
            return resultAvailable;
        } catch (InterruptedException e) {
            Logger.error(TagConfig.FGC_TAG, "InterruptedException");
            return false;
        }
    }

    @Override
    public void onResult(AwarenessResult result) {
        try {
            String resultMsg;
            if (result == null) {
                resultMsg = "illegal result";
            } else {
                resultAvailable = result.c();
                resultMsg = "awareness request#" + resultAvailable;
            }
            Logger.info(TagConfig.FGC_TAG, resultMsg);
        } finally {
            // Counted down in finally, so a null result or a throw while logging still wakes the
            // waiter.
            latch.countDown();
        }
    }
}
