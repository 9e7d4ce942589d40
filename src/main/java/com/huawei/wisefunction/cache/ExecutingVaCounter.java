/*
 * Counts executions in progress in the "$fgc_local_cache" store through SpManager, so the value
 * outlives this object and is shared with anything else that reads the same key. Each method is
 * synchronized, so each read-change-write runs as one step for callers of this instance.
 */
package com.huawei.wisefunction.cache;

import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;

/**
 * 执行中的va数量计数器
 */
public class ExecutingVaCounter {
    private static final String EXECUTING_VA_NUM_KEY = "executing_va_num";

    static final class VaCounterHolder {
        private static final ExecutingVaCounter INSTANCE = new ExecutingVaCounter();

        static ExecutingVaCounter getInstance() {
            return INSTANCE;
        }
    }

    private ExecutingVaCounter() {
    }

    /**
     * 获取计数器的实例
     *
     * @return 计数器
     */
    public static ExecutingVaCounter getInstance() {
        return VaCounterHolder.getInstance();
    }

    /**
     * 增加计数
     */
    public synchronized void increment() {
        // The read and write happen under this object's monitor, so two concurrent increments from
        // 2 end at 4, not 3.
        int executingVaNum = SpManager.SpManagerHolder.getInstance()
                .getSpInt("$fgc_local_cache", EXECUTING_VA_NUM_KEY);
        executingVaNum++;
        SpManager.SpManagerHolder.getInstance()
                .putSpValue("$fgc_local_cache", EXECUTING_VA_NUM_KEY, executingVaNum);
        Logger.info("FGC_TAG", "executing num" + "#" + executingVaNum);
    }

    /**
     * 重置计数
     */
    public synchronized void reset() {
        // Sets the count to 0 whatever increments or decrements are still expected.
        SpManager.SpManagerHolder.getInstance().putSpValue("$fgc_local_cache", EXECUTING_VA_NUM_KEY, 0);
    }

    /**
     * 获取计数值
     *
     * @return 计数值
     */
    public synchronized int getCount() {
        return SpManager.SpManagerHolder.getInstance().getSpInt("$fgc_local_cache", EXECUTING_VA_NUM_KEY);
    }

    /**
     * 减少计数
     */
    public synchronized void decrement() {
        // Nothing keeps the count at or above zero; decrementing from 0 stores -1.
        int executingVaNum = SpManager.SpManagerHolder.getInstance()
                .getSpInt("$fgc_local_cache", EXECUTING_VA_NUM_KEY);
        executingVaNum--;
        SpManager.SpManagerHolder.getInstance()
                .putSpValue("$fgc_local_cache", EXECUTING_VA_NUM_KEY, executingVaNum);
        Logger.info("FGC_TAG", "executing num" + "#" + executingVaNum);
    }
}
