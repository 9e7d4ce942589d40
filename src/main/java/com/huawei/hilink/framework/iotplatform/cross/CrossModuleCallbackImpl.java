/*
 * Handles the cross-module access-token refresh. refreshAtToken asks the HmsLoginManager singleton
 * to connect, and the connect callback is forwarded to notifyRefreshResult. On result code 0 it
 * passes the access token from the login info to the caller's callback, and on any other code it
 * passes an empty string. A null caller callback is only logged.
 */
package com.huawei.hilink.framework.iotplatform.cross;

import com.huawei.hilink.framework.iotplatform.hms.HmsLoginInfo;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.CommonCrossModuleCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * 跨模块回调接口实现类，提供refreshAtToken功能
 *
 */
public class CrossModuleCallbackImpl implements CommonCrossModuleCallback {
    private static final String logTag = CrossModuleCallbackImpl.class.getSimpleName();

    /**
     * On code 0 hmsLoginInfo must be non-null, because getAccessToken is called on it without a
     * check; other codes never read it.
     */
    private static void notifyRefreshResult(BaseCallback<String> callback, int resultCode, String resultDesc,
        HmsLoginInfo hmsLoginInfo) {
        Log.info(true, logTag, "iotplatform, refreshAtToken onResult, code: " + resultCode);
        if (callback == null) {
            Log.warn(true, logTag, "callback is null");
            return;
        }
        if (resultCode == 0) {
            callback.onResult(resultCode, resultDesc, hmsLoginInfo.getAccessToken());
        }
        else {
            callback.onResult(resultCode, resultDesc, "");
        }
    }

    @Override
    public void refreshAtToken(boolean isRefreshCountryCode, BaseCallback<String> callback) {
        Log.info(true, logTag, "iotplatform, refreshAtToken");
        HmsLoginManager.getInstance()
            .connect(isRefreshCountryCode, (resultCode, resultDesc, hmsLoginInfo) -> {
                notifyRefreshResult(callback, resultCode, resultDesc, hmsLoginInfo);
            });
    }
}
