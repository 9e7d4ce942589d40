package com.huawei.hilink.framework.dsl.template.timer.callback;

/**
 * Receives the result string of an executed timer command.
 */
public interface TimerCommandCallback {
    /**
     * Execution command result callback.
     *
     * @param result Execution result.
     */
    void onResult(String result);
}
