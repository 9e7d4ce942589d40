/*
 * Trigger for manually started scenarios: registration always succeeds, unregistration does
 * nothing, and isAutoEvent returns false.
 */
package com.huawei.wisefunction.trigger;

import com.huawei.wisefunction.engine.EventRegistrar;

/**
 * Manual 基础逻辑
 */
public class ManualEvent extends EventRegistrar {

    @Override
    public boolean register() {
        return true;
    }

    @Override
    public void unregister() {

    }

    @Override
    public boolean isAutoEvent() {
        return false;
    }
}
