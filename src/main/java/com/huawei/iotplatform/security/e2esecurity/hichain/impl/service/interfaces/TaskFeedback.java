package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.interfaces;

import androidx.annotation.NonNull;

/**
 * This class describes the interface of task feedback interface.
 *
 */
public interface TaskFeedback {

    /**
     * onTaskFinished method referent
     *
     * @param result method execution result
     * @param sessionId session id
     */
    void onTaskFinished(int result, @NonNull byte[] sessionId);

    /**
     * onTaskHalted method referent
     *
     * @param exitReason method consequence
     */
    void onTaskHalted(int exitReason);
}
