/*
 * Wraps the reply to getDeviceHmsAuthInfo through dispatchResponse, so the caller gets an
 * AdvBleEntityModel, or a -1 model for a null response; the payload is not copied.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.BleResponse;
import unnamed.EntityModelCallback;
import unnamed.AdvBleRequestCallback;

public class HmsAuthInfoCallback implements AdvBleRequestCallback {
    public final AdvBleCommandSender helper;
    public final EntityModelCallback callback;

    public HmsAuthInfoCallback(AdvBleCommandSender helper, EntityModelCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, BleResponse response) {
        AdvBleCommandSender.dispatchResponse(helper, code, response, callback);
    }
}
