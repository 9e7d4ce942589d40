// Stand-in for the host system's device-auth manager: this host has no device-auth service, so
// getInstance gives null, as on a system without it.
package com.huawei.security.deviceauth;

import android.content.Context;

public final class HichainAuthManager {
    private HichainAuthManager() {
    }

    public static HichainAuthManager getInstance(Context context) {
        return null;
    }

    public long authDevice(HichainAuthCallback callback, long requestId, String params) {
        return -1L;
    }

    public void processAuthData(HichainAuthCallback callback, long requestId, byte[] data) {
    }

    public interface HichainAuthCallback {
        boolean onTransmit(long requestId, byte[] data);

        void onSessionKeyReturned(long requestId, byte[] sessionKey);

        void onFinish(long requestId, int operationCode, String returnData);

        void onError(long requestId, int operationCode, int errorCode, String errorReturn);

        String onRequest(long requestId, int operationCode, String reqParams);
    }
}
