/*
 * Passes one selected offset, as an int, back to whoever implements it.
 */
package com.huawei.hilink.framework.dsl.template.timer.callback;

public interface TimerRepeatDialogCallback {
    void onSelected(int selectedOffset);
}
