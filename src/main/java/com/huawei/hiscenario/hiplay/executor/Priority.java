/*
 * HIGH is dequeued first and runs at default thread priority; NORMAL at background.
 */
package com.huawei.hiscenario.hiplay.executor;

/**
 * Priority
 *
 */
public enum Priority {
    HIGH,
    NORMAL
}
