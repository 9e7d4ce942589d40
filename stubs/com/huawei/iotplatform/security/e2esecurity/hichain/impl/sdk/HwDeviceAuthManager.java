// Stand-in for the on-device auth service's client (the device-auth SDK that tripartite phones
// use). The in-app engine behind it (impl.service.HwDeviceAuthService) is not complete in this
// tree (its key manager and request manager are missing), so here every operation is refused
// (SERVICE_NOT_AVAILABLE), no identity is trusted and exports give nothing.
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk;

import android.content.Context;

import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.ExportResult;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.UserInfo;

import java.util.Collections;
import java.util.List;

public final class HwDeviceAuthManager {
    /**
     * Result code of every operation: the device-auth service is not available.
     */
    public static final int SERVICE_NOT_AVAILABLE = -1;

    private static final HwDeviceAuthManager INSTANCE = new HwDeviceAuthManager();

    private HwDeviceAuthManager() {
    }

    public static HwDeviceAuthManager getInstance(Context context) {
        return INSTANCE;
    }

    public int authenticatePeer(OperationParameter operationParameter, String extra, int keyLength) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int bindPeer(OperationParameter operationParameter, String pin, int keyLength) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int getSessionKeyWithPin(OperationParameter operationParameter, String pin, int keyLength) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int processReceivedData(OperationParameter operationParameter, byte[] data) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int cancelRequest(String sessionId) {
        return SERVICE_NOT_AVAILABLE;
    }

    public List<String> listTrustPeers(String packageName, String serviceType, int userType, byte[] authId,
            boolean isLocalOnly) {
        return Collections.emptyList();
    }

    public boolean isTrustPeer(UserInfo userInfo, String packageName, boolean isLocalOnly) {
        return false;
    }

    public int unregisterLocalUser(UserInfo userInfo) {
        return SERVICE_NOT_AVAILABLE;
    }

    public int deleteLocalAuthInfo(UserInfo userInfo) {
        return SERVICE_NOT_AVAILABLE;
    }

    public ExportResult exportAuthInfo(UserInfo userInfo, byte[] authId, int authInfoType) {
        ExportResult exportResult = new ExportResult();
        exportResult.setResult(SERVICE_NOT_AVAILABLE);
        return exportResult;
    }

    public int importAuthInfo(String serviceType, byte[] authId, int authInfoType, byte[] authInfoBlob) {
        return SERVICE_NOT_AVAILABLE;
    }
}
