package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.log.Log;

public class AiLifeProxyBiManager {
    public static final String TAG = "AiLifeProxyBiManager";

    /**
     * getTag
     *
     * @return tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * getBiAnonymousUserId
     *
     * @param callback callback
     */
    public static void getBiAnonymousUserId(final BaseCallback<String> callback) {
        // A null callback returns at once without calling the service. Otherwise exactly one of
        // -1, -5 or the remote result is reported; a failed call reports -1.
        if (callback == null) {
            Log.warn(true, TAG, "getBiAnonymousUserId no callback");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getBiAnonymousUserId aiLifeService is null");
            callback.onResult(-1, "service not ready", null);
            return;
        }

        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(28)) {
            Log.warn(true, TAG, "getBiAnonymousUserId version not match, ", Integer.valueOf(-5));
            callback.onResult(-5, "service not support", null);
            return;
        }
        try {
            // This onResult may run on a binder thread rather than the caller's thread, so the
            // callback must not assume the main thread.
            aiLifeService.getBiAnonymousUserId(new ICommCallback.Stub() {
                @Override
                public void onResult(String requestId, int code, String msg, String data) {
                    Log.warn(true, AiLifeProxyBiManager.getTag(), "getBiAnonymousUserId, code: ", Integer.valueOf(code), ", msg:", msg);
                    callback.onResult(code, msg, data);
                }
            });
        } catch (RemoteException e) {
            // The failure is logged and reported to the callback as service not ready.
            Log.error(true, TAG, "getBiAnonymousUserId exception");
            callback.onResult(-1, "service not ready", null);
        }
    }
}
