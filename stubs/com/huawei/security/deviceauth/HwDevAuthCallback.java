// Stand-in for the host system's device-auth SDK (outside code): what the service reports during a
// bind, authentication or key agreement.
package com.huawei.security.deviceauth;

public interface HwDevAuthCallback {
    boolean onDataTransmit(String sessionId, byte[] data);

    void onOperationFinished(String sessionId, OperationCode operationCode, int result, byte[] returnData);

    ConfirmParams onReceiveRequest(String sessionId, OperationCode operationCode);

    void onSessionKeyReturned(String sessionId, byte[] sessionKey);
}
