/*
 * Receives the outcome of a device registration: success with the result or failure with an error
 * code. Status codes and step notices arrive in between, and raw data is passed as a string
 * through onData.
 */
package com.huawei.hilink.framework.kit.callback.deviceadd;

import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceRegisterResult;
import com.huawei.hilink.framework.kit.entity.deviceadd.GetVerifyCodeEntity;

/**
 * Events of a device registration started through the kit.
 */
public interface DeviceRegisterCallback {
    void onSuccess(DeviceRegisterResult deviceRegisterResult);

    void onFailure(int errorCode);

    void onStatus(int status);

    /**
     * Gives the data as a string; this interface does not parse it.
     */
    void onData(String data);

    void onGetVerifyCodeSuccess(GetVerifyCodeEntity verifyCodeEntity);

    void onWriteVerifyCodeSuccess();

    void onCreateSessionSuccess();
}
