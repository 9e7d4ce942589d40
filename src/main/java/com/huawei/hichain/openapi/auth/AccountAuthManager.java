/*
 * Connects an app's account to the HiChain framework through one shared manager: it stores the
 * caller's AccountHandle, forwards login and logout notices, and queries, syncs and clears account
 * credentials encoded as JSON. Device authentication runs as sessions keyed by request ids.
 * startDeviceAuth registers a ResultCallback in mResultCallbackMap and starts the session. The
 * shared mAuthCallback then routes framework events back by id: outgoing bytes go to toPeerData,
 * and peer replies return through receivePeerData. A session key or an error ends the session.
 * Credential calls need initAccountHandle first, and a sync always ends by re-querying the stored
 * credentials.
 */
package com.huawei.hichain.openapi.auth;

import com.huawei.hichain.openapi.fwk.HiChainFramework;
import com.huawei.trustcircle.IDeviceAuthCallback;
import com.huawei.trustcircle.IResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountIdHelper;
import unnamed.AppContextHolder;
import unnamed.AuthLogger;

/**
 * AccountAuthManager
 *
 */
public class AccountAuthManager {
    /**
     * Unknown error
     */
    public static final int ERROR_UNKNOWN = -1;

    /**
     * DEVICE ID KEY
     */
    public static final String KEY_DEVICE_ID = "deviceId";

    /**
     * UID HASH KEY
     */
    public static final String KEY_UID_HASH = "uidHash";

    /**
     * temporary authentication code
     */
    public static final String KEY_TEMP_AUTH_CODE = "tempAuthCode";

    private static final String TAG = "AccountAuthManager--boom";

    private static final String SERVICE_PKG_NAME = "servicePkgName";

    /**
     * The same key names the device id when query results are read and when sync input is written.
     */
    private static final String KEY_CRED_DEVICE_ID = "devId";

    private static final String KEY_AUTH_CODE_ID = "authCodeId";

    private static final String KEY_PK_SIGNATURE = "pkInfoSignature";

    /**
     * Same text as KEY_UID_HASH; that one is read from the caller's params, this one is written
     * into the framework's params.
     */
    private static final String KEY_GRP_UID_HASH = "uidHash";

    private static final String KEY_PEER_AUTH_ID = "peerAuthId";

    /**
     * Filled with the caller's tempAuthCode value, so the code is renamed on the way to the
     * framework.
     */
    private static final String KEY_TEMP_AUTH_TOKEN = "tempAuthToken";

    private static final String KEY_IS_CLIENT = "isClient";

    private static final String KEY_CREDENTIAL = "devicesCredential";

    private static final String KEY_CREDENTIAL_TYPE = "credentialType";

    private static final String KEY_UDID = "uniqueDeviceId";

    private static final String EMPTY_STRING = "";

    /**
     * Added only when the caller's params contain tempAuthCode.
     */
    private static final int CREDENTIAL_TYPE_VALUE = 8;

    /**
     * Passed as the protocol type of every DeviceAuthResult built on success.
     */
    private static final int GROUP_SUCCESS = 0;

    /**
     * Returned by startDeviceAuth and passed to onError when the framework is unavailable. Real
     * request ids start at 2 and only grow, so a negative return from startDeviceAuth marks a
     * failure.
     */
    private static final int ERROR_CODE_NOT_INITIALIZED = -10;

    /**
     * Keyed by the request id from startDeviceAuth. An entry is removed once its session ends,
     * with a session key or an error, or when startDeviceAuth cannot start it.
     */
    private final Map<Long, ResultCallback<DeviceAuthResult>> mResultCallbackMap = new HashMap<>();

    /**
     * Incremented before each use, so the first session id is 2.
     */
    private long mRequestId = 1;

