/*
 * Wraps the AiLife proxy for one device, fixed by its home, device and product ids at creation, so
 * it can connect to, disconnect from, subscribe to and exchange data with a Bluetooth or SLE
 * peripheral given by MAC. Each public method checks its inputs, then fetches the proxy from
 * AiLifeCoreServiceManager on every call and only logs when it is null. connectBle stores its
 * callback in connectCallback, and the listener registered by subscribeBleDataChangeEvent reuses
 * that field for later link changes. Those reports therefore reach a caller only if connectBle ran
 * on this same instance. Data for quick-link MACs goes through QuickLinkPresenter; all other data
 * goes through modifyDevicePropertyEx.
 */
package com.huawei.hilink.framework.template.bluetooth;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.deviceaddui.presenter.QuickLinkPresenter;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.BleBaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.JsonUtils;
import unnamed.BundleBuilder;

/**
 * HilinkBle设备数据帮助类
 */
public class HilinkBleDataHelper {
    private static final String TAG = HilinkBleDataHelper.class.getSimpleName();

    /**
     * Bundle keys shared by the getData, postBleData and postQuickData requests.
     */
    private static final String DEVICE_ID_KEY = "deviceId";

    private static final String BLE_MAC_KEY = "bleMac";

    private static final String CUSTOM_DATA_KEY = "customData";

    private static final String PROT_TYPE_KEY = "protType";

    private static final String SID_KEY = "sid";

    private static final String DATA_KEY = "data";

    /**
     * Written under protType in every bundle sent through modifyDevicePropertyEx by getData and
     * postBleData.
     */
    private static final int PROT_TYPE_BLE = 3;

    /**
     * 连接状态 - 未连接
     */
    private static final int STATE_DISCONNECTED = 0;

    /**
     * 连接状态 - 已连接
     */
    private static final int STATE_CONNECTED = 2;

    // ble数据key的数组下标长度
    private static final int BLE_DATA_KEY_ARRAY_SIZE = 2;

    // ble数据key的服务id下标
    private static final int BLE_DATA_KEY_SERVICE_ID_INDEX = 0;

    // ble数据key的特征码下标
    private static final int BLE_DATA_KEY_CHARACTERISTIC_INDEX = 1;

    /**
     * An empty homeId makes connectBle, disconnectBle and subscribeBleDataChangeEvent return
     * early; getData and postData do not check it.
     */
    private String homeId;

    private String deviceId;

    private String productId;

    /**
     * Set by connectBle and kept for the life of the instance. onConnectionStateChange2 reports
     * later link changes through it, so each new connectBle call replaces the receiver of those
     * reports.
     */
    private BaseCallback<Boolean> connectCallback;

    private HilinkBleDataHelper() {
    }

    private HilinkBleDataHelper(String homeId, String deviceId, String productId) {
        this.homeId = homeId;
        this.deviceId = deviceId;
        this.productId = productId;
    }

    /**
     * Returns a new helper on every call, not a shared one, so a connectCallback set on one
     * instance is never seen by another.
     */
    public static HilinkBleDataHelper getInstance(String homeId, String deviceId, String productId) {
        return new HilinkBleDataHelper(homeId, deviceId, productId);
    }

