/*
 * Wraps the reply to getRevokeInfo through dispatchResponse, so the caller gets an
 * AdvBleEntityModel, or a -1 model for a null response, without payload.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import unnamed.BleResponse;
import unnamed.EntityModelCallback;
import unnamed.AdvBleRequestCallback;

public class RevokeInfoCallback implements AdvBleRequestCallback {
    public final AdvBleCommandSender helper;
    public final EntityModelCallback callback;

    public RevokeInfoCallback(AdvBleCommandSender helper, EntityModelCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, BleResponse response) {
        AdvBleCommandSender.dispatchResponse(helper, code, response, callback);
    }
}
