package com.huawei.hilink.framework.templateui.callback;

/**
 * Controller listen for destroy life cycle
 */
public interface LifeCycleCallback {
    /**
     * Called when fragment onDestroyed
     */
    void onDestroyed();
}