    /**
     * One callback object serves every session; each event is dispatched by its requestId to the
     * matching entry in mResultCallbackMap.
     */
    private IDeviceAuthCallback mAuthCallback = new IDeviceAuthCallback() {
        @Override
        public void onError(long requestId, int operationCode, int errorCode, String errorReturn) {
            // Events for unknown or already finished request ids are dropped.
            if (!mResultCallbackMap.containsKey(requestId)) {
                return;
            }

            ResultCallback<DeviceAuthResult> resultCallback = mResultCallbackMap.get(requestId);
            if (null == resultCallback) {
                return;
            }

            // The caller receives the operation code; errorCode and errorReturn are not forwarded.
            resultCallback.onError(operationCode);
            // Removing the entry ends the session, so later events with this id are ignored.
            mResultCallbackMap.remove(requestId);
        }

        @Override
        public boolean onTransmit(long requestId, byte[] data) {
            // Returning false reports that no session exists for this id. The entry stays after a
            // transmit because the exchange is still in progress.
            if (!mResultCallbackMap.containsKey(requestId)) {
                return false;
            }

            ResultCallback<DeviceAuthResult> resultCallback = mResultCallbackMap.get(requestId);
            if (null == resultCallback) {
                return false;
            }

            // The base toPeerData does nothing, so a caller must override it to carry these bytes
            // to the peer device.
            resultCallback.toPeerData(requestId, data);
            return true;
        }

        @Override
        public String onRequest(long requestId, int operationCode, String reqParams) {
            return null;
        }

        @Override
        public void onFinish(long requestId, int groupId, String publicKey) {
            // do nothing
        }

        @Override
        public void onSessionKeyReturned(long requestId, byte[] sessionKey) {
            if (!mResultCallbackMap.containsKey(requestId)) {
                return;
            }
            // The session key becomes the result's secret; the auth result string stays null.
            DeviceAuthResult deviceAuthResult = new DeviceAuthResult(sessionKey, GROUP_SUCCESS);
            ResultCallback<DeviceAuthResult> resultCallback = mResultCallbackMap.get(requestId);
            if (null == resultCallback) {
                return;
            }

            resultCallback.onSuccess(deviceAuthResult);
            mResultCallbackMap.remove(requestId);
        }
    };

    /**
     * Null until initAccountHandle runs; the credential methods refuse to work without it.
     */
    private AccountHandle mAccountHandle;

    /**
     * The only instance is held by Singleton and reached through getInstance.
     */
    private AccountAuthManager() {
        /* do nothing */
    }

