// Stand-in for the host system's device-auth SDK (outside code). This host has no device-auth
// service: the connection never comes up, every operation is refused (SERVICE_NOT_AVAILABLE), no
// identity is registered or trusted, and exports give nothing.
package com.huawei.security.deviceauth;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

public final class HwDeviceAuthManager {
    /**
     * Result code of every operation: the device-auth service is not on this system.
     */
    public static final int SERVICE_NOT_AVAILABLE = -1;

    private final HwDevAuthConnectionCallback connectionCallback;

    private HwDeviceAuthManager(HwDevAuthConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    public static HwDeviceAuthManager getInstance(Context context, HwDevAuthConnectionCallback callback) {
        return new HwDeviceAuthManager(callback);
    }

    /**
     * The empty body means onServiceConnected is never called; the system SDK binds its service
     * here and reports the connection through the callback.
     */
    public void connectDeviceAuthService() {
    }

    public void disconnectDeviceAuthService() {
        if (connectionCallback != null) {
            // This is called at once on the caller's thread, even though no connection was ever
            // made.
            connectionCallback.onServiceDisconnected();
        }
    }

    public int bindPeer(OperationParameter operationParameter, String pin, int keyLength) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int authenticatePeer(OperationParameter operationParameter, String extra, int keyLength) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int getSessionKeyWithPin(OperationParameter operationParameter, String pin, int keyLength) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int cloneHomeId(OperationParameter operationParameter, int keyLength) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int cancelRequest(String sessionId) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int processReceivedData(OperationParameter operationParameter, byte[] data) {
        return SERVICE_NOT_AVAILABLE;
    }

    public boolean isTrustPeer(UserInfo userInfo, String packageName, boolean isLocalOnly) {
        return false;
    }

    public List<String> listTrustPeers(String packageName, String serviceType, int userType, byte[] authId,
            boolean isLocalOnly) {
        return Collections.emptyList();
    }

    public boolean isRegistered(UserInfo userInfo) {
        return false;
    }

    public int registerNewUser(UserInfo userInfo, int syncType, String account, String extra) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int unregisterLocalUser(UserInfo userInfo) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int deleteLocalAuthInfo(UserInfo userInfo) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int importAuthInfo(String serviceType, byte[] authId, int authInfoType, byte[] authInfoBlob) {
        return SERVICE_NOT_AVAILABLE;
    }

    public ExportResult exportAuthInfo(UserInfo userInfo, byte[] authId, int authInfoType) {
        return new ExportResult(SERVICE_NOT_AVAILABLE, new byte[0]);
    }

    public ExportResult exportHomeId(UserInfo userInfo, Bundle options) {
        return new ExportResult(SERVICE_NOT_AVAILABLE, new byte[0]);
    }

    public int importHomeId(String serviceType, byte[] homeId, Bundle options) {
        return SERVICE_NOT_AVAILABLE;
    }

    public byte[] enableAuthInfoExport(UserInfo userInfo) {
        return new byte[0];
    }
}
