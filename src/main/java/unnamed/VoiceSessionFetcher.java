/*
 * Runs a cloud registration for a BLE device on its own HandlerThread: first a verify code, then
 * either a session or a register code, retrying each step through handler messages. startGet
 * checks its input, fills the shared RegisterEntity under LOCK, starts the thread and posts the
 * first step with MAX_RETRY_COUNT attempts. ResponseHandler maps each message code to getVc,
 * getSession or getRegisterCode, passing arg1 as the attempts left. A failed attempt reposts the
 * same code with one fewer attempt, and a count of zero ends in notifyFailed. Success and failure
 * both report to the callback only while running, then clear data, drop queued messages and quit
 * the thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility to obtain voice session token and other register info about device.
 *
 */
public class VoiceSessionFetcher {
    /**
     * Despite the "FAILED" names, these three codes ask for an attempt at a step. startGet and
     * handleVcResponse use them for the first try, and the retries reuse them.
     */
    public static final int MSG_GET_VC_FAILED = 1003;

    public static final int MSG_GET_SESSION_FAILED = 1004;

    public static final int MSG_GET_REGISTER_CODE_FAILED = 1005;

    /**
     * Sent as the "version" value in the register-code request body.
     */
    public static final String VERSION_DEFAULT = "00";

    public static final String SMART_HOME_ANDROID = "smarthome_android";

    public static final String UNDERSCORE = "_";

    public static final String TAG = "aoa";

    /**
     * startGet checks the device name against this length, because that name is used as the phone
     * id. A 15-character name fails the start.
     */
    public static final int ACCESS_TOKEN_LENGTH = 16;

    /**
     * A step posted with 3 runs with counts 3, 2 and 1. The next repost carries 0, and the step
     * turns that into notifyFailed.
     */
    public static final int MAX_RETRY_COUNT = 3;

    /**
     * Serves as the floor for attempt counts and as the registryType value in the verify-code
     * request.
     */
    public static final int ZERO = 0;

    public static final String KEY_ACCESS_TOKEN = "accessToken";

    public static final String KEY_PROD_ID = "prodId";

    public static final String KEY_DEVICE_VERSION = "deviceVersion";

    public static final String KEY_UNI_DEV_ID = "uniDevId";

    public static final String KEY_REGISTER_CODE = "registerCode";

    public static final String KEY_COUNTRY_CODE = "countryCode";

    public static final String KEY_AUTH_CODE = "authCode";

    public static final String KEY_VERIFY_CODE = "verifyCode";

    public static final String KEY_SMART_HOME_DEVICE_ID = "smartHomeDeviceId";

    public static final String KEY_PRODUCT_ID = "productId";

    public static final String KEY_PSK = "psk";

    public static final String KEY_PROPERTY = "property";

    public static final String KEY_DEVICE_ID = "deviceId";

    public static final String KEY_DEV_ID = "devId";

    public static final String KEY_ID = "id";

    public static final String KEY_VERSION = "version";

    public static final String KEY_CLIENT_TYPE = "clientType";

    public static final String KEY_DEVICE_SN = "deviceSN";

    public static final String KEY_REGISTRY_TYPE = "registryType";

    public static final String KEY_LANGUAGE = "language";

    /**
     * Static, so every instance shares one monitor. Each read or write of owner is wrapped in it.
     */
    public static final Object LOCK = new Object();

    public static final String X_APK_VERSION = "x-apk-version";

    public static final String X_APK_TYPE = "x-apk-type";

    public static final String AI_LIFE_ANDROID = "AiLifeAndroid";

    /**
     * Created and started in startGet. destroyHandlerThread quits it and sets it to null.
     */
    public HandlerThread thread;

    /**
     * Bound to the thread's looper, so every step after the first runs off the caller's thread.
     */
    public ResponseHandler handler;

    /**
     * Collects request inputs and step results until it is handed to the callback. clearData sets
     * it to null, so every reader checks it for null under LOCK.
     */
    public RegisterEntity owner;

    /**
     * Set true in startGet and false in destroyHandlerThread. The result handlers check it so a
     * fetch that has been cancelled or has finished reports nothing more.
     */
    public boolean running;

    public BleConfigInfo configInfo;

