/*
 * Adapts the HiLinkInterface contract onto platform singletons for account login, push tokens,
 * power management, local device control, device property changes and core service start and stop.
 * Most methods delegate directly and only reshape the callback into BaseCallback.onResult(code,
 * msg, data). The class holds no state of its own. getPushToken is the one method that blocks its
 * caller.
 */
package com.huawei.hilink.framework.app.fgc;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.hilink.framework.iotplatform.powerkit.PowerKitManager;
import com.huawei.hilink.framework.iotplatform.push.utils.PushUtil;
import com.huawei.hilink.framework.iotplatform.utils.CustUtils;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.LocalControlApi;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.huawei.wisefunction.hilink.AuthNotifier;
import com.huawei.wisefunction.hilink.BaseCallback;
import com.huawei.wisefunction.hilink.HiLinkInterface;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.DeviceEnvironment;
import unnamed.PowerKitClient;

public class HiLinkAdapter implements HiLinkInterface {
    public static final String TAG = HiLinkAdapter.class.getSimpleName();

    @Override
    public void updateToken(final AuthNotifier result) {
        // Login is attempted only after the privacy consent check passes. Without consent the
        // notifier fails at once with -1 and the login manager is never contacted.
        if (DeviceEnvironment.isOobePrivacySigned(DeviceEnvironment.getAppContext(), false)) {
            HmsLoginManager.getInstance().connect(null, (errorCode, message, hmsLoginInfo) -> {
                // Success needs both a non-empty uid and a non-empty access token. A null login
                // info or either empty field reports the login manager's errorCode and message as
                // a failure.
                if (hmsLoginInfo == null) {
                    result.onFail(errorCode, message);
                } else if (!TextUtils.isEmpty(hmsLoginInfo.getUid()) && !TextUtils.isEmpty(
                        hmsLoginInfo.getAccessToken())) {
                    result.onSuccess(hmsLoginInfo.getUid(), hmsLoginInfo.getAccessToken());
                } else {
                    result.onFail(errorCode, message);
                }
            });
        } else {
            Log.warn(true, TAG, "silentSignIn oobe not sign");
            result.onFail(-1, "oobe not sign");
        }
    }

    @Override
    public String getAppExternalFilePath() {
        return CommonLibUtil.getAppExternalFilePath();
    }

    @Override
    public boolean isPrivacySigned() {
        return DeviceEnvironment.isOobePrivacySigned(DeviceEnvironment.getAppContext(), false);
    }

    @Override
    public boolean isFGCEnable() {
        return CustUtils.isSupportFGC();
    }

    @Override
    public boolean isHuaweiIdLogin(Context context) {
        return AccountHelper.getInstance().isHuaweiIdLogined(context);
    }

    @Override
    public void verifyCertificate(String certificate, final BaseCallback<Object> callback) {
        // The method reference evaluates callback right away, so a null callback throws
        // NullPointerException here rather than being skipped. The same holds in
        // registerPushTokenRefreshCallback and acquirePowerKit.
        AiLifeCoreManager.getInstance().checkClientPermission(certificate, callback::onResult);
    }

    @Override
    public String getPushToken(Context context) {
        // A token already held by DeviceEnvironment is returned without any request.
        String pushToken = DeviceEnvironment.getLastResult();
        if (!TextUtils.isEmpty(pushToken)) {
            return pushToken;
        }
        // The latch has a count of one and either listener releases it. The wait therefore ends on
        // the first success or failure of the AAID request.
        final CountDownLatch getAaidCountdown = new CountDownLatch(1);
        Log.warn(true, TAG, "token is empty, do get token");
        // The AAID result itself is discarded; the request is made only so that getToken runs
        // after it finishes or times out.
        HmsInstanceId.getInstance(context)
                .getAAID()
                .addOnSuccessListener(aaidResult -> getAaidCountdown.countDown())
                .addOnFailureListener(
                        exception -> getAaidCountdown.countDown()
                );
        try {
            // Blocks the calling thread for up to 1000 ms. The boolean from await is not checked,
            // so a timeout still falls through to getToken.
            getAaidCountdown.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException exception) {
            Log.error(true, TAG, "InterruptedException to get PushToken");
            return "";
        }
        try {
            // The app id is passed as a string with the "HCM" scope. Both failure paths return ""
            // rather than null, so callers should test for emptiness.
            return HmsInstanceId.getInstance(context)
                    .getToken(String.valueOf(PushUtil.getAppId()), "HCM");
        } catch (ApiException e) {
            Log.error(true, TAG, "ApiException to get PushToken");
            return "";
        }
    }

