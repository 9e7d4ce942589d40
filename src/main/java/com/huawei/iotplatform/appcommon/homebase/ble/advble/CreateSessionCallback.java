/*
 * Wraps the reply to the request sent by AdvBleCommandSender.createSession. It logs the code with
 * "createSession end", then passes it to handleAdvBleResponse, so the caller gets an
 * AdvBleEntityModel.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.BleResponse;
import unnamed.EntityModelCallback;
import unnamed.AdvBleRequestCallback;

public class CreateSessionCallback implements AdvBleRequestCallback {
    public final AdvBleCommandSender helper;
    public final EntityModelCallback callback;

    public CreateSessionCallback(AdvBleCommandSender helper, EntityModelCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, BleResponse response) {
        Log.info(true, AdvBleCommandSender.getTag(), new Object[]{"createSession end", Integer.valueOf(code)});
        helper.handleAdvBleResponse(code, response, callback);
    }
}
