/*
 * Reduces the reply to the auth setup request to a BaseCallback result. It reports 0 with "send
 * success." when the model is an AdvBleEntityModel that checkAuthSetupResponse accepts, and -1
 * with "send fail." otherwise. The two failure paths give the same code and message, so only the
 * log line tells them apart.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import unnamed.EntityModelCallback;

public class AuthSetupCallback implements EntityModelCallback {
    public final AdvBleCommandSender helper;
    public final BaseCallback callback;

    public AuthSetupCallback(AdvBleCommandSender helper, BaseCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
        // Through queryRootKey the model comes from handleAdvBleResponse, which always builds an
        // AdvBleEntityModel, so this branch covers other callers.
        if (!(baseEntityModel instanceof AdvBleEntityModel)) {
            Log.warn(true, AdvBleCommandSender.getTag(), new Object[]{"send auth setup fail, get rsp error."});
            callback.onResult(-1, "send fail.", "");
        } else if (AdvBleCommandSender.isAuthSetupOk(helper, (AdvBleEntityModel) baseEntityModel)) {
            callback.onResult(0, "send success.", "");
        } else {
            Log.warn(true, AdvBleCommandSender.TAG, new Object[]{"send auth setup fail, rsp error"});
            callback.onResult(-1, "send fail.", "");
        }
    }
}
