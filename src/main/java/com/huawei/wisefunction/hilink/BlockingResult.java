/*
 * One-shot rendezvous between an asynchronous callback and a waiting thread. The callback stores a
 * value and counts down a latch of one; the waiter blocks in await up to a timeout, then reads the
 * value. If the timeout passes first, getValue returns whatever was last set, usually the
 * constructor's initial value.
 */
package com.huawei.wisefunction.hilink;

import com.huawei.wisefunction.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 功能描述：HiLink返回结果
 * @param <T> 结果类
 */
public class BlockingResult<T> {
    /**
     * Count of one: the first release opens it and later releases have no effect.
     */
    public final CountDownLatch latch;

    /**
     * Written by the callback thread. Because the latch countDown happens-before a successful
     * await return, the waiter sees a write made before release.
     */
    public T value;

    /**
     * 构造
     *
     * @param initialValue 结果信息
     */
    public BlockingResult(T initialValue) {
        this.value = initialValue;
        this.latch = new CountDownLatch(1);
    }

    public void setValue(T value) {
        this.value = value;
    }

    public CountDownLatch getLatch() {
        return latch;
    }

    public T getValue() {
        return value;
    }

    /**
     * 等待结果
     *
     * @param timeout 超时时间
     * @param errorTag 发生的信息
     * @return 是否结束
     * @throws InterruptedException 线程被中断
     */
    public boolean await(long timeout, String errorTag) throws InterruptedException {
        // timeout is in milliseconds. A false result means the latch was not released in time; the
        // tag is logged with " timeout".
        boolean done = latch.await(timeout, TimeUnit.MILLISECONDS);
        if (!done) {
            Logger.error("FGC_TAG", errorTag + " timeout");
        }
        return done;
    }

    /**
     * 结束
     *
     * @param result 结果信息
     */
    public void complete(T result) {
        // The value is stored before release, so a waiter woken by the release reads the new
        // value.
        setValue(result);
        release();
    }

    public void release() {
        latch.countDown();
    }
}
