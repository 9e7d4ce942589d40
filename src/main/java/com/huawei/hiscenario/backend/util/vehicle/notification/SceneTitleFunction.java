/*
 * Adapts UserCenter.getSceneTitle to a Function from Service to String for use with OptionalX.map;
 * the int constructor ignores its argument.
 */
package com.huawei.hiscenario.backend.util.vehicle.notification;

import android.app.Service;

import com.huawei.hiscenario.common.jdk8.Function;

public final class SceneTitleFunction implements Function<Service, String> {
    public SceneTitleFunction() {}

    public SceneTitleFunction(int i) {}

    @Override
    public final String apply(Service input) {
        return UserCenter.getSceneTitle(input);
    }
}
