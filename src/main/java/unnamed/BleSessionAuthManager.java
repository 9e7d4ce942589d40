/*
 * Runs the BLE session authentication flow. It fetches a device auth code from the server and
 * caches it, builds a device-auth request for the account-auth framework, starts session requests
 * as parallel tasks, and stores a 32-byte session secret on the matching session entity. Every
 * outcome goes back through a BaseCallback: -1 with a message on a failure path, 0 with the
 * session on success. The authCode field is shared state between methods. fetchAuthCode fills it,
 * and startDeviceAuth2 reads it, so the temporary code is only sent if the fetch has already
 * succeeded.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hichain.openapi.auth.AccountAuthManager;
import com.huawei.hichain.openapi.fwk.HiChainFramework;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceLocalControlDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;

import java.nio.charset.Charset;
import java.util.List;

public class BleSessionAuthManager {
    public static final String TAG                = "zqb";
    public static final String TEMP_AUTH_CODE_KEY = "tempAuthCode";
    public static final String DEVICE_ID_KEY      = "deviceId";
    public static final String UID_HASH_KEY       = "uidHash";
    public static final int    SECRET_LENGTH      = 32;
    /**
     * Copied onto the session entity when storeSessionSecret accepts a secret.
     */
    public              int    userId;
    /**
     * Cached auth code. Once it is non-empty, fetchAuthCode returns it without another server
     * request, and nothing here clears it.
     */
    public              String authCode;

    public BleSessionAuthManager(int userId) {
        this.userId = userId;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static entry point that forwards to the instance method, so a caller holding only a manager
     * reference can start a request.
     */
    public static void requestSessionKey(BleSessionAuthManager deviceManager, long requestId, byte[] payload, String sessionId, String peerRequest, BaseCallback baseCallback) {
        deviceManager.sendSessionRequest(requestId, payload, sessionId, peerRequest, baseCallback);
    }

    public static void storeSessionSecretFor(BleSessionAuthManager deviceManager, byte[] secret, String sessionId, BaseCallback baseCallback) {
        deviceManager.storeSessionSecret(secret, sessionId, baseCallback);
    }

    /**
     * Returns the cached code if one exists; otherwise it asks the server. Every failure returns
     * "" and leaves the cache empty, so the next call tries the server again.
     */
    public final String fetchAuthCode(String deviceId, String groupId) {
        if (!TextUtils.isEmpty(authCode)) {
            return authCode;
        }
        SyncResult<String> authCodeResult = ServerPaths.requestDerivedAuthCode(deviceId, groupId);
        if (authCodeResult == null) {
            Log.warn(true, TAG, new Object[]{"requestAutoCode failed, result is null"});
            return "";
        }
        Log.info(true, TAG, new Object[]{"requestAutoCode device list end errorCode", Integer.valueOf(authCodeResult.getCode())});
        if (!authCodeResult.isSuccess()) {
            return "";
        }
        // The response data is a JSON array of strings. Only the first element is read, and it is
        // parsed again as a JSON object holding authCode and authCodeId.
        List authCodeList = JsonUtil.parseArray(authCodeResult.getData(), String.class);
        if (authCodeList == null || authCodeList.isEmpty()) {
            return "";
        }
        JSONObject authCodeJson = JsonUtil.parseObject((String) authCodeList.get(0));
        if (authCodeJson == null) {
            Log.warn(true, TAG, new Object[]{"getDeviceAuthCode json error"});
            return "";
        }
        String code = authCodeJson.getString("authCode");
        String codeId = authCodeJson.getString("authCodeId");
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(codeId)) {
            Log.warn(true, TAG, new Object[]{"getDeviceAuthCode authCode is empty"});
            return "";
        }
        // The code is cached before it is persisted. A missing table row is created first, so the
        // code and its id are always written to the local-control store for this device.
        authCode = code;
        DeviceLocalControlTable deviceLocalControlTable = DeviceLocalControlDbManager.getDeviceLocalControlTable(deviceId);
        if (deviceLocalControlTable == null) {
            deviceLocalControlTable = new DeviceLocalControlTable();
            deviceLocalControlTable.setDeviceId(deviceId);
        }
        deviceLocalControlTable.setAuthCodeId(codeId);
        deviceLocalControlTable.setAuthCode(code);
        DeviceLocalControlDbManager.updateLocalControlInfo(deviceLocalControlTable);
        return code;
    }

    public final void sendSessionRequest(long requestId, byte[] payload, String sessionId, String peerRequest, BaseCallback<BleSessionEntity> baseCallback) {
        // A zero or negative request id is rejected at once, before any payload decoding or task
        // creation.
        if (requestId <= 0) {
            Log.warn(true, TAG, new Object[]{"hichain session is invalid"});
            baseCallback.onResult(-1, "hichain session is invalid", null);
            return;
        }
        String requestData = new String(payload, Charset.forName("UTF-8"));
        // SessionRequestCallback ties the result to this manager and requestId, and the task
        // reports asynchronously through it.
        BleSessionTask bleSessionTask = new BleSessionTask(sessionId, peerRequest, requestData, new SessionRequestCallback(this, requestId, baseCallback));
        bleSessionTask.executeParallel();
    }

    public void startDeviceAuth2(String requestId, String deviceId, String groupType, BaseCallback<BleSessionEntity> callback) {
        Log.info(true, TAG, new Object[]{"beginDeviceAuth"});
        // Without the framework, no auth request is built and the caller gets -1 right away.
        if (!HiChainFramework.getInstance(BaseDeviceEnvironment.getAppContext()).isAvailable()) {
            Log.warn(true, TAG, new Object[]{"hichain framework is not available"});
            callback.onResult(-1, "hichain framework is not available", null);
            return;
        }
        // Only the "family" group type fetches a code, using the group id of the session
        // registered under requestId. The return value is ignored, because the effect reaches the
        // request through the authCode field.
        if (!TextUtils.isEmpty(groupType) && "family".equals(groupType)) {
            fetchAuthCode(deviceId, BleDeviceSessionManager.getInstance().getSession(requestId).getGroupId());
        }
        JSONObject authRequest = new JSONObject();
        authRequest.put(DEVICE_ID_KEY, deviceId);
        // The hash uses BaseDeviceEnvironment.userId, not this instance's userId.
        authRequest.put(UID_HASH_KEY, CommonLibUtil.sha(BaseDeviceEnvironment.userId));
        // The temporary code is added only for "family" groups when a code is cached. If the fetch
        // above failed, the request goes out without it.
        if (!TextUtils.isEmpty(this.authCode) && !TextUtils.isEmpty(groupType) && "family".equals(groupType)) {
            authRequest.put(TEMP_AUTH_CODE_KEY, this.authCode);
        }
        String authRequestText = JsonUtil.parseObjectToString(authRequest);
        StringBuilder stringBuilder = new StringBuilder();
        // The outcome arrives later through AuthCallback. The value startDeviceAuth returns is
        // only logged, masked by fuzzyData.
        stringBuilder.append(AccountAuthManager.getInstance().startDeviceAuth(authRequestText, new AuthCallback(this, requestId, callback, deviceId)));
        stringBuilder.append(" ");
        String requestResult = stringBuilder.toString();
        Log.info(true, TAG, new Object[]{"hichain Request is: ", CommonLibUtil.fuzzyData(requestResult)});
    }

    public final void storeSessionSecret(byte[] secret, String sessionId, BaseCallback<BleSessionEntity> baseCallback) {
        // The secret must be exactly 32 bytes. A null secret and one of any other length, such as
        // 16, produce the same error.
        if (secret == null) {
            Log.warn(true, TAG, new Object[]{"get secret error! "});
            baseCallback.onResult(-1, "get secret error", null);
        } else if (secret.length != SECRET_LENGTH) {
            Log.warn(true, TAG, new Object[]{"get secret error! "});
            baseCallback.onResult(-1, "get secret error", null);
        } else {
            BleSessionEntity session = BleDeviceSessionManager.getInstance().getSession(sessionId);
            if (session == null) {
                Log.warn(true, TAG, new Object[]{"session entity is null"});
                baseCallback.onResult(-1, "session entity is null", null);
                return;
            }
            // The key, its creation time in epoch milliseconds and this manager's userId are set
            // before the session is marked authenticated, and only then is it passed to the
            // callback.
            session.setUserId(userId);
            session.setSessionKey(secret);
            session.setKeyCreatedTime(System.currentTimeMillis());
            session.setAuthenticated(true);
            baseCallback.onResult(0, "get secret success", session);
        }
    }

    /**
     * A new DeviceAuthManager is created for each sync and handed to CredentialSyncCallback.
     */
    public final void syncAccountCredentials(AccountAuthManager.AccountCredInfo[] accountCredInfoArr, String deviceId, BaseCallback baseCallback) {
        // The sync result arrives through CredentialSyncCallback.
        AccountAuthManager.getInstance().syncAccountAccountCredentials(accountCredInfoArr, new CredentialSyncCallback(new DeviceAuthManager(), deviceId, baseCallback));
    }

    public void syncCredentials(String deviceId, BleSessionEntity session, BaseCallback baseCallback) {
        // With no callback there is no one to report to, so the method only logs and returns.
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[]{"callback is null"});
            return;
        } else if (session == null) {
            Log.warn(true, TAG, new Object[]{"data is null"});
            baseCallback.onResult(-1, "data is null", null);
            return;
        } else if (HiChainFramework.getInstance(BaseDeviceEnvironment.getAppContext()).isAvailable()) {
            // The credential array has one entry for this device, and only its auth code id is
            // set, as the UTF-8 bytes of the session's id.
            AccountAuthManager.AccountCredInfo[] accountCredInfoArr = new AccountAuthManager.AccountCredInfo[1];
            AccountAuthManager.AccountCredInfo accountCredInfo = new AccountAuthManager.AccountCredInfo(deviceId);
            accountCredInfo.setAuthCodeId(CommonLibUtil.getBytes(session.getAuthCodeId(), "UTF-8"));
            accountCredInfoArr[0] = accountCredInfo;
            Log.info(true, TAG, new Object[]{"begin sync device credentials deviceId: ", CommonLibUtil.fuzzyData(deviceId)});
            syncAccountCredentials(accountCredInfoArr, deviceId, baseCallback);
            return;
        } else {
            Log.warn(true, TAG, new Object[]{"hichain framework is not available"});
            baseCallback.onResult(-1, "hichain framework is not available", null);
            return;
        }
    }
}
