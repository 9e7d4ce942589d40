package com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk;

import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.ConfirmParams;

/**
 * What the device-auth service reports while a bind, authentication or key agreement runs: data to
 * send to the peer, a peer's request to accept, the session key and the outcome.
 */
public interface HwDevAuthCallback {
    boolean onDataTransmit(String sessionId, byte[] data);

    void onOperationFinished(String sessionId, OperationCode operationCode, int result, byte[] returnData);

    ConfirmParams onReceiveRequest(String sessionId, OperationCode operationCode);

    void onSessionKeyReturned(String sessionId, byte[] sessionKey);
}
