package com.huawei.ailife.base.executor;

/**
 * 任务优先级
 */
public enum Priority {
    /**
     * 优先处理
     */
    HIGH,

    /**
     * 正常处理
     */
    NORMAL
}
