/*
 * Controls BLE devices by delegating most operations to the proxy from AiLifeCoreServiceManager,
 * keyed by BLE_HILINK_TAG plus device id and MAC. Writes go through modifyDevicePropertyEx, which
 * either posts "{}" or groups "sid/cid" properties per service in groupAndPostProperties; postData
 * then sends each group as a notify-type bundle. Incoming data arrives through the BleBaseCallback
 * built in subscribeBleDataChangeEvent. There, characteristic changes are unpacked by
 * processBatchData into ServiceEntity lists, and connection changes go to notifyConnectionState.
 * Links already held by InCarDeviceBleConnectMgr are neither reopened nor closed here, and the
 * class keeps no mutable fields.
 */
package com.huawei.hilink.framework.devicecontrol;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.InCarDeviceBleConnectMgr;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.BleBaseCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BundleUtils;
import unnamed.JsonUtils;
import androidx.annotation.Nullable;

/**
 * Ble hilink 设备
 */
public class BleHiLinkBleRegisterDeviceControlImpl extends BleDeviceControlBase {
    public static final String BLE_HILINK_TAG = "BleHiLinkBleRegisterDeviceControlImpl";

    /**
     * Protocol type values; postData always sends PROT_NOTIFY under PROT_TYPE_KEY.
     */
    public static final int PROT_NONE = 0;

    public static final int PROT_READ = 1;

    public static final int PROT_WRITE = 2;

    public static final int PROT_NOTIFY = 3;

    /**
     * Keys of the bundle built in postData.
     */
    public static final String DEVICE_ID_KEY = "deviceId";

    public static final String BLE_MAC_KEY = "bleMac";

    public static final String CUSTOM_DATA_KEY = "customData";

    public static final String PROT_TYPE_KEY = "protType";

    public static final String SID_KEY = "sid";

    public static final String IS_NOTIFY_DATA_CHANGE_KEY = "isNotifyDataChange";

    public static final String DATA_KEY = "data";

    @Override
    public boolean connectBleEx(String deviceId, String bleMac, boolean showDialog, RequestCallback callback) {
        // The checks run in order, and each failure ends the call. A null callback returns false
        // with no result, and Bluetooth being off or no proxy reports -1. A device already
        // connected through InCarDeviceBleConnectMgr reports 0 and true without a new connection
        // attempt.
        if (callback == null) {
            return false;
        }

        if (!isBluetoothEnabled()) {
            Log.info(true, BLE_HILINK_TAG, "connectBleEx ble is close");
            callback.onResult(-1, "ble is close");
            return false;
        }

        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            callback.onResult(-1, "aiLife proxy is null");
            return false;
        }

