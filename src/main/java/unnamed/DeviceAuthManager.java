/*
 * Runs account-based device authentication and credential sync through HiChain, and reports each
 * outcome through a BaseCallback. beginDeviceAuth and syncCredentials check the callback and
 * HiChain availability, build a request and hand it to AccountAuthManager together with a callback
 * object that holds this manager, the device id and the caller's callback. onSecretReceived and
 * checkSyncResult turn raw results into result codes for the caller. The sequence field is shared
 * state: newSession reads it and onSecretReceived resets it.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hichain.openapi.auth.AccountAuthManager;
import com.huawei.hichain.openapi.fwk.HiChainFramework;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;

/**
 * Device auth manager.
 */
public class DeviceAuthManager {

    public static final String TAG = "s8b";

    public static final String KEY_DEVICE_ID = "deviceId";

    public static final String KEY_UID_HASH = "uidHash";

    public static final int SECRET_LENGTH = 32;

    /**
     * Copied into every AuthSessionRequest that newSession builds and set back to 0 in
     * onSecretReceived; nothing here increments it.
     */
    public int sequence = 0;

    /**
     * Do device auth request.
     *
     * @param deviceId device id
     * @param callback callback
     */
    public void beginDeviceAuth(String deviceId, final BaseCallback<Object> callback) {
        // A null callback leaves no way to report failure, so the call just logs and returns
        // without starting auth.
        if (callback == null) {
            Log.warn(true, TAG, "beginDeviceAuth callback is null");
            return;
        }
        // Checked before the request is built, so an unavailable framework gives code -1 at once
        // and AccountAuthManager is never called.
        if (!HiChainFramework.getInstance(DeviceEnvironment.getAppContext()).isAvailable()) {
            Log.warn(true, TAG, "hichain framework is not available");
            callback.onResult(-1, "hichain framework is not available", null);
            return;
        }
        JSONObject jsonParameters = new JSONObject();
        // 设备id
        jsonParameters.put(KEY_DEVICE_ID, deviceId);
        // 用户id哈希
        jsonParameters.put(KEY_UID_HASH, CommonLibUtil.sha(DeviceEnvironment.userId));

        String requestJsonStr = JsonUtil.parseObjectToString(jsonParameters);
        // The request id returned by startDeviceAuth is only logged in fuzzed form; the outcome
        // arrives later through AuthResultCallback.
        long request = AccountAuthManager.getInstance().startDeviceAuth(requestJsonStr,
            new AuthResultCallback(this, deviceId, callback));
        Log.info(true, TAG, "hichain Request is:", CommonLibUtil.fuzzyData(request + ""));
    }

    /**
     * Query account credential infos.
     *
     * @param names names
     */
    public void queryCredentials(String[] names) {
        Log.info(true, TAG, "query accountCredInfos begin");
        // Returns nothing; the query results are delivered to AccountCredQueryCallback, which is
        // given this manager.
        AccountAuthManager.getInstance().queryAccountCredInfos(names, new AccountCredQueryCallback(this));
    }

    /**
     * Sync credentials to device.
     *
     * @param deviceId deviceId
     * @param callback callback
     */
    public void syncCredentials(String deviceId, final BaseCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "syncCredentials callback is null");
            return;
        }
        if (!HiChainFramework.getInstance(DeviceEnvironment.getAppContext()).isAvailable()) {
            Log.warn(true, TAG, "hichain framework is not available");
            callback.onResult(-1, "hichain framework is not available", null);
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "syncCredentials deviceId is null");
            callback.onResult(-1, "syncCredentials deviceId is null", null);
            return;
        }
        // The device's auth code id is stored as UTF-8 bytes in a one-element array, so each call
        // syncs exactly one device.
        String authCodeId = LocalControlManager.getInstance().getAuthCodeId(deviceId);
        AccountAuthManager.AccountCredInfo[] infos = new AccountAuthManager.AccountCredInfo[1];
        AccountAuthManager.AccountCredInfo info =
            new AccountAuthManager.AccountCredInfo(deviceId);
        info.setAuthCodeId(CommonLibUtil.getBytes(authCodeId, "UTF-8"));
        infos[0] = info;
        Log.info(true, TAG, "begin sync device credentials");
        AccountAuthManager.getInstance()
            .syncAccountAccountCredentials(infos, new CredentialSyncCallback(this, deviceId, callback));
    }

    @NonNull
    public final AuthSessionRequest newSession(long requestId, byte[] authId,
        String platformId, BaseCallback<Object> callback) {
        // The current sequence value is captured when the request is built, and the lambda routes
        // session results to onSessionResult.
        return new AuthSessionRequest(platformId, authId, requestId, sequence,
            (code, message, data) -> onSessionResult(callback, code, message, data));
    }

    private static void onSessionResult(BaseCallback<Object> callback, int code, String message,
        String data) {
        Log.info(true, TAG, "hichain session code:", code);
        // Only a nonzero code is passed on, as -1; a zero code causes no call to the callback from
        // this method.
        if (code != 0) {
            callback.onResult(-1, "hichain session error", null);
        }
    }

    public final void onSecretReceived(AccountAuthManager.DeviceAuthResult result, String deviceId,
        BaseCallback<Object> callback) {
        // The sequence is reset before any result check, so even a null or malformed result sets
        // it back to 0.
        Log.info(true, TAG, "get secret success!");
        // 校验成功，重置序列号
        sequence = 0;
        if (result == null) {
            Log.warn(true, TAG, "get secret result is null");
            callback.onResult(-1, "secret result is null", null);
            return;
        }
        byte[] secretCode = result.getSecret();
        // The secret must be exactly SECRET_LENGTH (32) bytes; for example, a 16-byte secret is
        // rejected with the same message as a missing one.
        if (secretCode == null || secretCode.length != SECRET_LENGTH) {
            Log.error(true, TAG, "get secret error! ");
            callback.onResult(-1, "secret result is null", null);
            return;
        }
        DeviceLocalControlTable localDevice = LocalControlManager.getInstance()
            .getLocalDevice(deviceId);
        if (localDevice == null) {
            Log.warn(true, TAG, "local Device info is null");
            // Code 9303 passes the device id as data, unlike the -1 failures, which pass null.
            callback.onResult(9303, "device not find", deviceId);
            return;
        }
        localDevice.setHichainSecret(HexUtils.toHexString(secretCode));
        // The caller hears success before updateLocalDevice stores the hex secret, so the stored
        // row may lag the callback.
        callback.onResult(0, "OK", deviceId);
        LocalControlManager.getInstance().updateLocalDevice(localDevice);
    }

    public final void checkSyncResult(AccountAuthManager.AccountCredInfo[] accountCredInfos,
        String deviceId, BaseCallback callback) {
        Log.info(true, TAG, "sync device credentials is success");
        if (accountCredInfos == null || accountCredInfos.length == 0) {
            Log.warn(true, TAG, "sync deviceid result is null");
            callback.onResult(-1, "sync fail", null);
            return;
        }
        // Entries with an empty id are skipped and the first match wins; for ids ["", "A"] and
        // deviceId "A", the result is "sync success".
        for (AccountAuthManager.AccountCredInfo info : accountCredInfos) {
            String platformId = info.getDeviceId();
            if (TextUtils.isEmpty(platformId)) {
                continue;
            }
            if (platformId.equals(deviceId)) {
                callback.onResult(0, "sync success", null);
                return;
            }
        }
        // Reached only when no entry matches deviceId, for example when only other devices were
        // returned.
        callback.onResult(-1, "sync fail", null);
    }

}
