/*
 * Camera-open trigger: registration stores the optional clientName argument for this scenario in
 * the shared camera event cache, and unregistration clears it before the base class unregisters.
 */
package com.huawei.wisefunction.trigger;

import com.huawei.wisefunction.cache.CameraEventCache;
import com.huawei.wisefunction.trigger.abs.CameraStateEvent;

/**
 * 相机打开事件
 */
public class CameraOpenEvent extends CameraStateEvent {
    public static final String CLIENT_NAME = "clientName";

    @Override
    public boolean register() {
        Object clientName = getArg(CLIENT_NAME);
        // A missing or non-String value is skipped, but base registration still runs and decides
        // the result.
        if (clientName instanceof String) {
            CameraEventCache.getInstance().putClientName(getScenarioId(), (String) clientName);
        }
        return super.register();
    }

    @Override
    public void unregister() {
        CameraEventCache.getInstance().clearClientName(getScenarioId());
        super.unregister();
    }

    @Override
    public String getCameraState() {
        return "CameraOpenEvent";
    }

    @Override
    public String getCameraNegativeState() {
        return "CameraCloseEvent";
    }
}
