/*
 * Creates a BLE session with a device in the background and reports the outcome through a
 * callback. doInBackground checks its inputs and builds a SessionInfo with a random UUID, a hashed
 * UDID, a session type and a random session serial. It loads any stored auth code, then hands the
 * request to the BLE sender with this task as listener. onResponse later checks the device reply
 * against the stored session and, on success, assembles a BleSessionEntity, fetching an auth code
 * from the server if none was loaded. The fields session, authCode, sessionType and version carry
 * state between these steps.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleCommandSender;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceLocalControlDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as its own EntityModelCallback, so the reply to the BLE request arrives in onResponse on
 * the same instance that holds session and version.
 */
public class SessionCreateTask extends BaseTask<Object> implements EntityModelCallback {
    public static final String TAG = "aqb";
    public AdvBleCommandSender bleManager = new AdvBleCommandSender();
    /**
     * Null until doInBackground runs; while null, onResponse drops any reply.
     */
    public SessionInfo session;
    public BaseCallback<BleSessionEntity> callback;
    /**
     * Filled from the local control table in doInBackground; when still empty at result time,
     * fetchAuthCode asks the server instead.
     */
    public String authCode;
    /**
     * Set once per createSession call and copied into both the outgoing SessionInfo and the final
     * result.
     */
    public int sessionType;
    public String deviceId;
    public String deviceAddress;
    /**
     * Chooses the HiChain or older path in createSession, checkSessionResponse and
     * buildSessionResult, so all three agree for one task.
     */
    public int version;

    /**
     * Only stores the arguments; nothing is validated until doInBackground.
     */
    public SessionCreateTask(String deviceId, String deviceAddress, int version, BaseCallback<BleSessionEntity> callback) {
        this.deviceId = deviceId;
        this.deviceAddress = deviceAddress;
        this.version = version;
        this.callback = callback;
    }

