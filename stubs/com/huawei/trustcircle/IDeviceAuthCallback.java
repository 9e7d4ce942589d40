// Stand-in for the host system's trust-circle device-auth callback: the events of one device
// authentication, keyed by request id.
package com.huawei.trustcircle;

public interface IDeviceAuthCallback {
    boolean onTransmit(long requestId, byte[] data);

    void onSessionKeyReturned(long requestId, byte[] sessionKey);

    void onFinish(long requestId, int operationCode, String returnData);

    void onError(long requestId, int operationCode, int errorCode, String errorReturn);

    String onRequest(long requestId, int operationCode, String reqParams);
}
