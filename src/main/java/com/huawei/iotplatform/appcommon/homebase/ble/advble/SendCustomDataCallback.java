/*
 * Wraps the reply to the string-based sendCustomData through dispatchResponse. Unlike the handler
 * used by sendCustomBinaryData, it does not keep the response payload.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.BleResponse;
import unnamed.EntityModelCallback;
import unnamed.AdvBleRequestCallback;

public class SendCustomDataCallback implements AdvBleRequestCallback {
    public final AdvBleCommandSender helper;
    public final EntityModelCallback callback;

    public SendCustomDataCallback(AdvBleCommandSender helper, EntityModelCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, BleResponse response) {
        AdvBleCommandSender.dispatchResponse(helper, code, response, callback);
    }
}
