/*
 * Runs the cloud side of adding a BLE device after negotiation, as a subclass of BleDeviceAdder
 * whose shared fields (addDeviceInfo, advBleInfo, deviceMac, spekeNegotiator, handler, homeId,
 * ownerKey) it reads and fills. startRegister reads device info over the negotiated channel. If
 * the vendor info has no device id, registration info is requested at once. Otherwise the device's
 * earlier binding is first revoked through a cloud challenge, a signature fetched from the device
 * and a cloud revoke call, and registration follows. Every step is an asynchronous callback, and
 * failures are posted to handler as message codes rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.deviceadd.BleAdvDeviceInfoEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

public class DeviceRegisterTask extends BleDeviceAdder {

    /**
     * Built from the parent's class name, not this class's, so these log lines carry the parent's
     * name plus the suffix.
     */
    public static final String TAG = BleDeviceAdder.class.getSimpleName() + "-da-reg-advBle";

    /**
     * Starting count passed both to the activation request and to the reset-time cloud request.
     */
    public static final int RETRY_COUNT2 = 3;

    /**
     * Fallback handed to CompatUtil.getInteger when reading versionSpeke from device info.
     */
    public static final int DEFAULT_INT_VALUE = 99;

    /**
     * Delay in milliseconds before the retry message for a failed reset-time request is handled.
     */
    public static final int DEFAULT_RETRY_DELAY = 100;

    /**
     * Null until handleRegisterInfoSuccess stores the registration result. buildNegotiateParams
     * and handleDataArgChange read it, so both act differently before that point.
     */
    public GetVerifyCodeEntity verifyCodeEntity;

    /**
     * The bind entity is assigned again after super, and a fresh bleConnectManager is created here
     * for startRegisterInfoQuery to use.
     */
    public DeviceRegisterTask(Context context, DeviceBindEntity deviceBindEntity) {
        super(context, deviceBindEntity);
        this.deviceBindEntity = deviceBindEntity;
        this.bleConnectManager = AddDeviceManager.createAddDeviceManager(context);
    }

    @Override
    public void handleRegisterInfoSuccess(Object result) {
        Log.info(true, TAG, "handGetRegisterInfoSuccess");
        // Any other result type is ignored silently, and no activation starts.
        if (!(result instanceof GetVerifyCodeEntity)) {
            return;
        }

        GetVerifyCodeEntity uaaEntity = (GetVerifyCodeEntity) result;
        verifyCodeEntity = uaaEntity;
        // The PSK from the registration result becomes the owner key, and the cloud device id goes
        // into addDeviceInfo before activation begins.
        ownerKey = verifyCodeEntity.getPsk();
        addDeviceInfo.setDeviceId(uaaEntity.getDeviceId());
        // Starts agent activation with a count of 3.
        handleSpekeFailure(RETRY_COUNT2);
    }

    @Override
    public void startRegisterInfoQuery() {
        // Without a connection manager no registration request is sent and no failure message is
        // posted.
        if (bleConnectManager != null) {
            bleConnectManager.registerDevice(homeId, addDeviceInfo, connectListener);
        }
    }

    @Override
    public void resetConnection() {
        // The cloud request runs only for a ready session, and it is issued before state is reset
        // and before the parent's reset runs.
        if (isSessionReady()) {
            handleDataArgChange(RETRY_COUNT2);
            resetState();
        }
        super.resetConnection();
    }

    @Override
    public void onDeviceDataPush(Object object) {
        if (!(object instanceof Integer)) {
            return;
        }

        // Only Integer payloads are used, unboxed as the activation count; anything else is
        // dropped.
        handleSpekeFailure((int) object);
    }

    public final void onDeviceInfoResult(int errCode, String msg, String content) {
        if (errCode == 0) {
            sendAuthCodeAsync(content);
        } else {
            Log.warn(true, TAG, "query device info fail.");
            // 1002 is the failure message shared by every step of the device-info, challenge and
            // revoke chain below.
            handler.sendEmptyMessage(1002);
        }
    }

    private void sendAuthCodeAsync(String content) {
        Log.info(true, TAG, "query device info finish, data: ", CommonLibUtil.fuzzyData(content));

        BleAdvDeviceInfoEntity tmpAdvBleInfo = JsonUtil.parseObject(content, BleAdvDeviceInfoEntity.class);
        // The vendor check guards the dereference just below; either null ends the flow with 1002.
        if (tmpAdvBleInfo == null || tmpAdvBleInfo.getVendor() == null) {
            Log.warn(true, TAG, "query device info finish fail, get device info entity is null.");
            handler.sendEmptyMessage(1002);
            return;
        }

        // Stored only after validation, because buildBleDeviceInfo and dispatchDeviceData read it
        // later.
        advBleInfo = tmpAdvBleInfo;
        String deviceId = advBleInfo.getVendor().getDeviceId();
        // An empty device id means the device has no cloud identity yet, so the revoke steps are
        // skipped.
        if (TextUtils.isEmpty(deviceId)) {
            Log.info(true, TAG, " DeviceId not existed, to get register from cloud.");
            startRegisterInfoQuery();
        } else {
            Log.info(true, TAG, " DeviceId existed in device info, to get challenge from cloud.", CommonLibUtil.fuzzyData(deviceId));
            sendActiveCode(deviceId);
        }
    }

    public final void sendActiveCode(String deviceId) {
        // deviceId is captured by the lambda so each later step in the revoke chain receives it.
        ApiClient.getDeviceChallenge(deviceId, (errCode, msg, data) -> onChallengeResult(deviceId, errCode, msg, data));
    }

    public final void onChallengeResult(String deviceId, int errCode, String msg, String data) {
        Log.info(true, TAG, "get device challenge result: ", errCode, " msg: ", msg, " data ", CommonLibUtil.fuzzyData(data));
        // Only a non-empty challenge returns early; an error code or an empty challenge both fall
        // through to 1002.
        if (errCode == 0) {
            String challenge = parseChallenge(data);
            if (!TextUtils.isEmpty(challenge)) {
                submitChallenge(deviceId, challenge);
                return;
            } else {
                Log.warn(true, TAG, "parse challenge from rsp is null");
            }
        } else {
            Log.warn(true, TAG, "get device challenge fail");
        }
        handler.sendEmptyMessage(1002);
    }

    /**
     * Returns an empty string for empty input or a null parse result, and getString yields null
     * when the key is absent; the caller's isEmpty check covers all three.
     */
    public final String parseChallenge(String data) {
        if (TextUtils.isEmpty(data)) {
            Log.warn(true, TAG, "parseChallengeInfo: data is empty");
            return "";
        }
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject == null) {
            Log.warn(true, TAG, "parseChallengeInfo: jsonObject from rsp is null!");
            return "";
        }
        return jsonObject.getString("challenge");
    }

    public final void submitChallenge(String deviceId, String challenge) {
        JSONObject requestParam = new JSONObject();
        requestParam.put("devId", deviceId);
        requestParam.put("challenge", challenge);
        // The request JSON, for example {"devId":"d1","challenge":"c1"}, is sent to the device at
        // deviceMac over spekeNegotiator.
        DeviceAuthApi.getRevokeInfo(deviceMac, requestParam.toJSONString(), spekeNegotiator,
                (errCode, msg, podData) -> onRevokeInfoResult(deviceId, errCode, msg, podData));
    }

    public final void onRevokeInfoResult(String deviceId, int errCode, String msg, String data) {
        if (errCode == 0) {
            onRevokeInfoParsed(deviceId, data);
        } else {
            Log.warn(true, TAG, "get revoke info fail.");
            handler.sendEmptyMessage(1002);
        }
    }

    public final void onRevokeInfoParsed(String deviceId, String data) {
        Log.info(true, TAG, "get revoke info finish, data: ", CommonLibUtil.fuzzyData(data));
        ChallengeSignatureEntity rsp = JsonUtil.parseObject(data, ChallengeSignatureEntity.class);
        if (rsp == null) {
            Log.warn(true, TAG, "get revoke info finish fail, get revoke info entity is null.");
            handler.sendEmptyMessage(1002);
            return;
        }
        requestProxyRevoke(deviceId, rsp);
    }

    public final void requestProxyRevoke(String deviceId, ChallengeSignatureEntity rsp) {
        // The caller has already rejected a null entity, so only the signature needs checking
        // here.
        if (TextUtils.isEmpty(rsp.getSignature())) {
            Log.warn(true, TAG, "proxyDelete get signature info is null.");
            handler.sendEmptyMessage(1002);
            return;
        }

        // The request carries the device id and the signature the device returned for the
        // challenge.
        RevokeRequest revokeRequest = new RevokeRequest(0);
        revokeRequest.deviceId = deviceId;
        revokeRequest.signature = rsp.getSignature();

        ApiClient.setDeviceRevoke(revokeRequest, (errCode, msg, data) -> dispatchDeviceData(errCode, msg, data));
    }

    public final void dispatchDeviceData(int errCode, String msg, String data) {
        Log.info(true, TAG, "set device revoke result: ", errCode, " msg: ", msg);
        if (errCode != 0) {
            Log.warn(true, TAG, "set device revoke fail.");
            handler.sendEmptyMessage(1002);
            return;
        }
        // advBleInfo is checked again before registering, and a missing value ends the flow with
        // 1002.
        if (advBleInfo == null) {
            Log.warn(true, TAG, "set device revoke mDeviceInfoEntity is null");
            handler.sendEmptyMessage(1002);
        } else {
            startRegisterInfoQuery();
        }
    }

    @Override
    public void notifyStep(int supportSpekeVersion) {
        Log.info(true, TAG, "handleDeviceVersionFinish, to speke negotiate.");
        // The version the device reports is mapped to a protocol type before negotiation starts.
        int spekeVersion = getSpekeProtocolType(supportSpekeVersion);
        startSpekeNegotiate(addDeviceInfo, spekeVersion);
    }

    @Override
    public void startRegister() {
        Log.info(true, TAG, "speke success");
        DeviceAuthApi.queryDeviceVersion(deviceMac, (byte) 1, spekeNegotiator, (errCode, msg, content) -> onDeviceInfoResult(errCode, msg, content));
    }

    @Override
    public void onSpekeErrorResult(Object object) {
        Log.info(true, TAG, "handGetRegisterInfoSuccess");
        // Objects of other types are ignored.
        if (object instanceof AgentActiveResult) {
            AgentActiveResult agentActiveResult = (AgentActiveResult) object;
            addDeviceInfo.setDeviceId(agentActiveResult.getDeviceId());
            // The config built from the activation result is serialized to JSON and passed with
            // addDeviceInfo to activeDevice.
            String config = JSON.toJSONString(buildConfigBuilder(agentActiveResult));
            activeDevice(addDeviceInfo, config);
        }
    }

    private void handleSpekeFailure(int retryCount) {
        Log.info(true, TAG, "getLoginSecret in retryCount is ", retryCount);
        // A count of zero or less posts 1010, which is separate from the 1002 failure code.
        if (retryCount > 0) {
            // The callback receives this task and the current count.
            ApiClient.agentDeviceActive(buildNegotiateParams(), new AgentActiveCallback(this, retryCount));
        } else {
            Log.warn(true, TAG, "handleAgentDeviceActive fail");
            handler.sendEmptyMessage(1010);
        }
    }

    public final ActiveParams buildNegotiateParams() {
        ActiveParams activeParams = new ActiveParams(0);
        // Without a verify code entity, verifyCode stays unset. bleDeviceInfo can also be null.
        if (verifyCodeEntity != null) {
            activeParams.verifyCode = verifyCodeEntity.getVerifyCode();
        }
        BleDeviceInfo bleDeviceInfo = buildBleDeviceInfo();
        activeParams.bleDeviceInfo = bleDeviceInfo;
        return activeParams;
    }

    public final BleDeviceInfo buildBleDeviceInfo() {
        // Returns null when vendor or device info is missing, and buildNegotiateParams then sends
        // the request without it.
        if (advBleInfo == null || advBleInfo.getVendor() == null) {
            Log.warn(true, TAG, "getBleDeviceInfo deviceInfo fail.");
            return null;
        }
        BleDeviceInfo codeQueryReq = new BleDeviceInfo(0);
        BleAdvDeviceInfoEntity.DeviceInfo deviceKitInfo = advBleInfo.getVendor().getDeviceInfo();
        if (deviceKitInfo == null) {
            Log.warn(true, TAG, "getBleDeviceInfo bleDeviceInfo fail.");
            return null;
        }
        codeQueryReq.mac = deviceKitInfo.getWifiMac();
        codeQueryReq.sn = deviceKitInfo.getSn();
        codeQueryReq.bluetoothVersion = deviceKitInfo.getBluetoothVersion();
        // manufacturerId comes only from the local store entry for the product id and stays unset
        // when there is none.
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(deviceKitInfo.getProdId());
        if (mainHelpEntity != null) {
            Log.info(true, TAG, "getBleDeviceInfo mainHelpEntity is not null");
            codeQueryReq.manufacturerId = mainHelpEntity.getManufacturerId();
        }
        codeQueryReq.productId = deviceKitInfo.getProdId();
        codeQueryReq.productPlmn = deviceKitInfo.getProductPlmn();
        // Falls back to the BLE name when the device name is empty, for example deviceName "" with
        // bleName "B1" gives "B1".
        codeQueryReq.name = TextUtils.isEmpty(deviceKitInfo.getDeviceName())
                ? deviceKitInfo.getBleName() : deviceKitInfo.getDeviceName();
        codeQueryReq.serviceUuid = deviceKitInfo.getServiceUuid();
        codeQueryReq.deviceType = deviceKitInfo.getDeviceType();
        codeQueryReq.sha = deviceKitInfo.getSha();
        // Uses 99 when versionSpeke is not available from device info.
        codeQueryReq.versionSpeke = CompatUtil.getInteger(deviceKitInfo.getVersionSpeke(), DEFAULT_INT_VALUE);
        return codeQueryReq;
    }

    @Override
    public void handleDataArgChange(Integer retryCount) {
        // Nothing is sent when the count has reached zero or no registration result has been
        // stored yet.
        if (retryCount > 0 && verifyCodeEntity != null) {
            ApiClient.queryNfcStatus(homeId, verifyCodeEntity.getDeviceId(), (errCode, msg, data) -> onDeleteDeviceResult(retryCount, errCode, msg, data));
        } else {
            Log.warn(true, TAG, "handDeleteDevice fail");
        }
    }

    public final void onDeleteDeviceResult(Integer retryCount, int errCode, String msg, Object data) {
        Log.info(true, TAG, "deleteDevice errCode: ", errCode);
        // Success only logs, and the retry chain ends.
        if (errCode == 0) {
            Log.info(true, TAG, "deleteDevice success.");
        } else {
            Message retryMessage = Message.obtain();
            // arg1 carries the decremented count. For example, 3 becomes 2, and at 0
            // handleDataArgChange stops.
            retryMessage.arg1 = retryCount - 1;
            // 1021 is posted after a 100 ms delay, so the next attempt runs on the handler thread.
            retryMessage.what = 1021;
            handler.sendMessageDelayed(retryMessage, DEFAULT_RETRY_DELAY);
        }
    }
}
