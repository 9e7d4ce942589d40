/*
 * Default token callbacks: a failure is logged through ErrorLogger with its message, and a success
 * stores the token and app key in the shared HeaderProvider.
 */
package com.huawei.wisefunction.network.auth;

import com.huawei.fgc.service.ErrorLogger;
import com.huawei.wisefunction.network.HeaderProvider;

/**
 * The type Base auth callback.
 */
public abstract class BaseAuthCallback implements AuthCallback {
    @Override
    public void onFail(int errorCode, String message) {
        ErrorLogger.logError("Fail to get token#", message, "FGC_TAG");
    }

    @Override
    public void onSuccess(String token, String appKey) {
        HeaderProvider.getInstance().updateToken(token, appKey);
    }
}
