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
    public static final String KEY_BLE_MAC = "bleMac";
    public static final String KEY_CUSTOM_DATA = "customData";
    public static final String KEY_BLE_SERVICE_NAME = "bleServiceName";
    public static final String PRODUCT_ID = "2O9R";
    public static final String CUSTOM_DATA_UUID = "c9f0b151-1793-11ec-9621-0242ac130002";

    public BleDeviceCommander() {
    }

    public static final class SingletonHolder {
        public static final BleDeviceCommander INSTANCE = new BleDeviceCommander();

        public static BleDeviceCommander getInstance() {
            return INSTANCE;
        }
    }

    public static BleDeviceCommander getInstance() {
        return SingletonHolder.getInstance();
    }

    public void handleBleCommand(String str, Bundle bundle, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        if (!TextUtils.isEmpty(str) && bundle != null) {
            String string = bundle.getString("bleMac");
            if (TextUtils.isEmpty(string)) {
                baseCallback.onResult(-1, "mac params invalid", "");
            } else if (!BleDeviceSessionManager.getInstance().isSessionValid(string)) {
                Log.info(true, TAG, "inValidBleSession:", CommonLibUtil.fuzzyData(string));
                BleDeviceSessionManager.getInstance().updateSession(string, (code, msg, session) -> {
                    Log.info(true, TAG, "updateBleDeviceSession", Integer.valueOf(code), msg);
                    SingletonHolder.getInstance().modifyBleDeviceInfo(str, bundle, baseCallback);
                });
            } else {
                Log.info(true, TAG, "ValidBleSession:", CommonLibUtil.fuzzyData(string));
                SingletonHolder.getInstance().modifyBleDeviceInfo(str, bundle, baseCallback);
            }
        } else {
            baseCallback.onResult(-1, "params invalid", "");
        }
    }

    public void sendBleCommandWithoutVerify(String str, String str2, Bundle bundle, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.info(true, TAG, "sendBleCommandWithoutVerify callback is null.");
        } else if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || bundle == null) {
            Log.info(true, TAG, "sendBleCommandWithoutVerify deviceId, productId or param is null.");
            baseCallback.onResult(-1, "params invalid", "");
        } else {
            Log.info(true, TAG, "sendBleCommandWithoutVerify pid : ", str2);
            modifyBleDeviceInfoWithoutVerify(str, str2, bundle, baseCallback);
        }
    }

    public boolean queryBleSession(String str, String str2, String str3, Bundle bundle, BaseCallback<String> baseCallback) {
        AdvBleConnectionManager.subscribe(str, str3, new BleCallbackForwarder(this, baseCallback, str2, str3));
        return true;
    }

    public void closeBleSession(String str, String str2, String str3, Bundle bundle) {
        BleDeviceSessionManager.getInstance().removeSession(str3);
        AdvBleConnectionManager.disconnect(str3);
    }

    public final void createBleSession(String str, String str2, HiLinkDeviceEntity hiLinkDeviceEntity, BaseCallback<String> baseCallback) {
        BleDeviceSessionManager.getInstance().createSession(str, str2, hiLinkDeviceEntity.getRole(), (code, msg, session) -> {
            String result;
            String data;
            int resultCode;
            if (code == 0 && session != null) {
                SecuritySessionManager securitySessionManager = new SecuritySessionManager(session, SecuritySessionManager.SecurityType.TYPE_GCM);
                AdvBleConnectionManager.setHmacor(str2, (byte) 3, session.getSessionId(), securitySessionManager);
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

    public void unbindDevice(String str, String str2, String str3, boolean z, BaseCallback<String> baseCallback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUnBond", z);
        AdvBleConnectionManager.connectDevice(str3, bundle, new BleConnectCallback(this, baseCallback, str2, str3));
    }

    public final void sendCustomData(String str, byte[] bArr, EntityModelCallback entityModelCallback) {
        if (entityModelCallback == null) {
            Log.warn(true, TAG, "sendCustomData callback is null");
            return;
        }
        SecCustomDataRequest secCustomDataRequest = new SecCustomDataRequest((byte) 3);
        secCustomDataRequest.setData(bArr);
        Log.info(true, TAG, "begin sendSecCustomData");
        AdvBleConnectionManager.sendRequest(str, secCustomDataRequest, (code, bleResponse) -> {
            Log.info(true, TAG, "end sendSecCustomData", Integer.valueOf(code));
            if (bleResponse == null) {
                Log.warn(true, TAG, "rsp is null");
                entityModelCallback.onResponse(new AdvBleEntityModel(-1, "rsp is null", ""));
                return;
            }
            AdvBleEntityModel advBleEntityModel = new AdvBleEntityModel(code, bleResponse.getErrorInfo() != null ? bleResponse.getErrorInfo().getErrorMessage() : "", bleResponse.getService());
            advBleEntityModel.setPayload(bleResponse.getPayload());
            advBleEntityModel.setResponseData(CommonLibUtil.parseByte2HexStr(bleResponse.getPayload()));
            entityModelCallback.onResponse(advBleEntityModel);
        });
    }

    public final boolean isCustomDataUuid(String str) {
        if (str == null) {
            Log.warn(true, TAG, "data is null");
            return false;
        }
        String stringFromJson = JsonUtilImpl.getStringFromJson(str, "uuid");
        if ("c9f0b151-1793-11ec-9621-0242ac130002".equals(stringFromJson)) {
            return true;
        }
        return false;
    }

    // Reports a characteristic change; payloads of the custom-data product are decrypted first.
    public final void notifyCharacteristicChanged(String str, String str2, String str3, BaseCallback<String> baseCallback) {
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(str2);
        invokeCallback(baseCallback, 648016, "onCharacteristicChanged", (deviceEntity == null || !"2O9R".equals(deviceEntity.getProdId()) || !isCustomDataUuid(str)) ? str : decryptNotifyData(str2, str3, str));
    }

    public final String decryptNotifyData(String str, String str2, String str3) {
        if (str3 == null) {
            Log.warn(true, TAG, "data is null");
            return "";
        }
        JSONObject parseObject = JSON.parseObject(str3);
        String string = parseObject.getString("uuid");
        byte[] parseHexStr2Byte = CommonLibUtil.parseHexStr2Byte(parseObject.getString("value"));
        String decryptDeviceData = decryptDeviceData(str, str2, parseHexStr2Byte);
        HashMap hashMap = new HashMap();
        hashMap.put("uuid", string);
        hashMap.put("value", decryptDeviceData);
        return JSON.toJSONString(hashMap);
    }

    public final String decryptDeviceData(String str, String str2, byte[] bArr) {
        BleSessionEntity session = BleDeviceSessionManager.getInstance().getSession(str2);
        if (session == null) {
            Log.warn(true, TAG, "entity is null");
            return "";
        }
        SecuritySessionManager securitySessionManager = new SecuritySessionManager(session, SecuritySessionManager.SecurityType.TYPE_GCM);
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(str);
        if (deviceEntity == null) {
            Log.warn(TAG, "modifyDeviceProperty hilinkdevice is null");
            return "";
        }
        String decryptDataByGcm = securitySessionManager.decryptDataByGcm(bArr, deviceEntity.getProdId());
        JSONObject parseObject = JsonUtil.parseObject(decryptDataByGcm);
        if (parseObject == null) {
            return decryptDataByGcm;
        }
        try {
            JSONObject jsonObject = JsonUtil.getJsonObject(parseObject, "vendor", null);
            return jsonObject != null ? JsonUtil.toJsonString(jsonObject) : decryptDataByGcm;
        } catch (JSONException unused) {
            Log.warn(true, TAG, "get vendor exception");
            return decryptDataByGcm;
        }
    }

    public final void invokeCallback(BaseCallback<String> baseCallback, int i, String str, String str2) {
        if (baseCallback == null) {
            return;
        }
        baseCallback.onResult(i, str, str2);
    }

    public final void modifyBleDeviceInfo(String str, Bundle bundle, BaseCallback<String> baseCallback) {
        if (TextUtils.isEmpty(str) || bundle == null) {
            baseCallback.onResult(-1, "params invalid", "");
            return;
        }
        String string = bundle.getString("bleServiceName");
        if (TextUtils.isEmpty(string)) {
            string = AdvBle.ServiceType.ADV_SERVICE_CUSTOM_DATA.getServiceName();
        }
        String string2 = bundle.getString("bleMac");
        String string3 = bundle.getString("customData");
        if (string.equals(AdvBle.ServiceType.ADV_SERVICE_CUSTOM_DATA.getServiceName())) {
            Log.info(true, TAG, "modifyBleDeviceInfo modify property.");
            modifyDeviceProperty(str, string2, string3, baseCallback);
        } else if (string.equals(AdvBle.ServiceType.ADV_SERVICE_CLEAR_REG.getServiceName())) {
            Log.info(true, TAG, "modifyBleDeviceInfo clear info.");
            clearBleRegInfo(str, string2, baseCallback);
        } else if (string.equals(AdvBle.ServiceType.ADV_SERVICE_NET_CONFIG.getServiceName())) {
            Log.info(true, TAG, "modifyBleDeviceInfo send data.");
            sendNetConfigData(str, string2, string3, baseCallback);
        } else {
            Log.info(true, TAG, "other bleservice", string);
            baseCallback.onResult(-1, "bleservice not supported", "");
        }
    }

    public final void modifyBleDeviceInfoWithoutVerify(String str, String str2, Bundle bundle, BaseCallback<String> baseCallback) {
        if (TextUtils.isEmpty(str) || bundle == null) {
            baseCallback.onResult(-1, "params invalid", "");
            return;
        }
        String string = bundle.getString("bleServiceName");
        if (TextUtils.isEmpty(string)) {
            Log.info(true, TAG, "modifyBleDeviceInfoWithoutVerify bleServiceName is empty.");
            string = AdvBle.ServiceType.ADV_SERVICE_CUSTOM_DATA.getServiceName();
        }
        String string2 = bundle.getString("bleMac");
        String string3 = bundle.getString("customData");
        if (string.equals(AdvBle.ServiceType.ADV_SERVICE_CUSTOM_DATA.getServiceName())) {
            Log.info(true, TAG, "modifyBleDeviceInfoWithoutVerify send data.");
            sendCustomDataWithSession(str2, string2, string3, baseCallback);
        } else if (string.equals(AdvBle.ServiceType.ADV_SERVICE_CLEAR_REG.getServiceName())) {
            Log.info(true, TAG, "modifyBleDeviceInfoWithoutVerify clear info.");
            clearRegInfo(str, str2, string2, baseCallback);
        } else {
            Log.info(true, TAG, "other bleservice", string);
            baseCallback.onResult(-1, "bleservice not supported", "");
        }
    }

    public final void clearBleRegInfo(String str, String str2, BaseCallback<String> baseCallback) {
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(str);
        if (deviceEntity == null) {
            Log.warn(true, TAG, "clearRegInfo hilinkdevice is null");
            baseCallback.onResult(-1, "clearRegInfo device null", "");
            return;
        }
        clearRegInfo(str, deviceEntity.getProdId(), str2, baseCallback);
    }

    public final void clearRegInfo(String str, String str2, String str3, BaseCallback<String> baseCallback) {
        BleSessionEntity session = BleDeviceSessionManager.getInstance().getSession(str3);
        if (session == null) {
            Log.warn(true, TAG, "session entity is null");
            baseCallback.onResult(-1, "session invalid", "");
            return;
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("devId", (Object) str);
        String jSONString = JsonUtil.toJsonString(jSONObject);
        SecuritySessionManager securitySessionManager = new SecuritySessionManager(session, SecuritySessionManager.SecurityType.TYPE_GCM);
        AdvBleConnectionManager.setHmacor(str3, (byte) 3, session.getSessionId(), securitySessionManager);
        byte[] encryptDataByGcm = securitySessionManager.encryptDataByGcm(jSONString, str2);
        ClearRegRequest clearRegRequest = new ClearRegRequest((byte) 3);
        clearRegRequest.setData(encryptDataByGcm);
        Log.info(true, TAG, "clearRegInfo", CommonLibUtil.fuzzyData(str));
        AdvBleConnectionManager.sendRequest(str3, clearRegRequest, (code, bleResponse) -> {
            Log.info(true, TAG, "clearRegInfo code is:", Integer.valueOf(code));
            if (bleResponse == null) {
                Log.warn(true, TAG, "clearRegInfo response is null");
                parseResponse(new AdvBleEntityModel(-1, "resp is null", ""), securitySessionManager, str2, baseCallback);
                return;
            }
            AdvBleEntityModel advBleEntityModel = new AdvBleEntityModel(code, bleResponse.getErrorInfo() != null ? bleResponse.getErrorInfo().getErrorMessage() : "", bleResponse.getService());
            advBleEntityModel.setPayload(bleResponse.getPayload());
            advBleEntityModel.setResponseData(CommonLibUtil.parseByte2HexStr(bleResponse.getPayload()));
            parseResponse(advBleEntityModel, securitySessionManager, str2, baseCallback);
        });
    }

    public final void parseResponse(BaseEntityModel baseEntityModel, SecuritySessionManager securitySessionManager, String str, BaseCallback<String> baseCallback) {
        String str2;
        if (baseCallback == null) {
            return;
        }
        if (baseEntityModel == null) {
            Log.error(TAG, "parseResponse response is null");
            baseCallback.onResult(-1, "response is null", "");
            return;
        }
        String str3 = "";
        if (baseEntityModel.getErrorCode() == 0) {
            Log.info(TAG, "parseResponse");
            if (!TextUtils.isEmpty(baseEntityModel.getResponseData())) {
                str3 = securitySessionManager.decryptDataByGcm(CommonLibUtil.parseHexStr2Byte(baseEntityModel.getResponseData()), str);
            }
            str2 = str3;
        } else {
            str2 = "";
        }
        if (!isDataVerified(str2)) {
            baseCallback.onResult(-1, "data verity failed", "");
        } else {
            baseCallback.onResult(baseEntityModel.getErrorCode(), "response data", str2);
        }
    }

    // Every response is currently accepted.
    public final boolean isDataVerified(String str) {
        return true;
    }

    public final void modifyDeviceProperty(String str, String str2, String str3, BaseCallback<String> baseCallback) {
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(str);
        if (deviceEntity == null) {
            Log.warn(true, TAG, "modifyDeviceProperty device is null");
            baseCallback.onResult(-1, "hilinkdevice null", "");
            return;
        }
        sendCustomDataWithSession(deviceEntity.getProdId(), str2, str3, baseCallback);
    }

    public final void sendNetConfigData(String str, String str2, String str3, BaseCallback<String> baseCallback) {
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(str);
        if (deviceEntity == null) {
            Log.warn(true, TAG, "sendNetConfigData device is null");
            baseCallback.onResult(-1, "hilinkdevice null", "");
            return;
        }
        BleSessionEntity session = BleDeviceSessionManager.getInstance().getSession(str2);
        if (session == null) {
            Log.warn(true, TAG, "sendNetConfigData session entity is null");
            baseCallback.onResult(-1, "session invalid", "");
            return;
        }
        SecuritySessionManager securitySessionManager = new SecuritySessionManager(session, SecuritySessionManager.SecurityType.TYPE_GCM);
        AdvBleConnectionManager.setHmacor(str2, (byte) 3, session.getSessionId(), securitySessionManager);
        NetConfigRequest netConfigRequest = new NetConfigRequest((byte) 3);
        byte[] encryptDataByGcm = securitySessionManager.encryptDataByGcm(str3, deviceEntity.getProdId());
        netConfigRequest.setData(encryptDataByGcm);
        AdvBleConnectionManager.sendRequest(str2, netConfigRequest, (code, bleResponse) -> {
            if (bleResponse == null) {
                Log.warn(true, TAG, "sendNetConfigData rsp is null");
                baseCallback.onResult(-1, "response is null", "");
                return;
            }
            AdvBleEntityModel advBleEntityModel = new AdvBleEntityModel(code, bleResponse.getErrorInfo() != null ? bleResponse.getErrorInfo().getErrorMessage() : "", bleResponse.getService());
            advBleEntityModel.setPayload(bleResponse.getPayload());
            baseCallback.onResult(advBleEntityModel.getErrorCode(), code == 0 ? "" : (bleResponse.getErrorInfo() != null ? bleResponse.getErrorInfo().getErrorMessage() : ""), "");
        });
    }

    public final void sendCustomDataWithSession(String str, String str2, String str3, BaseCallback<String> baseCallback) {
        BleSessionEntity session = BleDeviceSessionManager.getInstance().getSession(str2);
        if (session == null) {
            Log.warn(true, TAG, "session entity is null");
            baseCallback.onResult(-1, "session invalid", "");
            return;
        }
        long sequence = BleDeviceSessionManager.getInstance().nextSequence(str2);
        Log.info(true, TAG, "sendCustomData proId current seq:", Long.valueOf(sequence));
        JSONObject parseOrderedObject = JsonUtil.parseOrderedObject(str3);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("vendor", (Object) parseOrderedObject);
        jSONObject.put("seq", (Object) Long.valueOf(sequence));
        String jsonString = JsonUtil.toJsonString(jSONObject);
        SecuritySessionManager securitySessionManager = new SecuritySessionManager(session, SecuritySessionManager.SecurityType.TYPE_GCM);
        AdvBleConnectionManager.setHmacor(str2, (byte) 3, session.getSessionId(), securitySessionManager);
        byte[] encryptDataByGcm = securitySessionManager.encryptDataByGcm(jsonString, str);
        sendCustomData(str2, encryptDataByGcm, new ModelCallbackAdapter(this, securitySessionManager, str, baseCallback));
    }
}