    public int retryCount;

    /**
     * After the verify code arrives, true leads to the session step and false to the register-code
     * step. startGet takes the value from the device data.
     */
    public boolean useCloudUrl = true;

    public RegisterEntityCallback callback;

    /**
     * Creates a fetcher.
     *
     * @param retryCount retry count.
     */
    public VoiceSessionFetcher(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Returns the log tag.
     *
     * @return the log tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * owner is cleared under LOCK. Later steps then find it null and return early instead of
     * building requests.
     */
    public final void clearData() {
        BleConfigLog.logVerbose(TAG, "clearData");
        synchronized (LOCK) {
            owner = null;
        }
        configInfo = null;
    }

    /**
     * Copies token, phone id and home id under LOCK, then builds the request outside it. It POSTs
     * registryType 0 and uniDevId false to the home's verify-code path. Authorization carries
     * whatever startGet stored, which already includes the "Bearer " prefix.
     */
    public final Request createVerifyCodeRequest()
            throws JSONException {
        String accessToken;
        String phoneId;
        String homeId;
        synchronized (LOCK) {
            if (owner == null) {
                Log.warn(true, TAG, "createVerifyCodeRequest bluetoothDataEntity null");
                return new Request.Builder().build();
            }
            accessToken = owner.getAccessToken();
            phoneId = owner.getPhoneId();
            homeId = owner.getHomeId();
        }
        Headers.Builder headersBuilder =
                new Headers.Builder().add("Content-Type", "application/json").add("Authorization",
                        accessToken).add("phoneId", phoneId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_REGISTRY_TYPE, ZERO);
        jsonObject.put(KEY_UNI_DEV_ID, false);
        String url = VoiceServerUrls.getAccountToken()
                + "/home-manager/v1/homes/" + homeId
                + "/devices/verify-code";
        return new Request.Builder().url(url).method("POST",
                RequestBody.create(MediaType.parse("application/json"),
                        jsonObject.toString())).headers(headersBuilder.build()).build();
    }

    /**
     * Replaces any previous entity. When the config gives a null or empty uuid, the local device
     * uuid is used instead.
     */
    public final void initBluetoothDataEntity(BleDevice manufacturerData,
            BleConfigInfo deviceNameData,
            String phoneId) {
        synchronized (LOCK) {
            owner = new RegisterEntity();
            owner.setDeviceMac(manufacturerData.getDeviceMac());
            owner.setPhoneId(phoneId);
            String uuid = deviceNameData.getUuid();
            if (TextUtils.isEmpty(uuid)) {
                uuid = BaseDeviceEnvironment.getLocalUuid();
                Log.info(TAG, "use local uuid");
            }
            owner.setUuid(uuid);
            owner.setWifiName(deviceNameData.getWifiName());
            owner.setWifiPsd(deviceNameData.getWifiPsd());
            owner.setDeviceType(manufacturerData.getDeviceType());
            owner.setVersionName(manufacturerData.getVersionName());
        }
    }

    /**
     * Primary and standby cloud URLs are copied only when a snapshot is returned. The country code
     * is taken from the config's reserved field when that field is non-null.
     */
    public final void setCloudUrlKey() {
        NetInfoSnapshot netInfoSnapshot = DeviceAddConfig.createCloudConfig();
        synchronized (LOCK) {
            if (owner != null) {
                if (netInfoSnapshot != null) {
                    owner.setCloudStandbyUrl(netInfoSnapshot.getStandbyUrl());
                    owner.setCloudPrimaryUrl(netInfoSnapshot.getPrimaryUrl());
                }
                if (configInfo.getReserved() != null) {
                    owner.setCountryCode(configInfo.getReserved());
                } else {
                    Log.info(true, TAG, "countryCode is null");
                }
            } else {
                Log.error(true, TAG, "setCloudUrlKey mBluetoothDataEntity is null");
            }
        }
    }

    /**
     * Returns null when owner is missing, and getSession then abandons the step without reposting.
     * x-apk-version is the app's version code as a string. The countryCode header is added only
     * for the OSC registry type when a reserved value exists.
     */
    public final Headers.Builder createSessionBuilder() {
        String accessToken;
        String phoneId;
        String registryType;
        String deviceId;
        synchronized (LOCK) {
            if (owner == null) {
                Log.warn(true, TAG, "createSessionBuilder bluetoothDataEntity null");
                return null;
            }
            accessToken = owner.getAccessToken();
            phoneId = owner.getPhoneId();
            registryType = owner.getRegistryType();
            deviceId = owner.getSmartHomeDeviceId();
        }
        Headers.Builder headersBuilder =
                new Headers.Builder().add("Content-Type", "application/json").add("Authorization",
                        accessToken).add("phoneId", phoneId).add(
                        KEY_DEVICE_ID, deviceId).add(X_APK_TYPE,
                        AI_LIFE_ANDROID).add(X_APK_VERSION,
                        String.valueOf(PackageUtil.getAppVersionCode(BaseDeviceEnvironment.getAppContext())));
        if (configInfo != null && isOscType(registryType) && configInfo.getReserved() != null) {
            headersBuilder.add(KEY_COUNTRY_CODE, configInfo.getReserved());
        }
        return headersBuilder;
    }

    /**
     * An exact, case-sensitive match on "OSC". A null type gives false.
     */
    public final boolean isOscType(String type) {
        return TextUtils.equals(type, "OSC");
    }

    /**
     * Returns an empty string when owner or configInfo is missing, and that empty string still
     * becomes the POST body. clientType falls back to SMART_HOME_ANDROID when the config gives
     * none. Non-OSC bodies add prodId and the device version as a string. OSC bodies add language
     * as language, underscore, country; "en" and "GB" give "en_GB".
     */
    public final String createSessionBody() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        synchronized (LOCK) {
            if (owner == null) {
                Log.warn(true, TAG, "createSessionBody bluetoothDataEntity null");
                return "";
            }
            jsonObject.put(KEY_AUTH_CODE, owner.getAuthCode());
            if (configInfo == null) {
                Log.warn(true, TAG, "createSessionBody configInfo is null");
                return "";
            }
            String clientType;
            if (!TextUtils.isEmpty(configInfo.getClientType())) {
                clientType = configInfo.getClientType();
            } else {
                clientType = SMART_HOME_ANDROID;
            }
            Log.info(true, TAG, "createSessionBody client ", clientType);
            jsonObject.put(KEY_CLIENT_TYPE, clientType);
            jsonObject.put(KEY_DEVICE_SN, CommonLibUtil.sha256AndBase64EncodeString(
                    owner.getDeviceSn()));

            boolean isOscType = isOscType(owner.getRegistryType());

            if (!isOscType) {
                jsonObject.put(KEY_PROD_ID, owner.getProductId());
                jsonObject.put(KEY_DEVICE_VERSION, String.valueOf(owner.getDeviceVersion()));
            }
            if (isOscType) {
                jsonObject.put(KEY_LANGUAGE,
                        configInfo.getCurrentLanguage() + UNDERSCORE
                                + configInfo.getCurrentCountry());
            }
        }
        return JsonUtil.parseObjectToString(jsonObject);
    }