    // Uses the locally stored auth code if present, else requests it from the server and stores it.
    private String fetchAuthCode() {
        if (!TextUtils.isEmpty(this.authCode)) {
            return this.authCode;
        }
        // The server API takes a list of device ids; here it holds just this device.
        ArrayList<String> deviceIds = new ArrayList<>();
        deviceIds.add(this.deviceId);
        SyncResult<String> devAuthCode = ServerPaths.requestDevicesAuthCode(deviceIds);
        Log.info(true, TAG, "requestAutoCode device list end errorCode", devAuthCode.getCode());
        // A failed request, or an empty or unparseable list, falls through to an empty string, so
        // callers get "" rather than null.
        if (devAuthCode.isSuccess()) {
            List<String> payloads = JsonUtil.parseArray(devAuthCode.getData(), String.class);
            if (payloads != null && !payloads.isEmpty()) {
                // Only the first entry of the returned array is read.
                JSONObject object = JsonUtil.parseObject(payloads.get(0));
                if (object == null) {
                    Log.warn(true, TAG, "getDeviceAuthCode json error");
                    return "";
                }
                String authCode = object.getString("authCode");
                String authCodeId = object.getString("authCodeId");
                // Both values must be present; the control row is created when missing, then both
                // are saved so a later task finds the code locally.
                if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(authCodeId)) {
                    DeviceLocalControlTable deviceLocalControlTable = DeviceLocalControlDbManager.getDeviceLocalControlTable(this.deviceId);
                    if (deviceLocalControlTable == null) {
                        deviceLocalControlTable = new DeviceLocalControlTable();
                        deviceLocalControlTable.setDeviceId(this.deviceId);
                    }
                    Log.info(true, TAG, "getDeviceAuthCode() authCodeId = ", CommonLibUtil.fuzzyData(authCodeId));
                    deviceLocalControlTable.setAuthCodeId(authCodeId);
                    deviceLocalControlTable.setAuthCode(authCode);
                    DeviceLocalControlDbManager.updateLocalControlInfo(deviceLocalControlTable);
                    return authCode;
                }
                Log.warn(true, TAG, "getDeviceAuthCode authCode is empty");
                return "";
            }
        }
        return "";
    }

    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
        // With no callback there is no one to notify, and without a session the reply cannot be
        // checked, so nothing is reported.
        if (this.callback == null || this.session == null) {
            return;
        }
        // Every failure path reports -1 with a message and null data; only the final branch
        // reports 0 with an entity.
        if (!(baseEntityModel instanceof AdvBleEntityModel)) {
            Log.warn(true, TAG, "Query dev info fail, get rsp error.");
            this.callback.onResult(-1, "Response type error.", null);
            return;
        }
        AdvBleEntityModel advBleEntityModel = (AdvBleEntityModel) baseEntityModel;
        Log.info(true, TAG, "Get session response code is ", advBleEntityModel.getErrorCode());
        if (advBleEntityModel.getErrorCode() != 0) {
            this.callback.onResult(-1, "Response type error.", null);
            return;
        }
        String response = advBleEntityModel.getResponseBody();
        if (TextUtils.isEmpty(response)) {
            Log.warn(true, TAG, "Get session response data error.");
            this.callback.onResult(-1, "Response data empty.", null);
            return;
        }
        // The reply body is JSON mapped onto AuthCodeModel; a null result means it did not parse.
        AuthCodeModel bleSession = JsonUtil.parseObject(response, AuthCodeModel.class);
        if (bleSession == null) {
            Log.warn(true, TAG, "Parse session response data json error.");
            this.callback.onResult(-1, "Parse response data json error.", null);
        } else if (!checkSessionResponse(this.session, bleSession)) {
            Log.warn(true, TAG, "Parse session response data json error.");
            this.callback.onResult(-1, "Check session json error.", null);
        } else {
            this.callback.onResult(0, "success", buildSessionResult(bleSession));
        }
    }

    /**
     * Merges locally generated values (uuid, sessionSn, udidHash) with values the device sent
     * (challenge, serialNumber, sessionId, authCodeId); when the model or session is null it
     * returns an entity with default fields.
     */
    public final BleSessionEntity buildSessionResult(AuthCodeModel bleSession) {
        BleSessionEntity controlBleEntityModel = new BleSessionEntity();
        if (bleSession != null && this.session != null) {
            controlBleEntityModel.uuid = this.session.getUuid();
            controlBleEntityModel.challenge = bleSession.getChallenge();
            controlBleEntityModel.sessionSn = this.session.getSessionSn();
            controlBleEntityModel.serialNumber = bleSession.getSerialNumber();
            controlBleEntityModel.sessionId = bleSession.getSessionId();
            controlBleEntityModel.udidHash = this.session.getUdidHash();
            controlBleEntityModel.deviceId = this.deviceId;

            if (isHichainSupportVersion(this.version)) {
                Log.info(true, TAG, "hichain session device");
                controlBleEntityModel.hichainSession = true;
            } else {
                controlBleEntityModel.hichainSession = false;
            }

            // Creation time in epoch milliseconds, taken when the reply is accepted rather than
            // when the request was sent.
            controlBleEntityModel.sessionCreateTime = System.currentTimeMillis();
            // May issue a server request and a database write when no auth code was loaded in
            // doInBackground.
            controlBleEntityModel.authCode = fetchAuthCode();
            controlBleEntityModel.sessionType = this.sessionType;
            controlBleEntityModel.authCodeId = bleSession.getAuthCodeId();
        }
        return controlBleEntityModel;
    }

    public final SessionInfo createSession() {
        byte[] sessionSn;
        SessionInfo sessionInfo = new SessionInfo(0);
        this.sessionType = new MessageIdGenerator().next();
        sessionInfo.sessionType = this.sessionType;
        sessionInfo.uuid = UUID.randomUUID().toString();
        // When the UDID is empty, udidHash is left unset instead of hashing an empty string.
        String udid = BaseDeviceEnvironment.getUdid();
        if (!TextUtils.isEmpty(udid)) {
            sessionInfo.udidHash = CommonLibUtil.sha(udid);
        }
        Log.info(true, TAG, "create session version: ", this.version);
        // HiChain versions take the serial from generateIv and the others from generateNonce; only
        // the byte length is logged.
        if (isHichainSupportVersion(this.version)) {
            sessionSn = CryptoUtil.generateIv();
            Log.info(true, TAG, "new session sn size: ", sessionSn.length);
        } else {
            sessionSn = CryptoUtil.generateNonce();
            Log.info(true, TAG, "old session sn size: ", sessionSn.length);
        }
        // The bytes are sent as hex text, so each byte becomes two characters; a 16-byte serial
        // gives a 32-character string.
        sessionInfo.sessionSn = CommonLibUtil.parseByteToHexString(sessionSn);
        return sessionInfo;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // Missing address, id or callback returns -1 before any BLE work, and the callback is not
        // invoked.
        if (TextUtils.isEmpty(this.deviceAddress) || TextUtils.isEmpty(this.deviceId) || this.callback == null) {
            return new SyncResult<>(-1, "params error");
        }
        Log.info(true, TAG, "begin creatBleSessionTask", CommonLibUtil.fuzzyData(this.deviceId));
        // The session must be stored before sending, because onResponse compares the reply against
        // it.
        this.session = createSession();
        DeviceLocalControlTable localControlTable = DeviceLocalControlDbManager.getDeviceLocalControlTable(this.deviceId);
        if (localControlTable != null) {
            this.authCode = localControlTable.getAuthCode();
        }
        // The callback is passed as this, so the reply comes back through onResponse.
        this.bleManager.createSession(this.deviceAddress, this.session, this);
        // Reports success as soon as the command is handed off; the session outcome arrives only
        // through the callback.
        return SyncResultFactory.logAndCreate(true, TAG, new Object[]{"end creatBleSessionTask", CommonLibUtil.fuzzyData(this.deviceId)}, 0, "ok");
    }

    // Versions 3 to 99 use HiChain sessions.
    public final boolean isHichainSupportVersion(int version) {
        Log.info(true, TAG, "isHichainSupportVersion version ", version);
        // For example, version 3 or 99 gives true, while 2 or 100 gives false.
        return version >= 3 && version < 100;
    }

    /**
     * On the older path the device must echo the same uuid and return a non-empty serial number
     * and sessionId; HiChain versions are handed to checkHichainSession.
     */
    public final boolean checkSessionResponse(SessionInfo session, AuthCodeModel bleSession) {
        if (isHichainSupportVersion(this.version)) {
            return checkHichainSession(session, bleSession);
        }

        if (!TextUtils.equals(session.getUuid(), bleSession.getUuid())) {
            Log.warn(true, TAG, "Check session response fail, error uuid.");
            return false;
        } else if (TextUtils.isEmpty(bleSession.getSerialNumber())) {
            Log.warn(true, TAG, "Check session response fail, error sn2.");
            return false;
        } else if (TextUtils.isEmpty(bleSession.getSessionId())) {
            Log.warn(true, TAG, "Check session response fail, error sessionId.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * On the HiChain path a non-empty sessionId is the only requirement for accepting the reply.
     */
    public final boolean checkHichainSession(SessionInfo session, AuthCodeModel bleSession) {
        if (TextUtils.isEmpty(bleSession.getSessionId())) {
            Log.warn(true, TAG, "check Hichain session fail, error sessionId.");
            return false;
        }
        return true;
    }
}
