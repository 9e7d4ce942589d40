/*
 * Binder event listener stub whose onEvent ignores every event it receives.
 */
package com.huawei.ailife.service.kit.callback;

import unnamed.AidlEventListener;

public class DeviceServiceEventListener extends AidlEventListener.Stub {

    @Override
    public void onEvent(String eventType, String eventDescription) {

    }
}
