/*
 * The two task priorities that ThreadPoolUtil hands to PriorityTaskExecutor.
 */
package com.huawei.iotplatform.appcommon.base.thread.executor;

public enum Priority {
    /**
     * 高级优先级
     */
    HIGH,
    /**
     * 正常优先级
     */
    NORMAL;
}
