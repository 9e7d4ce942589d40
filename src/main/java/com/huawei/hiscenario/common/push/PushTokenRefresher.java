/*
 * Single-method callback interface: refresh() takes no arguments and returns nothing.
 */
package com.huawei.hiscenario.common.push;

public interface PushTokenRefresher {
    void refresh();
}