        if (InCarDeviceBleConnectMgr.getInstance().isConnectedBle(deviceId)) {
            Log.info(true, BLE_HILINK_TAG, "has connected");
            callback.onResult(0, "has connected");
            return true;
        }
        // Otherwise the proxy connects and reports through the same callback; its return value is
        // passed straight back.
        return aiLifeProxy.connectBleEx(BLE_HILINK_TAG, deviceId, bleMac, showDialog, callback);
    }

    @Override
    public boolean disconnectBleEx(String deviceId, String bleMac) {
        // A link held by InCarDeviceBleConnectMgr is left open and true is returned; only other
        // links are closed through the proxy.
        if (InCarDeviceBleConnectMgr.getInstance().isConnectedBle(deviceId)) {
            Log.info(true, BLE_HILINK_TAG, "disconnectBleEx no deal!");
            return true;
        }

        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            return false;
        }
        return aiLifeProxy.disconnectBleEx(BLE_HILINK_TAG, deviceId, bleMac);
    }

    /**
     * 设备属性上报
     *
     * @param deviceId   设备id
     * @param bleMac     设备ble的mac地址
     * @param deviceData 需要修改的属性值
     * @param baseCallback     上报结果
     */
    @Override
    public void modifyDevicePropertyEx(String deviceId, String bleMac, String deviceData,
        BaseCallback<Object> baseCallback) {
        // A null callback ends the call silently. Every other failure is reported as -1 with a
        // null payload, checking the proxy first and then the ids.
        if (baseCallback == null) {
            return;
        }

        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            baseCallback.onResult(-1, "aiLife proxy is null", null);
            return;
        }

        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac)) {
            baseCallback.onResult(-1, "parameter is invalid", null);
            return;
        }

        // 为空上报时，上报{}
        if (TextUtils.isEmpty(deviceData)) {
            resetDeviceProperty(deviceId, bleMac, baseCallback);
            return;
        }

        // Non-empty data must be a JSON object whose keys have the form "sid/cid";
        // groupAndPostProperties ignores any other keys.
        groupAndPostProperties(deviceId, bleMac, deviceData, baseCallback);
    }

    /**
     * 按服务对多个控制命令合并上报
     *
     * @param deviceId   deviceId
     * @param bleMac     bleMac
     * @param deviceData String
     * @param baseCallback     BaseCallback<Object>
     */
    public final void groupAndPostProperties(String deviceId, String bleMac, String deviceData,
        BaseCallback<Object> baseCallback) {
        // Builds a map of sid to (cid to value) from the flat input, then posts one message per
        // service. For example, {"light/on":"1","light/level":"50","fan/mode":"auto"} gives light
        // to {on:1, level:50} and fan to {mode:"auto"}. These are sent as two posts, such as
        // {"sid":"light","data":{"on":1,"level":50}}.
        JSONObject jsonObj = JsonUtils.parseJsonObject(deviceData);
        Map<Object, Object> serviceMap = new HashMap<>();
        for (Object object : jsonObj.entrySet()) {
            if (!(object instanceof Map.Entry)) {
                continue;
            }
            Map.Entry<?, ?> property = (Map.Entry<?, ?>) object;
            if (property.getKey() == null) {
                continue;
            }
            // Keys without a slash are skipped; segments after the second are ignored.
            String[] keys = String.valueOf(property.getKey()).split("/");
            if (keys.length < 2) {
                continue;
            }

            Object sidKey = keys[0];
            Object objCid = keys[1];
            HashMap<Object, Object> cidMap;
            if (serviceMap.containsKey(sidKey)) {
                // Every value put into serviceMap is a HashMap created in this loop, so this cast
                // holds.
                cidMap = (HashMap<Object, Object>) serviceMap.get(sidKey);
                if (cidMap == null) {
                    return;
                }
            } else {
                cidMap = new HashMap<>();
            }

            Object objValue = property.getValue();
            if (objValue != null) {
                // Numeric text is sent as an int, so "50" is posted as 50. Non-numeric text, or a
                // number outside int range, is logged and kept as the original value.
                try {
                    int value = Integer.parseInt(objValue.toString());
                    cidMap.put(objCid, value);
                } catch (NumberFormatException e) {
                    // 格式错误的特征值
                    Log.error(true, BLE_HILINK_TAG, "cid value not int");
                    cidMap.put(objCid, objValue);
                }
            } else {
                cidMap.put(objCid, objValue);
            }
            serviceMap.put(sidKey, cidMap);
        }

        // Posts follow HashMap order, which is not fixed, and each post is given the same
        // callback.
        for (Map.Entry<Object, Object> serviceEntry : serviceMap.entrySet()) {
            if (serviceEntry == null) {
                continue;
            }

            JSONObject jsonData = new JSONObject();
            jsonData.put(SID_KEY, serviceEntry.getKey());
            jsonData.put(DATA_KEY, serviceEntry.getValue());
            postData(deviceId, bleMac, jsonData.toJSONString(), baseCallback);
        }
    }

    /**
     * Sends an empty JSON object as the property data.
     */
    public final void resetDeviceProperty(String deviceId, String bleMac, BaseCallback<Object> baseCallback) {
        postData(deviceId, bleMac, "{}", baseCallback);
    }

    /**
     * These early returns only log and never invoke the callback. modifyDevicePropertyEx checks
     * the same ids and proxy first, but groupAndPostProperties and resetDeviceProperty are public
     * and can reach here directly.
     */
    public final void postData(String deviceId, String bleMac, String deviceData, BaseCallback<Object> baseCallback) {
        Log.info(true, BLE_HILINK_TAG, "postData start:", CommonLibUtil.fuzzyData(bleMac));
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac)) {
            Log.warn(true, BLE_HILINK_TAG, "postData params key error");
            return;
        }

        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.warn(true, BLE_HILINK_TAG, "postData proxy is null");
            return;
        }

        // deviceData travels under customData; the bundle also carries the MAC, the notify
        // protocol type and the data-change flag set to true.
        Bundle bundle = BundleUtils.createBundle(DEVICE_ID_KEY, deviceId, CUSTOM_DATA_KEY, deviceData);
        bundle.putString(BLE_MAC_KEY, bleMac);
        bundle.putInt(PROT_TYPE_KEY, PROT_NOTIFY);
        bundle.putBoolean(IS_NOTIFY_DATA_CHANGE_KEY, true);
        aiLifeProxy.modifyDevicePropertyEx(deviceId, bundle, baseCallback);
    }

    /**
     * Expects dataString to be a JSON object whose "services" field holds an array of
     * ServiceEntity. If parseJsonArrayAs returns null, an empty list is still reported with code
     * 0.
     */
    public final void processBatchData(String dataString, BaseCallback<List<ServiceEntity>> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, BLE_HILINK_TAG, "processHilinkBleBatchData baseCallback is null");
            return;
        }

        List<ServiceEntity> serviceEntityList = new ArrayList<>();
        JSONObject jsonObj = JsonUtils.parseJsonObject(dataString);
        List<ServiceEntity> tempList = JsonUtils
            .parseJsonArrayAs(JsonUtil.getString(jsonObj, "services"), ServiceEntity.class);
        if (tempList != null) {
            serviceEntityList.addAll(tempList);
        }
        Log.info(true, BLE_HILINK_TAG, "ble data update ", serviceEntityList.size());
        baseCallback.onResult(0, "ble data update", serviceEntityList);
    }

    @Override
    public void postDeviceDataToCloud(String deviceId, String bleMac, String deviceData,
        BaseCallback<Object> callback) {
        if (callback == null) {
            return;
        }

        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.warn(true, BLE_HILINK_TAG, "postData proxy is null");
            callback.onResult(-1, "proxy is null", "");
            return;
        }

        // The data is wrapped in a bundle under "post_device_data"; the lambda passes the proxy's
        // result code, message and response straight to callback.
        Bundle extras = new Bundle();
        extras.putString("post_device_data", deviceData);
        aiLifeProxy.postDeviceDataToCloud(deviceId, bleMac, extras, (result, message, reportResponse) -> {
            callback.onResult(result, message, reportResponse);
        });
    }

    /**
     * 订阅ble广播回调
     *
     * @param deviceId           deviceId
     * @param bleMac             bleMac
     * @param entityCallback     entityCallback
     * @param connectionCallback connectionCallback
     */
    @Override
    public void subscribeBleDataChangeEvent(String deviceId, String bleMac,
        @Nullable BaseCallback<List<ServiceEntity>> entityCallback,
        @Nullable BaseCallback<Boolean> connectionCallback) {
        // entityCallback is required, while connectionCallback may be null because
        // notifyConnectionState ignores a null callback. All early returns are silent.
        if (entityCallback == null) {
            return;
        }

        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            return;
        }

        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac)) {
            return;
        }

        // A new anonymous callback is registered per call and captures both callbacks, so nothing
        // is stored on this object. unSubscribeBleEvent passes the same tag, id and MAC to the
        // proxy.
        aiLifeProxy.subscribeBleEventEx(BLE_HILINK_TAG, deviceId, bleMac, new BleBaseCallback() {
            @Override
            public void onCharacteristicChanged(String value) {
                Log.info(true, BLE_HILINK_TAG, "onCharacteristicChanged ");

                // Empty notifications are dropped; the rest are unpacked as a batch of services.
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                processBatchData(value, entityCallback);
            }

            @Override
            public void onCharacteristicRead(String value) {
            }

            @Override
            public void onCharacteristicWrite(String value) {
                Log.info(true, BLE_HILINK_TAG, "onCharacteristicWrite");
            }

            @Override
            public void onConnectionStateChange(String address, int state, int newState) {
                Log.info(true, BLE_HILINK_TAG, "onConnectionStateChange state = ", state, " newState = ",
                    newState);
                // Only newState decides what is reported; state is just logged.
                notifyConnectionState(newState, connectionCallback);
            }

            @Override
            public void onMtuChanged(int mtu, int status) {
            }

            @Override
            public void onServicesDiscovered(int status) {
            }
        });
    }

    @Override
    public boolean unSubscribeBleEvent(String deviceId, String bleMac) {
        // Returns false when an id is missing or there is no proxy; otherwise it returns the
        // proxy's result.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac)) {
            Log.error(true, BLE_HILINK_TAG, "unSubscribeBleEvent params key error");
            return false;
        }

        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.warn(true, BLE_HILINK_TAG, "unSubscribeBleEvent proxy is null");
            return false;
        }

        boolean result = aiLifeProxy.unSubscribeBleEventEx(BLE_HILINK_TAG, deviceId, bleMac);
        Log.info(true, BLE_HILINK_TAG, "unSubscribeBleEvent:", result);
        return result;
    }
}
