/*
 * Answers device-capability questions from a product id and a device entity, using the per-product
 * main help config from DeviceConfigApi and the services reported on the device. getServiceDataMap
 * flattens one service's JSON data into string pairs. isBleLocalDevice calls it to read the
 * managerNode service's type when the config's net config type alone can't decide.
 * isStateAvailable decides from product-type checks and the config template. No state is kept
 * between calls.
 */
package com.huawei.hilink.framework.easyconnect.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.template.manager.RingLightManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持工具类
 */
public class SupportUtils {
    /**
     * SEMI_MODAL_TEMPLATE
     */
    public static final String SEMI_MODAL_TEMPLATE = "semiModal";

    /**
     * DSL_TEMPLATE
     */
    public static final String DSL_TEMPLATE = "dsl";

    /**
     * SEMI_MODAL2_TEMPLATE
     */
    public static final String SEMI_MODAL2_TEMPLATE = "semiModal2";

    /**
     * MANAGER_NODE_SERVICE
     */
    public static final String MANAGER_NODE_SERVICE = "managerNode";

    /**
     * TYPE_KEY
     */
    public static final String TYPE_KEY = "type";

    /**
     * TYPE_LOCAL
     */
    public static final String TYPE_LOCAL = "local";

    /**
     * TYPE_CLOUD
     */
    public static final String TYPE_CLOUD = "cloud";

    public static final String LOG_TAG = "SupportUtils";

    /**
     * 根据serviceId获取服务值
     *
     * @param deviceEntity 设备实体
     * @param serviceId 服务id
     * @return 服务数据
     */
    public static Map<String, String> getServiceDataMap(HiLinkDeviceEntity deviceEntity, String serviceId) {
        // The map is created before the checks so that every early exit returns an empty map
        // rather than null; isBleLocalDevice relies on this.
        Map<String, String> dataMap = new HashMap<>(8192);
        if (deviceEntity == null || TextUtils.isEmpty(serviceId)) {
            Log.warn(true, LOG_TAG, "getServiceDataMap deviceEntity or serviceId is null");
            return dataMap;
        }
        List<ServiceEntity> serviceEntities = deviceEntity.getServices();
        if (serviceEntities == null) {
            Log.warn(true, LOG_TAG, "getServiceDataMap serviceEntities is null");
            return dataMap;
        }
        for (ServiceEntity entity : serviceEntities) {
            if (entity == null) {
                continue;
            }
            // 判断serviceId是否匹配
            if (!serviceId.equals(entity.getServiceId())) {
                continue;
            }
            // A service whose data does not parse to a JSON object is skipped, so a later service
            // with the same id can still supply the result.
            JSONObject object = JsonUtil.parseObject(entity.getData());
            if (object == null) {
                continue;
            }
            for (Map.Entry<String, Object> serviceEntry : object.entrySet()) {
                if (serviceEntry == null) {
                    continue;
                }
                String key = serviceEntry.getKey();
                Object value = serviceEntry.getValue();
                // A null JSON value is kept as a key mapped to null. Other values, including
                // nested objects and arrays, become their toString text.
                dataMap.put(key, value == null ? null : value.toString());
            }
            // Only the first matching service with parseable data is used; any later service with
            // the same id is ignored.
            break;
        }
        return dataMap;
    }

    /**
     * 是否是蓝牙本地设备
     *
     * @param productId productId
     * @param deviceEntity deviceEntity
     * @return 蓝牙本地设备
     */
    public static boolean isBleLocalDevice(String productId, HiLinkDeviceEntity deviceEntity) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, LOG_TAG, "isBluetoothDevice mainHelpEntity is null");
            return false;
        }
        // Bluetooth device info in the config decides on its own, before the net config type is
        // read, so a product that has it is local whatever its type string says.
        if (mainHelpEntity.getBtDevInfo() != null) {
            return true;
        }
        String netConfigType = mainHelpEntity.getNetConfigType();
        if (TextUtils.isEmpty(netConfigType)) {
            return false;
        }
        // HiLink蓝牙注册的是本地设备
        if (netConfigType.contains("hiLinkBleRegister") ||
            netConfigType.contains("hiLinkBleOpenRegister")) {
            // These are substring tests, so any net config type that contains either register name
            // counts as local.
            return true;
        }
        // 此处认为是本地设备
        if ("bleRegister".equalsIgnoreCase(netConfigType)) {
            // Only an exact match, ignoring case, lands here. A longer value, such as one that
            // also contains bleConfig, falls through to the check below.
            return true;
        }
        // 本地配置本地注册双标识的，需根据managerNode的type字段是否为local判断是本地设备
        if (netConfigType.contains("bleConfig") &&
            netConfigType.contains("bleRegister")) {
            if (deviceEntity == null) {
                Log.warn(true, LOG_TAG, "isBluetoothDevice entity is null");
                return false;
            }
            // The returned map is never null. An empty map means the device reports no managerNode
            // service, or that service has no usable data fields, and the device is then treated
            // as local.
            Map<String, String> managerNodeServiceMap = getServiceDataMap(deviceEntity,
                MANAGER_NODE_SERVICE);
            // 默认为本地设备
            if (managerNodeServiceMap == null || managerNodeServiceMap.isEmpty()) {
                Log.warn(true, LOG_TAG, "no managerNode service, Bluetooth mode device, not shown");
                return true;
            }
            String typeString = managerNodeServiceMap.get(TYPE_KEY);
            Log.info(true, LOG_TAG, "type is ", typeString);
            // The comparison ignores case, so "LOCAL" counts as local. A missing type key yields
            // null, which matches neither constant and leads to false.
            if (TYPE_CLOUD.equalsIgnoreCase(typeString)) {
                return false;
            } else if (TYPE_LOCAL.equalsIgnoreCase(typeString)) {
                return true;
            } else {
                Log.info(true, LOG_TAG, "wrong type");
                return false;
            }
        }
        // Any other non-empty net config type reaches here and means not local; for example, one
        // that names neither Bluetooth register form.
        return false;
    }

    /**
     * 判断设备模板是否满足更新显示条件
     *
     * @param productId productId
     * @return 是否展示值
     */
    public static boolean isStateAvailable(String productId) {
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, LOG_TAG, "TextUtils.isEmpty(productId), so return");
            return false;
        }
        // The custom NFC check runs before the config lookup, so such products pass even when no
        // main help config exists for them.
        if (OneStepUtils.isCustomNfcDevice(productId)) {
            Log.info(true, LOG_TAG, "custom nfc, return true");
            return true;
        }
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, LOG_TAG, "mainHelpEntity == null, so return, proId = ", productId);
            return false;
        }
        // The speaker, router and USB one-step checks are reached only once a config exists.
        // Without a config these products return false above.
        if (DeviceUtils.isSpeakerDevice(productId)) {
            return true;
        }
        if (DeviceUtils.isRouterDevice(productId)) {
            return true;
        }
        if (RingLightManager.getInstance().isUsbOneStepDevice(productId)) {
            return true;
        }
        String template = mainHelpEntity.getTemplate();
        Log.info(true, LOG_TAG, "ProductId: ", productId, " Template: ", template);
        if (TextUtils.isEmpty(template)) {
            return false;
        }
        // These are substring matches, so a template such as "dsl" or any text containing one of
        // the names passes. An empty template already returned false above.
        return template.contains(SEMI_MODAL_TEMPLATE) ||
            template.contains(DSL_TEMPLATE) ||
            template.contains(SEMI_MODAL2_TEMPLATE);
    }
}
