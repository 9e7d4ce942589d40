/*
 * Callback that ScreenStatusReceiver invokes when the user unlocks the screen.
 */
package com.huawei.hilink.framework.fa;

public interface ScreenCallback {
    void unlockScreen();
}