    /**
     * Builds {version:"00", clientType, productId, property:{smartHomeDeviceId, authCode}}. It
     * returns an empty string when owner or configInfo is null, or when org.json throws.
     */
    public final String getRegisterCodeString() {
        JSONObject jsonObject = new JSONObject();
        try {
            synchronized (LOCK) {
                if (owner == null) {
                    Log.warn(true, TAG, "getRegisterCodeString bluetoothDataEntity null");
                    return "";
                }
                JSONObject property = new JSONObject();
                property.put(KEY_SMART_HOME_DEVICE_ID, owner.getSmartHomeDeviceId());
                property.put(KEY_AUTH_CODE, owner.getAuthCode());
                jsonObject.put(KEY_VERSION, VERSION_DEFAULT);
                if (configInfo == null) {
                    Log.warn(true, TAG, "getRegisterCodeString configInfo is null");
                    return "";
                }
                jsonObject.put(KEY_CLIENT_TYPE,
                        !TextUtils.isEmpty(configInfo.getClientType()) ? configInfo.getClientType()
                                : SMART_HOME_ANDROID);
                jsonObject.put(KEY_PRODUCT_ID, owner.getProductId());
                jsonObject.put(KEY_PROPERTY, property);
            }
        } catch (JSONException e) {
            Log.error(true, TAG, "getRegisterCodeString JSONException");
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Targets the v2 sessions path, while getRegisterCode posts to the v3 path on the same host.
     */
    public final Request buildSessionRequest(Headers.Builder headersBuilder, String sessionBody) {
        String hiVoice = VoiceServerUrls.getAccountName();
        String url = hiVoice
                + "/v2/hivoice/app/sessions";
        return new Request.Builder()
                .url(url)
                .method("POST",
                        RequestBody.create(MediaType.parse("application/json"),
                                sessionBody)).headers(headersBuilder.build())
                .build();
    }

    /**
     * The callback receives the entity object itself. clearData only nulls the field, so the
     * object the callback holds keeps its values. handleSessionResult calls this while holding
     * LOCK, and the nested lock in clearData is fine because Java monitors are reentrant.
     */
    public final void notifySuccess(RegisterEntity entity) {
        BleConfigLog.logVerbose(TAG, "notifySuccess");
        if (callback != null && running) {
            callback.onSuccess(entity);
        }
        clearData();
        removeHandlerMsg();
        destroyHandlerThread();
    }

    /**
     * Wraps the reason text in a plain Throwable. The cleanup order is the same as in
     * notifySuccess.
     */
    public final void notifyFailed(String reason) {
        BleConfigLog.logVerbose(TAG, "notifyFailed " + reason);
        if (callback != null && running) {
            callback.onError(new Throwable(reason));
        }
        clearData();
        removeHandlerMsg();
        destroyHandlerThread();
    }

    /**
     * Checks only for non-null and a length of exactly 16. The content is not examined.
     */
    public final boolean isValidAccessToken(String accessToken) {
        return accessToken != null && accessToken.length() == ACCESS_TOKEN_LENGTH;
    }

    /**
     * Cancels the running fetch.
     */
    public void cancelGet() {
        // Queued retries are removed before the thread quits. The callback is not called, because
        // destroyHandlerThread sets running to false.
        BleConfigLog.logVerbose(TAG, "cancelGet");
        removeHandlerMsg();
        destroyHandlerThread();
        clearData();
    }

    /**
     * Whether a fetch is running.
     *
     * @return true while running.
     */
    public boolean isRunning() {
        return running;
    }

    public final void removeHandlerMsg() {
        BleConfigLog.logVerbose(TAG, "removeHandlerMsg");
        if (handler != null) {
            // A null token removes every pending message and callback on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void destroyHandlerThread() {
        BleConfigLog.logVerbose(TAG, "destroyHandlerThread");
        // Cleared before quitting, so a step still running on the thread sees it and stops before
        // reporting.
        running = false;
        if (thread != null) {
            // quitSafely lets messages that are already due finish and drops later ones.
            thread.quitSafely();
            thread = null;
        }
    }

    /**
     * Copies registerCode from a session response. If the key is missing, fastjson's getString
     * gives null and that null is stored.
     */
    public final void setRegisterCode(com.alibaba.fastjson.JSONObject responseObject) {
        synchronized (LOCK) {
            if (owner != null) {
                owner.setRegisterCode(responseObject.getString(KEY_REGISTER_CODE));
            }
        }
    }

    /**
     * Posts the same step with one fewer attempt. A failed attempt with count 3 posts arg1 = 2, so
     * the handler next calls the step with 2.
     */
    public final void sendMessageWithWhat(int count, int what) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = count - 1;
        handler.sendMessage(message);
    }

    /**
     * For OSC the session comes from "id", the URL is empty and urlType stays at -255. Otherwise
     * the session is "accessToken", the URL is "serverUrl" and urlType is used when present. The
     * register code and cloud URLs are stored before handleSessionResult checks whether the
     * response is usable.
     */
    public final void handleSessionResponse(int count, com.alibaba.fastjson.JSONObject responseObject) {
        String voiceUrl;
        String session;
        String voiceDeviceId;
        int urlType = -255;
        synchronized (LOCK) {
            if (owner != null && isOscType(owner.getRegistryType())) {
                session = responseObject.getString(KEY_ID);
                voiceUrl = "";
            } else {
                session = responseObject.getString(KEY_ACCESS_TOKEN);
                voiceUrl = responseObject.getString("serverUrl");

                Integer resultInteger = JsonUtil.getInteger(responseObject,
                        "urlType");
                if (resultInteger != null) {
                    urlType = resultInteger;
                }
            }
        }
        voiceDeviceId = responseObject.getString(KEY_DEVICE_ID);
        setRegisterCode(responseObject);
        setCloudUrlKey();

        Log.info(true, TAG, "get session voice url: ", CommonLibUtil.fuzzyData(voiceUrl),
                " session: ", CommonLibUtil.fuzzyData(session), " voice deviceId: ",
                CommonLibUtil.fuzzyData(voiceDeviceId), "url type: ", urlType);
        handleSessionResult(count, session, voiceDeviceId, voiceUrl, urlType);
    }

    public final void handleSessionResult(int count, String session, String voiceDeviceId,
            @Nullable String voiceUrl, int urlType) {
        // Despite its name, this flag is true when the session or the device id is empty, and that
        // case leads to a retry.
        boolean isParamsValid = TextUtils.isEmpty(session) || TextUtils.isEmpty(voiceDeviceId);
        // A cancelled or finished fetch drops the result silently.
        if (handler == null || !running) {

            return;
        }
        if (isParamsValid) {
            sendMessageWithWhat(count, MSG_GET_SESSION_FAILED);
            return;
        }
        BleConfigLog.logWarn(TAG, "getSS success ");
        // Results are written and the callback is fired under LOCK, so clearData cannot null owner
        // partway through.
        synchronized (LOCK) {
            if (owner == null) {

                return;
            }
            owner.setDeviceId(voiceDeviceId);
            owner.setSessionId(session);
            owner.setServerUrl(voiceUrl);
            owner.setUrlType(urlType);
            notifySuccess(owner);
        }
    }

    /**
     * A count of zero or less ends the whole fetch as failed. A missing configInfo or header
     * builder makes it return without a retry or a callback. Network exceptions and unparsable
     * replies repost with count minus one.
     */
    public final void getSession(int count) {
        if (count <= ZERO) {
            BleConfigLog.logWarn(TAG, "getSS count failed");
            notifyFailed("getSS count failed");
            return;
        }
        Log.info(true, TAG, "get session");
        if (configInfo == null) {
            Log.warn(true, TAG, "get session fail for data entity is null");
            return;
        }
        Headers.Builder headersBuilder = createSessionBuilder();
        if (headersBuilder == null) {
            Log.warn(true, TAG, "get session fail for create builder fail.");
            return;
        }
        Request sessionRequest = buildSessionRequest(headersBuilder, createSessionBody());
        String result;
        try {
            result =
                    CloudHttpClientManager.getInstance().fetchData("skill",
                            sessionRequest);
        } catch (IOException | IllegalStateException exception) {
            Log.error(true, TAG, "get session error.");
            sendMessageWithWhat(count, MSG_GET_SESSION_FAILED);
            return;
        }

        // A null parse result is treated like a network failure and uses up one attempt.
        com.alibaba.fastjson.JSONObject resultObject = JsonUtil.parseObject(result);
        if (resultObject == null) {
            Log.warn(true, TAG, "get json result fail, try again.");
            sendMessageWithWhat(count, MSG_GET_SESSION_FAILED);
            return;
        }
        handleSessionResponse(count, resultObject);
    }

    /**
     * Authorization and phoneId headers are added only while owner exists. An empty reply, a reply
     * without registerCode (org.json getString throws), or an IO or state exception each repost
     * with count minus one.
     */
    public final void getRegisterCode(int count) {
        if (count <= ZERO) {
            BleConfigLog.logVerbose(TAG, "getRegisterCode count failed or bluetoothDataEntity is null");
            notifyFailed("getRegisterCode count failed or bluetoothDataEntity is null");
            return;
        }
        try {
            BleConfigLog.logInfo(TAG, "getRegisterCode");
            String registerCodeString = getRegisterCodeString();
            Headers.Builder headersBuilder = new Headers.Builder().add("Content-Type", "application/json");
            synchronized (LOCK) {
                if (owner != null) {
                    headersBuilder.add("Authorization", owner.getAccessToken()).add(
                            "phoneId", owner.getPhoneId());
                }
            }
            String hiVoice = VoiceServerUrls.getAccountName();
            String url = hiVoice
                    + "/v3/hivoice/app/sessions";
            Request request = new Request.Builder().url(url).method("POST",
                    RequestBody.create(MediaType.parse("application/json"),
                            registerCodeString)).headers(headersBuilder.build()).build();
            String result =
                    CloudHttpClientManager.getInstance().fetchData("skill", request);
            if (TextUtils.isEmpty(result)) {
                BleConfigLog.logWarn(TAG, "getRegisterCode json result is null");
                sendMessageWithWhat(count, MSG_GET_REGISTER_CODE_FAILED);
                return;
            }
            String registerCode = new JSONObject(result).getString(KEY_REGISTER_CODE);
            handleRegisterCode(registerCode, count);
        } catch (JSONException | IOException | IllegalStateException e) {
            BleConfigLog.logError(TAG, "getRegisterCode exception.");
            sendMessageWithWhat(count, MSG_GET_REGISTER_CODE_FAILED);
        }
    }

    /**
     * Quietly ignored after cancellation. An empty code uses up one attempt. A non-empty code is
     * stored and reported as success.
     */
    public final void handleRegisterCode(String registerCode, int count) {
        if (handler == null || !running) {
            return;
        }
        if (TextUtils.isEmpty(registerCode)) {
            sendMessageWithWhat(count, MSG_GET_REGISTER_CODE_FAILED);
            return;
        }
        BleConfigLog.logInfo(TAG, "getRegisterCode success");
        synchronized (LOCK) {
            if (owner == null) {
                return;
            }
            owner.setRegisterCode(registerCode);
            notifySuccess(owner);
        }
    }

    /**
     * Reads home id, device SN and product id under LOCK. It passes the current count to
     * VoiceCallback, so the asynchronous reply can keep using the same retry budget.
     */
    public final void getVc(int count) {
        if (count <= ZERO) {
            notifyFailed("getVC count failed");
            return;
        }
        BleConfigLog.logVerbose(TAG, "getVC");
        String homeId;
        String deviceSn;
        String productId;
        synchronized (LOCK) {
            if (owner == null) {
                Log.warn(true, TAG, "getVC bluetoothDataEntity null");
                return;
            }
            homeId = owner.getHomeId();
            deviceSn = owner.getDeviceSn();
            productId = owner.getProductId();
        }
        ApiClient.getVerifyCodeForSpeke(homeId, deviceSn,
                productId, new VoiceCallback(this, count));
    }

    /**
     * org.json getString throws on a missing key, so a reply without devId, verifyCode or psk is
     * caught and retried. Empty values also lead to a retry.
     */
    public final void handleVcResponse(String result, int count) {
        try {
            JSONObject resultObject = new JSONObject(result);
            String deviceId = resultObject.getString(KEY_DEV_ID);
            String verifyCode = resultObject.getString(KEY_VERIFY_CODE);
            String psk = resultObject.getString(KEY_PSK);
            boolean isParamsValid =
                    TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(verifyCode)
                            || TextUtils.isEmpty(psk);
            // Checked after parsing, so a reply that comes back after cancellation changes
            // nothing.
            if (handler == null || !running) {
                return;
            }
            if (isParamsValid) {
                sendMessageWithWhat(count, MSG_GET_VC_FAILED);
                return;
            }
            BleConfigLog.logInfo(TAG, "getVC success ");
            synchronized (LOCK) {
                if (owner != null) {
                    owner.setDevId(deviceId);
                    owner.setVerifyCode(verifyCode);
                    owner.setPsk(psk);
                }
            }
            // The next step starts with a fresh MAX_RETRY_COUNT instead of the attempts left here.
            // useCloudUrl decides whether it is the session step or the register-code step.
            Message message = handler.obtainMessage();
            if (useCloudUrl) {
                message.what = MSG_GET_SESSION_FAILED;
            } else {
                message.what = MSG_GET_REGISTER_CODE_FAILED;
            }
            message.arg1 = MAX_RETRY_COUNT;
            handler.sendMessage(message);
        } catch (JSONException | IllegalStateException | IllegalArgumentException e) {
            BleConfigLog.logError(TAG, "getVC error.");
            sendMessageWithWhat(count, MSG_GET_VC_FAILED);
        }
    }

    /**
     * Starts fetching the verify code, session and register code for a device.
     *
     * @param manufacturerData a {@link BleDevice} object.
     * @param deviceNameData   a {@link BleConfigInfo} object.
     * @param invoker          a {@link RegisterEntityCallback} object.
     */
    public void startGet(BleDevice manufacturerData,
            BleConfigInfo deviceNameData,
            RegisterEntityCallback invoker) {
        BleConfigLog.logVerbose(TAG, "startGet");
        callback = invoker;
        // The thread and handler are created before any validation, so the early notifyFailed
        // calls below also quit this thread.
        thread = new HandlerThread(VoiceSessionFetcher.class.getSimpleName());
        thread.start();
        handler = new ResponseHandler(thread.getLooper(), this);
        running = true;

        if (manufacturerData == null || deviceNameData == null) {
            notifyFailed("manufacturerData is error");
            return;
        }
        // The device name is used as the phone id and must pass the 16-character check.
        String phoneId = manufacturerData.getDeviceName();
        if (!isValidAccessToken(phoneId)) {
            notifyFailed("deviceName data is error");
            return;
        }

        configInfo = deviceNameData;
        initBluetoothDataEntity(manufacturerData, deviceNameData, phoneId);
        useCloudUrl = manufacturerData.isCloudUrlEnabled();
        // With no token in the config, the local token is used and is also stored through
        // SingletonStore.
        String accessToken = deviceNameData.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = BaseDeviceEnvironment.getLocalAccessToken();
            SingletonStore.getInstance().setName(accessToken);
            Log.info(TAG, "use local accessToken");
        }
        String authCode = deviceNameData.getAuthCode();
        String androidIdHash = PhoneIdUtil.getAndroidIdHash();
        // Any one of these four values being null or empty fails the start before any network call
        // is made.
        boolean isEmpty =
                TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(authCode) || TextUtils.isEmpty(
                        phoneId) || TextUtils.isEmpty(androidIdHash);

        if (isEmpty) {
            notifyFailed("getAC onFailure");
            return;
        }
        // The stored token always carries this prefix, and every request sends it as Authorization
        // unchanged.
        String authorization = "Bearer " + accessToken;

        synchronized (LOCK) {
            if (owner != null) {
                owner.setAccessToken(authorization);
                owner.setAuthCode(authCode);
                owner.setPhoneId(phoneId);
                owner.setHomeId(deviceNameData.getHomeId());
                owner.setAndroidIdHash(androidIdHash);
            }
        }

        if (handler == null || !running) {
            return;
        }
        // Begins with the verify-code step and three attempts.
        Message msg = handler.obtainMessage();
        msg.what = MSG_GET_VC_FAILED;
        msg.arg1 = MAX_RETRY_COUNT;
        handler.sendMessage(msg);
    }

    /**
     * Holds the fetcher only weakly, so messages in the queue do not keep it alive. If it has been
     * collected, the message is dropped.
     */
    public static final class ResponseHandler extends Handler {
        public final WeakReference<VoiceSessionFetcher> fetcherWeakReference;

        public ResponseHandler(Looper looper, VoiceSessionFetcher voiceSessionFetcher) {
            super(looper);
            fetcherWeakReference = new WeakReference<>(voiceSessionFetcher);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == msg) {
                BleConfigLog.logWarn(TAG, "msg is null");
                return;
            }
            VoiceSessionFetcher fetcher = fetcherWeakReference.get();
            if (fetcher == null) {
                return;
            }
            // arg1 carries the attempts left for the step. Unknown codes are ignored.
            switch (msg.what) {
                case MSG_GET_VC_FAILED:
                    fetcher.getVc(msg.arg1);
                    break;
                case MSG_GET_SESSION_FAILED:
                    fetcher.getSession(msg.arg1);
                    break;
                case MSG_GET_REGISTER_CODE_FAILED:
                    fetcher.getRegisterCode(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }
}
