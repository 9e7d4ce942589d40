/*
 * Keeps a lock-guarded map of in-car devices that are currently BLE-connected, together with their
 * latest service data. connectByAppearEvent uses the shared AiLifeProxy from
 * AiLifeCoreServiceManager to listen for device-data events, subscribe to BLE events and request a
 * connection. A successful connection adds the device entity fetched from DeviceMgrOpenApi, and
 * any connection state other than connected removes it. Characteristic payloads and data-change
 * events merge service lists into the stored entity, but only while the device is in the map.
 * Static helpers test product IDs against fixed lists of in-car type IDs and child-seat product
 * IDs.
 */
package com.huawei.hilink.framework.iotplatform;

import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.iotplatform.utils.ServiceEntityUtils;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.BleBaseCallback;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.hilink.framework.kit.callback.RequestCallback;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import unnamed.JsonUtils;

/**
 * connect in-car device
 */
public class InCarDeviceBleConnectMgr {
    public static final String EVENT_DEVICE_DATA_CHANGED = "deviceDataChanged";
    public static final String KEY_BODY = "body";
    /**
     * Guards connectedDevices, a plain HashMap. Every map access in this class takes this lock,
     * and the stored entities' services are changed under it.
     */
    public static final Object LOCK = new Object();
    /**
     * Device type IDs treated as in-car. isChildSeatCarDevice matches them against the type ID
     * from device config, and isInCardDevice against its own argument.
     */
    public static final List<String> IN_CAR_DEVICE_TYPE_IDS = Arrays.asList(
        "0DF"
    );
    /**
     * Product IDs that isChildSeatCarDevice accepts before it checks the device type.
     */
    public static final List<String> CHILD_SEAT_PRODUCT_IDS = Arrays.asList(
        "2GS8"
    );
    public static final String TAG = InCarDeviceBleConnectMgr.class.getSimpleName();

    /**
     * Keyed by device ID. Entries are added only after a successful connectBleEx and removed on
     * any non-connected state; each holds the entity whose services are later merged.
     */
    public HashMap<String, HiLinkDeviceEntity> connectedDevices = new HashMap<>();

    private InCarDeviceBleConnectMgr() {
    }

    /**
     * getTag
     *
     * @return TAG
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * get InCarDeviceBleConnectMgr instance
     *
     * @return InCarDeviceBleConnectMgr instance
     */
    public static InCarDeviceBleConnectMgr getInstance() {
        return InCarDeviceBleConnectMgrHolder.INSTANCE;
    }

    /**
     * 是否为车载儿童安全座椅设备
     *
     * @param productId 产品id
     * @return result
     */
    public static boolean isChildSeatCarDevice(String productId) {
        // The do-while(false) lets each failed check break out with false. The result is true only
        // when the product ID is in CHILD_SEAT_PRODUCT_IDS and its main-help device type ID is in
        // IN_CAR_DEVICE_TYPE_IDS. For example, "2GS8" with type "0DF" gives true, and "2GS8" with
        // no main-help entry gives false.
        boolean result = false;
        do {
            if (TextUtils.isEmpty(productId)) {
                break;
            }
            if (!CHILD_SEAT_PRODUCT_IDS.contains(productId)) {
                break;
            }
            MainHelpEntity deviceMainHelp = DeviceConfigApi.getDeviceMainHelp(productId);

            if (deviceMainHelp == null) {
                break;
            }
            String deviceTypeId = deviceMainHelp.getDeviceTypeId();
            if (TextUtils.isEmpty(deviceTypeId)) {
                break;
            }
            if (IN_CAR_DEVICE_TYPE_IDS.contains(deviceTypeId)) {
                result = true;
            }
        }
        while (false);

        return result;
    }

