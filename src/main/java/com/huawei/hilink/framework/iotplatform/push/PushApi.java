/*
 * Obtains the device's HMS push token and keeps the cloud push channel in step with the Bluetooth
 * profile state. putPushToken stores the callback and requests an AAID on the shared executor. An
 * AAID success only triggers a token request, also queued on the executor, while an AAID failure
 * re-requests with one attempt fewer. The token request retries on ApiException from the same
 * remaining budget, and a non-empty token is saved locally before it is handed to the callback.
 * setPushSwitch compares the current profile state with the last stored one; on a change it asks
 * PushUtil to close or open the channel, wrapping the callback so a "404" errorCode triggers a
 * fresh login.
 */
package com.huawei.hilink.framework.iotplatform.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.push.callback.CommonCallback;
import com.huawei.hilink.framework.iotplatform.push.utils.BluetoothUtil;
import com.huawei.hilink.framework.iotplatform.push.utils.PushUtil;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;

import unnamed.DeviceEnvironment;
import unnamed.FailureCallback;
import unnamed.JsonUtils;
import androidx.annotation.Nullable;
import unnamed.OnSuccessListener;
import unnamed.ThreadTaskExecutor;

/**
 * 处理push相关逻辑：获取push token、设置push通道开关
 */
public class PushApi {
    private static final String logTag = PushApi.class.getSimpleName();

    /**
     * 推送通道打开
     */
    public final static int PUSH_CHANNEL_OPEN = 0;

    /**
     * 推送通道关闭
     */
    public final static int PUSH_CHANNEL_CLOSE = 1;

    /**
     * 获取aaid的重试次数
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * 接口成功响应码
     */
    private static final String SUCCESS_CODE = "0";

    /**
     * 接口错误码：404，need login
     */
    private static final String ERROR_CODE_NEED_LOGIN = "404";

    /**
     * 蓝牙信息键
     */
    private static final String BLE_INFO_KEY = "BleInfo";

    /**
     * 蓝牙profile连接状态，表示已连接
     */
    private static final String BLE_STATE_CONNECTED = "connected";

    /**
     * 蓝牙profile连接状态，表示正在连接
     */
    private static final String BLE_STATE_CONNECTING = "connecting";

    /**
     * 蓝牙profile连接状态，表示已断开
     */
    private static final String BLE_STATE_DISCONNECTED = "disconnected";

    /**
     * Push 通道状态保存
     */
    private final static String PUSH_PREFS_NAME = "pushSharedPreferences";

    /**
     * "上次"发送给云侧的push channel开关状态
     */
    private final static String LAST_CONNECT_STATE_KEY = "lastSetPushConnectState";

    private static final String PUSH_TOKEN_PREFS_NAME = "pushTokenSharedPreferences";

    /**
     * 上次设置云侧的pushToken的时间
     */
    private static final String LAST_SET_TOKEN_TIME_KEY = "lastSetPushTokenTime";

    /**
     * 上次获取push token的时间
     */
    public static final String LAST_GET_TOKEN_TIME_KEY = "lastGetPushTokenTime";

    /**
     * 获取aaid的重试计数，每次putPushToken时重置
     */
    private static int retryCount = MAX_RETRY_COUNT;

    /**
     * Callback from the most recent putPushToken call. Nothing here clears it, so each later token
     * passed to checkAndPutPushToken is delivered to it as well as any result of the token request
     * itself.
     */
    private static BaseCallback<String> pendingTokenCallback;

    private static String getLogTag() {
        return logTag;
    }

    /**
     * Takes a token that arrives outside the request flow. An empty token or null context is only
     * logged; otherwise the token is saved and, once putPushToken has run, passed to its callback
     * with code 0.
     */
    public static void checkAndPutPushToken(Context context, String pushToken) {
        if (TextUtils.isEmpty(pushToken)) {
            Log.warn(true, logTag, "pushToken is null");
            return;
        }

        if (context == null) {
            Log.warn(true, logTag, "context is null");
            return;
        }

        saveLocalPushToken(pushToken);
        if (pendingTokenCallback != null) {
            Log.info(true, logTag, "checkAndPutPushToken success");
            pendingTokenCallback.onResult(0, "get push token success", pushToken);
        }
    }

