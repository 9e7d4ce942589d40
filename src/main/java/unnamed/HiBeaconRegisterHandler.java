/*
 * Drives registration of a BLE advertising device whose protType is "13" on top of the inherited
 * BLE register flow, and several overrides hand other devices back to the parent's behaviour. Once
 * sendOnlyConfig is reached, a key and nonce derived from the stored auth code are encrypted with
 * the session and written to the device. A good reply starts a wait for two notifications (service
 * list and time sync), guarded by a 5000 ms timeout. When both arrive, the cloud device list is
 * fetched and the first owned hub with the installation capability gets a registerHiBeacon
 * command. Shared state lives in reservedInfo, pendingNotifyCount and connectState, and
 * finishRegister reports the outcome to addCallback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.deviceadd.BleAdvDeviceInfoEntity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterResult;
import com.huawei.iotplatform.appcommon.deviceadd.entity.BleHiBeaconEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBle;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceLocalControlDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.homebase.model.DeviceServiceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HiBeaconRegisterHandler extends BleDeviceRegisterPresenter {


    /**
     * protType value that marks a hiBeacon device, both in the advertised device info checked by
     * isHiBeaconProtocol and in the cloud entries counted by isHiBeaconLimitReached.
     */
    public static final String PROT_TYPE_HIBEACON = "13";

    public static final String CMD_REGISTER_HIBEACON = "registerHiBeacon";

    public static final int FLAG_TWO = 2;
    public static final int TIMEOUT_MS = 5000;
    /**
     * Per-home cap. Reaching it blocks a new device, but not the re-adding of a device whose BLE
     * MAC is already counted.
     */
    public static final int MAX_HIBEACON_DEVICES = 64;

    public static final String KEY_DEV_INFO = "devInfo";
    public static final String KEY_PROT_TYPE = "protType";
    public static final String KEY_UDID = "udid";
    public static final String KEY_SETUP_TYPE = "setupType";
    public static final String KEY_DEV_ID = "devId";
    public static final String KEY_SID = "sid";
    public static final String KEY_BODY = "body";
    public static final String KEY_TIMEOUT = "timeout";
    public static final String TAG = HiBeaconRegisterHandler.class.getSimpleName() + "-da-reg-advBle";
    private static final String HUB_SERVICE_STS_SESSION = "stsSession";
    public static final String KEY_CAPABILITY = "capability";
    public static final String HUB_CAPABILITY_INSTALLATION = "installation";
    public static final String KEY_AUTH_CODE_INFO = "authCodeInfo";
    public static final String KEY_HIBEACON_INFO = "hiBeaconInfo";
    public static final int HUB_TYPE = 2;

    public static final String KEY_IV_NONCE = "ivNonce";

    public static final String KEY_AUTH_KEY = "authKey";

    public static final String KEY_VENDOR = "vendor";

    public static final String KEY_CURTIME = "curtime";

    public static final String KEY_TS = "ts";

    public static final String KEY_DATA = "data";

    public static final String KEY_SERVICES = "services";

    public static final String SID_ALL_SERVICES = "allservices";

    public static final int ITERATION_COUNT = 10000;
    public static final int KEY_LENGTH = 16;
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;

    public static final int PSK_KEY_LENGTH = 16;

    public static final String DEVICE_TYPE_001 = "001";
    public static final String KEY_HILINK_HUB = "hilinkHub";
    public static final String DEVICE_TYPE_A0A = "A0A";
    public static final String KEY_CMD = "cmd";

    /**
     * T and Z are literal characters, and the formatter is set to UTC so the trailing Z matches
     * the zone.
     */
    public static final String DATE_TIME_FORMAT = "yyyyMMdd'T'HHmmssSSS'Z'";
    /**
     * Set as connectState on success so that the resetConnection which follows does not delete the
     * device from the cloud.
     */
    public static final int STATE_DONE = 3;

    public AddDeviceManager addDeviceManager;

    /**
     * Notifications still awaited after the device accepts the hiBeacon data. startRegisterFlow
     * creates it with 2, and each requestDeviceRegisterInfo call decrements it.
     */
    public AtomicInteger pendingNotifyCount;

    /**
     * Hub payload built up in steps: processHiBeaconResponse adds authCodeInfo and hiBeaconInfo,
     * then processCustomSecData adds services. The whole object is serialized into the register
     * result.
     */
    public JSONObject reservedInfo;

    /**
     * Posted with a 5000 ms delay by startRegisterFlow. It is cancelled when the count reaches
     * zero or when finishRegister clears the handler; otherwise it ends registration with code
     * 1006.
     */
    public Runnable timeoutRunnable = this::handleConnectFailed;

    public HiBeaconRegisterHandler(Context context, DeviceBindEntity bindEntity) {
        super(context, bindEntity);
        this.addDeviceManager = AddDeviceManager.createAddDeviceManager(context);
        this.deviceBindEntity = bindEntity;
        // pairType is set to 0 again in notifyStep, before startSpekeNegotiation is called with
        // the same 0 flag.
        this.pairType = 0;
    }

    @Override
    public void startRegister() {
        // nothing to do
    }

    /**
     * The value is ignored: each call resets pairType to 0 and starts startSpekeNegotiation with
     * flag 0.
     */
    @Override
    public void notifyStep(int value) {
        Log.info(true, TAG, new Object[]{"handleDeviceVersionFinish, query deviceInfo"});
        this.pairType = 0; // (byte) 0
        startSpekeNegotiation((byte) 0);
    }

    /**
     * True only when the vendor device info exists at every level and its protType equals "13"; a
     * missing level gives false.
     */
    public final boolean isHiBeaconProtocol() {
        if (advBleInfo == null || advBleInfo.getVendor() == null) {
            return false;
        }
        BleAdvDeviceInfoEntity.DeviceInfo deviceKitInfo = advBleInfo.getVendor().getDeviceInfo();
        if (deviceKitInfo == null) {
            return false;
        }
        return TextUtils.equals(PROT_TYPE_HIBEACON, deviceKitInfo.getProtType());
    }

    /**
     * For hiBeacon devices, two checks run before the parent's device-id step: the per-home limit
     * (failing with 1020) and removal of any cloud device with the same BLE MAC. The parent step
     * then runs from the removal callback with the same byte, whatever the delete returned.
     */
    @Override
    public void handleDeviceId(byte b) {
        if (!isHiBeaconProtocol()) {
            super.handleDeviceId(b);
            return;
        }

        Log.info(true, TAG, new Object[]{"onDeviceInfoQuerySuccess start"});
        List devices = DeviceManager.getInstance().get();
        if (isHiBeaconLimitReached(devices)) {
            finishRegister(1020, "hiBeacon over limit", null);
            return;
        }
        removeDeviceIfExist(devices, (code, desc, data) -> onDeviceInfoQueried(b, code, desc, data));
    }

    /**
     * Counts devices in the current homeId whose protType is "13", and records whether one of them
     * has the MAC being added (compared ignoring case). Example: 64 such devices and none with
     * this MAC gives true; 64 with one match gives false, because that device will be replaced. A
     * null list counts as not reached.
     */
    public final boolean isHiBeaconLimitReached(List<HiLinkDeviceEntity> devices) {
        if (devices == null) return false;

        int count = 0;
        boolean hasCurrentDevice = false;

        for (HiLinkDeviceEntity entity : devices) {
            if (entity == null) continue;

            if (entity.getDeviceInfo() == null) continue;

            if (TextUtils.equals(PROT_TYPE_HIBEACON, entity.getDeviceInfo().getProtType())
                    && TextUtils.equals(homeId, entity.getHomeId())) {
                count++;
                if (!hasCurrentDevice) {
                    String currentMac = addDeviceInfo.getMac();
                    if (currentMac != null &&
                            currentMac.equalsIgnoreCase(entity.getDeviceInfo().getBleMac())) {
                        hasCurrentDevice = true;
                    }
                }
            }
        }

        Log.info(true, TAG, new Object[]{"hiBeacon device count ", count, ", ", hasCurrentDevice});
        return count >= MAX_HIBEACON_DEVICES && !hasCurrentDevice;
    }

    /**
     * Takes the first entry whose BLE MAC equals the MAC being added, ignoring case. With no match
     * the callback runs at once with code 0; with a match the cloud delete runs and its code is
     * forwarded through notifyRemoveDeviceResult. A null callback stops here, so the parent
     * device-id step never runs.
     */
    public final void removeDeviceIfExist(List<HiLinkDeviceEntity> deviceList,
                                          BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, new Object[]{"removeDeviceIfExist callback null"});
            return;
        }

        HiLinkDeviceEntity target = null;
        for (HiLinkDeviceEntity entity : deviceList) {
            if (entity != null && entity.getDeviceInfo() != null &&
                    addDeviceInfo.getMac() != null &&
                    addDeviceInfo.getMac().equalsIgnoreCase(entity.getDeviceInfo().getBleMac())) {
                target = entity;
                break;
            }
        }

        if (target == null) {
            callback.onResult(0, "removeDeviceIfExist not find", "");
            return;
        }

        Log.info(true, TAG, new Object[]{"removeDeviceIfExist deleteDevice ",
                CommonLibUtil.fuzzyHalfData(target.getHomeId()), ", ",
                CommonLibUtil.fuzzyHalfData(target.getDeviceId())});

        String targetHomeId = target.getHomeId();
        String targetDeviceId = target.getDeviceId();

        ApiClient.deleteDevice(targetHomeId, targetDeviceId, (code, desc, data) -> notifyRemoveDeviceResult(callback, code, desc, data));
    }

    /**
     * Removal callback: logs the delete outcome, then resumes the parent step, so a failed delete
     * does not stop registration.
     */
    public final void onDeviceInfoQueried(byte versionFlag, int code, String desc, String data) {
        Log.info(true, TAG, new Object[]{"onDeviceInfoQuerySuccess delete ", code, ", ", desc});
        super.handleDeviceId(versionFlag);
    }

    /**
     * Only the code is forwarded; desc is replaced by a fixed text and data by an empty string.
     */
    public static void notifyRemoveDeviceResult(BaseCallback callback, int code, String desc, Object data) {
        callback.onResult(code, "removeDeviceIfExist execute", "");
    }

    @Override
    public void requestAuthCode() {
        super.requestAuthCode();
    }

    /**
     * For hiBeacon devices an auth-code error ends registration with that same code. Success posts
     * message 1015, carrying the device id, to the handler instead of running the parent's
     * handling.
     */
    @Override
    public void handleAuthCodeResult(int errorCode) {
        if (!isHiBeaconProtocol()) {
            super.handleAuthCodeResult(errorCode);
            return;
        }
        Log.info(true, TAG, new Object[]{"sendAuthCodeFinish hiBeacon"});
        if (errorCode != 0) {
            finishRegister(errorCode, "sendAuthCodeFinish error", null);
            return;
        }
        handler.obtainMessage(1015, this.addDeviceInfo.getDeviceId()).sendToTarget();
    }

    @Override
    public void requestAuthCodeFetch() {
        // From here a resetConnection made while still in state 1 deletes the device from the
        // cloud.
        this.connectState = 1;
        // If the auth code for this product is already available, message 1013 is skipped and the
        // success path runs directly.
        if (AuthCodeStatusManager.getInstance().isAuthCodeReady(this.addDeviceInfo.getProductId())) {
            handleAuthCodeResult(0);
            return;
        }
        this.handler.sendEmptyMessage(1013);
    }

    /**
     * Expects JSON whose vendor field holds a service list. A list with a curtime service triggers
     * a time sync, and that sync's completion counts as one awaited notification. Any other
     * non-empty list is stored under services and counts as the other. Unparseable, missing or
     * empty data is ignored, which leaves the timeout to end the flow.
     */
    @Override
    public void processCustomSecData(String rawData) {
        JSONObject jsonObject = JsonUtil.parseObject(rawData);
        if (jsonObject == null) {
            Log.warn(true, TAG, new Object[]{"processCustomSecData jsonObject null"});
            return;
        }
        String vendarJson = jsonObject.getString(KEY_VENDOR);
        if (TextUtils.isEmpty(vendarJson)) {
            Log.warn(true, TAG, new Object[]{"processCustomSecData vendar null"});
            return;
        }
        List vendarList = JSON.parseArray(vendarJson, DeviceServiceEntity.class);
        if (vendarList == null || vendarList.isEmpty()) {
            return;
        }
        boolean needSyncTime = false;
        for (Object entry : vendarList) {
            DeviceServiceEntity serviceEntity = (DeviceServiceEntity) entry;
            if (serviceEntity != null &&
                    TextUtils.equals(KEY_CURTIME, serviceEntity.getServiceId())) {
                needSyncTime = true;
                break;
            }
        }
        if (needSyncTime) {
            // The curtime list itself is not stored; only the later time-sync completion is
            // counted.
            handleRevokeInfo(this.addDeviceInfo.getDeviceId(), this.deviceMac);
            return;
        }
        // reservedInfo is created only after the device accepts the hiBeacon data, so a service
        // list that arrives before then fails with 1011.
        if (this.reservedInfo == null) {
            finishRegister(1011, "onCharacteristicChanged data null", null);
            return;
        }
        this.reservedInfo.put(KEY_SERVICES, vendarList);
        requestDeviceRegisterInfo();
    }

    /**
     * Sends a curtime request that carries the current UTC time in data.ts, over the custom-data
     * BLE service for bleMac. A missing device id or MAC fails with 1011.
     */
    private void handleRevokeInfo(String deviceId, String bleMac) {
        Log.info(true, TAG, new Object[]{"sendTimeSyncRequest"});
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac)) {
            finishRegister(1011, "sendTimeSyncRequest param null", null);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("bleServiceName", AdvBle.ServiceType.ADV_SERVICE_CUSTOM_DATA.getServiceName());
        bundle.putString("bleMac", bleMac);

        TreeMap customDataMap = new TreeMap();
        customDataMap.put(KEY_SID, KEY_CURTIME);
        Date currentDate = new Date(System.currentTimeMillis());

        DateFormat dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat.format(currentDate);

        TreeMap innerData = new TreeMap();
        innerData.put(KEY_TS, dateFormat.format(currentDate));
        customDataMap.put(KEY_DATA, innerData);

        bundle.putString("customData", JSON.toJSONString(customDataMap));
        BleDeviceCommander.getInstance()
                .sendBleCommandWithoutVerify(deviceId, addDeviceInfo.getProductId(), bundle,
                        (code, desc, data) -> onTimeSyncFinish(code, desc, data));
    }

    /**
     * The time sync counts as done whatever code the device returned.
     */
    private void onTimeSyncFinish(int code, String desc, String data) {
        Log.info(true, TAG, new Object[]{"sendTimeSyncRequest finish ", code});
        requestDeviceRegisterInfo();
    }

    /**
     * Counts down the 2 expected notifications from startRegisterFlow. Only the call that brings
     * the count to exactly zero continues. With fewer calls the timeout ends registration
     * instead.
     */
    private void requestDeviceRegisterInfo() {
        int remaining = pendingNotifyCount.decrementAndGet();
        if (remaining != 0) {
            return;
        }
        // Cancelled before the cloud steps, so the 5000 ms timeout cannot fire while they run.
        handler.removeCallbacks(timeoutRunnable);
        Log.info(true, TAG, new Object[]{"waitForAllDeviceNotify"});
        DeviceRegisterResult result = new DeviceRegisterResult();
        String deviceId = "";
        if (addDeviceInfo != null) {
            deviceId = addDeviceInfo.getDeviceId();
        }
        result.setDeviceId(deviceId);
        result.setBleAdvDeviceInfoEntity(advBleInfo);
        // Carries authCodeInfo, hiBeaconInfo and services as one JSON string, which
        // buildRegisterSendData parses back.
        result.setReservedInfo(reservedInfo.toJSONString());
        processHibeaconAddSuccess(result);
    }

    /**
     * Order matters: the timeout and the count of 2 are in place before the service request goes
     * out. That way any reply already finds the counter, and a silent device still ends with 1006.
     */
    private void startRegisterFlow() {
        this.handler.postDelayed(this.timeoutRunnable, TIMEOUT_MS);
        // wait for both the service list and the time sync response
        this.pendingNotifyCount = new AtomicInteger(2);
        requestChallenge(this.addDeviceInfo.getDeviceId(), this.deviceMac);
    }

    /**
     * Asks the device for its services by sending sid allservices over the custom-data BLE
     * service. The session info for bleMac is stored before sending, and finishRegister removes
     * it. A missing id or MAC fails with 1011.
     */
    private void requestChallenge(String deviceId, String bleMac) {
        Log.info(true, TAG, new Object[]{"sendAllServiceRequest"});
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac)) {
            finishRegister(1011, "sendAllServiceRequest param null", null);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("bleServiceName", AdvBle.ServiceType.ADV_SERVICE_CUSTOM_DATA.getServiceName());
        bundle.putString("bleMac", bleMac);

        TreeMap<String, String> customDataMap = new TreeMap<>();
        customDataMap.put(KEY_SID, SID_ALL_SERVICES);
        bundle.putString("customData", JSON.toJSONString(customDataMap));

        BleDeviceSessionManager.getInstance().putSession(bleMac, getSessionInfo());

        BleDeviceCommander.getInstance().sendBleCommandWithoutVerify(
                deviceId,
                this.addDeviceInfo.getProductId(),
                bundle,
                new ResultCallbackAdapter(0)
        );
    }

    /**
     * Static completion hooks that only log the service request's code.
     */
    public static void onAllServiceFinish(int code, String desc, String data) {
        logAllServiceFinish(code, desc, data);
    }

    public static void logAllServiceFinish(int code, String desc, String data) {
        Log.info(true, TAG, new Object[]{"sendAllServiceRequest finish ", code});
    }

    private void handleConnectFailed() {
        finishRegister(1006, "wait device notify timeout", null);
    }

    /**
     * Only hiBeacon devices continue, by sending the key data to the device; any other device
     * fails here with 1011.
     */
    @Override
    public void sendOnlyConfig() {
        if (!isHiBeaconProtocol()) {
            finishRegister(1011, "sessionKeySuccessProcess error", null);
            return;
        }
        handleRegisterFailure();
    }

    /**
     * Reads the auth code from the local control table, derives the key entity from it, encrypts
     * the entity's JSON under this product's session and writes it to the device. Each missing
     * input fails with 1011. The entity and table are captured for the reply handler, which puts
     * the same nonce, key and auth code into reservedInfo.
     */
    private void handleRegisterFailure() {
        DeviceLocalControlTable controlTable = DeviceLocalControlDbManager.getDeviceLocalControlTable(this.addDeviceInfo.getDeviceId());
        if (controlTable == null || controlTable.getAuthCode() == null) {
            finishRegister(1011, "sendHiBeaconDataToDevice authCode null", null);
            return;
        }
        BleHiBeaconEntity beaconEntity = createHiBeaconEntity(controlTable.getAuthCode());
        if (beaconEntity == null) {
            finishRegister(1011, "sendHiBeaconDataToDevice hiBeaconEntity null", null);
            return;
        }
        setSessionHmac();
        Log.info(true, TAG, new Object[]{"sendHiBeaconDataToDevice ",
                CommonLibUtil.fuzzyHalfData(beaconEntity.getIvNonce()), ", ", CommonLibUtil.fuzzyHalfData(beaconEntity.getPskKey())});
        String jsonStr = JsonUtil.toJsonString(beaconEntity);
        byte[] encryptedData = encryptSessionData(jsonStr, this.addDeviceInfo.getProductId());
        if (encryptedData == null) {
            finishRegister(1011, "sendHiBeaconDataToDevice encryptedData null", null);
            return;
        }
        bleClient.sendHiBeaconData(deviceMac, encryptedData, params -> onHiBeaconDeviceResponse(beaconEntity, controlTable, params));
    }

    /**
     * Only AdvBleEntityModel replies are accepted, so null also fails. The payload is decrypted
     * with the same product session. The device's errorCode is only logged; the decision comes
     * from errcode inside the decrypted JSON.
     */
    public final void onHiBeaconDeviceResponse(BleHiBeaconEntity beaconEntity, DeviceLocalControlTable controlTable, BaseEntityModel responseModel) {
        if (!(responseModel instanceof AdvBleEntityModel)) {
            finishRegister(1011, "sendHiBeaconDataToDevice response error", null);
            return;
        }
        AdvBleEntityModel advModel = (AdvBleEntityModel) responseModel;
        String decryptedPayload = decryptSessionData(advModel.getPayload(), this.addDeviceInfo.getProductId());
        Log.info(true, TAG, new Object[]{"sendHiBeaconDataToDevice code ", advModel.getErrorCode()});
        processHiBeaconResponse(decryptedPayload, beaconEntity, controlTable);
    }

    /**
     * On errcode 0 this builds a new reservedInfo. authCodeInfo holds the stored auth code id, the
     * auth code and timeout 1. hiBeaconInfo holds the nonce, the derived key as authKey and, when
     * a uid exists, its SHA hash as uidHash. The timed wait then starts. An unparseable or
     * non-zero reply fails with 1011.
     */
    public final void processHiBeaconResponse(String rawData, BleHiBeaconEntity beaconEntity, DeviceLocalControlTable controlTable) {
        JSONObject jsonObject = JsonUtil.parseObject(rawData);
        if (jsonObject == null || JsonUtil.getIntDefaultMin(jsonObject, "errcode") != 0) {
            finishRegister(1011, "processDeviceHiBeaconRsp error", null);
            return;
        }

        // Build authCodeInfo map
        TreeMap<String, Object> authCodeInfo = new TreeMap<>();
        authCodeInfo.put("authCodeId", controlTable.getAuthCodeId());
        authCodeInfo.put("authCode", controlTable.getAuthCode());
        authCodeInfo.put("timeout", 1);

        // Build hiBeaconInfo map
        TreeMap<String, Object> hiBeaconInfo = new TreeMap<>();
        hiBeaconInfo.put(KEY_IV_NONCE, beaconEntity.getIvNonce());
        hiBeaconInfo.put(KEY_AUTH_KEY, beaconEntity.getPskKey());

        String uid = BaseDeviceEnvironment.getUid();
        if (!TextUtils.isEmpty(uid)) {
            hiBeaconInfo.put("uidHash", CommonLibUtil.sha(uid));
        }

        this.reservedInfo = new JSONObject();
        this.reservedInfo.put(KEY_AUTH_CODE_INFO, authCodeInfo);
        this.reservedInfo.put(KEY_HIBEACON_INFO, hiBeaconInfo);

        startRegisterFlow();
    }

    /**
     * Passes the auth code's hex bytes, 16 fresh random bytes, 10000 and 16 to
     * Pbkdf2Util.deriveKeyManual; the random bytes are not kept. An 8-byte random nonce is added,
     * and both values are stored as hex strings. Returns null if one of the two caught exceptions
     * is thrown or no bytes come back.
     */
    public final BleHiBeaconEntity createHiBeaconEntity(String authCode) {
        byte[] pskKey = null;
        try {
            pskKey = Pbkdf2Util.deriveKeyManual(
                    CommonLibUtil.parseHexStr2Byte(authCode),
                    CommonLibUtil.generateRandomNumber(KEY_LENGTH),
                    10000, 16);
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, new Object[]{"createHiBeaconData no algorithm"});
        } catch (InvalidKeyException e) {
            Log.error(true, TAG, new Object[]{"createHiBeaconData invalid key"});
        }
        if (pskKey == null || pskKey.length == 0) return null;
        BleHiBeaconEntity entity = new BleHiBeaconEntity();
        byte[] ivNonce = CommonLibUtil.generateRandomNumber(8);
        entity.setIvNonce(CommonLibUtil.parseByteToHexString(ivNonce));
        entity.setPskKey(CommonLibUtil.parseByteToHexString(pskKey));
        return entity;
    }

    /**
     * After the parent reset, a connection still in state 1 (set by requestAuthCodeFetch) triggers
     * a cloud delete of the device. The state then becomes -1, so a second reset does not delete
     * again.
     */
    @Override
    public void resetConnection() {
        super.resetConnection();
        if (this.connectState == 1) {
            Log.info(true, TAG, new Object[]{"disconnect deleteDevice"});
            ApiClient.deleteDevice(this.homeId, this.addDeviceInfo.getDeviceId(),
                    new DisconnectDeleteCallback(FLAG_ZERO));
        }
        this.connectState = -1;
    }

    /**
     * Static hooks that only log the code of the disconnect delete.
     */
    public static void onDisconnectDelete(int code, String desc, Object data) {
        logDisconnectDelete(code, desc, data);
    }

    private static void logDisconnectDelete(int code, String desc, Object data) {
        Log.info(true, TAG, new Object[]{"disconnect deleteDevice ", code});
    }

    /**
     * Fetches the home's device list from the cloud to find a hub for the new device.
     */
    public final void processHibeaconAddSuccess(DeviceRegisterResult result) {
        Log.info(true, TAG, new Object[]{"processHibeaconAddSuccess start"});
        ApiClient.getDevicesFromCloud(this.homeId, (code, desc, data) -> onDevicesFromCloud(result, code, desc, data));
    }

    /**
     * Keeps the first entry whose id matches the registered device, and collects owner-role
     * entries that pass isHiBeaconHub; null entries and entries without an id are skipped. Only
     * the first hub is used, and with none the flow fails with 1021. The registered device may
     * stay null, in which case devInfo is left out of the hub payload.
     */
    public final void onDevicesFromCloud(DeviceRegisterResult result, int code, String desc, Object data) {
        Log.info(true, TAG, new Object[]{"getDevicesFromCloud ", code});

        if (code != 0 || !(data instanceof String)) {
            handleRegisterResult(1011, "getDevicesFromCloud fail", null);
            return;
        }

        List<HiLinkDeviceEntity> deviceList =
                JsonUtil.parseArray((String) data, HiLinkDeviceEntity.class);
        if (deviceList == null || deviceList.isEmpty()) {
            handleRegisterResult(1011, "getDevicesFromCloud list empty", null);
            return;
        }

        List<String> hubDeviceIds = new ArrayList<>();
        HiLinkDeviceEntity registeredDevice = null;

        for (int i = 0; i < deviceList.size(); i++) {
            HiLinkDeviceEntity device = deviceList.get(i);
            if (device == null || TextUtils.isEmpty(device.getDeviceId())) {
                continue;
            }

            if (registeredDevice == null && TextUtils.equals(result.getDeviceId(), device.getDeviceId())) {
                registeredDevice = device;
            }

            if (TextUtils.equals(device.getRole(), "owner") && isHiBeaconHub(device)) {
                hubDeviceIds.add(device.getDeviceId());
            }
        }

        Log.info(true, TAG, new Object[]{"processHibeaconAddSuccess hub count ",
                hubDeviceIds.size(), ", ", registeredDevice != null});

        if (hubDeviceIds.isEmpty()) {
            handleRegisterResult(1021, "processHibeaconAddSuccess not hub", null);
        } else {
            sendHiBeaconDataToHub(hubDeviceIds.get(0), registeredDevice, result);
        }
    }

    /**
     * A hub needs type A0A or 001 and an stsSession service whose data JSON has hilinkHub 2 and
     * capability installation. Example: data {"hilinkHub":2,"capability":"installation"} on type
     * 001 passes, while hilinkHub 1 or a missing field skips that service.
     */
    private boolean isHiBeaconHub(HiLinkDeviceEntity deviceEntity) {
        if (!TextUtils.equals(deviceEntity.getDeviceType(), DEVICE_TYPE_A0A)
                && !TextUtils.equals(deviceEntity.getDeviceType(), DEVICE_TYPE_001)) {
            return false;
        }
        List<ServiceEntity> services = deviceEntity.getServices();
        if (services == null) {
            return false;
        }
        for (ServiceEntity service : services) {
            if (service == null || !TextUtils.equals(service.getServiceId(), HUB_SERVICE_STS_SESSION)) {
                continue;
            }
            JSONObject dataJson = JsonUtil.parseObject(service.getData());
            if (dataJson == null) {
                continue;
            }
            Integer hubType = JsonUtil.getInteger(dataJson, KEY_HILINK_HUB);
            if (hubType == null) {
                continue;
            }
            String capability = dataJson.getString(KEY_CAPABILITY);
            if (hubType.equals(2) && TextUtils.equals(capability, HUB_CAPABILITY_INSTALLATION)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a hub id and the status listener from DeviceAddImpl. Sends the payload to the hub's
     * stsSession service with command type 3, and the hub's code decides the outcome.
     */
    public final void sendHiBeaconDataToHub(String deviceId, HiLinkDeviceEntity registeredDevice, DeviceRegisterResult result) {
        Log.info(true, TAG, new Object[]{"sendHibeaconDataToHub start"});

        if (TextUtils.isEmpty(deviceId)) {
            handleRegisterResult(1011, "sendHibeaconDataToHub hubDeviceId null", null);
            return;
        }

        ControlDelegate delegate = DeviceAddImpl.getInstance().getStatusListener();
        if (delegate == null) {
            handleRegisterResult(1011, "sendHibeaconDataToHub controlDelegate null", null);
            return;
        }
        Map data = buildRegisterSendData(result, registeredDevice);
        if (data == null) {
            handleRegisterResult(1011, "sendHibeaconDataToHub getHibeaconSendData data null", null);
            return;
        }
        delegate.sendDeviceCommand(3, deviceId, HUB_SERVICE_STS_SESSION, data,
                (code, desc, responseData) -> onHubSendResult(result, code, desc, responseData));
    }

    /**
     * Returns a map with cmd registerHiBeacon and a body. The body carries devId, plus
     * authCodeInfo, hiBeaconInfo and services taken from the reserved info, and devInfo when the
     * cloud entry has device info. A null result or unparseable reserved info gives null.
     */
    public final Map buildRegisterSendData(DeviceRegisterResult result, HiLinkDeviceEntity registeredDevice) {
        if (result == null) return null;
        JSONObject reserved = JsonUtil.parseObject(result.getReservedInfo());
        if (reserved == null) return null;

        TreeMap<String, Object> map = new TreeMap();
        map.put(KEY_DEV_ID, result.getDeviceId());
        map.put(KEY_AUTH_CODE_INFO, reserved.get(KEY_AUTH_CODE_INFO));
        map.put(KEY_HIBEACON_INFO, reserved.get(KEY_HIBEACON_INFO));

        if (registeredDevice != null && registeredDevice.getDeviceInfo() != null) {
            // devInfo starts as a JSON copy of the cloud device info, then gets setupType 0, a
            // numeric protType and udid set to the advertised UDID hash.
            JSONObject infoJson = JsonUtil.parseObject(JsonUtil.toJsonString(registeredDevice.getDeviceInfo()));
            infoJson.put(KEY_SETUP_TYPE, Integer.valueOf(0));

            int protInt = -1;
            Object protObj = infoJson.get(KEY_PROT_TYPE);
            // A string protType is replaced by the number parseProtocolType returns, unless that
            // number is -1, in which case the string stays. Non-string values are left alone.
            if (protObj instanceof String) {
                protInt = parseProtocolType((String) protObj);
            }
            if (protInt != -1) {
                infoJson.put(KEY_PROT_TYPE, Integer.valueOf(protInt));
            }
            String udidHash = computeUdidHash();
            infoJson.put(KEY_UDID, udidHash);
            map.put(KEY_DEV_INFO, infoJson);
        }

        map.put(KEY_SERVICES, reserved.get(KEY_SERVICES));

        TreeMap<String, Object> body = new TreeMap();
        body.put(KEY_CMD, CMD_REGISTER_HIBEACON);
        body.put(KEY_BODY, map);
        return body;
    }

    /**
     * SHA of the advertised UDID prefix, middle and suffix joined in that order; %s writes a null
     * part as the text null. Without advertised device info the method returns an empty string.
     */
    public final String computeUdidHash() {
        if (advBleInfo == null || advBleInfo.getVendor() == null || advBleInfo.getVendor().getDeviceInfo() == null) {
            return "";
        }
        BleAdvDeviceInfoEntity.DeviceInfo kit = advBleInfo.getVendor().getDeviceInfo();
        String data = String.format("%s%s%s", kit.getUdidPrefix(),
                kit.getUdidMiddle(), kit.getUdidSuffix());
        return CommonLibUtil.sha(data);
    }

    public final void onHubSendResult(DeviceRegisterResult result, int code, String desc, Object data) {
        Log.info(true, TAG, new Object[]{"sendHibeaconDataToHub result ", code});
        handleRegisterResult(code, "", result);
    }

    /**
     * Code 0 goes straight to finishRegister with the result. Any other code first goes through
     * dispatchDeviceData, which asks the device to clear its registration and then reports that
     * same code.
     */
    public final void handleRegisterResult(int code, String desc, DeviceRegisterResult result) {
        if (code != 0) {
            dispatchDeviceData(code, this.addDeviceInfo.getDeviceId(), this.deviceMac);
        } else {
            finishRegister(code, desc, result);
        }
    }

    /**
     * Sends the clear-registration BLE service to the device. The command's own outcome is only
     * logged, and finishRegister always receives the original code. A missing id or MAC skips the
     * command and finishes at once.
     */
    private void dispatchDeviceData(int code, String deviceId, String bleMac) {
        Log.info(true, TAG, new Object[]{"clearRegisterInfo"});
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac)) {
            finishRegister(code, "clearRegisterInfo param null", null);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("bleMac", bleMac);
        bundle.putString("bleServiceName", AdvBle.ServiceType.ADV_SERVICE_CLEAR_REG.getServiceName());

        BleDeviceCommander.getInstance()
                .sendBleCommandWithoutVerify(deviceId,
                        this.addDeviceInfo.getProductId(),
                        bundle,
                        (resultCode, resultDesc, resultData) ->
                                onClearRegisterInfoResult(code, resultCode, resultDesc, resultData));
    }

    public final void onClearRegisterInfoResult(int originalCode, int commandResultCode, String commandResultDesc, String commandResultData) {
        Log.info(true, TAG, new Object[]{"clearRegisterInfo result ", commandResultCode});
        finishRegister(originalCode, "clearRegisterInfo end", null);
    }

    /**
     * Ends registration: drops the MAC's BLE session, clears every pending handler callback and
     * message (including the timeout), reports to addCallback and resets the connection. Success
     * sets state 3 first so resetConnection keeps the cloud device, while a failure in state 1
     * deletes it. With no addCallback the method returns before any of this cleanup.
     */
    public final void finishRegister(int code, String message, DeviceRegisterResult result) {
        Log.info(true, TAG, new Object[]{"registerHiBeaconFinish ", code, ", ", message});
        if (this.addCallback == null) {
            Log.warn(true, TAG, new Object[]{"mAddDeviceCallback is null"});
            return;
        }
        if (this.deviceMac != null) {
            BleDeviceSessionManager.getInstance().removeSession(this.deviceMac);
        }
        this.handler.removeCallbacksAndMessages(null);
        if (code == 0) {
            this.connectState = STATE_DONE;
            this.addCallback.onSuccess(result);
        } else {
            this.addCallback.onFailure(code);
        }
        resetConnection();
    }
}
