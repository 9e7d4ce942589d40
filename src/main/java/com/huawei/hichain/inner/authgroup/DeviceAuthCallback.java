package com.huawei.hichain.inner.authgroup;

import android.os.RemoteException;

/**
 * Every callback may throw RemoteException, so any call can fail if the receiving process has gone
 * away.
 */
public interface DeviceAuthCallback {
    String onRequest(long requestId, int operationCode, String paramsJson) throws RemoteException;

    void onFinish(long requestId, int operationCode, String authReturnDataJson) throws RemoteException;

    void onError(long requestId, int operationCode, int errorCode, String errorReturnDataJson) throws RemoteException;

    boolean onTransmit(long requestId, String data) throws RemoteException;

    void onSessionKeyReturned(long requestId, byte[] sessionKey) throws RemoteException;
}
