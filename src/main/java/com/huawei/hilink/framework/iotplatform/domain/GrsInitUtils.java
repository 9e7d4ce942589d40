/*
 * Wraps the GRS SDK. initGrsSdk checks the context and country code, then initGrsBaseInfo fills
 * one shared GrsBaseInfo with the app name and uses the country as both registration and service
 * country, with "APP" as its source. It then hands that base info to GrsApi.grsSdkInit.
 * ayncGetUrlsFromGrs queries the URLs of a service group and turns the SDK callback into a
 * BaseCallback result: code 0 with the URL map, or -1 with an empty map.
 */
package com.huawei.hilink.framework.iotplatform.domain;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * GRS初始化和get请求
 */
public class GrsInitUtils {
    private static final String logTag = GrsInitUtils.class.getSimpleName();
    /**
     * Guards creation and changes of grsBaseInfo, so concurrent inits cannot mix their setter
     * calls.
     */
    private static final Object lock = new Object();
    private static GrsBaseInfo grsBaseInfo = null;

    private static String getTag() {
        return logTag;
    }

    /**
     * Grs异步请求
     *
     * @param groupName      服务名
     * @param context        context
     * @param resultCallback 回调
     */
    public static void ayncGetUrlsFromGrs(String groupName, Context context, BaseCallback<Map<String, String>> resultCallback) {
        // Invalid input returns without calling resultCallback, so in that case the caller never
        // gets a result.
        if (TextUtils.isEmpty(groupName) || context == null || resultCallback == null) {
            Log.error(true, logTag, "ayncGetUrlsFromGrs callback is error!!!");
            return;
        }

        GrsApi.ayncGetGrsUrls(groupName, new IQueryUrlsCallBack() {
            @Override
            public void onCallBackSuccess(Map<String, String> urlMap) {
                Log.info(true, getTag(), "ayncGetUrlsFromGrs success");
                if (resultCallback != null) {
                    resultCallback.onResult(0, "ayncGetUrlsFromGrs success", urlMap);
                }
            }

            @Override
            public void onCallBackFail(int i) {
                Log.error(true, getTag(), "ayncGetUrlsFromGrs error!");
                if (resultCallback != null) {
                    // The SDK's failure code is dropped; callers always get -1 and an empty map,
                    // never null.
                    resultCallback.onResult(-1, "ayncGetUrlsFromGrs failed", new HashMap<>());
                }
            }
        });
    }

    /**
     * GRS初始化操作
     *
     * @param context     context
     * @param countryCode 国家码
     */
    public static void initGrsBaseInfo(Context context, String countryCode) {
        synchronized (lock) {
            // The same GrsBaseInfo is reused across calls, so a later init with another country
            // overwrites its fields and runs grsSdkInit again.
            if (grsBaseInfo == null) {
                Log.info(true, logTag, "initGrsBaseInfo sGrsBaseInfo == null");
                grsBaseInfo = new GrsBaseInfo();
            }

            grsBaseInfo.setAppName(GrsConstants.GRS_CONFIG_APP_NAME);
            grsBaseInfo.setRegCountry(countryCode);
            grsBaseInfo.setSerCountry(countryCode);
            grsBaseInfo.setCountrySource("APP");
            Log.info(true, logTag, "initGrsBaseInfo grsSdkInit");
            GrsApi.grsSdkInit(context, grsBaseInfo);
        }
    }

    /**
     * Only this entry point rejects a null context or an empty country code; initGrsBaseInfo is
     * public too and checks neither.
     */
    public static void initGrsSdk(Context context, String countryCode) {
        Log.info(true, logTag, "initGrsSdk : countryCode is : ", countryCode);
        if (context == null || TextUtils.isEmpty(countryCode)) {
            Log.error(true, logTag, "initGrsSdk parameter exception");
            return;
        }
        initGrsBaseInfo(context, countryCode);
    }
}
