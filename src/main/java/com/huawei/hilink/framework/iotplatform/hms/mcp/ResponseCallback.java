package com.huawei.hilink.framework.iotplatform.hms.mcp;

/**
 * The type of response depends on resultCode: an authorization code or an AuthThirdAccountEntity.
 */
public interface ResponseCallback {
    void onRequestSuccess(int resultCode, Object response);

    void onRequestFailure(int errorCode, Object response);
}
