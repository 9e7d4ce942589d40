/*
 * Adapts the DeviceAuthCallback interface to a remote IDeviceAuthCallback for peer-data handling.
 * Each event is logged with a "receivePeerData" message and passed through unchanged, except that
 * onTransmit turns its String payload into bytes.
 */
package com.huawei.hichain.inner.lifecycle;

import android.os.RemoteException;

import com.huawei.hichain.inner.authgroup.DeviceAuthCallback;
import com.huawei.trustcircle.IDeviceAuthCallback;

import java.nio.charset.StandardCharsets;

import unnamed.AuthLogger;

public final class ReceivePeerDataCallback
        implements DeviceAuthCallback {
    /**
     * Every event is forwarded to this remote callback. Any RemoteException it raises reaches the
     * caller, since each method declares it.
     */
    public final IDeviceAuthCallback deviceCallback;

    public ReceivePeerDataCallback(IDeviceAuthCallback deviceCallback) {
        this.deviceCallback = deviceCallback;
    }

    @Override
    public void onFinish(long requestId, int operationCode, String returnData)
            throws RemoteException {
        AuthLogger.info("LocalAuthLifeCycleService--boom", "receivePeerData onFinish");
        deviceCallback.onFinish(requestId, operationCode, returnData);
    }

    @Override
    public void onError(long requestId, int operationCode, int errorCode, String errorReturn)
            throws RemoteException {
        AuthLogger.info("LocalAuthLifeCycleService--boom", "receivePeerData onError");
        deviceCallback.onError(requestId, operationCode, errorCode, errorReturn);
    }

    @Override
    public String onRequest(long requestId, int operationCode, String reqParams)
            throws RemoteException {
        AuthLogger.info("LocalAuthLifeCycleService--boom", "receivePeerData onRequest");
        // The remote side's reply string is returned as is.
        return deviceCallback.onRequest(requestId, operationCode, reqParams);
    }

    @Override
    public boolean onTransmit(long requestId, String data)
            throws RemoteException {
        AuthLogger.info("LocalAuthLifeCycleService--boom", "receivePeerData onTransmit");
        // The remote interface takes bytes, so the text is encoded as UTF-8; the boolean comes
        // straight from the remote side.
        return deviceCallback.onTransmit(requestId, data.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void onSessionKeyReturned(long requestId, byte[] sessionKey)
            throws RemoteException {
        AuthLogger.info("LocalAuthLifeCycleService--boom", "receivePeerData onSessionKeyReturned");
        // The session key bytes are passed through unchanged.
        deviceCallback.onSessionKeyReturned(requestId, sessionKey);
    }
}
