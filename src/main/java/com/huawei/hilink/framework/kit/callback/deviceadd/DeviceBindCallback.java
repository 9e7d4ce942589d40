/*
 * Receives the outcome of a device bind: success with the registration result or failure with an
 * error code. It also receives status codes and notices as steps succeed: verify code received,
 * verify code written, session created and network configured.
 */
package com.huawei.hilink.framework.kit.callback.deviceadd;

import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceRegisterResult;
import com.huawei.hilink.framework.kit.entity.deviceadd.GetVerifyCodeEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.NetworkConfigResult;

/**
 * Events of a device bind started through the kit.
 */
public interface DeviceBindCallback {
    void onSuccess(DeviceRegisterResult deviceRegisterResult);

    void onFailure(int errorCode);

    void onStatus(int status);

    void onGetVerifyCodeSuccess(GetVerifyCodeEntity verifyCodeEntity);

    void onWriteVerifyCodeSuccess();

    void onCreateSessionSuccess();

    void onNetworkConfigSuccess(NetworkConfigResult networkConfigResult);
}
