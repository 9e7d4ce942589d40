/*
 * Registers a device found through BLE advertising, as a chain of asynchronous steps. Device info
 * passed to onDeviceInfoQueried is parsed by sendAuthCodeAsync into advBleInfo. If that info has
 * no device id, cloud registration starts at once. Otherwise a cloud challenge is fetched, the
 * device returns a signature for it, that id is revoked, and registration follows.
 * handleRegisterInfoSuccess stores the verify code and key and starts agent activation.
 * onSpekeErrorResult then builds registerEntity, and sendAuthCode sends it to the device. Failures
 * post handler message 1002 or 1010.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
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
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceLocalControlDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

public class BleAdvDeviceRegister extends BleDeviceAdder {
    /**
     * Fallback used when the device's data type cannot be read as an integer.
     */
    public static final int DEFAULT_DATA_TYPE = 99;

    /**
     * Starting retry count for agent activation and for handleDataArgChange.
     */
    public static final int MAX_RETRY_COUNT = 3;

    public static final int VALUE_100 = 100;

    public static final String TAG = BleAdvDeviceRegister.class.getSimpleName() + "-da-reg-advBle";

    /**
     * Null until handleRegisterInfoSuccess stores it; buildActiveParams and handleDataArgChange
     * read it.
     */
    public GetVerifyCodeEntity verifyCodeEntity;

    /**
     * Built from the agent activation result, then filled with auth code fields and serialized by
     * addAuthCodeInfo.
     */
    public DeviceConfigNetworkTask.DeviceConfigEntity2 registerEntity;

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param deviceBindEntity 设备绑定实体
     */
    public BleAdvDeviceRegister(Context context, DeviceBindEntity deviceBindEntity) {
        super(context, deviceBindEntity);
        bleConnectManager = AddDeviceManager.createAddDeviceManager(context);
        this.deviceBindEntity = deviceBindEntity;
    }

    private void sendAuthCodeAsync(String data) {
        Log.info(true, TAG, "query device info finish, data: ", CommonLibUtil.fuzzyData(data));
        // A parse result with no vendor block counts as failure, because every later step reads
        // vendor data.
        BleAdvDeviceInfoEntity deviceEntity = JsonUtil.parseObject(data, BleAdvDeviceInfoEntity.class);
        if (null == deviceEntity || null == deviceEntity.getVendor()) {
            Log.warn(true, TAG, "query device info finish fail, get device info entity is null.");
            handler.sendEmptyMessage(1002);
            return;
        }

        // Stored before branching so getBleDeviceInfo, buildActiveParams and dispatchDeviceData
        // can read it on either path.
        advBleInfo = deviceEntity;
        String devId = deviceEntity.getVendor().getDeviceId();
        if (TextUtils.isEmpty(devId)) {
            Log.info(true, TAG, " DeviceId not existed, to get register from cloud.");
            // 设备没有注册，先去云侧注册
            startRegisterInfoQuery();
            return;
        }
        Log.info(true, TAG, " DeviceId existed in device info, to get challenge from cloud.", CommonLibUtil.fuzzyData(devId));
        // 如果advBleInfo里取出的deviceID存在，直接向云侧请求challenge
        sendActiveCode(devId);
    }

    private void sendActiveCode(String devId) {
        // The callback gets both this register and devId, so the challenge result can be tied back
        // to the same device id.
        ApiClient.getDeviceChallenge(devId, new ChallengeCallback(this, devId));
    }

    /**
     * Returns null when the vendor block or its device info is missing; buildActiveParams then
     * passes that null on in the activation parameters.
     */
    private BleDeviceInfo getBleDeviceInfo() {
        if (null == advBleInfo || null == advBleInfo.getVendor()) {
            Log.warn(true, TAG, "getBleDeviceInfo deviceInfo fail");
            return null;
        }

        BleDeviceInfo bleDeviceInfo = new BleDeviceInfo(0);
        BleAdvDeviceInfoEntity.DeviceInfo deviceKitInfo = advBleInfo.getVendor().getDeviceInfo();
        if (null == deviceKitInfo) {
            Log.warn(true, TAG, "getBleDeviceInfo bleDeviceInfo fail");
            return null;
        }
        bleDeviceInfo.sn = deviceKitInfo.getSn();
        bleDeviceInfo.model = deviceKitInfo.getModel();
        // The product id is looked up in the main help store to fill manufacturer and device type.
        // The device's own model wins unless it is empty.
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(deviceKitInfo.getProdId());
        if (null != mainHelpEntity) {
            Log.info(true, TAG, "getBleDeviceInfo mainHelpEntity ManufacturerId",
                    mainHelpEntity.getManufacturerId());
            bleDeviceInfo.manufacturerId = mainHelpEntity.getManufacturerId();
            bleDeviceInfo.deviceTypeId = mainHelpEntity.getDeviceTypeId();
            bleDeviceInfo.model = TextUtils.isEmpty(deviceKitInfo.getModel()) ? mainHelpEntity.getDeviceModel()
                    : deviceKitInfo.getModel();
        }
        bleDeviceInfo.productId = deviceKitInfo.getProdId();
        // Sub-product id and protocol version are set only when non-empty, so otherwise whatever
        // BleDeviceInfo holds after construction is kept.
        if (!TextUtils.isEmpty(deviceKitInfo.getSubProdId())) {
            bleDeviceInfo.subProductId = deviceKitInfo.getSubProdId();
        }
        bleDeviceInfo.deviceName = deviceKitInfo.getDeviceName();
        // When the device reports no BLE MAC, its Wi-Fi MAC is used for both bleMac and mac.
        bleDeviceInfo.bleMac = TextUtils.isEmpty(deviceKitInfo.getBleMac()) ? deviceKitInfo.getWifiMac()
                : deviceKitInfo.getBleMac();
        bleDeviceInfo.mac = deviceKitInfo.getWifiMac();
        if (!TextUtils.isEmpty(deviceKitInfo.getHiv())) {
            bleDeviceInfo.protocolVersion = deviceKitInfo.getHiv();
        }
        bleDeviceInfo.firmwareVersion = deviceKitInfo.getFwv();
        bleDeviceInfo.hardwareVersion = deviceKitInfo.getHwv();
        bleDeviceInfo.softwareVersion = deviceKitInfo.getSwv();
        bleDeviceInfo.udid = deviceKitInfo.getUdId();
        bleDeviceInfo.dataType = CompatUtil
                .getInteger(deviceKitInfo.getDataType(), DEFAULT_DATA_TYPE);
        Log.info(true, TAG, "deviceInfo udid ", CommonLibUtil.fuzzyData(bleDeviceInfo.udid));
        return bleDeviceInfo;
    }

    /**
     * handlerOf, getHandler, obtainHandler, fetchHandler and accessHandler all return the same
     * handler, as the listener accessors return the same connectListener.
     */
    public static Handler handlerOf(BleAdvDeviceRegister register) {
        return register.handler;
    }

    private void onRevokeInfoResult(String devId, int errorCode, String errorMsg, String data) {
        // Error code 0 means the device produced revoke info; any other code ends the flow with
        // message 1002.
        if (errorCode == 0) {
            onRevokeInfoFinish(devId, data);
        } else {
            Log.warn(true, TAG, "get revoke info fail.");
            handler.sendEmptyMessage(1002);
        }
    }

    private void proxyDeleteDevice(String devId, ChallengeSignatureEntity entity) {
        // Revocation is not attempted without a signature; message 1002 reports the failure
        // instead.
        if (TextUtils.isEmpty(entity.getSignature())) {
            Log.warn(true, TAG, "proxyDelete get signature info is null.");
            handler.sendEmptyMessage(1002);
            return;
        }

        RevokeRequest revokeRequest = new RevokeRequest(0);
        revokeRequest.deviceId = devId;
        revokeRequest.signature = entity.getSignature();

        ApiClient.setDeviceRevoke(revokeRequest,
                (errorCode, errorMsg, data) -> dispatchDeviceData(errorCode, errorMsg, data));
    }

    private void dispatchDeviceData(int errorCode, String errorMsg, String data) {
        Log.info(true, TAG, "set device revoke result: ", errorCode, " msg: ", errorMsg);
        if (errorCode != 0) {
            Log.warn(true, TAG, "set device revoke fail.");
            handler.sendEmptyMessage(1002);
            return;
        }

        // After a successful revoke, registration starts again from advBleInfo. If advBleInfo is
        // null, only a warning is logged and no handler message is posted.
        if (null != advBleInfo) {
            startRegisterInfoQuery();
        } else {
            Log.warn(true, TAG, "set device revoke mDeviceInfoEntity is null");
        }
    }

    public static void onDeviceInfoQueried(BleAdvDeviceRegister register, String data) {
        register.sendAuthCodeAsync(data);
    }

    public static void onChallengeReceived(BleAdvDeviceRegister register, String devId, String challenge) {
        register.requestDeviceRevoke(devId, challenge);
    }

    public static Handler getHandler(BleAdvDeviceRegister register) {
        return register.handler;
    }

    public static String extractChallenge(BleAdvDeviceRegister register, String data) {
        return register.parseChallenge(data);
    }

    public static Handler obtainHandler(BleAdvDeviceRegister register) {
        return register.handler;
    }

    public static Handler fetchHandler(BleAdvDeviceRegister register) {
        return register.handler;
    }

    public static AddDeviceManager.DeviceRegisterCallback2 listenerOf(BleAdvDeviceRegister register) {
        return register.connectListener;
    }

    public static AddDeviceManager.DeviceRegisterCallback2 getListener(BleAdvDeviceRegister register) {
        return register.connectListener;
    }

    public static AddDeviceManager.DeviceRegisterCallback2 obtainListener(BleAdvDeviceRegister register) {
        return register.connectListener;
    }

    public static Handler accessHandler(BleAdvDeviceRegister register) {
        return register.handler;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns "" for empty input or an unparsable response. Otherwise it returns the "challenge"
     * string, which fastjson gives as null when that key is absent.
     */
    private String parseChallenge(String data) {
        if (TextUtils.isEmpty(data)) {
            Log.warn(true, TAG, "get challenge is null");
            return "";
        }

        JSONObject jsonObject = JSON.parseObject(data);
        if (null == jsonObject) {
            Log.warn(true, TAG, "get jsonObject from rsp is null!");
            return "";
        }

        return jsonObject.getString("challenge");
    }

    private void requestDeviceRevoke(String devId, String challenge) {
        // The device receives devId and challenge as one JSON object over the negotiated session.
        // The result is handled by onRevokeInfoResult with the same devId.
        JSONObject params = new JSONObject();
        params.put("devId", devId);
        params.put("challenge", challenge);

        DeviceAuthApi.getRevokeInfo(deviceMac, params.toJSONString(), spekeNegotiator,
                (errorCode, errorMsg, data) -> onRevokeInfoResult(devId, errorCode, errorMsg, data));
    }

    private void onRevokeInfoFinish(String devId, String data) {
        Log.info(true, TAG, "get revoke info finish, data: ", CommonLibUtil.fuzzyData(data));
        // A null parse result is reported as 1002 rather than reaching proxyDeleteDevice, which
        // reads the signature.
        ChallengeSignatureEntity entity = JsonUtil.parseObject(data,
                ChallengeSignatureEntity.class);
        if (null == entity) {
            Log.warn(true, TAG, "get revoke info finish fail, get revoke info entity is null.");
            handler.sendEmptyMessage(1002);
            return;
        }

        proxyDeleteDevice(devId, entity);
    }

    private ActiveParams buildActiveParams() {
        ActiveParams activeParams = new ActiveParams(0);
        // The verify code is set only after registration info has arrived; before that it keeps
        // its default.
        if (verifyCodeEntity != null) {
            activeParams.verifyCode = verifyCodeEntity.getVerifyCode();
        }
        activeParams.bleDeviceInfo = getBleDeviceInfo();

        if (advBleInfo != null && advBleInfo.getVendor() != null) {
            // Only an explicit TRUE enables HiChain, so a null flag counts as false.
            boolean hiChainEnable = Boolean.TRUE.equals(advBleInfo.getVendor().getIsHichainEnable());
            Log.info(true, TAG, "deviceInfo hichainEnable ", hiChainEnable);
            activeParams.hichainEnable = hiChainEnable;
        }

        return activeParams;
    }

    /**
     * Starts agent activation with the given retry count. Any count at or below zero posts 1010
     * instead. For example, registration starts with 3, and each retry passed back through
     * onDeviceDataPush re-enters here.
     */
    private void handleSpekeFailure(int retryCount) {
        Log.info(true, TAG, "device active getLoginSecret in retryCount is ", retryCount);
        if (retryCount <= 0) {
            Log.warn(true, TAG, "handleAgentDeviceActive fail");
            handler.sendEmptyMessage(1010);
            return;
        }
        // 注册信息初始化成功后，发送代理激活，请求登录密钥
        ApiClient.agentDeviceActive(buildActiveParams(), new AgentActiveCallback(this, retryCount));
    }

    @Override
    public void notifyStep(int version) {
        Log.info(true, TAG, "handleDeviceVersionFinish, to speke negotiate.");
        // The version reported by the device selects the SPEKE protocol type for negotiation.
        int protocolType = getSpekeProtocolType(version);
        startSpekeNegotiate(addDeviceInfo, protocolType);
    }

    @Override
    public void startRegister() {
        Log.info(true, TAG, "spekeSuccessProcess success");
        // 广播包流程先查询设备版本信息
        DeviceAuthApi.queryDeviceVersion(deviceMac, (byte) 1, spekeNegotiator, new DeviceInfoCallback(this));
    }

    @Override
    public void onSendActiveDeviceMsgSuccess() {
        Log.info(true, TAG, "onSendActiveDeviceMsgSuccess proxy active device success.");
        handleAuthCodeResult(0);
    }

    @Override
    public void handleDataArgChange(Integer retryCount) {
        Log.info(true, TAG, "handDeleteDevice retryCount ", retryCount);
        // Stops with only a warning when retries are used up or no registration info exists, since
        // the device id comes from verifyCodeEntity.
        if (retryCount.intValue() <= 0 || null == verifyCodeEntity) {
            Log.warn(true, TAG, "handDeleteDevice fail");
            return;
        }

        ApiClient.queryNfcStatus(homeId, verifyCodeEntity.getDeviceId(), new DeleteDeviceCallback(this, retryCount));
    }

    @Override
    public void onDeviceDataPush(Object data) {
        // An Integer payload is the remaining retry count, which goes back into activation; any
        // other payload is only logged.
        if (data instanceof Integer) {
            int retryCount = ((Integer) data).intValue();
            handleSpekeFailure(retryCount);
        } else {
            Log.warn(true, TAG, "handAgentDeviceActiveFail entity is invalid");
        }

    }

    @Override
    public void onSpekeErrorResult(Object data) {
        Log.info(true, TAG, "handAgentDeviceActiveFinish");
        // Order matters here: registerEntity must be set before fetchDeviceAuthCode, because
        // addAuthCodeInfo later serializes it.
        if (data instanceof AgentActiveResult) {
            AgentActiveResult agentActiveResult = (AgentActiveResult) data;
            addDeviceInfo.setDeviceId(agentActiveResult.getDeviceId());
            registerEntity = buildConfigBuilder(agentActiveResult);
            fetchDeviceAuthCode();
        } else {
            Log.info(true, TAG, "handAgentDeviceActiveFinish entity is invalid");
        }
    }

    @Override
    public void sendAuthCode(String data) {
        Log.info(true, TAG, "sendAuthCode in");
        String sendAuthInfo = addAuthCodeInfo(data);
        // An empty result means no local-control row exists for the device, so activation cannot
        // proceed and 1010 is posted.
        if (TextUtils.isEmpty(sendAuthInfo)) {
            Log.warn(true, TAG, "sendAuthCode registerMessage is empty");
            handler.sendEmptyMessage(1010);
            return;
        }
        // 组装业务数据，透传下发到设备
        activeDevice(addDeviceInfo, sendAuthInfo);
    }

    @Override
    public void startRegisterInfoQuery() {
        // The result arrives through connectListener. Without a connection manager, only a warning
        // is logged and the flow stops there.
        if (null != bleConnectManager) {
            bleConnectManager.registerDevice(homeId, addDeviceInfo, connectListener);
        } else {
            Log.warn(true, TAG, "startRegisterDevice mAddDeviceManager is null");
        }
    }

    @Override
    public void handleRegisterInfoSuccess(Object data) {
        Log.info(true, TAG, "handGetRegisterInfoSuccess");
        if (!(data instanceof GetVerifyCodeEntity)) {
            Log.warn(true, TAG, "handGetRegisterInfoSuccess entity is invalid");
            return;
        }
        // The PSK is kept as ownerKey, and the device id is set on addDeviceInfo before activation
        // starts with the full retry count.
        GetVerifyCodeEntity registerInfoEntity = (GetVerifyCodeEntity) data;
        verifyCodeEntity = registerInfoEntity;
        ownerKey = registerInfoEntity.getPsk();
        addDeviceInfo.setDeviceId(registerInfoEntity.getDeviceId());
        handleSpekeFailure(MAX_RETRY_COUNT);
    }

    /**
     * Returns "" when no local-control row exists for deviceId. The user id goes out only as its
     * hash.
     */
    public final String addAuthCodeInfo(String deviceId) {
        DeviceLocalControlTable deviceLocalControlTable = DeviceLocalControlDbManager.getDeviceLocalControlTable(deviceId);
        if (deviceLocalControlTable == null) {
            Log.warn(true, TAG, "deviceLocalControlTable is null");
            return "";
        }
        String identity = BaseDeviceEnvironment.getUserId();
        // When registerEntity is null the fields are not set, and the null entity is still
        // serialized.
        if (registerEntity != null) {
            registerEntity.setUidHash(CommonLibUtil.sha(identity));
            registerEntity.setAuthCode(deviceLocalControlTable.getAuthCode());
            registerEntity.setAuthCodeId(deviceLocalControlTable.getAuthCodeId());
            registerEntity.setAuthCodeId(deviceLocalControlTable.getAuthCodeId());
        } else {
            Log.warn(true, TAG, "addAuthCodeInfo mRegisterEntity is null");
        }
        return JSON.toJSONString(registerEntity);
    }

    @Override
    public void resetConnection() {
        // On a ready session, the handleDataArgChange request and the state reset run before the
        // base class resets the connection.
        if (isSessionReady()) {
            handleDataArgChange(MAX_RETRY_COUNT);
            resetState();
        }
        super.resetConnection();
    }
}
