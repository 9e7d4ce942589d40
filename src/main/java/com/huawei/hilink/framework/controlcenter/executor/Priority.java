package com.huawei.hilink.framework.controlcenter.executor;

/**
 * 优先级
 * The enum Priority.
 */
public enum Priority {

    /**
     * 高优先级
     */
    HIGH,

    /**
     * 低优先级
     */
    NORMAL

}
