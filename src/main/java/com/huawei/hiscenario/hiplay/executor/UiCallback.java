package com.huawei.hiscenario.hiplay.executor;

/**
 * UiCallback
 *
 */
public interface UiCallback {
    /**
     * the doSth to apply callback
     *
     * @param result the result
     */
    void callback(Object result);
}