    @Override
    public void registerPushTokenRefreshCallback(BaseCallback<String> callback) {
        DeviceEnvironment.setResultCallback(callback::onResult);
    }

    @Override
    public void acquirePowerKit(BaseCallback<PowerKitClient> callback) {
        PowerKitManager.getInstance().getPowerKitInstance(callback::onResult);
    }

    @Override
    public void startScan(Map<String, Object> map, BaseCallback<List<String>> scanCallback) {
        LocalControlApi.getInstance()
                .startScan(map, (code, msg, data) -> dispatchListResult(scanCallback, code, msg, data));
    }

    /**
     * The callback may be null, and the scan result is then dropped instead of throwing.
     * dispatchCommandResult, dispatchRefreshResult and dispatchResult apply the same null check
     * for their own operations.
     */
    private static void dispatchListResult(BaseCallback<List<String>> scanCallback, int code, String msg, List<String> data) {
        if (scanCallback != null) {
            scanCallback.onResult(code, msg, data);
        }
    }

    @Override
    public void sendCommand(Map<String, ?> param, final BaseCallback<Object> callback) {
        LocalControlApi.getInstance().sendCommand(param, (code, msg, data) -> dispatchCommandResult(callback, code, msg, data));
    }

    private static void dispatchCommandResult(BaseCallback<Object> callback, int code, String msg, Object data) {
        if (callback != null) {
            callback.onResult(code, msg, data);
        }
    }

    @Override
    public void refreshDeviceAuthInfo(String sn, final BaseCallback<Object> callback) {
        LocalControlApi.getInstance()
                .refreshDeviceAuthInfo(sn, (code, msg, data) -> dispatchRefreshResult(callback, code, msg, data));
    }

    private static void dispatchRefreshResult(BaseCallback<Object> callback, int code, String msg, Object data) {
        if (callback != null) {
            callback.onResult(code, msg, data);
        }
    }

    @Override
    public Set<String> getCurrentEnvLocalDevice(String serviceType) {
        return LocalControlApi.getInstance().getCurrentEnvLocalDevice(serviceType);
    }

    @Override
    public boolean checkLocalDevice(String sn) {
        return LocalControlApi.getInstance().checkLocalDevice(sn);
    }

    @Override
    public void modifyDeviceProperty(String sn, String deviceServiceId,
        Map<String, ?> map, final BaseCallback<Object> callback) {
        // Results are routed through the shared dispatchResult, which skips a null callback.
        DeviceMgrOpenApi.modifyDeviceProperty(sn, deviceServiceId, map,
            (code, msg, data) -> dispatchResult(callback, code, msg, data));
    }

    @Override
    public void start(String startTag, List<String> serviceIdList,
        BaseCallback<Object> baseCallback) {
        // Only onResult reaches the caller; onEvent notifications are ignored.
        AiLifeCoreServiceManager.getInstance().start(startTag, serviceIdList, new EventListener() {
            @Override
            public void onEvent(String event, String data) {

            }

            @Override
            public void onResult(String message, int code, String detail, String data) {
                if (baseCallback != null) {
                    // The arguments are reordered so that code comes first and message second.
                    // detail and data are dropped, and null is always passed as the result data.
                    baseCallback.onResult(code, message, null);
                }
            }
        });
    }

    @Override
    public void stop(String startTag, List<String> serviceList) {
        // Takes no callback, so the caller gets no result from stopping the services.
        AiLifeCoreServiceManager.getInstance().stop(startTag, serviceList);
    }

    private static void dispatchResult(BaseCallback<Object> callback, int code, String msg, Object data) {
        if (callback != null) {
            callback.onResult(code, msg, data);
        }
    }
}
