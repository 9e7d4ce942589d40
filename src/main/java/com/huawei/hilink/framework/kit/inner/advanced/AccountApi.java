/*
 * Forwards account authorization requests to a remote service bound over AIDL and relays its
 * answer to a caller-supplied callback. Each method checks its input, then takes the service
 * binder from the proxy manager singleton. If the binder is missing or the call throws
 * RemoteException, the method reports a local error code instead. The remote reply comes through
 * an ICommCallback.Stub that passes code, message and data to the BaseCallback and drops the
 * requestId.
 */
package com.huawei.hilink.framework.kit.inner.advanced;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.inner.AiLifeProxyServiceManager;
import com.huawei.hilink.framework.kit.log.Log;

import java.util.List;

/**
 * 账号相关接口
 *
 */
public class AccountApi {
    public static final String TAG = AccountApi.class.getSimpleName();

    /**
     * 获取账号授权码
     *
     * @param aiLifeAppName     应用名称
     * @param serviceAliasNames 需要获取的服务
     * @param callback          结果响应回调
     */
    public static void getAccountAuthCode(final String aiLifeAppName, final List<String> serviceAliasNames,
                                          final BaseCallback<String> callback) {
        // With no callback there is nowhere to report a result, so the call returns silently.
        if (callback == null) {
            Log.warn(true, TAG, "getAccountAuthCode no callback");
            return;
        }
        // An empty app name or a null or empty alias list is rejected with -4 before the service
        // is touched.
        if (TextUtils.isEmpty(aiLifeAppName) || serviceAliasNames == null || serviceAliasNames.isEmpty()) {
            Log.warn(true, TAG, "getAccountAuthCode invalid parameter");
            callback.onResult(-4, "invalid parameter", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getAccountAuthCode aiLifeService is null");
            callback.onResult(-1, "service not ready", null);
            return;
        }
        // The feature check runs only once the binder exists, so a missing service reports -1
        // rather than -5.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(27)) {
            Log.warn(true, TAG, "getAccountAuthCode version not match, ", -5);
            callback.onResult(-5, "service not support", null);
            return;
        }
        try {
            aiLifeService.getAccountAuthInfo(aiLifeAppName, serviceAliasNames, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestId, int code, String msg, String data) {
                    Log.warn(true, getTag(), "getAccountAuthCode, code: ", code, ", msg:", msg);
                    // The code and message come from the service and are passed on unchanged.
                    callback.onResult(code, msg, data);
                }
            });
        } catch (RemoteException e) {
            Log.error(true, TAG, "getAccountAuthCode exception");
            // A failed transaction reuses the -1 code of an absent binder, so callers cannot tell
            // the two cases apart.
            callback.onResult(-1, "service not ready", null);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 获取华为Hms 授权信息
     *
     * @param agcClientId Hms agcClientId
     * @param hmsScope    Hms scope
     * @param callBack    结果响应回调
     */
    public static void getHmsAt(String agcClientId, List<String> hmsScope, BaseCallback<String> callBack) {
        // Invalid input here returns without calling the callback, unlike getAccountAuthCode.
        // hmsScope is not checked and is passed on as given.
        if (TextUtils.isEmpty(agcClientId) || callBack == null) {
            Log.warn(true, TAG, "getThirdPartyAccessToken thirdPartyId or callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getThirdPartyAccessToken, aiLifeService is null");
            // This method uses -7 for a missing binder and -8 for a RemoteException, and makes no
            // feature-version check.
            callBack.onResult(-7, "aiLifeService is null", null);
            return;
        }
        try {
            aiLifeService.getHmsAt(agcClientId, hmsScope, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestId, int code, String msg, String data) throws RemoteException {
                    callBack.onResult(code, msg, data);
                }
            });
        } catch (RemoteException e) {
            Log.error(false, TAG, "getHmsAt exception");
            callBack.onResult(-8, "getHmsAt exception", null);
        }
    }
}
