package com.huawei.hilink.framework.common;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * timer scheduler helper, used to schedule repeat task
 */
public class TimerSchedulerUtil {

    public static final String TAG = TimerSchedulerUtil.class.getSimpleName();

    /**
     * All callers share one executor and its three pool threads, and delays are in milliseconds.
     */
    public static final ScheduledThreadPoolExecutor executor = new CustomScheduledThreadPoolExecutor();

    /**
     * execute task once after delayTime time
     *
     * @param command 任务命令
     * @param delayTime 经过时间
     */
    public static void schedule(Runnable command, long delayTime) {
        // Invalid arguments are logged and dropped, with no exception. A delay of 0 runs the task
        // as soon as a thread is free.
        if (command == null || delayTime < 0) {
            Log.warn(TAG, "schedule params invalid.");
            return;
        }
        executor.schedule(command, delayTime, TimeUnit.MILLISECONDS);
    }

    /**
     * execute task repeat after delayTime
     *
     * @param command 任务命令
     * @param delayTime 经过时间
     * @param period 周期
     */
    public static void scheduleAtFixedRate(Runnable command, long delayTime, long period) {
        // Period must be positive because the executor rejects a period of 0 or less. If one run
        // throws, the later runs are suppressed.
        if (command == null || delayTime < 0 || period <= 0) {
            Log.warn(TAG, "scheduleAtFixedRate params invalid.");
            return;
        }
        executor.scheduleAtFixedRate(command, delayTime, period, TimeUnit.MILLISECONDS);
    }
}
