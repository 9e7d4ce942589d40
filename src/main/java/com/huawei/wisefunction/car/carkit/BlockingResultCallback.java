/*
 * Lets a caller block until the remote side delivers one HVAC result through onResult, for at most
 * the timeout given at construction. onResult stores the code and releases a one-shot latch;
 * awaitResult waits on it and returns the stored code, or -1 if none arrived in time.
 */
package com.huawei.wisefunction.car.carkit;

import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.wisefunction.action.InfoLogger;
import com.huawei.wisefunction.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.HvacCallback;

/**
 * 等待结果的回调
 *
 */
public class BlockingResultCallback extends HvacCallback.Stub {
    private final CountDownLatch latch = new CountDownLatch(1);
    /**
     * With zero or a negative value, awaitResult returns at once unless a result has already
     * arrived.
     */
    private final long timeoutMs;
    /**
     * Stays -1 when no result arrives, so a timeout is not mistaken for a reported code 0.
     */
    private int resultCode = -1;

    public BlockingResultCallback(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * 等待结果
     *
     * @return 结果
     */
    public int awaitResult() {
        try {
            if (!latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                Logger.error("FGC_TAG", "HiOnResultCallBack timeout");
            }
        } catch (InterruptedException e) {
            Logger.error("FGC_TAG", "HiOnResultCallBack InterruptedException");
        }
        return resultCode;
    }

    @Override
    public void onResult(int code, String msg) throws RemoteException {
        InfoLogger.logInfoWithNumber("onResult, code#", code, "FGC_TAG");
        // Stored before countDown, so the thread released from await sees it; a second call
        // overwrites the code.
        this.resultCode = code;
        latch.countDown();
    }
}
