/*
 * Starts the security SDK through CipherUtil and retries on result code 2 by calling itself with a
 * smaller count. Each attempt's asynchronous result lands in onSecuritySdkInit, which records
 * success in a shared static flag and passes final outcomes to the optional callback.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.utils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.CipherUtil;

public class HomeBaseUtils {
    public static final String homeBaseLogTag = "HomeBaseUtils";
    public static final int SECURITY_SDK_INIT_COUNT = 3;
    /**
     * Shared by every call. It is set by code 0 and cleared by any code 2.
     */
    public static boolean securitySdkInitialized = false;

    public static void initSecuritySdk(String appId, String appKey, int initCount) {
        initSecuritySdk(appId, appKey, initCount, null);
    }

    public static void initSecuritySdk(String appId, String appKey, int initCount, BaseCallback<String> cb) {
        Log.info(true, homeBaseLogTag, new Object[]{"initSecuritySdk count ", initCount});
        // A zero or negative count stops retrying without touching the callback, so
        // onSecuritySdkInit reports the last failure before making this call.
        if (initCount <= 0) {
            return;
        }
        CipherUtil.initSdk(appId, appKey, 5, 1500, (code, message, content) -> {
            onSecuritySdkInit(initCount, appId, appKey, cb, code, message, content);
        });
    }

    /**
     * Code 2 retries until the count runs out; any other code, or running out, reaches the callback.
     */
    public static void onSecuritySdkInit(int initCount, String appId, String appKey, BaseCallback<String> cb, int code, String message, String content) {
        Log.info(true, homeBaseLogTag, new Object[]{"initSecuritySdk result ", code});
        if (code == 2) {
            // Retry; a previously successful init restarts the retry budget
            int count = initCount;
            if (securitySdkInitialized) {
                count = SECURITY_SDK_INIT_COUNT;
            }

            securitySdkInitialized = false;
            // Example: starting at 3, code 2 leads to retries with 2 and then 1. A third code 2
            // makes count-1 zero, so the callback gets code 2 and the retry returns at once.
            if (count - 1 <= 0 && cb != null) {
                cb.onResult(code, message, content);
            }
            initSecuritySdk(appId, appKey, count - 1, cb);
        }

        if (code == 0) {
            securitySdkInitialized = true;
            if (cb != null) {
                cb.onResult(code, message, content);
            }
        } else if (code != 2 && cb != null) {
            cb.onResult(code, message, content);
        }
    }
}
