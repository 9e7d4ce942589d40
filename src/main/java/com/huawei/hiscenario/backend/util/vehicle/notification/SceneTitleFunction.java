package com.huawei.hiscenario.backend.util.vehicle.notification;

import android.app.Service;

import com.huawei.hiscenario.common.jdk8.Function;

public final class SceneTitleFunction implements Function {
    public SceneTitleFunction() {}

    public SceneTitleFunction(int i) {}

    @Override
    public final Object apply(Object input) {
        // The input must be a Service; any other type throws ClassCastException.
        return UserCenter.getSceneTitle((Service) input);
    }
}
