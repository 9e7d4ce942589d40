/*
 * Sends commands to a BLE device over an encrypted session and reports results through string
 * callbacks. Entry points check arguments, make sure a session exists for the mac, then choose a
 * request by the bundle's service name: custom data, clear registration or network config. Each
 * request path builds a GCM SecuritySessionManager from the stored session, registers it with
 * AdvBleConnectionManager.setHmacor and encrypts the body with the product id. Notifications for
 * one product and characteristic uuid are decrypted the same way before being passed on. Failures
 * usually reach the callback as -1 with a short message and empty data.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.utils.JsonUtilImpl;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBle;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.ClearRegRequest;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.NetConfigRequest;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.SecCustomDataRequest;
import com.huawei.iotplatform.appcommon.homebase.coap.common.SecuritySessionManager;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.HashMap;

public class BleDeviceCommander {
    public static final String TAG = "w7a";
    /**
     * Bundle keys for the mac, the payload and the service name. The command paths read the same
     * literal strings directly, so renaming a constant here does not change which key is read.
     */
    public static final String KEY_BLE_MAC = "bleMac";
    public static final String KEY_CUSTOM_DATA = "customData";
    public static final String KEY_BLE_SERVICE_NAME = "bleServiceName";
    /**
     * Product id whose notifications notifyCharacteristicChanged decrypts; that method compares
     * against the same literal rather than this constant.
     */
    public static final String PRODUCT_ID = "2O9R";
    /**
     * Characteristic uuid checked by isCustomDataUuid, which also compares against the literal.
     */
    public static final String CUSTOM_DATA_UUID = "c9f0b151-1793-11ec-9621-0242ac130002";

    public BleDeviceCommander() {
    }

    /**
     * Holds the single shared instance, which the JVM creates when the holder class is first
     * loaded.
     */
    public static final class SingletonHolder {
        public static final BleDeviceCommander INSTANCE = new BleDeviceCommander();

        public static BleDeviceCommander getInstance() {
            return INSTANCE;
        }
    }

    public static BleDeviceCommander getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Requires a non-empty deviceId, a bundle and a non-empty bleMac; anything else is answered
     * with -1. A null callback makes the call return without doing anything.
     */
    public void handleBleCommand(String deviceId, Bundle bundle, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        if (!TextUtils.isEmpty(deviceId) && bundle != null) {
            String mac = bundle.getString("bleMac");
            if (TextUtils.isEmpty(mac)) {
                baseCallback.onResult(-1, "mac params invalid", "");
            } else if (!BleDeviceSessionManager.getInstance().isSessionValid(mac)) {
                Log.info(true, TAG, "inValidBleSession:", CommonLibUtil.fuzzyData(mac));
                // An invalid session is refreshed first. The command then goes ahead whatever code
                // the refresh reports. Each dispatch path reads the stored session itself and
                // answers 'session invalid' when it is null.
                BleDeviceSessionManager.getInstance().updateSession(mac, (code, msg, session) -> {
                    Log.info(true, TAG, "updateBleDeviceSession", Integer.valueOf(code), msg);
                    SingletonHolder.getInstance().modifyBleDeviceInfo(deviceId, bundle, baseCallback);
                });
            } else {
                Log.info(true, TAG, "ValidBleSession:", CommonLibUtil.fuzzyData(mac));
                SingletonHolder.getInstance().modifyBleDeviceInfo(deviceId, bundle, baseCallback);
            }
        } else {
            baseCallback.onResult(-1, "params invalid", "");
        }
    }

    /**
     * Skips the session check and the device lookup of handleBleCommand. The caller supplies the
     * product id that is used as the encryption argument. A null callback is only logged.
     */
    public void sendBleCommandWithoutVerify(String deviceId, String productId, Bundle bundle, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.info(true, TAG, "sendBleCommandWithoutVerify callback is null.");
        } else if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(productId) || bundle == null) {
            Log.info(true, TAG, "sendBleCommandWithoutVerify deviceId, productId or param is null.");
            baseCallback.onResult(-1, "params invalid", "");
        } else {
            Log.info(true, TAG, "sendBleCommandWithoutVerify pid : ", productId);
            modifyBleDeviceInfoWithoutVerify(deviceId, productId, bundle, baseCallback);
        }
    }

    /**
     * Subscribes a BleCallbackForwarder for this mac under requestId and returns true at once. The
     * outcome reaches baseCallback through the forwarder, not through the return value.
     */
    public boolean queryBleSession(String requestId, String deviceId, String mac, Bundle bundle, BaseCallback<String> baseCallback) {
        AdvBleConnectionManager.subscribe(requestId, mac, new BleCallbackForwarder(this, baseCallback, deviceId, mac));
        return true;
    }

    /**
     * Removes the stored session for the mac and then disconnects the link to it.
     */
    public void closeBleSession(String str, String str2, String mac, Bundle bundle) {
        BleDeviceSessionManager.getInstance().removeSession(mac);
        AdvBleConnectionManager.disconnect(mac);
    }

    /**
     * hiLinkDeviceEntity must be non-null because its role is read before the session is created.
     * Code 0 with a session registers the GCM manager for the mac and answers (0, 'success',
     * sessionId). Any other outcome answers (-1, 'fail', '').
     */
    public final void createBleSession(String deviceId, String mac, HiLinkDeviceEntity hiLinkDeviceEntity, BaseCallback<String> baseCallback) {
        BleDeviceSessionManager.getInstance().createSession(deviceId, mac, hiLinkDeviceEntity.getRole(), (code, msg, session) -> {
            String result;
            String data;
            int resultCode;
            if (code == 0 && session != null) {
                SecuritySessionManager securitySessionManager = new SecuritySessionManager(session, SecuritySessionManager.SecurityType.TYPE_GCM);
                AdvBleConnectionManager.setHmacor(mac, (byte) 3, session.getSessionId(), securitySessionManager);
                result = "success";
                data = session.getSessionId();
                resultCode = 0;
            } else {
                result = "fail";
                data = "";
                resultCode = -1;
            }
            baseCallback.onResult(resultCode, result, data);
        });
    }

    /**
     * Connects to the device at str3 and carries isUnBond in the connect bundle.
     * BleConnectCallback receives str2 and str3 along with the caller's callback.
     */
    public void unbindDevice(String str, String str2, String str3, boolean isUnBond, BaseCallback<String> baseCallback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUnBond", isUnBond);
        AdvBleConnectionManager.connectDevice(str3, bundle, new BleConnectCallback(this, baseCallback, str2, str3));
    }

    /**
     * Sends bytes that are already encrypted as a secure custom-data request. With a null callback
     * nothing is sent.
     */
    public final void sendCustomData(String mac, byte[] data, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, "sendCustomData callback is null");
            return;
        }
        // Uses the same (byte) 3 argument as the setHmacor registrations in this class.
        SecCustomDataRequest secCustomDataRequest = new SecCustomDataRequest((byte) 3);
        secCustomDataRequest.setData(data);
        Log.info(true, TAG, "begin sendSecCustomData");
        AdvBleConnectionManager.sendRequest(mac, secCustomDataRequest, (code, bleResponse) -> {
            Log.info(true, TAG, "end sendSecCustomData", Integer.valueOf(code));
            // A missing response becomes an error model (-1, 'rsp is null'), so the callback still
            // receives a model.
            if (bleResponse == null) {
                Log.warn(true, TAG, "rsp is null");
                entityModelCallback.onResponse(new AdvBleEntityModel(-1, "rsp is null", ""));
                return;
            }
            // The model carries the transport code, the error message ('' when there is no error
            // info) and the service. The payload is kept as bytes and as a hex string in
            // responseData, which parseResponse later turns back into bytes for decryption.
            AdvBleEntityModel advBleEntityModel = new AdvBleEntityModel(code, bleResponse.getErrorInfo() != null ? bleResponse.getErrorInfo().getErrorMessage() : "", bleResponse.getService());
            advBleEntityModel.setPayload(bleResponse.getPayload());
            advBleEntityModel.setResponseData(CommonLibUtil.parseByte2HexStr(bleResponse.getPayload()));
            entityModelCallback.onResponse(advBleEntityModel);
        });
    }

    /**
     * Returns true only when the 'uuid' field of the JSON text equals the custom-data uuid; null
     * data gives false.
     */
    public final boolean isCustomDataUuid(String data) {
        if (data == null) {
            Log.warn(true, TAG, "data is null");
            return false;
        }
        String stringFromJson = JsonUtilImpl.getStringFromJson(data, "uuid");
        // Calling equals on the literal means a null uuid result gives false instead of throwing.
        if ("c9f0b151-1793-11ec-9621-0242ac130002".equals(stringFromJson)) {
            return true;
        }
        return false;
    }

    // Reports a characteristic change; payloads of the custom-data product are decrypted first.
    public final void notifyCharacteristicChanged(String data, String deviceId, String mac, BaseCallback<String> baseCallback) {
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(deviceId);
        // Decrypts only when the device is known, its product id equals PRODUCT_ID and the uuid
        // matches; otherwise the raw string is forwarded. Either way the callback receives code
        // 648016 and the message 'onCharacteristicChanged'.
        invokeCallback(baseCallback, 648016, "onCharacteristicChanged", (deviceEntity == null || !"2O9R".equals(deviceEntity.getProdId()) || !isCustomDataUuid(data)) ? data : decryptNotifyData(deviceId, mac, data));
    }

    /**
     * Rebuilds the notification with the same uuid and a decrypted value. For example,
     * {"uuid":U,"value":V} has V converted by parseHexStr2Byte and decrypted, and
     * {"uuid":U,"value":plaintext} is returned. Null input gives ''.
     */
    public final String decryptNotifyData(String deviceId, String mac, String data) {
        if (data == null) {
            Log.warn(true, TAG, "data is null");
            return "";
        }
        JSONObject notifyJson = JSON.parseObject(data);
        String uuid = notifyJson.getString("uuid");
        byte[] encryptedValue = CommonLibUtil.parseHexStr2Byte(notifyJson.getString("value"));
        String decryptedValue = decryptDeviceData(deviceId, mac, encryptedValue);
        HashMap hashMap = new HashMap();
        hashMap.put("uuid", uuid);
        hashMap.put("value", decryptedValue);
        return JSON.toJSONString(hashMap);
    }

    /**
     * Decrypts with the mac's session and the device's product id, then unwraps the vendor object,
     * the same wrapper that sendCustomDataWithSession builds. For example, the plaintext
     * {"vendor":{"on":1},"seq":7} yields {"on":1}. A missing session or device gives ''.
     */
    public final String decryptDeviceData(String deviceId, String mac, byte[] data) {
        BleSessionEntity session = BleDeviceSessionManager.getInstance().getSession(mac);
        if (session == null) {
            Log.warn(true, TAG, "entity is null");
            return "";
        }
        SecuritySessionManager securitySessionManager = new SecuritySessionManager(session, SecuritySessionManager.SecurityType.TYPE_GCM);
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(deviceId);
        if (deviceEntity == null) {
            Log.warn(TAG, "modifyDeviceProperty hilinkdevice is null");
            return "";
        }
        String decryptedData = securitySessionManager.decryptDataByGcm(data, deviceEntity.getProdId());
        JSONObject decryptedJson = JsonUtil.parseObject(decryptedData);
        // Plaintext for which parseObject returns null is passed back unchanged.
        if (decryptedJson == null) {
            return decryptedData;
        }
        try {
            JSONObject jsonObject = JsonUtil.getJsonObject(decryptedJson, "vendor", null);
            // With no vendor object, or when reading it throws, the full plaintext is returned.
            return jsonObject != null ? JsonUtil.toJsonString(jsonObject) : decryptedData;
        } catch (JSONException unused) {
            Log.warn(true, TAG, "get vendor exception");
            return decryptedData;
        }
    }

    /**
     * Null-safe path for notifications, where the callback may be absent.
     */
    public final void invokeCallback(BaseCallback<String> baseCallback, int code, String message, String data) {
        if (baseCallback == null) {
            return;
        }
        baseCallback.onResult(code, message, data);
    }

    /**
     * Unlike the public entry points, this method calls the callback without a null check. An
     * empty bleServiceName defaults to custom data, so a bundle holding only bleMac and customData
     * sends custom data. Each supported service looks the device up to get its product id. Unknown
     * service names receive -1 'bleservice not supported'.
     */
    public final void modifyBleDeviceInfo(String deviceId, Bundle bundle, BaseCallback<String> baseCallback) {
        if (TextUtils.isEmpty(deviceId) || bundle == null) {
            baseCallback.onResult(-1, "params invalid", "");
            return;
        }
        String serviceName = bundle.getString("bleServiceName");
        if (TextUtils.isEmpty(serviceName)) {
            serviceName = AdvBle.ServiceType.ADV_SERVICE_CUSTOM_DATA.getServiceName();
        }
        String mac = bundle.getString("bleMac");
        String customData = bundle.getString("customData");
        if (serviceName.equals(AdvBle.ServiceType.ADV_SERVICE_CUSTOM_DATA.getServiceName())) {
            Log.info(true, TAG, "modifyBleDeviceInfo modify property.");
            modifyDeviceProperty(deviceId, mac, customData, baseCallback);
        } else if (serviceName.equals(AdvBle.ServiceType.ADV_SERVICE_CLEAR_REG.getServiceName())) {
            Log.info(true, TAG, "modifyBleDeviceInfo clear info.");
            clearBleRegInfo(deviceId, mac, baseCallback);
        } else if (serviceName.equals(AdvBle.ServiceType.ADV_SERVICE_NET_CONFIG.getServiceName())) {
            Log.info(true, TAG, "modifyBleDeviceInfo send data.");
            sendNetConfigData(deviceId, mac, customData, baseCallback);
        } else {
            Log.info(true, TAG, "other bleservice", serviceName);
            baseCallback.onResult(-1, "bleservice not supported", "");
        }
    }

    /**
     * Dispatches like modifyBleDeviceInfo but uses the caller's product id and skips the device
     * lookup. Only custom data and clear registration are offered, so a net-config service name is
     * answered as not supported.
     */
    public final void modifyBleDeviceInfoWithoutVerify(String deviceId, String productId, Bundle bundle, BaseCallback<String> baseCallback) {
        if (TextUtils.isEmpty(deviceId) || bundle == null) {
            baseCallback.onResult(-1, "params invalid", "");
            return;
        }
        String serviceName = bundle.getString("bleServiceName");
        if (TextUtils.isEmpty(serviceName)) {
            Log.info(true, TAG, "modifyBleDeviceInfoWithoutVerify bleServiceName is empty.");
            serviceName = AdvBle.ServiceType.ADV_SERVICE_CUSTOM_DATA.getServiceName();
        }
        String mac = bundle.getString("bleMac");
        String customData = bundle.getString("customData");
        if (serviceName.equals(AdvBle.ServiceType.ADV_SERVICE_CUSTOM_DATA.getServiceName())) {
            Log.info(true, TAG, "modifyBleDeviceInfoWithoutVerify send data.");
            sendCustomDataWithSession(productId, mac, customData, baseCallback);
        } else if (serviceName.equals(AdvBle.ServiceType.ADV_SERVICE_CLEAR_REG.getServiceName())) {
            Log.info(true, TAG, "modifyBleDeviceInfoWithoutVerify clear info.");
            clearRegInfo(deviceId, productId, mac, baseCallback);
        } else {
            Log.info(true, TAG, "other bleservice", serviceName);
            baseCallback.onResult(-1, "bleservice not supported", "");
        }
    }

    /**
     * Resolves the product id from the stored device, then hands off to clearRegInfo.
     */
    public final void clearBleRegInfo(String deviceId, String mac, BaseCallback<String> baseCallback) {
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(deviceId);
        if (deviceEntity == null) {
            Log.warn(true, TAG, "clearRegInfo hilinkdevice is null");
            baseCallback.onResult(-1, "clearRegInfo device null", "");
            return;
        }
        clearRegInfo(deviceId, deviceEntity.getProdId(), mac, baseCallback);
    }

    /**
     * Sends {"devId": deviceId}, encrypted with the session and productId, as a clear-registration
     * request. The manager is registered for the mac before the request goes out. The same
     * instance is given to parseResponse to decrypt the reply.
     */
    public final void clearRegInfo(String deviceId, String productId, String mac, BaseCallback<String> baseCallback) {
        BleSessionEntity session = BleDeviceSessionManager.getInstance().getSession(mac);
        if (session == null) {
            Log.warn(true, TAG, "session entity is null");
            baseCallback.onResult(-1, "session invalid", "");
            return;
        }
        JSONObject body = new JSONObject();
        body.put("devId", (Object) deviceId);
        String jSONString = JsonUtil.toJsonString(body);
        SecuritySessionManager securitySessionManager = new SecuritySessionManager(session, SecuritySessionManager.SecurityType.TYPE_GCM);
        AdvBleConnectionManager.setHmacor(mac, (byte) 3, session.getSessionId(), securitySessionManager);
        byte[] encryptDataByGcm = securitySessionManager.encryptDataByGcm(jSONString, productId);
        ClearRegRequest clearRegRequest = new ClearRegRequest((byte) 3);
        clearRegRequest.setData(encryptDataByGcm);
        Log.info(true, TAG, "clearRegInfo", CommonLibUtil.fuzzyData(deviceId));
        AdvBleConnectionManager.sendRequest(mac, clearRegRequest, (code, bleResponse) -> {
            Log.info(true, TAG, "clearRegInfo code is:", Integer.valueOf(code));
            if (bleResponse == null) {
                Log.warn(true, TAG, "clearRegInfo response is null");
                // With no response, errorCode -1 leaves the data empty, so the callback receives
                // (-1, 'response data', '').
                parseResponse(new AdvBleEntityModel(-1, "resp is null", ""), securitySessionManager, productId, baseCallback);
                return;
            }
            AdvBleEntityModel advBleEntityModel = new AdvBleEntityModel(code, bleResponse.getErrorInfo() != null ? bleResponse.getErrorInfo().getErrorMessage() : "", bleResponse.getService());
            advBleEntityModel.setPayload(bleResponse.getPayload());
            advBleEntityModel.setResponseData(CommonLibUtil.parseByte2HexStr(bleResponse.getPayload()));
            parseResponse(advBleEntityModel, securitySessionManager, productId, baseCallback);
        });
    }

    /**
     * Decrypts responseData only when errorCode is 0 and the data is non-empty; otherwise the data
     * is ''. The callback's code is the model's errorCode and its message is 'response data'
     * either way, so callers must check the code rather than the message.
     */
    public final void parseResponse(BaseEntityModel baseEntityModel, SecuritySessionManager securitySessionManager, String productId, BaseCallback<String> baseCallback) {
        String data;
        if (baseCallback == null) {
            return;
        }
        if (baseEntityModel == null) {
            Log.error(TAG, "parseResponse response is null");
            baseCallback.onResult(-1, "response is null", "");
            return;
        }
        String decrypted = "";
        if (baseEntityModel.getErrorCode() == 0) {
            Log.info(TAG, "parseResponse");
            if (!TextUtils.isEmpty(baseEntityModel.getResponseData())) {
                decrypted = securitySessionManager.decryptDataByGcm(CommonLibUtil.parseHexStr2Byte(baseEntityModel.getResponseData()), productId);
            }
            data = decrypted;
        } else {
            data = "";
        }
        // isDataVerified gates the result; a false value replaces it with -1 'data verity failed'.
        if (!isDataVerified(data)) {
            baseCallback.onResult(-1, "data verity failed", "");
        } else {
            baseCallback.onResult(baseEntityModel.getErrorCode(), "response data", data);
        }
    }

    // Every response is currently accepted.
    public final boolean isDataVerified(String data) {
        return true;
    }

    /**
     * Looks the device up only to get its product id; the custom data itself goes out through
     * sendCustomDataWithSession.
     */
    public final void modifyDeviceProperty(String deviceId, String mac, String customData, BaseCallback<String> baseCallback) {
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(deviceId);
        if (deviceEntity == null) {
            Log.warn(true, TAG, "modifyDeviceProperty device is null");
            baseCallback.onResult(-1, "hilinkdevice null", "");
            return;
        }
        sendCustomDataWithSession(deviceEntity.getProdId(), mac, customData, baseCallback);
    }

    public final void sendNetConfigData(String deviceId, String mac, String configData, BaseCallback<String> baseCallback) {
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(deviceId);
        if (deviceEntity == null) {
            Log.warn(true, TAG, "sendNetConfigData device is null");
            baseCallback.onResult(-1, "hilinkdevice null", "");
            return;
        }
        BleSessionEntity session = BleDeviceSessionManager.getInstance().getSession(mac);
        if (session == null) {
            Log.warn(true, TAG, "sendNetConfigData session entity is null");
            baseCallback.onResult(-1, "session invalid", "");
            return;
        }
        SecuritySessionManager securitySessionManager = new SecuritySessionManager(session, SecuritySessionManager.SecurityType.TYPE_GCM);
        AdvBleConnectionManager.setHmacor(mac, (byte) 3, session.getSessionId(), securitySessionManager);
        NetConfigRequest netConfigRequest = new NetConfigRequest((byte) 3);
        // configData is encrypted as it is, without the vendor/seq wrapper used for custom data.
        byte[] encryptDataByGcm = securitySessionManager.encryptDataByGcm(configData, deviceEntity.getProdId());
        netConfigRequest.setData(encryptDataByGcm);
        AdvBleConnectionManager.sendRequest(mac, netConfigRequest, (code, bleResponse) -> {
            if (bleResponse == null) {
                Log.warn(true, TAG, "sendNetConfigData rsp is null");
                baseCallback.onResult(-1, "response is null", "");
                return;
            }
            AdvBleEntityModel advBleEntityModel = new AdvBleEntityModel(code, bleResponse.getErrorInfo() != null ? bleResponse.getErrorInfo().getErrorMessage() : "", bleResponse.getService());
            advBleEntityModel.setPayload(bleResponse.getPayload());
            // The reply payload is not decrypted. The callback receives the model's error code, ''
            // as the message when code is 0 or the device's error message otherwise, and always
            // empty data.
            baseCallback.onResult(advBleEntityModel.getErrorCode(), code == 0 ? "" : (bleResponse.getErrorInfo() != null ? bleResponse.getErrorInfo().getErrorMessage() : ""), "");
        });
    }

    /**
     * Wraps customData as {"vendor": customData, "seq": n}, where n comes from nextSequence for
     * this mac. The body is encrypted with the session and productId, then sent through
     * sendCustomData.
     */
    public final void sendCustomDataWithSession(String productId, String mac, String customData, BaseCallback<String> baseCallback) {
        BleSessionEntity session = BleDeviceSessionManager.getInstance().getSession(mac);
        // The session is checked before nextSequence, so a missing session does not use up a
        // sequence number.
        if (session == null) {
            Log.warn(true, TAG, "session entity is null");
            baseCallback.onResult(-1, "session invalid", "");
            return;
        }
        long sequence = BleDeviceSessionManager.getInstance().nextSequence(mac);
        Log.info(true, TAG, "sendCustomData proId current seq:", Long.valueOf(sequence));
        JSONObject vendorData = JsonUtil.parseOrderedObject(customData);
        JSONObject body = new JSONObject();
        body.put("vendor", (Object) vendorData);
        body.put("seq", (Object) Long.valueOf(sequence));
        String jsonString = JsonUtil.toJsonString(body);
        SecuritySessionManager securitySessionManager = new SecuritySessionManager(session, SecuritySessionManager.SecurityType.TYPE_GCM);
        AdvBleConnectionManager.setHmacor(mac, (byte) 3, session.getSessionId(), securitySessionManager);
        byte[] encryptDataByGcm = securitySessionManager.encryptDataByGcm(jsonString, productId);
        // ModelCallbackAdapter receives the same security manager and product id that encrypted
        // the request, as parseResponse does in clearRegInfo.
        sendCustomData(mac, encryptDataByGcm, new ModelCallbackAdapter(this, securitySessionManager, productId, baseCallback));
    }
}
