/*
 * Measures elapsed milliseconds without the paused spans, using a daemon thread that recomputes
 * currentTime about once per millisecond while unpaused. startOrPause turns pause gaps into
 * accumulatedTime, which the thread subtracts, and fixTime adds a set offset. Calls must alternate
 * pause and start, because each start adds the gap since the last pause mark.
 */
package com.huawei.hilink.framework.fa.utils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * 定时器，可提供精度到毫秒级别的计时器，并且计时器支持暂停调节的功能
 */
public class CustomTimer {
    private static final String logTag = "CustomTimer";

    // 计数起点
    private long startTime;

    // 最近一次暂停的时刻
    private long segmentStartTime;

    // 暂停累计的毫秒数，每次从暂停恢复时累加本次暂停的时长
    private volatile long accumulatedTime;

    // 当前计时值
    private volatile long currentTime;

    // 用于计时的线程
    private CountingThread countingThread;

    // 计时值的校正量
    private volatile long fixTime;

    /**
     * 定时器构造函数
     */
    public CustomTimer() {
        startTime = System.currentTimeMillis();
        segmentStartTime = startTime;
        accumulatedTime = 0;
        currentTime = 0;
        countingThread = new CountingThread();
        // The thread starts paused, so the reading stays 0 and the time before the first start is
        // later subtracted as a pause.
        countingThread.start();
        fixTime = 0;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * 定时器Reset
     */
    public void reset() {
        // With the pause mark set back to startTime, the next start subtracts everything since
        // construction, so counting resumes from 0.
        segmentStartTime = startTime;
        accumulatedTime = 0;
        countingThread.setPaused(true);
        fixTime = 0;
    }

    /**
     * 定时器矫正时间
     *
     * @param newCurrentTime 矫正的时刻
     */
    public void setFixTime(long newCurrentTime) {
        fixTime = newCurrentTime;
    }

    /**
     * 定时器开始计数或暂停
     *
     * @param isStart 是否开始计数
     */
    public void startOrPause(boolean isStart) {
        if (isStart) {
            // Example: a pause at startTime+5000 and a resume at +8000 add 3000, so at +10000 the
            // reading is 7000.
            accumulatedTime += System.currentTimeMillis() - segmentStartTime;
            countingThread.setPaused(false);
        } else {
            segmentStartTime = System.currentTimeMillis();
            countingThread.setPaused(true);
        }
    }

    /**
     * 停止计时器计时
     */
    public void stop() {
        // The interrupt ends the sleep and the loop, after which currentTime no longer changes.
        countingThread.interrupt();
    }

    /**
     * CountingThread 内部类，用于计数
     */
    private class CountingThread extends Thread {
        private volatile boolean paused;

        private CountingThread() {
            paused = true;
            setDaemon(true);
        }

        public void setPaused(boolean isPause) {
            paused = isPause;
        }

        /**
         * 开启计时
         */
        @Override
        public void run() {
            while (true) {
                if (!paused) {
                    currentTime = System.currentTimeMillis() - startTime - accumulatedTime + fixTime;
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    Log.error(logTag, "Interrupted fail");
                    return;
                }
            }
        }
    }
}
