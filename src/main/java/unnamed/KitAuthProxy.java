/*
 * Runs kit authentication for a BLE device during registration as a chain of asynchronous
 * callbacks. handleDeviceId first resets the device token when the advertisement reports reset
 * mode. It then either sends an auth code for a device id already in the vendor data, or runs a
 * cloud challenge, a device auth info read, cloud authentication and a compatibility check before
 * proxy registration. After an auth code is sent successfully, a fresh challenge is used to write
 * the cloud's new token to the device and then activate it in the cloud. The fields carry results
 * between steps, and failures post handler message codes.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.hilink.framework.kit.entity.deviceadd.BleAdvDeviceInfoEntity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.homebase.model.DeviceServiceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class KitAuthProxy extends BleDeviceRegisterPresenter {

    /**
     * Tag shared by every log call in this class.
     */
    public static final String LOG_TAG14 = KitAuthProxy.class.getSimpleName() + "-da-reg-advBle";

    /**
     * parseVersionInfo accepts a version id only when it splits on the separator into exactly this
     * many parts.
     */
    public static final int VERSION_INFO_LENGTH = 10;

    /**
     * Positions in the parsed version parts: 1 is the major version, 2 the minor and 5 the revise
     * version.
     */
    public static final int CODE_ONE = 1;

    public static final int CODE_TWO = 2;

    public static final int CODE_FIVE = 5;

    /**
     * Device in reset mode
     */
    public static final int RESET_MODE = 1;

    public static final String VERSION_SEPARATOR = "/";

    /**
     * Retries after the first attempt at a device auth info read or write, so up to four attempts
     * in all; proxyRegisterDevice also receives it.
     */
    public static final int RETRY_COUNT4 = 3;

    /**
     * Kit name sent in the auth request and matched against the cloud's kit policies.
     */
    public static final String KIT_NAME = "HiLinkKit";

    /**
     * Policy strings from the cloud; deny and any unknown value fail the compatibility check.
     */
    public static final String POLICY_DENY = "deny";

    public static final String POLICY_ALERT = "alert";

    public static final String POLICY_PASS = "pass";

    /**
     * Set from the advertisement's vendor data in handleDeviceId; supplies the udid for every
     * cloud request and the kit version for the auth request.
     */
    public BleAdvDeviceInfoEntity.DeviceInfo deviceInfo;

    /**
     * Token and version info read from the device, replaced by what the device returns after the
     * new token is written.
     */
    public DeviceKitAuthInfo authInfo;

    /**
     * Cloud authentication result: its new token is written to the device, and its ticket goes
     * into the add entity and activation. Activation also takes its token id.
     */
    public KitAuthResult authToken;

    /**
     * Set only by an alert policy; makes handleAuthCodeResult report policy 2 to the cloud.
     */
    public boolean alertPolicy;

    public KitAuthProxy(Context context, DeviceBindEntity callback) {
        super(context, callback);
    }

    public KitAuthProxy(Context context, DeviceBindEntity callback, int flag) {
        super(context, callback);
    }

    /**
     * After the old device id is revoked, the full kit authentication runs before registering.
     */
    @Override
    public void retryRegisterWithStoredInfo() {
        getDeviceChallenge(this::onChallengeResult);
    }

    /**
     * Bluetooth low energy auth flow start
     */
    @Override
    public void handleDeviceId(byte flag) {
        // Must be set before any request is built, because getKitAuthToken reads the udid from it.
        deviceInfo = advBleInfo.getVendor().getDeviceInfo();
        // The reset step runs first; its callback then chooses between the auth code path and full
        // authentication.
        checkResetMode(this::onAuthStateLoaded);
    }

    /**
     * Bluetooth send auth code finish
     */
    @Override
    public void handleAuthCodeResult(int errCode) {
        Log.info(true, LOG_TAG14, "send authCode finish, code: ", errCode);
        // A failed send finishes at once through the parent, with no token write or activation.
        if (errCode != 0) {
            // Send auth code failed.
            super.handleAuthCodeResult(errCode);
            return;
        }
        // Token write and activation are asynchronous, so the alert report below is sent without
        // waiting for them.
        updateTokenInfoToDevice((code, msg, data) -> resetTokenAndFinish(errCode, code, msg, data));
        if (alertPolicy) {
            DeviceServiceEntity serviceEntity = new DeviceServiceEntity();
            serviceEntity.setServiceId("kitAuth");
            serviceEntity.setTimeStamp(StringUtil.getCurrentFormatTime("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH));
            HashMap<String, Object> data = new HashMap<>();
            data.put("policy", 2);
            serviceEntity.setData(data);

            DeviceStateEntity deviceStateEntity = new DeviceStateEntity();
            deviceStateEntity.setServices(Collections.singletonList(serviceEntity));
            // The report's outcome is only logged and does not affect how registration finishes.
            ApiClient.updateKitAuthValue(addDeviceInfo.getDeviceId(), homeId, deviceStateEntity,
                    KitAuthProxy::logAlertPolicyUpdate);
        }
    }

    /**
     * A failing code finishes through super.handleAuthCodeResult with that code; otherwise authInfo
     * takes what the device returned. On the path from handleAuthCodeResult, errCode is always 0.
     */
    public final void resetTokenAndFinish(int errCode, int code, String msg, DeviceKitAuthInfo data) {
        if (code != 0) {
            super.handleAuthCodeResult(code);
            return;
        }
        authInfo = data;
        activeToken((activeCode, activeMag, activeBizId) -> super.handleAuthCodeResult(errCode));
    }

    @Override
    public DeviceAddBleEntity buildDeviceAddEntity(BleAdvDeviceInfoEntity bleInfo) {
        DeviceAddBleEntity addDeviceEntity = super.buildDeviceAddEntity(bleInfo);
        // The ticket is added only when cloud authentication produced a result; the single kitAuth
        // service entry is set either way.
        if (authToken != null) {
            addDeviceEntity.setTicket(authToken.getTicket());
        }
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId("kitAuth");
        serviceEntity.setServiceType("kitAuth");
        addDeviceEntity.setServices(Collections.singletonList(serviceEntity));
        return addDeviceEntity;
    }

    @Override
    public void handleUnhandledMessage(Message msg) {
        Log.info(true, LOG_TAG14, "proxy auth receive msg.what=", msg.what);
        // Failures of the device info read (1022), challenge (1025), cloud authentication (1026)
        // and compatibility check (1028) end the flow here; 1023, 1024 and 1027 fall to the
        // default case.
        switch (msg.what) {
            case 1022:
            case 1028:
            case 1025:
            case 1026:
                // With no callback there is nobody to report to, so the connection is also left as
                // it is.
                if (addCallback == null) {
                    return;
                }
                addCallback.onStatusChanged(1002);
                resetConnection();
                break;
            default:
                break;
        }
    }

    private void requestChallenge() {
        getDeviceChallenge(this::onChallengeResult);
    }

    private void requestKitAuthInfo() {
        queryKitAuthInfo(this::onCompatibilityInfo);
    }

    /**
     * First step after the cloud challenge: read auth info from the device.
     * onDeviceChallengeResult calls back only with code 0.
     */
    public final void onChallengeResult(int errCode, String msg, JsonChallengeResponse jsonChallengeRsp) {
        if (errCode != 0) {
            return;
        }
        getDeviceKitAuthInfo(jsonChallengeRsp.getChallenge(), RETRY_COUNT4, this::onDeviceAuthInfo);
    }

    /**
     * onGetDeviceKitAuthInfo has already posted 1022 for a failure, so this handler just stops.
     */
    public final void onDeviceAuthInfo(int errCode, String msg, DeviceKitAuthInfo data) {
        if (errCode != 0) {
            return;
        }
        this.authInfo = data;
        // 2. 获取鉴权信息
        requestKitAuthInfo();
    }

    /**
     * queryKitAuthInfo has already posted 1026 for a cloud failure.
     */
    public final void onCompatibilityInfo(int errCode, String message, KitAuthResult data) {
        if (errCode != 0) {
            return;
        }
        this.authToken = data;
        // 3.兼容性检查，判断是通过还是拒绝连接
        checkCompatibility((code, msg, bizData) -> onCompatibilityChecked(code, msg, bizData));
    }

    /**
     * Any failed policy outcome posts 1028, which handleUnhandledMessage turns into status 1002
     * and a connection reset.
     */
    private void onCompatibilityChecked(int errCode, String msg, String data) {
        if (errCode != 0) {
            handler.sendEmptyMessage(1028);
            return;
        }
        proxyRegisterDevice(advBleInfo, RETRY_COUNT4);
    }

    /**
     * Builds the request from deviceInfo and authInfo; a section whose source is null stays unset
     * on the request.
     */
    public final KitAuthRequest buildAuthRequest() {
        KitAuthRequest kitAuthRequest = new KitAuthRequest(0);
        kitAuthRequest.udid = getKitAuthToken();
        // get device kit auth info from device
        if (authInfo != null && authInfo.getTokenInfo() != null) {
            DeviceToken deviceToken = new DeviceToken(0);
            deviceToken.tokenId = authInfo.getTokenInfo().getTokenId();
            deviceToken.token = authInfo.getTokenInfo().getToken();
            kitAuthRequest.tokenInfo = deviceToken;
        }
        // set version info to cloud.
        if (authInfo != null && authInfo.getVersionInfo() != null) {
            DeviceVersionInfo deviceVersionInfo = new DeviceVersionInfo(0);
            deviceVersionInfo.versionId = authInfo.getVersionInfo().getVersionId();
            deviceVersionInfo.softwareVersion = authInfo.getVersionInfo().getSoftwareVersion();
            deviceVersionInfo.hardwareVersion = authInfo.getVersionInfo().getHardwareVersion();
            deviceVersionInfo.reserved = "";
            // For "a/b/c/d/e/f/g/h/i/j" this gives major "b", minor "c" and revise "f"; a
            // malformed id yields an empty array, so all three stay null.
            SparseArray<String> array = parseVersionInfo(authInfo.getVersionInfo().getVersionId());
            deviceVersionInfo.majorVersion = array.get(CODE_ONE);
            deviceVersionInfo.minorVersion = array.get(CODE_TWO);
            deviceVersionInfo.reviseVersion = array.get(CODE_FIVE);
            kitAuthRequest.versionInfo = deviceVersionInfo;
        }
        // return current hilink kit info
        if (deviceInfo != null) {
            JSONKitInfo kitInfo = new JSONKitInfo(0);
            kitInfo.name = KIT_NAME;
            kitInfo.version = deviceInfo.getKitVersion();
            kitAuthRequest.kitInfos = Arrays.asList(kitInfo);
        }
        return kitAuthRequest;
    }

    /**
     * Maps each part of a slash-separated version id to its index; null, empty or wrong-length
     * input gives an empty array.
     */
    public final SparseArray<String> parseVersionInfo(String info) {
        SparseArray<String> array = new SparseArray<>();
        if (TextUtils.isEmpty(info)) {
            Log.warn(true, LOG_TAG14, "version id is null.");
            return array;
        }
        // String.split drops trailing empty parts, so "a/b/c/d/e/f/g/h/i/" has nine parts and is
        // rejected.
        String[] infoArray = info.split(VERSION_SEPARATOR);
        if (infoArray.length != VERSION_INFO_LENGTH) {
            Log.warn(true, LOG_TAG14, "version info is error, length is not ", VERSION_INFO_LENGTH);
            return array;
        }
        for (int i = 0; i < infoArray.length; i++) {
            array.put(i, infoArray[i]);
        }
        return array;
    }

    /**
     * Returns the device udid from the advertisement, which is sent as the udid in every cloud
     * request.
     */
    public final String getKitAuthToken() {
        // This is "" and never null until handleDeviceId sets deviceInfo.
        return deviceInfo != null ? deviceInfo.getUdId() : "";
    }

    /**
     * Sends the request built from current state; on failure it posts 1026 and still passes the
     * code on, so onCompatibilityInfo sees it and stops.
     */
    public final void queryKitAuthInfo(BaseCallback<KitAuthResult> callback) {
        KitAuthRequest kitAuthRequest = buildAuthRequest();
        ApiClient.authenticateToCloud(kitAuthRequest, (code, msg, result) -> {
            // The new token is read only for the masked log line.
            String authToken1 = result == null ? "" : result.getNewToken();
            Log.info(true, LOG_TAG14, "authenticateToCloud errCode=", code, ", msg", msg, ", auth cloud token="
                    , CommonLibUtil.fuzzyData(authToken1));
            if (code != 0) {
                // Authenticate to cloud failed.
                handler.sendEmptyMessage(1026);
            }
            callback.onResult(code, msg, result);
        });
    }

    /**
     * Result code 0 passes at once. Otherwise the decision comes from the HiLinkKit policy, and a
     * missing stats object, empty policy list or missing policy fails with -1.
     */
    private void checkCompatibility(BaseCallback<String> callback) {
        if (authToken != null && authToken.getAuthStats() != null) {
            if (authToken.getAuthStats().getResultCode() == 0) {
                callback.onResult(0, "check compatibility success", "");
                return;
            }
            List<KitPolicy> kitPolicies = authToken.getAuthStats().getPolicies();
            if (kitPolicies == null || kitPolicies.isEmpty()) {
                Log.info(true, LOG_TAG14, "authentication stats policy is empty");
                callback.onResult(-1, "check compatibility failed", "");
                return;
            }
            KitPolicy kitPolicy = null;
            // Only the first policy with the HiLinkKit name counts.
            for (KitPolicy item : kitPolicies) {
                if (Objects.equals(item.getKitName(), KIT_NAME)) {
                    kitPolicy = item;
                    break;
                }
            }
            if (kitPolicy == null || TextUtils.isEmpty(kitPolicy.getPolicy())) {
                Log.info(true, LOG_TAG14, "kit policy is empty");
                callback.onResult(-1, "check compatibility failed", "");
                return;
            }
            handleKitPolicy(kitPolicy, callback);
        } else {
            Log.info(true, LOG_TAG14, "authentication stats info is null");
            callback.onResult(-1, "check compatibility failed", "");
        }
    }

    /**
     * pass and alert succeed with code 0; deny or any other string fails with -1 and names the
     * policy in the message.
     */
    public final void handleKitPolicy(KitPolicy kitPolicy, BaseCallback<String> callback) {
        Log.info(true, LOG_TAG14, "handleDifferentPolicy ", kitPolicy.getPolicy());
        switch (kitPolicy.getPolicy()) {
            case POLICY_PASS:
                callback.onResult(0, "kit policy pass", "");
                break;
            case POLICY_ALERT:
                // handleAuthCodeResult reads this later to report the alert policy to the cloud.
                alertPolicy = true;
                callback.onResult(0, "kit policy alert", "");
                break;
            case POLICY_DENY:
            default:
                callback.onResult(-1, "kit policy " + kitPolicy.getPolicy(), "");
                break;
        }
    }

    private static void logAlertPolicyUpdate(int code, String msg, String bizData) {
        Log.info(true, LOG_TAG14, "update kit auth value to alert. errCode=", code, ", msg=", msg);
    }

    /**
     * Outside reset mode the callback runs synchronously with code 0; in reset mode it runs only
     * after the cloud token reset answers.
     */
    public final void checkResetMode(BaseCallback<String> callback) {
        if (advBleInfo.getMode() != RESET_MODE) {
            Log.info(true, LOG_TAG14, "device is not in reset mode.");
            callback.onResult(0, "not need to rest.", "");
            return;
        }
        // Reset mode needs a fresh challenge to read the device's current token before asking the
        // cloud to reset it.
        getDeviceChallenge((code, msg, jsonRsp) -> onResetChallenge(callback, code, msg, jsonRsp));
    }

    public final void onResetChallenge(BaseCallback<String> callback, int code, String msg,
                                       JsonChallengeResponse jsonRsp) {
        if (code != 0) {
            return;
        }
        // Reuses the same challenge on each retry of the device read.
        getDeviceKitAuthInfo(jsonRsp.getChallenge(), RETRY_COUNT4,
                (errCode, msg1, data) -> onDeviceInfoForReset(callback, errCode, msg1, data));
    }

    public final void onDeviceInfoForReset(BaseCallback<String> callback, int errCode, String msg,
                                           DeviceKitAuthInfo data) {
        if (errCode != 0) {
            return;
        }
        this.authInfo = data;
        // Without token info from the device, resetToken calls back with -1 and skips the cloud
        // request.
        resetToken(callback);
    }

    /**
     * Needs authInfo set by onDeviceInfoForReset; the reset request carries only the udid and
     * device token, without version or kit info.
     */
    public final void resetToken(BaseCallback<String> callback) {
        if (authInfo.getTokenInfo() == null) {
            Log.info(true, LOG_TAG14, "token info is null");
            callback.onResult(-1, "token info is null", "");
            return;
        }
        KitAuthRequest kitAuthRequest = new KitAuthRequest(0);
        kitAuthRequest.udid = getKitAuthToken();
        DeviceToken deviceToken = new DeviceToken(0);
        deviceToken.tokenId = authInfo.getTokenInfo().getTokenId();
        deviceToken.token = authInfo.getTokenInfo().getToken();
        kitAuthRequest.tokenInfo = deviceToken;
        ApiClient.resetToken(kitAuthRequest, (code, msg, result) ->
                onResetTokenResult(callback, code, msg, result));
    }

    /**
     * A failure posts 1023, yet the callback still runs with that code; bizData is the result
     * status as text, or empty when there is no result.
     */
    public final void onResetTokenResult(BaseCallback<String> callback, int code, String msg, KitAuthResult result) {
        Log.info(true, LOG_TAG14, "reset token, errCode=", code, "msg=", CommonLibUtil.fuzzyData(msg));
        if (code != 0) {
            // Reset token failed.
            handler.sendEmptyMessage(1023);
        }
        callback.onResult(code, msg, result == null ? "" : String.valueOf(result.getStatus()));
    }

    /**
     * Update token to device.
     */
    public final void updateTokenInfoToDevice(BaseCallback<DeviceKitAuthInfo> callback) {
        // Fetches a fresh challenge before writing, so the write does not reuse the challenge from
        // the earlier read.
        Log.info(true, LOG_TAG14, "update token info to device.");
        getDeviceChallenge((errCode, errMsg, jsonChallengeRsp) ->
                onUpdateTokenInfo(callback, errCode, errMsg, jsonChallengeRsp));
    }

    public final void onUpdateTokenInfo(BaseCallback<DeviceKitAuthInfo> callback, int code, String msg,
                                        JsonChallengeResponse jsonChallengeRsp) {
        if (code != 0) {
            return;
        }
        // The token id must come from the device, because only the token value is replaced below.
        if (authInfo == null || authInfo.getTokenInfo() == null
                || TextUtils.isEmpty(authInfo.getTokenInfo().getTokenId())) {
            Log.info(true, LOG_TAG14, "token id is null");
            callback.onResult(-1, "token id is null", null);
            return;
        }
        // The cloud's new token replaces the device token inside authInfo, and that authInfo is
        // what putDeviceKitAuthInfo writes.
        authInfo.getTokenInfo().setToken(authToken.getNewToken());
        putDeviceKitAuthInfo(jsonChallengeRsp.getChallenge(), RETRY_COUNT4, callback);
    }

    public final void activeToken(BaseCallback<String> callback) {
        // With a piece missing this returns without calling the callback, so no finish is reported
        // from here.
        if ((authToken == null) || (authInfo == null) || (authInfo.getTokenInfo() == null)) {
            Log.info(true, LOG_TAG14, "new token info is null");
            return;
        }
        TokenActivationInfo activationInfo = new TokenActivationInfo();
        activationInfo.ticket = authToken.getTicket();
        activationInfo.udid = getKitAuthToken();
        DeviceToken deviceToken = new DeviceToken(0);
        // The token id comes from the cloud result, while the token is the value the device
        // returned after the write.
        deviceToken.tokenId = authToken.getTokenId();
        deviceToken.token = authInfo.getTokenInfo().getToken();
        activationInfo.tokenInfo = deviceToken;
        ApiClient.activateToken(activationInfo, (s, s1, data) -> onActiveTokenResult(callback, s, s1, data));
    }

    /**
     * A failure posts 1027, yet the callback still runs; bizData is the status as text, or empty
     * without data.
     */
    public final void onActiveTokenResult(BaseCallback<String> callback, int code, String msg, KitAuthResult data) {
        Log.info(true, LOG_TAG14, "activeToken errCode=", code, ", msg=", CommonLibUtil.fuzzyData(msg));
        if (code != 0) {
            Log.warn(true, LOG_TAG14, "active token to cloud fail.");
            // Active token failed.
            handler.sendEmptyMessage(1027);
        }
        callback.onResult(code, msg, data == null ? "" : String.valueOf(data.getStatus()));
    }

    /**
     * Reads token and version info from the device over the BLE link through spekeNegotiator,
     * signed against the given challenge.
     */
    public final void getDeviceKitAuthInfo(final String challengeBase64, final int count,
                                           BaseCallback<DeviceKitAuthInfo> callback) {
        Log.warn(true, LOG_TAG14, "getDeviceKitAuthInfo, retry count=", count);
        DeviceAuthApi.getKitAuthInfo(deviceMac, challengeBase64, spekeNegotiator,
                (code, msg, data) -> onGetDeviceKitAuthInfo(count, callback, challengeBase64, code, msg, data));
    }

    public final void onGetDeviceKitAuthInfo(int count, BaseCallback<DeviceKitAuthInfo> callback,
                                             String challengeBase64, int code, String msg, DeviceKitAuthInfo data) {
        String getDeviceToken = data != null && data.getTokenInfo() != null ? data.getTokenInfo().getToken() : "";
        Log.info(true, LOG_TAG14, "getDeviceKitAuthInfo errCode=", code, ", msg=", msg, ", get device token="
                , CommonLibUtil.fuzzyData(getDeviceToken));
        // With count 3, failures retry at 2, 1 and 0, and only the failure at 0 posts 1022 and
        // reports; a success at any count ends the retries.
        if (code != 0 && count <= 0) {
            // Get device kit auth info failed
            handler.sendEmptyMessage(1022);
            callback.onResult(code, msg, data);
            return;
        }
        if (code != 0) {
            getDeviceKitAuthInfo(challengeBase64, count - 1, callback);
            return;
        }
        // A success without data is reported as -1 with 1022, the same as an exhausted read.
        if (data == null) {
            Log.warn(true, LOG_TAG14, "query device kit auth info finish fail, entity is null.");
            // Get device kit auth info failed
            handler.sendEmptyMessage(1022);
            callback.onResult(-1, msg, null);
            return;
        }
        callback.onResult(code, msg, data);
    }

    /**
     * Writes the current authInfo to the device; each retry writes authInfo again, with the same
     * challenge.
     */
    public final void putDeviceKitAuthInfo(final String challengeBase64, final int count,
                                           BaseCallback<DeviceKitAuthInfo> callback) {
        Log.info(true, LOG_TAG14, "putDeviceKitAuthInfo, retry count=", count);
        DeviceAuthApi.putKitAuthInfo(deviceMac, challengeBase64, authInfo, spekeNegotiator,
                (code, msg, data) -> onPutDeviceKitAuthInfo(count, callback, challengeBase64, code, msg, data));
    }

    public final void onPutDeviceKitAuthInfo(int count, BaseCallback callback, String challengeBase64, int code,
                                             String msg, DeviceKitAuthInfo data) {
        String putToken = data != null && data.getTokenInfo() != null ? data.getTokenInfo().getToken() : "";
        String sendToken = authInfo != null && authInfo.getTokenInfo() != null
                ? authInfo.getTokenInfo().getToken() : "";
        Log.info(true, LOG_TAG14, "putDeviceKitAuthInfo errCode=", code, ", msg=", CommonLibUtil.fuzzyData(msg)
                , ", put device callback token=", CommonLibUtil.fuzzyData(putToken)
                , ", send device token=", CommonLibUtil.fuzzyData(sendToken));
        // Retries follow the same countdown as the read, but exhaustion posts 1024 instead of
        // 1022.
        if (code != 0 && count <= 0) {
            // Put device kit auth info failed
            handler.sendEmptyMessage(1024);
            callback.onResult(code, msg, data);
            return;
        }
        if (code != 0) {
            putDeviceKitAuthInfo(challengeBase64, count - 1, callback);
            return;
        }
        // A success with no echoed data becomes -1, so resetTokenAndFinish does not store a null
        // authInfo.
        if (data == null) {
            // Put device kit auth info failed
            handler.sendEmptyMessage(1024);
            callback.onResult(-1, msg, null);
            return;
        }
        callback.onResult(code, msg, data);
    }

    /**
     * The challenge request carries only the udid, which is empty before deviceInfo is set.
     */
    public final void getDeviceChallenge(final BaseCallback<JsonChallengeResponse> callback) {
        ChallengeRequest challengeRequest = new ChallengeRequest(0);
        challengeRequest.udid = getKitAuthToken();
        ApiClient.getChallengeFromCloud(challengeRequest, (code, msg, jsonRsp) -> onDeviceChallengeResult(
                callback, code, msg, jsonRsp));
    }

    public final void onDeviceChallengeResult(BaseCallback<JsonChallengeResponse> callback, int code, String msg,
                                              JsonChallengeResponse jsonRsp) {
        Log.info(true, LOG_TAG14, "getDeviceChallenge from cloud errCode=", code, ", msg", msg);
        // Any failure or blank challenge posts 1025 and never calls the callback, so the chain
        // that asked for the challenge stops here.
        if (code != 0 || jsonRsp == null || TextUtils.isEmpty(jsonRsp.getChallenge())) {
            // 获取挑战码失败
            handler.sendEmptyMessage(1025);
            Log.info(true, LOG_TAG14, "challenge is null.");
            return;
        }
        Log.info(true, LOG_TAG14, "challenge=", CommonLibUtil.fuzzyData(jsonRsp.getChallenge()));
        callback.onResult(code, msg, jsonRsp);
    }

    /**
     * Reset step callback; it branches only on whether the vendor data carries a device id.
     */
    private void onAuthStateLoaded(int errCode, String msg, String bizData) {
        String deviceId = this.advBleInfo.getVendor().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            Log.info(true, LOG_TAG14, "DeviceId not existed, to get challenge from cloud then authenticate.");
            requestChallenge();
            return;
        }
        Log.info(true, LOG_TAG14,
                "DeviceId existed in device info, to get challenge from cloud then delete.",
                CommonLibUtil.fuzzyData(deviceId));
        // An existing device id takes the auth code path, which continues in handleAuthCodeResult.
        sendAuthCodeAsync(deviceId);
    }
}
