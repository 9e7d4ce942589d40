/*
 * Sends the message-center cloud requests for login and for switching the push channel. Each is a
 * synchronous POST to the GRS-resolved commercial cloud domain plus "/message-center/v1/". Both
 * public methods use the same gate: a null callback ends the call silently, an empty session id is
 * reported as -1 before any request, and a null body is reported as -1. The result reaches the
 * caller only through the callback, which runs on the calling thread before the method returns,
 * with 0 for success and -1 otherwise.
 */
package com.huawei.hilink.framework.iotplatform.push;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ailife.base.net.Method;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.push.callback.CommonCallback;
import com.huawei.hilink.framework.iotplatform.push.entity.PushEntity;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.LoginRequestEntity;

import unnamed.DeviceEnvironment;
import unnamed.NetResponse;
import unnamed.SyncRestfulUtil;

/**
 * 消息中心云侧接口：登录和设置推送通道
 */
public class CloudApi {
    private static final String logTag = CloudApi.class.getSimpleName();

    private static final Object lock = new Object();

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed instance.
     */
    private static volatile CloudApi instance;

    /**
     * Double-checked locking: the unlocked null test avoids synchronizing after creation, and the
     * second test inside the lock stops two racing threads from each creating an instance.
     */
    public static CloudApi getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CloudApi();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false without touching a null callback; both callers test for null before this, so
     * that branch only matters for new callers.
     */
    private boolean checkAccessToken(CommonCallback commonCallback) {
        if (commonCallback == null) {
            return false;
        }

        // The session id serves as the access token; if it is null or empty, the callback gets -1
        // with an empty payload and no request is made.
        String accessToken = DeviceEnvironment.getSessionId();
        CommonLibUtil.fuzzyData(accessToken);
        if (TextUtils.isEmpty(accessToken)) {
            commonCallback.onResult(-1, "The AccessToken is NULL !!!", "");
            return false;
        }

        return true;
    }

    private String getBaseUrl() {
        // With no app context the prefix is empty, so the URL reduces to the bare endpoint name
        // such as "login".
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            return "";
        }
        IotHostManager iotHostManager = IotHostManager.getInstance();
        String originCommercialCloudDomain = GrsCacheUtils.getUrlFromGrs(DeviceEnvironment.getAppContext(),
            "com.huawei.cloud.hilink", "commercialCloudUrl");

        // The path is appended to the domain that IotHostManager returns for the GRS value, so a
        // domain D gives D/message-center/v1/login for login.
        String baseCloudDomain = iotHostManager.getDomain(context, originCommercialCloudDomain);
        CommonLibUtil.fuzzyData(originCommercialCloudDomain);

        return baseCloudDomain + "/message-center/v1/";
    }

    /**
     * 统一处理登陆消息中心
     *
     * @param requestEntity 登录请求参数
     * @param commonCallback 结果回调
     */
    public void login(LoginRequestEntity requestEntity, CommonCallback commonCallback) {
        if (commonCallback == null) {
            return;
        }

        if (!checkAccessToken(commonCallback)) {
            return;
        }

        if (requestEntity == null) {
            commonCallback.onResult(-1, "The LoginRequestEntity is NULL !", "");
            return;
        }

        String tag = logTag;
        String url = getBaseUrl() + "login";
        // The response comes back directly, and its message and data are forwarded unchanged on
        // both branches, so a failed call can still carry a payload.
        NetResponse<String> resp = SyncRestfulUtil.syncRequestWithModel(Method.POST, url, requestEntity);
        int statusCode = resp.getStatusCode();
        String errorMessage = resp.getMessage();
        String payload = resp.getData();
        // Only isSuccess decides between 0 and -1; the status code is logged on failure but never
        // passed to the callback.
        if (resp.isSuccess()) {
            Log.info(true, tag, "login success");
            commonCallback.onResult(0, errorMessage, payload);
        } else {
            Log.info(true, tag, "login fail, statusCode = ", statusCode);
            commonCallback.onResult(-1, errorMessage, payload);
        }
    }

    /**
     * 设置推送通道，开/关
     *
     * @param pushEntity 推送通道参数
     * @param commonCallback 结果回调
     */
    public void setPushChannel(PushEntity pushEntity, CommonCallback commonCallback) {
        if (commonCallback == null) {
            return;
        }

        if (!checkAccessToken(commonCallback)) {
            return;
        }

        if (pushEntity == null) {
            commonCallback.onResult(-1, "The PushEntity is NULL !", "");
            return;
        }

        String tag = logTag;
        String url = getBaseUrl() + "pushSwitch";
        // Same flow as login, sent to the "pushSwitch" endpoint with the PushEntity as body.
        NetResponse<String> resp = SyncRestfulUtil.syncRequestWithModel(Method.POST, url, pushEntity);
        int statusCode = resp.getStatusCode();
        String errorMessage = resp.getMessage();
        String payload = resp.getData();
        if (resp.isSuccess()) {
            Log.info(true, tag, "setPushSwitch success");
            commonCallback.onResult(0, errorMessage, payload);
        } else {
            Log.info(true, tag, "setPushSwitch fail, statusCode = ", statusCode);
            commonCallback.onResult(-1, errorMessage, payload);
        }
    }
}