    private static void saveLocalPushToken(String pushToken) {
        // A token that differs from the one DeviceMgrOpenApi holds makes the stored token info
        // stale, so it is cleared before the new token is recorded; an identical token leaves it
        // in place.
        if (!TextUtils.equals(pushToken, DeviceMgrOpenApi.getLocalPushToken())) {
            DeviceMgrOpenApi.clearPushTokenInfo();
        }
        DeviceEnvironment.setLastResult(pushToken);
        // The retrieval time is stored in milliseconds under LAST_GET_TOKEN_TIME_KEY, a public key
        // that is readable outside this class.
        long timeNow = System.currentTimeMillis();
        SharedPreferencesUtil.setLong(LAST_GET_TOKEN_TIME_KEY, timeNow);
    }

    private static void retryGetPushToken(Context context, int retryTime, BaseCallback<String> callback) {
        getPushToken(context, retryTime, callback);
    }

    private static void handleAaIdFailure(final Context context, final int retryTime, final BaseCallback<String> callback) {
        retryAaId(context, retryTime, callback);
    }

    private static void handleAaIdSuccess(final Context context, final int retryTime, final BaseCallback<String> callback) {
        Log.info(true, logTag, "getAaId onSuccess");
        // Queues the token request on the shared executor instead of running it inside the AAID
        // success listener; the remaining retry budget carries over unchanged.
        ThreadTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                retryGetPushToken(context, retryTime, callback);
            }
        });
    }

    /**
     * The token is requested with PushUtil's app id as scope and type "HCM". An empty token is a
     * final -1 with no retry; only an ApiException is retried.
     */
    private static void getPushToken(Context context, int retryTime, BaseCallback<String> callback) {
        try {
            String type = "HCM";
            String pushToken = HmsInstanceId.getInstance(context)
                    .getToken(String.valueOf(PushUtil.getAppId()), type);
            Log.info(true, logTag, "get push token end");
            if (TextUtils.isEmpty(pushToken)) {
                Log.warn(true, logTag, "pushToken isEmpty");
                callback.onResult(-1, "get push token empty", "");
            } else {
                Log.info(true, logTag, "get push token = ", CommonLibUtil.fuzzyData(pushToken));
                saveLocalPushToken(pushToken);
                callback.onResult(0, "get push token success", pushToken);
            }
        } catch (ApiException e) {
            Log.error(true, logTag, "getPushToken error");
            // Retries at once, recursively, with one attempt fewer, so a budget of 3 allows up to
            // four token requests (3, 2, 1, 0) before -1 is reported.
            if (retryTime > 0) {
                getPushToken(context, retryTime - 1, callback);
            } else {
                Log.warn(true, logTag, "get push token Api fail");
                callback.onResult(-1, "get token end", "");
            }
        }
    }

    private static void retryAaId(Context context, int retryTime, BaseCallback<String> callback) {
        // Each AAID failure re-requests with one less in the budget, so putPushToken's 3 allows at
        // most four AAID attempts before "getAaIdOnFailure" is reported. Budget left at an AAID
        // success goes to token retries; after two AAID failures, the token request gets one
        // retry.
        if (retryTime > 0) {
            getAaIdAsync(context,retryTime - 1, callback);
        } else {
            callback.onResult(-1, "getAaIdOnFailure", "");
            Log.warn(true, logTag, "getAaId onFailure");
        }
    }

    /**
     * 获取 aaid
     *
     * @param context 上下文
     * @param retryTime 剩余重试次数
     * @param callback 结果回调
     */
    private  static void getAaIdAsync(final Context context, int retryTime, BaseCallback<String> callback) {
        // A null context ends the chain without calling the callback, so the caller gets no
        // result.
        if (context == null) {
            return;
        }

        ThreadTaskExecutor.getInstance().execute(() -> requestAaId(context, retryTime, callback));
    }

    private static void requestAaId(Context context, final int retryTime, BaseCallback callback){
        // The AAID value itself is never read; success only moves on to the token request with the
        // same budget.
        HmsInstanceId.getInstance(context).getAAID()
                .addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
            @Override
            public void onSuccess(AAIDResult aaidResult) {
                Log.info(true, getLogTag(), "getAaId onSuccess");
                notifyAaIdSuccess(context, retryTime, callback);
            }
        }).addOnFailureListener(new FailureCallback() {
            @Override
            public void onFailure(Exception e) {
                // The exception is not inspected; every failure counts against the budget.
                handleAaIdFailure(context, retryTime, callback);
            }
        });
    }

    private static void notifyAaIdSuccess(final Context context, final int retryTime, final BaseCallback callback){
        handleAaIdSuccess(context, retryTime, callback);
    }

    /**
     * 第三方通用接口， 获取hmsPushToken
     *
     * @param context 上下文
     * @param callback successCallback: pushToken返回push token;
     *                 failureCallback:pushToken返回空;
     */
    public static void putPushToken(Context context, BaseCallback<String> callback) {
        // A null context or callback returns without any result.
        if (context == null || callback == null) {
            return;
        }

        //重置计数
        retryCount = MAX_RETRY_COUNT;
        // Each call resets the budget and replaces the stored callback, so a token that later
        // reaches checkAndPutPushToken goes to the latest caller.
        pendingTokenCallback = callback;
        Log.info(true, logTag, "get AaId");
        // 获取aaid
        getAaIdAsync(context, retryCount, callback);
    }

    public static void setPushChannel(int channelType, CommonCallback callback) {
        // Wraps the caller's callback so that results from PushUtil also drive the need-login
        // check.
        PushUtil.getInstance().setPushChannel(channelType, new PushCommBaseCallback(callback));
    }

    // 设置push channel开关
    public static void setPushSwitch(Context context, CommonCallback callback) {
        // A null context or a null profile state returns without a request and without calling the
        // callback.
        if (context == null) {
            return;
        }

        String profileState = BluetoothUtil.getBtConnectState(context);
        Log.info(true, logTag, "ble connect state is ", profileState);
        if (profileState == null) {
            return;
        }

        final SharedPreferences sharedPreferences = context.getSharedPreferences(PUSH_PREFS_NAME,
                Context.MODE_PRIVATE);
        // The last state sent is kept in private preferences. On first use it reads as "", so any
        // state counts as a change.
        if (sharedPreferences != null) {
            String lastProfileState = sharedPreferences.getString(LAST_CONNECT_STATE_KEY, "");
            Log.info(true, logTag, "last ble connect state is ", lastProfileState);
            //profile状态没发生变化
            if (TextUtils.equals(lastProfileState, profileState)) {
                Log.info(true, logTag, "ble connection status has not changed");
                // An unchanged state returns without a request and without calling the callback.
                return;
            }

            // 记录当前profile连接状态,防止一直发送无用的push通道开关状态
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The new state is committed before the request and whatever its outcome, so a failed
            // request is not repeated until the state changes again. If the preferences object is
            // null, the check is skipped and a request is always sent.
            editor.putString(LAST_CONNECT_STATE_KEY, profileState);
            editor.commit();
        }

        // Connected or connecting closes the channel (1); "disconnected" or any other string opens
        // it (0). For example, going from "disconnected" to "connecting" sends PUSH_CHANNEL_CLOSE.
        if (TextUtils.equals(profileState, BLE_STATE_CONNECTED) || TextUtils.equals(profileState, BLE_STATE_CONNECTING)) {
            setPushChannel(PUSH_CHANNEL_CLOSE, callback);
            Log.info(true, logTag, "set push channel closed");
        } else {
            setPushChannel(PUSH_CHANNEL_OPEN, callback);
            Log.info(true, logTag, "set push channel open");
    }
    }

    /**
     * Forwards push-channel results unchanged to the wrapped callback, then inspects the payload
     * of a successful call for a need-login error.
     */
    public static class PushCommBaseCallback implements CommonCallback {
        private final CommonCallback mCallback;

        public PushCommBaseCallback(CommonCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onResult(int resultCode, String message, @Nullable Object object) {

            Log.info(true, getLogTag(), "setPushSwitch errorCode = ", resultCode);
            if (mCallback == null) {
                Log.error(true, logTag, "PushCommBaseCallback onResult mCallback is null");
                return;
            }
            mCallback.onResult(resultCode, message, object);
            // Non-zero codes stop after forwarding; only a successful call is checked for a
            // cloud-side errorCode.
            if (resultCode != 0) {
                return;
            }

            if (object == null) {
                Log.info(true, logTag, "object is null!");
                return;
            }

            String responseStr = null;
            // A non-String payload leaves responseStr null, and that null is passed to the parser;
            // a null parse result ends the check.
            if (object instanceof String) {
                responseStr = (String) object;
            }

            JSONObject jsonObject = JsonUtil.parseObject(responseStr);
            if (jsonObject == null) {
                Log.info(true, logTag, "jsonObject is null!");
                return;
            }

            String value = JsonUtils.getString(jsonObject, "errorCode");
            if (value == null) {
                Log.info(true, logTag, "value is null!");
                return;
            }

            // An errorCode of "404" makes IotPlatformManager refresh its login; any other value
            // just falls through to the success log.
            if (value.equals(ERROR_CODE_NEED_LOGIN)) {
                Log.info(true, logTag, "need login ");
                // 通知IotPlatformManager重新登陆
                IotPlatformManager.getInstance().refreshLoginInfo();
            }

            Log.info(true, logTag, "setPushSwitch success");
        }
    }
}
