/*
 * Sends GET requests for device credentials and a recommendation config, and passes each response
 * to the caller's callback. The two credential queries build their URLs on a base host that is
 * looked up once and then cached in a field. The config query uses a CDN root URL and an auth
 * request instead. All three return without sending a request when the callback is null, and share
 * one handler that turns each response into a callback result.
 */
package com.huawei.hilink.framework.credential.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ailife.base.net.Method;
import com.huawei.hilink.framework.credential.callback.CommonCallback;
import com.huawei.hilink.framework.credential.constant.Constants;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.DeviceEnvironment;
import unnamed.NetResponse;
import androidx.annotation.NonNull;
import unnamed.SyncRestfulUtil;

/**
 * 首选两台手机配网、公共设备、推荐安装设备接口类
 */
public class CredentialCloudApi {
    public static final String TAG = "CredentialCloudApi";

    /**
     * Cached base host. Empty means not yet resolved. The field is public and mutable, so any
     * non-empty value stored here is used as is.
     */
    public String baseUrl = "";

    /**
     * 获取单例实例
     *
     * @return CredentialCloudApi
     */
    public static CredentialCloudApi getInstance() {
        return INSTANCE;
    }

    /**
     * 查询主力设备的云端凭据
     *
     * @param callback 回调处理
     */
    public void getMainDeviceCredential(CommonCallback callback) {
        if (callback == null) {
            return;
        }
        String url = resolveBaseUrl() + "/smart-life/v3/family-group/devices";
        NetResponse<String> response = SyncRestfulUtil.syncRequestWithModel(Method.GET, url, null);
        handleQueryResult(response, callback);
    }

    /**
     * 查询指定公共设备的云端凭据
     *
     * @param deviceId 设备ID
     * @param callback 回调处理
     */
    public void getPublicDeviceCredential(String deviceId, CommonCallback callback) {
        if (callback == null) {
            return;
        }
        // deviceId is concatenated without encoding, so a null id puts the literal text "null"
        // into the query.
        String url = resolveBaseUrl() + "/smart-life/v3/family-group/users/device?devId=" + deviceId;
        NetResponse<String> response = SyncRestfulUtil.syncRequestWithModel(Method.GET, url, null);
        handleQueryResult(response, callback);
    }

    /**
     * 查询推荐设备配置文件
     *
     * @param callback 回调处理
     */
    public void queryRecommendConfig(CommonCallback callback) {
        if (callback == null) {
            return;
        }
        String url = IotPlatformManager.getCdnRootUrl(DeviceEnvironment.getAppContext())
            + "operation/recommend/config.json";
        NetResponse<String> response = SyncRestfulUtil.syncRequestWithAuth(Method.GET, url, null, false);
        handleQueryResult(response, callback);
    }

    /**
     * On success the callback receives Constants.COMMON_SUCCESS in place of the status code. On
     * failure it receives the raw status code. Reason and data are forwarded in both cases.
     */
    public final void handleQueryResult(@NonNull NetResponse<String> response, CommonCallback callback) {
        int statusCode = response.getStatusCode();
        String data = response.getData();
        String reason = response.getReason();
        boolean isSuccess = response.isSuccess();
        if (isSuccess) {
            Log.info(true, TAG, "query success");
            callback.onResult(Constants.COMMON_SUCCESS, reason, data);
        } else {
            Log.warn(true, TAG, "query fail, statusCode = ", statusCode);
            callback.onResult(statusCode, reason, data);
        }
    }

    public final String resolveBaseUrl() {
        // Only a call that finds the field empty performs the GRS lookup. If that lookup yields an
        // empty domain, the next call tries again.
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        Context context = DeviceEnvironment.getAppContext();
        baseUrl = IotHostManager.getInstance()
            .getDomain(context,
                GrsCacheUtils.getUrlFromGrs(context, "com.huawei.cloud.hilink", "commercialCloudUrl"));
        return baseUrl;
    }

    static {
        // The instance is created when the class is initialized, so getInstance does not return
        // null.
        INSTANCE = new CredentialCloudApi();
    }

    public static final CredentialCloudApi INSTANCE;
}