    /**
     * Null or empty gives false; otherwise the string is compared directly with the in-car type ID
     * list.
     */
    public static boolean isInCardDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        return IN_CAR_DEVICE_TYPE_IDS.contains(productId);
    }

    /**
     * connect by appear event
     *
     * @param deviceId  设备id
     * @param productId 产品id
     */
    public void connectByAppearEvent(String deviceId, String productId) {
        // Nothing happens until AiLifeCoreServiceManager holds a proxy, and no error is reported.
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            return;
        }

        // The data-change listener is registered under TAG on every call, before the BLE
        // subscription and the connection request.
        registerDeviceDataListener(aiLifeProxy);

        aiLifeProxy.subscribeBleEventEx(TAG, deviceId, productId, new BleBaseCallback() {
            @Override
            public void onServicesDiscovered(int status) {
            }

            @Override
            public void onConnectionStateChange(String id, int status, int newState) {
                Log.info(true, TAG, "onConnectionStateChange newState : ", newState);
                // Any state other than STATE_CONNECTED, such as connecting or disconnected, drops
                // the device from the map, which also stops later service merges for it.
                if (newState != BluetoothProfile.STATE_CONNECTED) {
                    updateConnectedDevice(deviceId, false);
                }
            }

            @Override
            public void onCharacteristicRead(String msg) {
            }

            @Override
            public void onCharacteristicChanged(String msg) {
                Log.info(true, TAG, "onCharacteristicChanged ");
                // Empty payloads are ignored; others are parsed for a services array.
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                updateServicesFromJson(deviceId, msg);
            }

            @Override
            public void onMtuChanged(int mtu, int status) {
            }

            @Override
            public void onCharacteristicWrite(String msg) {
            }
        });

        aiLifeProxy.connectBleEx(TAG, deviceId, productId, false, new RequestCallback() {
            @Override
            public void onResult(int errorCode, String msg) {
                Log.info(true, TAG, "connectBleEx errorCode : ", errorCode, " msg ", msg);
                // Only error code 0 records the device; on failure it is neither added nor
                // removed.
                if (errorCode == 0) {
                    updateConnectedDevice(deviceId, true);
                }
            }
        });
    }

    /**
     * Expects a JSON object whose services field holds a JSON array of service entities. An
     * unparsable payload or a missing or empty field returns without change. The parsed list then
     * goes through updateServices, which ignores devices not in the map.
     */
    public final void updateServicesFromJson(String deviceId, String msg) {
        JSONObject payload = JsonUtils.parseJsonObject(msg);
        if (payload == null) {
            return;
        }
        String services = JsonUtils.getString(payload, "services");
        if (TextUtils.isEmpty(services)) {
            return;
        }
        List<ServiceEntity> serviceEntityList = JsonUtils.parseJsonArrayAs(services, ServiceEntity.class);
        updateServices(deviceId, serviceEntityList);
    }

    public final void registerDeviceDataListener(AiLifeProxy aiLifeProxy) {
        // The capacity is only an initial size; the list holds the single deviceDataChanged type.
        List<String> eventTypeList = new ArrayList<>(10);
        eventTypeList.add(EVENT_DEVICE_DATA_CHANGED);
        aiLifeProxy.registerEventListener(TAG, eventTypeList, new EventListener() {
            @Override
            public void onEvent(String eventType, String value) {
                JSONObject event = JsonUtil.parseObject(value);
                // Events that are not JSON objects, or that have no body field, are dropped.
                if (event == null || event.containsKey(KEY_BODY) == false) {
                    return;
                }
                String body = JsonUtils.getString(event, KEY_BODY);
                // The body is a JSON string parsed into a data-change entity; a null entity or an
                // empty device ID stops processing.
                DeviceDataChangeEntity dataChange = JsonUtil.parseObject(body, DeviceDataChangeEntity.class);

                if (dataChange == null) {
                    return;
                }

                String deviceId = dataChange.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    return;
                }

                onDeviceDataChanged(deviceId, dataChange);
            }
        });
    }

    public final void onDeviceDataChanged(String deviceId, DeviceDataChangeEntity dataChange) {
        boolean hasThisDevice = false;

        // Only devices already in the map are updated. updateServices repeats the lookup, since
        // the device may be removed in between.
        synchronized (LOCK) {
            if (connectedDevices.containsKey(deviceId)) {
                hasThisDevice = true;
            }
        }

        if (!hasThisDevice) {
            return;
        }

        List<ServiceEntity> services = dataChange.getServices();
        updateServices(deviceId, services);
    }

    /**
     * A null list is ignored. If the device has no services yet, the incoming list is copied in
     * whole, for example [] plus [a, b] gives [a, b]. Otherwise each incoming service is merged
     * through ServiceEntityUtils. The entity is changed under LOCK.
     */
    public final void updateServices(String deviceId, List<ServiceEntity> servicesTemp) {
        if (servicesTemp == null) {
            return;
        }
        HiLinkDeviceEntity deviceEntity;

        // Lookup and merge take LOCK separately. If the device is removed between them, the merge
        // still goes into the entity already fetched.
        synchronized (LOCK) {
            deviceEntity = connectedDevices.get(deviceId);
        }

        if (deviceEntity == null) {
            return;
        }

        synchronized (LOCK) {
            List<ServiceEntity> services = deviceEntity.getServices();
            // A device entity with a null list gets a new one. setServices below stores the list
            // that was changed, which covers the newly created one too.
            if (services == null) {
                services = new ArrayList<>();
            }
            if (services.isEmpty()) {
                services.addAll(servicesTemp);
            } else {
                for (ServiceEntity serviceEntity : servicesTemp) {
                    ServiceEntityUtils.updateServicesByTemp(services, serviceEntity);
                }
            }
            deviceEntity.setServices(services);
        }
    }

    /**
     * 判断设备是否链接
     *
     * @param deviceId deviceId
     * @return true or false
     */
    public boolean isConnectedBle(String deviceId) {
        // True only while the device is in the map, that is, after a connectBleEx success and
        // before any non-connected state; empty IDs give false.
        boolean result = false;
        if (TextUtils.isEmpty(deviceId)) {
            return result;
        }

        synchronized (LOCK) {
            if (connectedDevices.containsKey(deviceId)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 根据设备获取设备对象
     *
     * @param deviceId deviceId
     * @return result
     */
    public Optional<HiLinkDeviceEntity> getDeviceById(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return Optional.empty();
        }

        // Returns the stored entity itself, so service merges made later are seen through it.
        // Empty IDs and unknown devices give an empty Optional.
        synchronized (LOCK) {
            return Optional.ofNullable(connectedDevices.get(deviceId));
        }
    }

    public final void updateConnectedDevice(String deviceId, boolean isAdd) {
        if (isAdd) {
            // The entity is fetched outside LOCK, and if DeviceMgrOpenApi has none, nothing is
            // stored. A repeated connect replaces the stored entity, so services merged into the
            // old one are no longer in the map.
            HiLinkDeviceEntity deviceEntity = DeviceMgrOpenApi.getDevice(deviceId);

            if (deviceEntity == null) {
                return;
            }

            synchronized (LOCK) {
                connectedDevices.put(deviceId, deviceEntity);
            }
        } else {
            synchronized (LOCK) {
                // Removing an absent device changes nothing.
                connectedDevices.remove(deviceId);
            }
        }
    }

    public static class InCarDeviceBleConnectMgrHolder {
        /**
         * Built once on first getInstance, because the JVM initialises this holder class only
         * once.
         */
        public static final InCarDeviceBleConnectMgr INSTANCE = new InCarDeviceBleConnectMgr();
    }
}