    /**
     * getInstance
     *
     * @return AccountAuthManager
     */
    public static AccountAuthManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Turns the framework's query result into an array. A null or empty result succeeds with an
     * empty array. Otherwise the JSON must hold a devicesCredential array, for example
     * {"devicesCredential":[{"devId":"d1","authCodeId":"x","pkInfoSignature":"y"}]} gives one
     * entry for d1. A missing array throws JSONException and reports ERROR_UNKNOWN. A missing
     * field inside an element becomes "" through optString, so it yields a zero-length byte array.
     */
    private void postCredentialData(String result, ResultCallback<AccountCredInfo[]> resultCallback) {
        if (result == null || result.isEmpty()) {
            resultCallback.onSuccess(new AccountCredInfo[0]);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray(KEY_CREDENTIAL);
                List<AccountCredInfo> credList = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject credObj = jsonArray.getJSONObject(index);
                    AccountCredInfo info = new AccountCredInfo(credObj.optString(KEY_CRED_DEVICE_ID));
                    // Strings are stored as UTF-8 bytes; syncAccountAccountCredentials decodes
                    // them back the same way.
                    info.setAuthCodeId(credObj.optString(KEY_AUTH_CODE_ID).getBytes(StandardCharsets.UTF_8));
                    info.setSignature(credObj.optString(KEY_PK_SIGNATURE).getBytes(StandardCharsets.UTF_8));
                    credList.add(info);
                }

                AccountCredInfo[] accountCredInfoArray = credList.toArray(new AccountCredInfo[0]);
                resultCallback.onSuccess(accountCredInfoArray);
            } catch (JSONException e) {
                AuthLogger.error(TAG, "queryAccountCredInfos onSuccess exception");
                resultCallback.onError(ERROR_UNKNOWN);
            }
        }
    }

    private void queryCredentials(ResultCallback<AccountCredInfo[]> resultCallback, String accountName,
            JSONArray deviceArray, HiChainFramework hiChainFramework) {
        // The account id is hashed before it is sent, and the device ids travel as a JSON array
        // string. Progress events are only logged.
        hiChainFramework.getAbilityInterface().queryAccountCredInfos(
                AccountIdHelper.hash(accountName), deviceArray.toString(), new IResultCallback.Stub() {
                    @Override
                    public void onError(int error) {
                        AuthLogger.error(TAG, "AccountAuthManager queryAccountCredInfos onError");
                        resultCallback.onError(error);
                    }

                    @Override
                    public void onProgress(byte[] progress) {
                        AuthLogger.info(TAG, "AccountAuthManager queryAccountCredInfos onProgress");
                    }

                    @Override
                    public void onSuccess(String result) {
                        postCredentialData(result, resultCallback);
                    }
                });
    }

    /**
     * Both outcomes of the sync call lead to queryAccountCredInfos on the same device ids. The
     * caller therefore receives the credentials stored afterwards, not the sync response, and the
     * sync error code is not passed on.
     */
    private void synCredentials(ResultCallback<AccountCredInfo[]> resultCallback, String accountName,
            JSONArray deviceArray, List<String> deviceIdList, HiChainFramework hiChainFramework) {
        hiChainFramework.getAbilityInterface().syncAccountCredentials(
                AccountIdHelper.hash(accountName), deviceArray.toString(), new IResultCallback.Stub() {
                    @Override
                    public void onError(int error) {
                        AuthLogger.error(TAG, "AccountAuthManager syncAccountAccountCredentials onError");
                        String[] devices = deviceIdList.toArray(new String[deviceIdList.size()]);
                        queryAccountCredInfos(devices, resultCallback);
                    }

                    @Override
                    public void onProgress(byte[] progress) {
                        AuthLogger.error(TAG, "AccountAuthManager syncAccountAccountCredentials onProgress");
                    }

                    @Override
                    public void onSuccess(String result) {
                        AuthLogger.info(TAG, "syncAccountAccountCredentials onSuccess");
                        if (result == null) {
                            AuthLogger.error(TAG, "syncAccountAccountCredentials onSuccess result is null");
                        }
                        // The sync result is only checked for null and logged; the follow-up query
                        // supplies the caller's data.
                        String[] devices = deviceIdList.toArray(new String[deviceIdList.size()]);
                        queryAccountCredInfos(devices, resultCallback);
                    }
                });
    }

    /**
     * clearInvalidAccountCredentials
     */
    public void clearInvalidAccountCredentials() {
        AuthLogger.info(TAG, "clearInvalidAccountCredentials");
        // Without a handle there is no account id to hash, so the call is skipped silently.
        if (mAccountHandle == null) {
            AuthLogger.error(TAG, "clearInvalidAccountCredentials accountHandle is null!");
            return;
        }
        String accountName = mAccountHandle.getAccountId();

        // The framework is looked up on every call; a null instance or ability interface counts as
        // not initialized.
        HiChainFramework hiChainFramework = HiChainFramework.getInstance(null);
        if (hiChainFramework == null || hiChainFramework.getAbilityInterface() == null) {
            AuthLogger.error(TAG, "clearInvalidAccountCredentials: HiChainFramework is not initialized!");
            return;
        }

        hiChainFramework.getAbilityInterface().clearInvalidAccountCredentials(AccountIdHelper.hash(accountName));
    }

    /**
     * initAccountHandle
     *
     * @param accountHandle AccountHandle
     */
    public void initAccountHandle(AccountHandle accountHandle) {
        // Stored before the framework check, so the handle is kept even when registration with the
        // framework cannot happen.
        mAccountHandle = accountHandle;

        HiChainFramework hiChainFramework = HiChainFramework.getInstance(null);
        if (hiChainFramework == null) {
            AuthLogger.error(TAG, "initAccountHandle: HiChainFramework is not initialized!");
            return;
        }
        // The adapter reads mAccountHandle on every call, so it always uses the latest handle. A
        // null handle yields an empty string or false instead of an exception.
        hiChainFramework.initAccountHandle(new HiChainFramework.AccountHandle() {
            @Override
            public String getAccessToken(boolean forceRefresh) {
                if (mAccountHandle == null) {
                    AuthLogger.error(TAG, "AccountHandle is null!");
                    return EMPTY_STRING;
                }
                return mAccountHandle.getAccessToken(forceRefresh);
            }

            @Override
            public String getCountryCode() {
                if (mAccountHandle == null) {
                    AuthLogger.error(TAG, "AccountHandle is null!");
                    return EMPTY_STRING;
                }
                return mAccountHandle.getCountryCode();

            }

            @Override
            public String getAccountId() {
                if (mAccountHandle == null) {
                    AuthLogger.error(TAG, "AccountHandle is null!");
                    return EMPTY_STRING;
                }
                return mAccountHandle.getAccountId();
            }

            @Override
            public boolean isLoggedIn() {
                if (mAccountHandle == null) {
                    AuthLogger.error(TAG, "AccountHandle is null!");
                    return false;
                }
                return mAccountHandle.isLoggedIn();
            }
        });
    }

    /**
     * notifyAccountLoggedIn
     */
    public void notifyAccountLoggedIn() {
        // Unlike the credential methods, this needs no account handle.
        AuthLogger.info(TAG, "notifyAccountLoggedIn start");
        HiChainFramework hiChainFramework = HiChainFramework.getInstance(null);
        if (hiChainFramework == null || hiChainFramework.getAbilityInterface() == null) {
            AuthLogger.error(TAG, "notifyAccountLoggedIn: HiChainFramework is not initialized!");
            return;
        }

        hiChainFramework.getAbilityInterface().notifyAccountLoggedIn();
        AuthLogger.info(TAG, "notifyAccountLoggedIn end");
    }

    /**
     * notifyAccountLoggedOut
     *
     * @param accountId accountId
     */
    public void notifyAccountLoggedOut(String accountId) {
        AuthLogger.info(TAG, "notifyAccountLoggedOut start");
        HiChainFramework hiChainFramework = HiChainFramework.getInstance(null);
        if (hiChainFramework == null || hiChainFramework.getAbilityInterface() == null) {
            AuthLogger.error(TAG, "notifyAccountLoggedOut: HiChainFramework is not initialized!");
            return;
        }

        hiChainFramework.getAbilityInterface().notifyAccountLoggedOut(accountId);
        AuthLogger.info(TAG, "notifyAccountLoggedOut end");
    }

    /**
     * queryAccountCredInfos
     *
     * @param deviceIds      String[]
     * @param resultCallback ResultCallback
     */
    public void queryAccountCredInfos(String[] deviceIds, ResultCallback<AccountCredInfo[]> resultCallback) {
        AuthLogger.info(TAG, "queryAccountCredInfos");
        // A null deviceIds or a missing handle fails with ERROR_UNKNOWN; resultCallback itself
        // must be non-null. An empty array is allowed and is sent as [].
        if (deviceIds == null || mAccountHandle == null) {
            AuthLogger.error(TAG, "queryAccountCredInfos: Input is invalid!");
            resultCallback.onError(ERROR_UNKNOWN);
            return;
        }
        String accountName = mAccountHandle.getAccountId();

        JSONArray deviceArray = new JSONArray();
        // For example {"a","b"} becomes ["a","b"], keeping the caller's order.
        for (int index = 0; index < deviceIds.length; index++) {
            deviceArray.put(deviceIds[index]);
        }

        HiChainFramework hiChainFramework = HiChainFramework.getInstance(null);
        if (hiChainFramework == null || hiChainFramework.getAbilityInterface() == null) {
            AuthLogger.error(TAG, "queryAccountCredInfos: HiChainFramework is not initialized!");
            resultCallback.onError(ERROR_CODE_NOT_INITIALIZED);
            return;
        }

        queryCredentials(resultCallback, accountName, deviceArray, hiChainFramework);
    }

    /**
     * receivePeerData
     *
     * @param requestId long
     * @param data      byte[]
     */
    public void receivePeerData(long requestId, byte[] data) {
        AuthLogger.info(TAG, "receivePeerData");
        HiChainFramework hiChainFramework = HiChainFramework.getInstance(null);
        if (hiChainFramework == null || hiChainFramework.getAbilityInterface() == null) {
            AuthLogger.error(TAG, "receivePeerData: HiChainFramework is not initialized!");
            return;
        }

        // Peer bytes for the session with this requestId go to the framework together with the
        // shared callback, so any reply or key comes back through mResultCallbackMap.
        hiChainFramework.getAbilityInterface().receivePeerData(requestId, data, mAuthCallback);
    }

    /**
     * startDeviceAuth
     *
     * @param authParams     String
     * @param resultCallback ResultCallback
     * @return long
     */
    public long startDeviceAuth(String authParams, ResultCallback<DeviceAuthResult> resultCallback) {
        AuthLogger.info(TAG, "AccountAuthManager startDeviceAuth");
        // A null callback fails with -1 before any id is taken.
        if (resultCallback == null) {
            AuthLogger.error(TAG, "startDeviceAuth resultCallback is null");
            return -1;
        }

        // Skips ids that still belong to running sessions, so two live sessions never share an id.
        do {
            mRequestId = mRequestId + 1;
        } while (mResultCallbackMap.containsKey(mRequestId));

        // Registered before the framework call so events raised during startDeviceAuth already
        // find their callback.
        mResultCallbackMap.put(mRequestId, resultCallback);

        // Maps caller params to framework params. For example
        // {"deviceId":"d1","uidHash":"h","tempAuthCode":"c"} becomes tempAuthToken "c",
        // credentialType 8, peerAuthId "d1", this app's package name, isClient true and uidHash
        // "h". Absent fields become "".
        JSONObject deviceAuthParam = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(authParams);

            if (jsonObject.has(KEY_TEMP_AUTH_CODE)) {
                deviceAuthParam.put(KEY_TEMP_AUTH_TOKEN, jsonObject.optString(KEY_TEMP_AUTH_CODE, EMPTY_STRING));
                deviceAuthParam.put(KEY_CREDENTIAL_TYPE, CREDENTIAL_TYPE_VALUE);
            }
            deviceAuthParam.put(KEY_PEER_AUTH_ID, jsonObject.optString(KEY_DEVICE_ID, EMPTY_STRING));
            deviceAuthParam.put(SERVICE_PKG_NAME,
                    AppContextHolder.SingletonHolder.INSTANCE.context.getPackageName());
            deviceAuthParam.put(KEY_IS_CLIENT, true);
            deviceAuthParam.put(KEY_GRP_UID_HASH, jsonObject.optString(KEY_UID_HASH, EMPTY_STRING));
        } catch (JSONException jsonException) {
            // If authParams cannot be parsed, deviceAuthParam stays empty and the session still
            // starts with "{}".
            AuthLogger.error(TAG, "startDeviceAuth jsonException");
        }
        HiChainFramework hiChainFramework = HiChainFramework.getInstance(null);
        if (hiChainFramework == null || hiChainFramework.getAbilityInterface() == null) {
            AuthLogger.error(TAG, "startDeviceAuth: HiChainFramework is not initialized!");
            // Drops the entry so a session that never started leaves nothing behind.
            mResultCallbackMap.remove(mRequestId);
            return ERROR_CODE_NOT_INITIALIZED;
        }

        // This id must be passed to receivePeerData for every peer message of this session.
        long requestId = mRequestId;
        hiChainFramework.getAbilityInterface().startDeviceAuth(requestId, deviceAuthParam.toString(), mAuthCallback);
        return requestId;
    }

    /**
     * syncAccountAccountCredentials
     *
     * @param accountCredInfos AccountCredInfo[]
     * @param resultCallback   ResultCallback
     */
    public void syncAccountAccountCredentials(AccountCredInfo[] accountCredInfos,
            ResultCallback<AccountCredInfo[]> resultCallback) {
        AuthLogger.info(TAG, "syncAccountAccountCredentials");
        if (mAccountHandle == null) {
            AuthLogger.error(TAG, "syncAccountAccountCredentials accountHandle is null!");
            // A missing handle fails with -2, a code distinct from ERROR_UNKNOWN and
            // ERROR_CODE_NOT_INITIALIZED.
            resultCallback.onError(-2);
            return;
        }

        JSONArray credentialInfoJson = new JSONArray();
        List<String> deviceIdList = new ArrayList<>();
        // Each entry becomes {devId, authCodeId, pkInfoSignature}; null byte arrays are sent as
        // "". The device ids are gathered for the follow-up query in synCredentials.
        for (int index = 0; index < accountCredInfos.length; index++) {
            JSONObject credObj = new JSONObject();
            AccountCredInfo accountCredInfo = accountCredInfos[index];
            try {
                credObj.put(KEY_CRED_DEVICE_ID, accountCredInfo.getDeviceId());
                deviceIdList.add(accountCredInfo.getDeviceId());
                if (accountCredInfo.getAuthCodeId() != null) {
                    credObj.put(KEY_AUTH_CODE_ID, new String(accountCredInfo.getAuthCodeId(), StandardCharsets.UTF_8));
                } else {
                    credObj.put(KEY_AUTH_CODE_ID, EMPTY_STRING);
                }
                if (accountCredInfo.getSignature() != null) {
                    credObj.put(KEY_PK_SIGNATURE, new String(accountCredInfo.getSignature(), StandardCharsets.UTF_8));
                } else {
                    credObj.put(KEY_PK_SIGNATURE, EMPTY_STRING);
                }
            } catch (JSONException jsonException) {
                // The object is still appended with whatever fields were set before the failure.
                AuthLogger.error(TAG, "syncAccountAccountCredentials exception");
            }
            credentialInfoJson.put(credObj);
        }

        HiChainFramework hiChainFramework = HiChainFramework.getInstance(null);
        if (hiChainFramework == null || hiChainFramework.getAbilityInterface() == null) {
            AuthLogger.error(TAG, "syncAccountAccountCredentials: HiChainFramework is not initialized!");
            resultCallback.onError(ERROR_CODE_NOT_INITIALIZED);
            return;
        }

        // The account id is hashed inside synCredentials, as in queryCredentials.
        synCredentials(resultCallback, mAccountHandle.getAccountId(), credentialInfoJson, deviceIdList,
                hiChainFramework);
    }

    /**
     * Account access used by the authentication manager
     *
     */
    public interface AccountHandle {
        /**
         * Get account name
         *
         * @return String
         */
        String getAccountId();

        /**
         * Get country code
         *
         * @return String
         */
        String getCountryCode();

        /**
         * Is user logged in
         *
         * @return boolean
         */
        boolean isLoggedIn();

        /**
         * Get access  token
         *
         * @param forceRefresh boolean
         * @return String
         */
        String getAccessToken(boolean forceRefresh);
    }

    /**
     * DeviceAuthResult
     *
     */
    public static class DeviceAuthResult {
        /**
         * The session key from onSessionKeyReturned.
         */
        private byte[] mSecret;

        private int mProtocolType;

        /**
         * No constructor or setter assigns this, so getAuthResult returns null.
         */
        private String mAuthResult;

        /**
         * Only AccountAuthManager builds results, on a successful session.
         */
        private DeviceAuthResult(byte[] secret, int protocolType) {
            mSecret = secret;
            mProtocolType = protocolType;
        }

        /**
         * getAuthResult
         *
         * @return String
         */
        public String getAuthResult() {
            return mAuthResult;
        }

        /**
         * getProtocolType
         *
         * @return int
         */
        public int getProtocolType() {
            return mProtocolType;
        }

        /**
         * getSecret
         *
         * @return byte[]
         */
        public byte[] getSecret() {
            // Returns the stored array itself, so changes by the caller affect this result.
            return mSecret;
        }
    }

    /**
     * Callback for asynchronous results
     *
     */
    public abstract static class ResultCallback<T> {
        /**
         * onSuccess
         *
         * @param result T
         */
        public abstract void onSuccess(T result);

        /**
         * onError
         *
         * @param errorCode int
         */
        public abstract void onError(int errorCode);

        /**
         * toPeerData
         *
         * @param requestId  long
         * @param peerRequest byte[]
         */
        public void toPeerData(long requestId, byte[] peerRequest) {

        }
    }

    /**
     * AccountCredInfo
     *
     */
    public static class AccountCredInfo {
        /**
         * Fixed at construction; used as devId in sync input and for the follow-up query.
         */
        private final String mDeviceId;

        private byte[] mAuthCodeId;

        private byte[] signature;

        public AccountCredInfo(String deviceId) {
            mDeviceId = deviceId;
        }

        /**
         * getAuthCodeId
         *
         * @return byte[]
         */
        public byte[] getAuthCodeId() {
            return mAuthCodeId;
        }

        /**
         * setAuthCodeId
         *
         * @param authCodeId byte[]
         */
        public void setAuthCodeId(byte[] authCodeId) {
            this.mAuthCodeId = authCodeId;
        }

        /**
         * getDeviceId
         *
         * @return String
         */
        public String getDeviceId() {
            return mDeviceId;
        }

        /**
         * getSignature
         *
         * @return byte[]
         */
        public byte[] getSignature() {
            return signature;
        }

        /**
         * setSignature
         *
         * @param signature byte[]
         */
        public void setSignature(byte[] signature) {
            this.signature = signature;
        }
    }

    /**
     * Holds the single instance, created when this class is first initialized through getInstance.
     */
    public static final class Singleton {
        private static final AccountAuthManager INSTANCE = new AccountAuthManager();

        private Singleton() {
        }
    }
}
