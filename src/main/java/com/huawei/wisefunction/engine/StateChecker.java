/*
 * Declares name-based checks for whether something is active or blocked.
 */
package com.huawei.wisefunction.engine;

public interface StateChecker {
    boolean isActive(final String name);
    boolean isBlocked(final String name);
}
