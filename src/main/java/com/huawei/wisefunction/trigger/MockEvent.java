/*
 * Trigger whose register always returns true and whose unregister does nothing, leaving
 * isAutoEvent to EventRegistrar's default.
 */
package com.huawei.wisefunction.trigger;

import com.huawei.wisefunction.engine.EventRegistrar;

/**
 * Mock Event 基础逻辑
 */
public class MockEvent extends EventRegistrar {

    /**
     * 成功注册
     *
     * @return 状态无需业务适配
     */
    @Override
    public boolean register() {
        return true;
    }

    /**
     * 啥事不干
     */
    @Override
    public void unregister() {

    }

}