    /**
     * Returns without any callback when an id, the MAC or the callback is missing. After that,
     * each failure before the proxy call reports code -1 and false.
     */
    public void connectBle(String bleMac, BaseCallback<Boolean> callback, boolean isSle) {
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(deviceId) ||
                TextUtils.isEmpty(bleMac) || callback == null) {
            return;
        }
        // Stored before the proxy and main-help checks, so state-change events can still reach
        // this callback even when this connect attempt fails early.
        connectCallback = callback;
        AiLifeCoreServiceManager aiLifeCoreServiceManager = AiLifeCoreServiceManager.getInstance();
        AiLifeProxy aiLifeProxy = aiLifeCoreServiceManager.getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.warn(true, TAG, "connectBle proxy is null");
            callback.onResult(-1, "connect status change", false);
            return;
        }
        Log.info(true, TAG, "connectBle ", CommonLibUtil.fuzzyData(bleMac), " isSle ", isSle);
        // A connection needs a main-help entry for the product; a missing entry is reported as
        // failure with -1.
        if (DeviceConfigApi.getDeviceMainHelp(productId) == null) {
            Log.warn(true, TAG, "connectBle mainHelpEntity is null");
            callback.onResult(-1, "mainHelpEntity is null", false);
            return;
        }
        Bundle bundle = new Bundle();
        boolean isBond = DeviceUtils.isNeedBond(productId);
        bundle.putBoolean("isBond", isBond);
        // Only SLE connections set connectProtocolType; BLE connections leave the key out.
        if (isSle) {
            bundle.putString("connectProtocolType", "sle");
        }
        bundle.putString("productId", productId);
        // The proxy's result is turned into the caller's Boolean result by onConnectBleResult.
        aiLifeProxy.connectBleEx(
            homeId, deviceId, bleMac, bundle,
            (resultCode, message) -> onConnectBleResult(callback, resultCode, message));
    }

    /**
     * Unsubscribes from BLE events before it disconnects. Both results are only logged, no
     * callback fires, and connectCallback stays set.
     */
    public void disconnectBle(String bleMac) {
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(deviceId) ||
                TextUtils.isEmpty(bleMac)) {
            return;
        }
        AiLifeCoreServiceManager aiLifeCoreServiceManager = AiLifeCoreServiceManager.getInstance();
        AiLifeProxy aiLifeProxy = aiLifeCoreServiceManager.getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.warn(true, TAG, "disconnectBle proxy is null");
            return;
        }
        boolean isUnsub = aiLifeProxy.unSubscribeBleEventEx(homeId, deviceId, bleMac);
        Log.info(true, TAG, "unSubscribeBleEvent:", isUnsub);
        boolean isDis = aiLifeProxy.disconnectBleEx(homeId, deviceId, bleMac);
        Log.info(true, TAG, "disconnectBleEx ", CommonLibUtil.fuzzyData(deviceId), isDis);
    }

    /**
     * Asks for device data by sending a property change whose customData is an empty JSON object.
     * The outcome is only logged; nothing is returned to the caller.
     */
    public void getData(String bleMac) {
        Log.info(true, TAG, "getData start:", CommonLibUtil.fuzzyData(bleMac));
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac)) {
            Log.error(true, TAG, "getData params key error");
            return;
        }
        AiLifeCoreServiceManager aiLifeCoreServiceManager = AiLifeCoreServiceManager.getInstance();
        AiLifeProxy aiLifeProxy = aiLifeCoreServiceManager.getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.warn(true, TAG, "getData proxy is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_ID_KEY, deviceId);
        bundle.putString(CUSTOM_DATA_KEY, "{}");
        bundle.putString(BLE_MAC_KEY, bleMac);
        bundle.putInt(PROT_TYPE_KEY, PROT_TYPE_BLE);
        // The proxy must be non-null to get here, even though quick-link devices then send the
        // same bundle through QuickLinkPresenter and never use the proxy.
        if (QuickLinkPresenter.getInstance().isQuickLink(bleMac)) {
            // 快连查询
            QuickLinkPresenter.getInstance().sendQuickLinkCommond(
                    bundle,
                    (resultCode, message, result) -> logGetQuickDataResult(resultCode, message, result));
            return;
        }
        aiLifeProxy.modifyDevicePropertyEx(deviceId, bundle,
            new com.huawei.hilink.framework.kit.callback.BaseCallback<Object>() {
                @Override
                public void onResult(int resultCode, String message, Object object) {
                    Log.info(true, TAG, "getData :", CommonLibUtil.fuzzyData(deviceId), "code:", resultCode);
                }
            });
    }

    /**
     * Regroups a flat JSON object with "sid/property" keys into one downlink message per sid. For
     * {"a/x":1,"a/y":2,"b/z":3} it sends {"sid":"a","data":{"x":1,"y":2}} and
     * {"sid":"b","data":{"z":3}}, in HashMap order, so groups are not sent in input order.
     */
    public void postData(String bleMac, String data) {
        // 将拼接后的数据按照sid分组，一组作为一条下行数据
        JSONObject jsonObject = JsonUtils.parseJsonObject(data);
        Map<String, HashMap<String, Object>> dataMap = new HashMap<>();
        for (Object jsonObjects : jsonObject.entrySet()) {
            if (!(jsonObjects instanceof Map.Entry)) {
                continue;
            }
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) jsonObjects;
            if (entry.getKey() == null) {
                continue;
            }
            // A key without a slash gives one part and is skipped. Parts after a second slash are
            // ignored, so "a/x/y" is stored as property x of sid a. A key such as "/x" gives an
            // empty sid.
            String[] keyStr = String.valueOf(entry.getKey()).split("/");
            if (keyStr.length < 2) {
                continue;
            }
            String sid = keyStr[0];
            String property = keyStr[1];
            HashMap<String, Object> map;
            if (dataMap.containsKey(sid)) {
                map = dataMap.get(sid);
                if (map == null) {
                    // Returning here drops the whole post, including groups already collected, and
                    // not just this entry.
                    return;
                }
                map.put(property, entry.getValue());
            } else {
                map = new HashMap<>();
                map.put(property, entry.getValue());
            }
            // For a new sid this put registers its map; for an existing sid it puts back the same
            // map.
            dataMap.put(sid, map);
        }
        // 快连登录的设备特殊处理数据
        boolean isQuickLink = QuickLinkPresenter.getInstance().isQuickLink(bleMac);
        for (Map.Entry<String, HashMap<String, Object>> resultEntry : dataMap.entrySet()) {
            if (resultEntry == null) {
                continue;
            }
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put(SID_KEY, resultEntry.getKey());
            jsonObject1.put(DATA_KEY, resultEntry.getValue());
            if (isQuickLink) {
                postQuickData(bleMac, jsonObject1.toJSONString());
            } else {
                postBleData(bleMac, jsonObject1.toJSONString());
            }
        }
    }

    /**
     * Connection-state changes from the registered listener are reported through connectCallback,
     * which connectBle sets. Characteristic notifications go to dataChangeCallback. The boolean
     * returned by subscribeBleEventEx is only logged.
     */
    public void subscribeBleDataChangeEvent(String bleMac, BaseCallback<List<ServiceEntity>> connectStatChangeCallback,
        BaseCallback<List<ServiceEntity>> dataChangeCallback, BaseCallback<List<ServiceEntity>> errorCallback) {
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac)) {
            Log.error(true, TAG, "subscribeBleDataChangeEvent params key error");
            return;
        }
        AiLifeCoreServiceManager aiLifeCoreServiceManager = AiLifeCoreServiceManager.getInstance();
        AiLifeProxy aiLifeProxy = aiLifeCoreServiceManager.getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.warn(true, TAG, "subscribeBleDataChangeEvent proxy is null");
            return;
        }
        boolean isSub = aiLifeProxy.subscribeBleEventEx(homeId, deviceId, bleMac, new BleBaseCallback() {
            @Override
            public void onServicesDiscovered(int status) {
                Log.info(true, TAG, "onServicesDiscovered state = ", status);
            }

            @Override
            public void onCharacteristicWrite(String value) {
                Log.info(true, TAG, "onCharacteristicWrite : ", CommonLibUtil.fuzzyData(value));
            }

            @Override
            public void onCharacteristicChanged(String data) {
                Log.info(true, TAG, "onCharacteristicChanged ");
                // Empty notifications are dropped here, so processBatchData never gets an empty
                // string from this path.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                processBatchData(data, dataChangeCallback);
            }

            @Override
            public void onConnectionStateChange(String address, int state, int newState) {
                Log.info(true, TAG, "onConnectionStateChange state = ", state, " newState = ", newState);
                // Only newState decides what is reported; state is logged.
                onConnectionStateChange2(state, newState);
            }

            @Override
            public void onCharacteristicRead(String value) {
                Log.info(true, TAG, "onCharacteristicRead : ", CommonLibUtil.fuzzyData(value));
            }

            @Override
            public void onMtuChanged(int mtu, int status) {
                Log.info(true, TAG, "onMtuChanged state = ", status);
            }
        });
        Log.info(true, TAG, "subscribeBleDataChangeEvent:", isSub);
    }

    /**
     * 连接状态变化回调
     */
    private void onConnectionStateChange2(int state, int newState) {
        Log.info(true, TAG, "onConnectionStateChange ", state, ", new:", newState);
        if (connectCallback == null) {
            Log.info(true, TAG, "onConnectionStateChange mConnectCallback is empty");
            return;
        }
        // Only 0 and 2 are reported, as false and true with code 1. Any other newState is logged
        // and dropped.
        if (newState == STATE_DISCONNECTED) {
            connectCallback.onResult(1, "connect status change", false);
        } else if (newState == STATE_CONNECTED) {
            connectCallback.onResult(1, "connect status change", true);
        }
    }

    /**
     * Sends one sid group to a quick-link device. BundleBuilder gets only customData and bleMac,
     * and the AiLife proxy is not used.
     */
    private void postQuickData(String bleMac, String data) {
        Log.info(true, TAG, "postQuickData start:", CommonLibUtil.fuzzyData(bleMac));
        if (TextUtils.isEmpty(bleMac)) {
            Log.error(true, TAG, "postQuickData params key error");
            return;
        }
        Bundle bundle = BundleBuilder.build(CUSTOM_DATA_KEY, data, BLE_MAC_KEY, bleMac);
        QuickLinkPresenter.getInstance().sendQuickLinkCommond(
                bundle,
                (resultCode, message, result) -> logPostQuickDataResult(resultCode, message, result));
    }

    /**
     * Writes one sid group as customData through modifyDevicePropertyEx with protType 3. Returns
     * early if deviceId or the MAC is empty or the proxy is null; the result of the write is only
     * logged.
     */
    private void postBleData(String bleMac, String data) {
        Log.info(true, TAG, "postData start:", CommonLibUtil.fuzzyData(bleMac));
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bleMac)) {
            Log.error(true, TAG, "postData params key error");
            return;
        }
        AiLifeCoreServiceManager aiLifeCoreServiceManager = AiLifeCoreServiceManager.getInstance();
        AiLifeProxy aiLifeProxy = aiLifeCoreServiceManager.getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.warn(true, TAG, "postData proxy is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_ID_KEY, deviceId);
        bundle.putString(CUSTOM_DATA_KEY, data);
        bundle.putString(BLE_MAC_KEY, bleMac);
        bundle.putInt(PROT_TYPE_KEY, PROT_TYPE_BLE);
        aiLifeProxy.modifyDevicePropertyEx(deviceId, bundle,
            new com.huawei.hilink.framework.kit.callback.BaseCallback<Object>() {
                @Override
                public void onResult(int resultCode, String message, Object object) {
                    Log.info(true, TAG, "postData :", CommonLibUtil.fuzzyData(deviceId), "code:", resultCode);
                }
            });
    }

    /**
     * Parses the whole notification as a single ServiceEntity, wraps it in a one-element list and
     * reports it with code 0.
     */
    private void processBatchData(String data, BaseCallback<List<ServiceEntity>> dataChangeCallback) {
        if (dataChangeCallback == null) {
            Log.warn(true, TAG, "processHilinkBleBatchData baseCallback is null");
            return;
        }
        List<ServiceEntity> serviceEntityList = new ArrayList<>(10);
        // An empty string is logged but still parsed and reported.
        if (TextUtils.isEmpty(data)) {
            Log.warn(true, TAG, "processHilinkBleBatchData data is empty");
        }
        ServiceEntity entity = JsonUtils.parseJsonObjectAs(data, ServiceEntity.class);
        serviceEntityList.add(entity);
        Log.info(true, TAG, "processHilinkBleBatchData ", serviceEntityList.size());
        dataChangeCallback.onResult(0, "dealWithDataChanged get data success",
            serviceEntityList);
    }

    /**
     * Maps proxy code 0 to (1, true) and passes any other code through with false; for example, 5
     * becomes (5, false). So the caller sees 1 as success, the same code later used for
     * state-change reports.
     */
    private void onConnectBleResult(BaseCallback<Boolean> callback, int resultCode, String message) {
        Log.info(true, TAG, "deviceId:", CommonLibUtil.fuzzyData(deviceId),
            " ,resultcode:", resultCode, " ,message:", message);
        if (resultCode != 0) {
            callback.onResult(resultCode, "connect status change", false);
        } else {
            callback.onResult(1, "connect status change", true);
        }
    }

    private static void logGetQuickDataResult(int resultCode, String message, String deviceId) {
        Log.info(true, TAG, "getQuickData result ", resultCode, ", ", message);
    }

    private static void logPostQuickDataResult(int resultCode, String errMessage, String deviceId) {
        Log.info(true, TAG, "postQuickData result ", resultCode, ", ", errMessage);
    }
}
