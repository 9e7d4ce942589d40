package com.huawei.hilink.framework.controlcenter.executor;

/**
 * 回到主线程回调。
 *
 */
public interface UiCallback {
    /**
     * The payload is typed as Object, so each implementation casts payload itself.
     */
    void callback(Object payload);
}
