/*
 * Coordinates workflow runs by key: each key maps to the threads that currently own it and, when
 * it was entered through tryEnter's non-waiting path, to a CountDownLatch that later callers can
 * wait on. One ReentrantLock guards both maps. tryEnter either claims an unowned key or waits on
 * another key's latch before joining its owners. release removes the calling thread, or when
 * forced drops and interrupts all owners, and counts the latch down once no owner remains.
 */
package com.huawei.wisefunction.cache;

import com.huawei.wisefunction.util.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 工作流执行同步锁
 */
public final class WorkFlowLock {
    private final ReentrantLock lock = new ReentrantLock();

    private final Map<String, List<Thread>> ownerThreads = new HashMap<>();

    /**
     * Only tryEnter's non-waiting path creates a latch, so keys registered through unlockKey or
     * the waiting path have none and release has nothing to count down for them.
     */
    private final Map<String, CountDownLatch> latches = new HashMap<>();

    private WorkFlowLock() {}

    private static class WorkFlowHolder {
        private static final WorkFlowLock INSTANCE = new WorkFlowLock();
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static WorkFlowLock getInstance() {
        return WorkFlowHolder.INSTANCE;
    }

    /**
     * 将当前线程登记为该key的owner thread
     *
     * @param key 工作流的key
     */
    public void unlockKey(String key) {
        lock.lock();
        try {
            addCurrentThread(key);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 尝试进入工作流真正执行
     *
     * @param eventKey 事件key
     * @param workFlowCardId 工作流key
     * @param needWaitForAnotherDeploy 尝试wait
     * @return true，该key已有owner thread；false，当前线程已成为owner thread
     */
    public boolean tryEnter(String eventKey, String workFlowCardId, boolean needWaitForAnotherDeploy) {
        lock.lock();
        try {
            // Without waiting, the key is claimed only if no thread owns it; a true result means
            // another owner exists and the caller did not join.
            if (!needWaitForAnotherDeploy) {
                // 无owner thread时加锁, 并成为owner thread
                if (!ownerThreads.containsKey(eventKey)) {
                    addCurrentThread(eventKey);
                    latches.put(eventKey, new CountDownLatch(1));

                    return false;
                }
                return true;
            }

            // 先等待该工作流的锁释放
            CountDownLatch latch = latches.get(workFlowCardId);
            // The ReentrantLock is released before await so that the owner of workFlowCardId can
            // call release and count the latch down; it is retaken afterwards so the outer
            // finally's unlock stays balanced.
            if (latch != null) {
                try {
                    lock.unlock();
                    latch.await();
                } catch (InterruptedException e) {
                    // On interrupt the wait ends early and the thread still joins eventKey's
                    // owners.
                    Logger.warn("FGC_WorkFlow", "InterruptedException");
                } finally {
                    lock.lock();
                }
            }

            // 加锁, 并成为owner thread
            addCurrentThread(eventKey);
        } finally {
            lock.unlock();
        }
        return false;
    }

    /**
     * 释放锁
     *
     * @param eventKey 事件key
     * @param isForce 是否强制
     */
    public void release(String eventKey, boolean isForce) {
        if (isForce) {
            lock.lock();
            List<Thread> threads;
            CountDownLatch latch;
            try {
                // Both entries are removed under the lock, but threads are interrupted and the
                // latch counted down after unlocking.
                threads = ownerThreads.remove(eventKey);
                latch = latches.remove(eventKey);
            } finally {
                lock.unlock();
            }

            // 中断同一个工作流中的线程
            if (threads != null && !threads.isEmpty()) {
                for (Thread thread : threads) {
                    if (thread.isAlive()) {
                        // This includes the calling thread if it is an owner, so a forced release
                        // from inside the workflow interrupts the caller too.
                        thread.interrupt();
                    }
                }
            }

            if (latch != null) {
                latch.countDown();
            }
            return;
        }

        // 有条件释放锁, 删除指定thread
        lock.lock();
        try {
            // The list is put back only if threads remain. For example, owners [A, B] released by
            // A leave [B]; when B releases afterwards, the latch is counted down.
            List<Thread> threads = ownerThreads.remove(eventKey);
            if (threads != null && !threads.isEmpty()) {
                // 只删除当前线程
                threads.remove(Thread.currentThread());
            }

            if (threads == null || threads.isEmpty()) {
                // 如果所有线程都执行结束, 则唤醒等待的线程
                CountDownLatch latch = latches.remove(eventKey);
                if (latch != null) {
                    latch.countDown();
                }
            } else {
                ownerThreads.put(eventKey, threads);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 添加线程
     *
     * @param eventKey 事件key
     */
    private void addCurrentThread(String eventKey) {
        // 添加当前线程
        List<Thread> threads = ownerThreads.get(eventKey);
        if (threads == null) {
            threads = new LinkedList<>();
            ownerThreads.put(eventKey, threads);
        }

        // A thread that enters the same key twice appears twice, and one release removes only one
        // occurrence.
        threads.add(Thread.currentThread());
    }

    /**
     * 该场景是否已经派发执行
     *
     * @param eventKey 事件key
     * @return 是否已经派发执行
     */
    public boolean isRunning(String eventKey) {
        lock.lock();
        try {
            // True while any thread owns the key.
            return ownerThreads.containsKey(eventKey);
        } finally {
            lock.unlock();
        }
    }
}
