/*
 * Builds typed BLE requests, writes a string or byte-array payload into each, and hands them to
 * AdvBleConnectionManager.sendRequest together with a reply handler. Replies come back through a
 * small per-request callback class or a lambda. Either way, the reply's code, error message and
 * service are wrapped in an AdvBleEntityModel for the caller's EntityModelCallback, and only the
 * byte-array variants also copy the payload. Two flows parse the reply: auth setup registers a
 * cryptor, sends a JSON body and checks "errcode", and the version query reads "ver". Each method
 * that sends a request first checks its callback and sends nothing when it is null. The class
 * keeps no instance state.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import unnamed.BleResponse;
import unnamed.Utf8Writer;
import unnamed.HmsAuthInfoRequest;
import unnamed.BleSendCallback;
import unnamed.BleReadCallback;
import unnamed.SessionInfo;
import unnamed.BaseDeviceEnvironment;
import unnamed.BleDeviceEventListener;
import unnamed.EntityModelCallback;
import unnamed.AdvBleConnectionManager;
import unnamed.FileHeader;

public class AdvBleCommandSender {
    /**
     * Log tag for this class, also read by the callback classes through getTag so their lines
     * share the same tag.
     */
    public static final String TAG = "k";
    /**
     * JSON key whose integer value decides auth-setup success in checkAuthSetupResponse.
     */
    public static final String ERROR_CODE_KEY = "errcode";
    /**
     * JSON key holding the integer version that parseDeviceVersion reports as a string.
     */
    public static final String VERSION_KEY = "ver";
    public static final int DEFAULT_CODE = 0;

    /**
     * Static bridge that lets code holding a sender check an auth-setup reply; the result is
     * exactly that of checkAuthSetupResponse.
     */
    public static boolean isAuthSetupOk(AdvBleCommandSender sender, AdvBleEntityModel advBleEntityModel) {
        return sender.checkAuthSetupResponse(advBleEntityModel);
    }

    /**
     * Static entry shared by the AdvBleRequestCallback classes, so every reply is wrapped the same way
     * by handleAdvBleResponse.
     */
    public static void dispatchResponse(AdvBleCommandSender sender, int code, BleResponse bleResponse, EntityModelCallback entityModelCallback) {
        sender.handleAdvBleResponse(code, bleResponse, entityModelCallback);
    }

    /**
     * Turns a raw version reply into a BaseCallback result: the transport code is checked first,
     * then the JSON body, and only then is the version reported, as a decimal string in the third
     * argument.
     */
    public static void parseDeviceVersion(int code, String data, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[]{"get device version: ", data, " code: ", Integer.valueOf(code)});
        // The incoming code is passed on unchanged, so a zero code with empty data is reported as
        // code 0 with message "rsp is error" and an empty result.
        if (code != 0 || TextUtils.isEmpty(data)) {
            Log.warn(true, TAG, new Object[]{"query device version fail"});
            baseCallback.onResult(code, "rsp is error", "");
            return;
        }
        JSONObject jsonObject = JsonUtil.parseObject(data);
        // A body that does not parse, or that has no integer "ver", yields -1 even though the
        // transport code was 0.
        if (jsonObject == null || JsonUtil.getInteger(jsonObject, VERSION_KEY) == null) {
            Log.warn(true, TAG, new Object[]{"query device version and parse data fail."});
            baseCallback.onResult(-1, "rsp version is error", "");
            return;
        }
        // The default of 0 is never reached here, because the key's presence was checked above;
        // for example, data {"ver":2} gives onResult(0, ..., "2").
        int version = JsonUtil.getInt(jsonObject, VERSION_KEY, 0);
        Log.info(true, TAG, new Object[]{"query device version: ", version});
        baseCallback.onResult(0, "query device version success", String.valueOf(version));
    }

    // Only a parsed response with an errcode of zero counts as success.
    public final boolean checkAuthSetupResponse(AdvBleEntityModel advBleEntityModel) {
        // The transport error code is checked before the body is parsed, so a non-zero code fails
        // without looking at the body.
        Log.info(true, TAG, new Object[]{"send auth setup rsp code: ", advBleEntityModel.getErrorCode(), " data: ", advBleEntityModel.getResponseBody()});
        if (advBleEntityModel.getErrorCode() != 0) {
            Log.warn(true, TAG, new Object[]{"send auth setup fail."});
            return false;
        }
        JSONObject jsonObject = JsonUtil.parseObject(advBleEntityModel.getResponseBody());
        if (jsonObject == null || JsonUtil.getInteger(jsonObject, ERROR_CODE_KEY) == null) {
            Log.warn(true, TAG, new Object[]{"get auth setup rsp error."});
            return false;
        }
        // Example: code 0 with body {"errcode":0} returns true, while {"errcode":5} returns false.
        int errorCode = JsonUtil.getInteger(jsonObject, ERROR_CODE_KEY).intValue();
        Log.info(true, TAG, new Object[]{"auth setup rsp code: ", errorCode});
        return errorCode == 0;
    }

    /**
     * Builds the JSON body for the auth-setup request from the header's fields: type goes to
     * "authCode", owner to "authCodeId" and path to "devId", and a hash of the current user id
     * goes to "uidHash"; each empty value is left out.
     */
    public final String buildAuthRequestJson(FileHeader fileHeader) {
        JSONObject jsonObject = new JSONObject();
        String userId = BaseDeviceEnvironment.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            // Only the hash from CommonLibUtil.sha is put in the body, never the raw user id.
            jsonObject.put("uidHash", CommonLibUtil.sha(userId));
        }
        if (!TextUtils.isEmpty(fileHeader.getType())) {
            jsonObject.put("authCode", fileHeader.getType());
        }
        if (!TextUtils.isEmpty(fileHeader.getOwner())) {
            jsonObject.put("authCodeId", fileHeader.getOwner());
        }
        if (!TextUtils.isEmpty(fileHeader.getPath())) {
            jsonObject.put("devId", fileHeader.getPath());
        }
        // When every source value is empty the result is "{}".
        return jsonObject.toString();
    }

    /**
     * Shared reply wrapper used by the callback classes and the kit-auth lambdas; the response
     * payload is not copied into the model here.
     */
    public final void handleAdvBleResponse(int code, BleResponse bleResponse, EntityModelCallback entityModelCallback) {
        String message = "";
        if (bleResponse == null) {
            Log.warn(true, TAG, new Object[]{"rsp is null"});
            // A null response becomes error code -1 so the caller always gets a model.
            entityModelCallback.onResponse(new AdvBleEntityModel(-1, "Rsp is null.", ""));
            return;
        }
        if (bleResponse.getErrorInfo() != null) {
            message = bleResponse.getErrorInfo().getErrorMessage();
        }
        // The message stays "" when the response has no error info, and the model's third argument
        // is the response's service.
        entityModelCallback.onResponse(new AdvBleEntityModel(code, message, bleResponse.getService()));
    }

    /**
     * Sends the auth-setup request to the device named by the header. A null callback returns
     * silently, and a null header is reported as -4.
     */
    public void sendAuthSetup(FileHeader fileHeader, Byte encryptedType, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        if (fileHeader == null) {
            baseCallback.onResult(-4, "Invalid params.", "");
            return;
        }
        String buildAuthRequestJson = buildAuthRequestJson(fileHeader);
        // Type defaults to 1 when no encryptedType is given; otherwise the given byte is used.
        byte type = 1;
        // The request body is logged only through fuzzyData, and only whether an encryptedType was
        // given is logged, not its value.
        Log.info(true, TAG, new Object[]{"send auth setup, request: ", CommonLibUtil.fuzzyData(buildAuthRequestJson), ", encryptedType ", Boolean.valueOf(encryptedType != null)});
        if (encryptedType != null) {
            type = encryptedType.byteValue();
        }
        // The cryptor is registered through setCryptor, with the header's name as address and its
        // key as send callback, before the request goes out. The header's name is also the address
        // the request is then sent to.
        sendEncryptedData(fileHeader.getName(), type, "", fileHeader.getKey());
        // The auth JSON travels in a root-key request, and the reply goes to an AuthSetupCallback
        // built from this sender and baseCallback.
        queryRootKey(fileHeader.getName(), buildAuthRequestJson, type, new AuthSetupCallback(this, baseCallback));
    }

    /**
     * This method and the five after it forward straight to AdvBleConnectionManager with no checks,
     * so null or empty arguments reach it unchanged.
     */
    public void releaseSession(String address) {
        AdvBleConnectionManager.disconnect(address);
    }

    public void sendData(String address, byte type, String data) {
        AdvBleConnectionManager.removeCryptor(address, type, data);
    }

    /**
     * sendAuthSetup calls this before its request, passing an empty data string.
     */
    public void sendEncryptedData(String address, byte type, String data, BleSendCallback bleSendCallback) {
        AdvBleConnectionManager.setCryptor(address, type, data, bleSendCallback);
    }

    public void sendCommand(String address, byte type, String data, BleReadCallback bleReadCallback) {
        AdvBleConnectionManager.setHmacor(address, type, data, bleReadCallback);
    }

    public void sendBundleData(String address, Bundle bundle, BleDeviceEventListener eventListener) {
        AdvBleConnectionManager.connect(address, bundle, eventListener);
    }

    public void sendRaw(String address, byte type, String data) {
        AdvBleConnectionManager.removeHmacor(address, type, data);
    }

    public void sendBundle(String address, Bundle bundle, BleDeviceEventListener eventListener) {
        AdvBleConnectionManager.connectDevice(address, bundle, eventListener);
    }

    /**
     * A null callback is only logged. A null sessionInfo is reported as -4. Otherwise sessionInfo
     * is serialized to JSON, written into the request, and the reply arrives through
     * CreateSessionCallback.
     */
    public void createSession(String address, SessionInfo sessionInfo, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"createSession callback is null"});
        } else if (sessionInfo == null) {
            Log.warn(true, TAG, new Object[]{"createSession entity is null"});
            entityModelCallback.onResponse(new AdvBleEntityModel(-4, "", ""));
        } else {
            CreateSessionRequest createSessionRequest = new CreateSessionRequest();
            createSessionRequest.writeString(JsonUtil.toJsonString(sessionInfo));
            Log.info(true, TAG, new Object[]{"createSession begin"});
            AdvBleConnectionManager.sendRequest(address, createSessionRequest, new CreateSessionCallback(this, entityModelCallback));
        }
    }

    /**
     * Same checks and flow as createSession, but sends a HichainInfoRequest whose reply arrives
     * through CreateHichainSessionCallback.
     */
    public void createHichainSession(String address, SessionInfo sessionInfo, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"createHichainSession callback is null"});
        } else if (sessionInfo == null) {
            Log.warn(true, TAG, new Object[]{"createHichainSession entity is null"});
            entityModelCallback.onResponse(new AdvBleEntityModel(-4, "", ""));
        } else {
            HichainInfoRequest hichainInfoRequest = new HichainInfoRequest();
            hichainInfoRequest.writeString(JsonUtil.toJsonString(sessionInfo));
            Log.info(true, TAG, new Object[]{"createHichainSession begin"});
            AdvBleConnectionManager.sendRequest(address, hichainInfoRequest, new CreateHichainSessionCallback(this, entityModelCallback));
        }
    }

    /**
     * The type byte goes into the request constructor and data is written as its string payload.
     * sendAuthSetup uses this with its auth JSON and its own callback, and other callers get
     * RootKeyCallback.
     */
    public void queryRootKey(String address, String data, byte type, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"queryRootKey callback is null"});
            return;
        }
        GetPrivateKeyRequest getPrivateKeyRequest = new GetPrivateKeyRequest(type);
        getPrivateKeyRequest.writeString(data);
        AdvBleConnectionManager.sendRequest(address, getPrivateKeyRequest, new RootKeyCallback(this, entityModelCallback));
    }

    /**
     * Same shape as queryRootKey, but sends a DeviceInfoRequest whose reply goes through
     * QueryDeviceInfoCallback.
     */
    public void queryDeviceInfo(String address, String data, byte type, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"queryDeviceInfo callback is null"});
            return;
        }
        DeviceInfoRequest deviceInfoRequest = new DeviceInfoRequest(type);
        deviceInfoRequest.writeString(data);
        AdvBleConnectionManager.sendRequest(address, deviceInfoRequest, new QueryDeviceInfoCallback(this, entityModelCallback));
    }

    /**
     * Higher-level version query: it validates the address, sends through queryDeviceVersionRaw,
     * and parses the reply into a version string. A null callback is only logged, and an empty
     * address gives -4.
     */
    public void queryDeviceVersion(String address, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[]{"queryDeviceVersion callback is null."});
        } else if (TextUtils.isEmpty(address)) {
            Log.warn(true, TAG, new Object[]{"queryDeviceVersion address is null."});
            baseCallback.onResult(-4, "invalid params", "");
        } else {
            // Only part of the address is logged, through fuzzyHalfData.
            Log.info(true, TAG, new Object[]{"query device version: ", CommonLibUtil.fuzzyHalfData(address)});
            // The version request carries an empty payload, and the lambda routes the wrapped
            // reply on to parseDeviceVersion.
            queryDeviceVersionRaw(address, "", model -> onQueryDeviceVersionResult(baseCallback, model));
        }
    }

    /**
     * A model that is not an AdvBleEntityModel is only logged, and baseCallback is not called at
     * all in that case.
     */
    public static void onQueryDeviceVersionResult(BaseCallback baseCallback, BaseEntityModel baseEntityModel) {
        if (!(baseEntityModel instanceof AdvBleEntityModel)) {
            Log.warn(true, TAG, new Object[]{"queryDeviceVersion response is not AdvBleEntityModel"});
            return;
        }
        AdvBleEntityModel advBleEntityModel = (AdvBleEntityModel) baseEntityModel;
        Log.info(true, TAG, new Object[]{"query device version send result code: ", advBleEntityModel.getErrorCode(), " ser: ", advBleEntityModel.getService(), " data: ", advBleEntityModel.getResponseBody()});
        parseDeviceVersion(advBleEntityModel.getErrorCode(), advBleEntityModel.getResponseBody(), baseCallback);
    }

    /**
     * Sends the version request with the given payload and returns the unparsed model through
     * QueryDeviceVersionCallback.
     */
    public void queryDeviceVersionRaw(String address, String data, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"queryDeviceVersion callback is null"});
            return;
        }
        NetConfigVersionRequest netConfigVersionRequest = new NetConfigVersionRequest();
        netConfigVersionRequest.writeString(data);
        AdvBleConnectionManager.sendRequest(address, netConfigVersionRequest, new QueryDeviceVersionCallback(this, entityModelCallback));
    }

    /**
     * A null callback or an empty pin is only logged: nothing is sent and the callback is not
     * called.
     */
    public void sendSpeakPin(String address, String pin, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"sendSpeakPin callback is null"});
        } else if (TextUtils.isEmpty(pin)) {
            Log.warn(true, TAG, new Object[]{"sendSpeakPin is empty"});
        } else {
            SpeakPinRequest speakPinRequest = new SpeakPinRequest();
            speakPinRequest.writeString(pin);
            AdvBleConnectionManager.sendRequest(address, speakPinRequest, new SpeakPinCallback(this, entityModelCallback));
        }
    }

    /**
     * The caller supplies the fully built request, which is sent as given, and the reply comes
     * back through SpekeHandshakeCallback.
     */
    public void spekeHandshake(String address, Utf8Writer utf8Writer, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"spekeHandshake callback is null"});
        } else {
            AdvBleConnectionManager.sendRequest(address, utf8Writer, new SpekeHandshakeCallback(this, entityModelCallback));
        }
    }

    /**
     * Byte-array variant: it uses type 3 with setData and a lambda, so the reply's payload reaches
     * the caller.
     */
    public void sendNetConfigData(String address, byte[] data, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"sendNetConfigData callback is null"});
        } else {
            NetConfigRequest netConfigRequest = new NetConfigRequest((byte) 3);
            netConfigRequest.setData(data);
            AdvBleConnectionManager.sendRequest(address, netConfigRequest, (code, bleResponse) -> handleNetConfigResponse(entityModelCallback, code, bleResponse));
        }
    }

    /**
     * Same as handleAdvBleResponse except that the payload is copied into the model; a null
     * response gives -1 with "response is null".
     */
    public static void handleNetConfigResponse(EntityModelCallback entityModelCallback, int code, BleResponse bleResponse) {
        String message = "";
        if (bleResponse == null) {
            Log.warn(true, TAG, new Object[]{"sendNetConfigData rsp is null"});
            entityModelCallback.onResponse(new AdvBleEntityModel(-1, "response is null", ""));
            return;
        }
        if (bleResponse.getErrorInfo() != null) {
            message = bleResponse.getErrorInfo().getErrorMessage();
        }
        AdvBleEntityModel advBleEntityModel = new AdvBleEntityModel(code, message, bleResponse.getService());
        advBleEntityModel.setPayload(bleResponse.getPayload());
        entityModelCallback.onResponse(advBleEntityModel);
    }

    /**
     * Sends an ActiveDeviceRequest of type 1 with a string payload. Its reply goes through
     * NetConfigCallback, so no payload is copied.
     */
    public void sendNetConfigRequest(String address, String data, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"sendNetConfigData callback is null"});
            return;
        }
        ActiveDeviceRequest activeDeviceRequest = new ActiveDeviceRequest((byte) 1);
        activeDeviceRequest.writeString(data);
        AdvBleConnectionManager.sendRequest(address, activeDeviceRequest, new NetConfigCallback(this, entityModelCallback));
    }

    /**
     * String variant of sendNetConfigData: it uses type 1 with writeString, and its reply goes
     * through NetConfigDataCallback without the payload.
     */
    public void sendNetConfigDataRaw(String address, String data, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"sendNetConfigData callback is null"});
            return;
        }
        NetConfigRequest netConfigRequest = new NetConfigRequest((byte) 1);
        netConfigRequest.writeString(data);
        AdvBleConnectionManager.sendRequest(address, netConfigRequest, new NetConfigDataCallback(this, entityModelCallback));
    }

    /**
     * Byte-array request of type 3 whose reply, payload included, is wrapped by
     * handleHiBeaconResponse.
     */
    public void sendHiBeaconData(String address, byte[] data, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"sendHiBeaconData callback is null"});
            return;
        }
        HibeaconDataRequest hibeaconDataRequest = new HibeaconDataRequest((byte) 3);
        hibeaconDataRequest.setData(data);
        AdvBleConnectionManager.sendRequest(address, hibeaconDataRequest, (code, bleResponse) -> handleHiBeaconResponse(entityModelCallback, code, bleResponse));
    }

    /**
     * Same wrapping as handleNetConfigResponse, with "rsp is null" as the message for a null
     * response.
     */
    public static void handleHiBeaconResponse(EntityModelCallback entityModelCallback, int code, BleResponse bleResponse) {
        String message = "";
        if (bleResponse == null) {
            Log.warn(true, TAG, new Object[]{"sendHiBeaconData rsp is null"});
            entityModelCallback.onResponse(new AdvBleEntityModel(-1, "rsp is null", ""));
            return;
        }
        if (bleResponse.getErrorInfo() != null) {
            message = bleResponse.getErrorInfo().getErrorMessage();
        }
        AdvBleEntityModel advBleEntityModel = new AdvBleEntityModel(code, message, bleResponse.getService());
        advBleEntityModel.setPayload(bleResponse.getPayload());
        entityModelCallback.onResponse(advBleEntityModel);
    }

    /**
     * Sends the string data in an HmsAuthInfoRequest, and the reply comes back through
     * HmsAuthInfoCallback without the payload.
     */
    public void getDeviceHmsAuthInfo(String address, String data, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"getDeviceHmsAuthInfo callback is null"});
            return;
        }
        HmsAuthInfoRequest hmsAuthInfoRequest = new HmsAuthInfoRequest();
        hmsAuthInfoRequest.writeString(data);
        AdvBleConnectionManager.sendRequest(address, hmsAuthInfoRequest, new HmsAuthInfoCallback(this, entityModelCallback));
    }

    /**
     * String variant of type 1. Its reply goes through SendCustomDataCallback, so the payload is
     * not kept.
     */
    public void sendCustomData(String address, String data, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"sendCustomData callback is null"});
            return;
        }
        CustomDataRequest customDataRequest = new CustomDataRequest((byte) 1);
        customDataRequest.writeString(data);
        AdvBleConnectionManager.sendRequest(address, customDataRequest, new SendCustomDataCallback(this, entityModelCallback));
    }

    /**
     * Byte-array variant of type 3. Its lambda keeps the reply's payload through
     * handleCustomDataResponse.
     */
    public void sendCustomBinaryData(String address, byte[] data, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"sendCustomData callback is null"});
            return;
        }
        CustomDataRequest customDataRequest = new CustomDataRequest((byte) 3);
        customDataRequest.setData(data);
        AdvBleConnectionManager.sendRequest(address, customDataRequest, (code, bleResponse) -> handleCustomDataResponse(entityModelCallback, code, bleResponse));
    }

    /**
     * Copies the payload into the model, as handleNetConfigResponse does; a null response gives -1
     * with "response is null".
     */
    public static void handleCustomDataResponse(EntityModelCallback entityModelCallback, int code, BleResponse bleResponse) {
        String message = "";
        if (bleResponse == null) {
            Log.warn(true, TAG, new Object[]{"response is null"});
            entityModelCallback.onResponse(new AdvBleEntityModel(-1, "response is null", ""));
            return;
        }
        if (bleResponse.getErrorInfo() != null) {
            message = bleResponse.getErrorInfo().getErrorMessage();
        }
        AdvBleEntityModel advBleEntityModel = new AdvBleEntityModel(code, message, bleResponse.getService());
        advBleEntityModel.setPayload(bleResponse.getPayload());
        entityModelCallback.onResponse(advBleEntityModel);
    }

    /**
     * Target of the getKitAuthInfo lambda. It gives the same result as handleAdvBleResponse, with
     * no payload.
     */
    public final void forwardGetKitAuthResponse(EntityModelCallback entityModelCallback, int code, BleResponse bleResponse) {
        handleAdvBleResponse(code, bleResponse, entityModelCallback);
    }

    /**
     * Sends the string data in a GetKitAuthInfoRequest, and the reply is wrapped through
     * forwardGetKitAuthResponse.
     */
    public void getKitAuthInfo(String address, String data, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"getKitAuthInfo callback is null"});
            return;
        }
        GetKitAuthInfoRequest getKitAuthInfoRequest = new GetKitAuthInfoRequest();
        getKitAuthInfoRequest.writeString(data);
        AdvBleConnectionManager.sendRequest(address, getKitAuthInfoRequest, (code, bleResponse) -> forwardGetKitAuthResponse(entityModelCallback, code, bleResponse));
    }

    /**
     * Target of the putKitAuthInfo lambda. It gives the same result as handleAdvBleResponse, with
     * no payload.
     */
    public final void forwardPutKitAuthResponse(EntityModelCallback entityModelCallback, int code, BleResponse bleResponse) {
        handleAdvBleResponse(code, bleResponse, entityModelCallback);
    }

    /**
     * Sends the string data in a PutKitAuthInfoRequest, and the reply is wrapped through
     * forwardPutKitAuthResponse.
     */
    public void putKitAuthInfo(String address, String data, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"putKitAuthInfo callback is null"});
            return;
        }
        PutKitAuthInfoRequest putKitAuthInfoRequest = new PutKitAuthInfoRequest();
        putKitAuthInfoRequest.writeString(data);
        AdvBleConnectionManager.sendRequest(address, putKitAuthInfoRequest, (code, bleResponse) -> forwardPutKitAuthResponse(entityModelCallback, code, bleResponse));
    }

    /**
     * Sends the string data in a GetRevokeInfoRequest, and the reply comes back through
     * RevokeInfoCallback.
     */
    public void getRevokeInfo(String address, String data, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, new Object[]{"getRevokeInfo callback is null"});
            return;
        }
        GetRevokeInfoRequest getRevokeInfoRequest = new GetRevokeInfoRequest();
        getRevokeInfoRequest.writeString(data);
        AdvBleConnectionManager.sendRequest(address, getRevokeInfoRequest, new RevokeInfoCallback(this, entityModelCallback));
    }

    /**
     * Lets the callback classes log under the same tag as this class.
     */
    public static String getTag() {
        return TAG;
    }
}
