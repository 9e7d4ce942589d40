package com.huawei.hilink.framework.dsl.template.timer.callback;

import com.huawei.hilink.framework.dsl.material.command.Timer;

/**
 * Timer update callback.
 */
public interface TimerUpdateCallback {
    /**
     * A timer is created successfully.
     *
     * @param createTimer Timer.
     */
    void onTimerCreate(Timer createTimer);

    /**
     * Timer deleted
     *
     * @param deleteTimer Timer.
     */
    void onTimerDelete(Timer deleteTimer);

    /**
     * Timer modification
     *
     * @param updateTimer Timer.
     */
    void onTimerUpdate(Timer updateTimer);
}
