/*
 * Wraps the reply to queryDeviceInfo through dispatchResponse, so the caller gets an
 * AdvBleEntityModel, or a -1 model when the response is null, without payload.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.BleResponse;
import unnamed.EntityModelCallback;
import unnamed.AdvBleRequestCallback;

public class QueryDeviceInfoCallback implements AdvBleRequestCallback {
    public final AdvBleCommandSender helper;
    public final EntityModelCallback callback;

    public QueryDeviceInfoCallback(AdvBleCommandSender helper, EntityModelCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, BleResponse response) {
        AdvBleCommandSender.dispatchResponse(helper, code, response, callback);
    }
}
