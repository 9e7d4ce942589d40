/*
 * Works out the status text and switch state shown on a device card from a device entity's service
 * data, its product profile and its help configuration. getStatus is the entry point. It stops
 * early on missing input, lets handleCustomerDeviceStatus either end processing for Bluetooth-mode
 * devices or set up the speaker switch, writes offline text, then hands off to
 * updateQuickMenuStatus. updateQuickMenuStatus picks the switch type and usually sets the final
 * text through getDeviceCustomStatus. Service data is read either flattened into "serviceId_key"
 * entries (buildServiceDataMap) or as the raw keys of one service (getServiceDataMap); the
 * remaining static predicates classify devices by type or product codes.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.DeviceInfoEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.kit.entity.QuickMenuShowEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.kit.entity.deviceprofile.OfflineInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.QuickMenuInfo;
import com.huawei.hilink.framework.kit.utils.CompatUtils;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.constants.DeviceType;
import com.huawei.hilink.framework.templateui.database.MainHelpManager;
import com.huawei.hilink.framework.templateui.database.ProfileManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceCardStatusProcess {
    public static final String DOOR_SENSOR_EVENT = "doorSensor_event";
    public static final int SWITCH_OFF = 0;
    public static final int BT_SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;
    public static final String BLE_REGISTER = "bleRegister";
    public static final String BLE_CONFIG = "bleConfig";
    public static final String MULTICAST = "multicast";
    public static final int VALUE_637 = 637;
    public static final String BATTERY_AT_PREFIX = "+HUAWEIBATTERY";
    public static final String BATTERY_UPDATE_AT_PREFIX = "+UPDATEHUAWEIBATTERY";

    public static final String MANAGER_NODE = "managerNode";
    public static final String TYPE_KEY = "type";
    public static final String LOCAL = "local";
    public static final String CLOUD = "cloud";
    public static final String TAG = "IotPlayDCSP";

    public static final String PRODUCT_ID_108M = "108M";
    public static final String PRODUCT_ID_113D = "113D";
    public static final String PRODUCT_ID_113B = "113B";
    public static final String PRODUCT_ID_113C = "113C";
    public static final String PRODUCT_ID_113E = "113E";
    public static final String PRODUCT_ID_115J = "115J";
    public static final String PRODUCT_ID_113J = "113J";
    public static final String PRODUCT_ID_101A = "101A";
    public static final String MANU_001 = "001";
    public static final String MANU_002 = "002";

    public static final String DEVICE_LIST_SERVICE = "deviceList";
    /**
     * 设备故障检查字段
     */
    public static final String FAULT_CODE_KEY = "faultDetection_code";

    /**
     * 无故障码
     */
    public static final String NO_FAULT = "0";

    public static final String STATUS_ONLINE = "online";
    public static final String STATUS_OFFLINE = "offline";

    public static final String FLAG_ONE = "1";
    public static final String BT_ON_VALUE = "1";
    public static final String SPEAKER_BT_ON = "1";
    public static final String POWER_ON_VALUE = "1";
    public static final String ALARM_ON_VALUE = "1";
    public static final String ZERO_VALUE = "0";

    public static final String ALERTOR_ALARM_EVENT = "alertor_alarmEvent";
    public static final String ALERTOR_ENABLE = "alertor_alertorEnable";
    public static final String DOOR_SENSOR_TAMPER = "doorSensor_tamper";
    public static final String BATTERY_LOW_BATTERY = "battery_lowBattery";

    /**
     * Returns obj as clazz only when clazz is non-null and obj is an instance of it; a null obj
     * fails isInstance, so null, a wrong type or a null class all yield null rather than throwing.
     */
    public static <T> T castSafely(Object obj, Class<T> clazz) {
        if (clazz != null && clazz.isInstance(obj)) {
            try {
                return clazz.cast(obj);
            } catch (ClassCastException e) {
                Log.error(TAG, "ClassCastException convert exception.");
            }
        }
        return null;
    }

    /** 获取设备卡片的自定义状态文本 */
    public static String getDeviceCustomStatus(Context context,
        QuickMenuShowEntity entity, HiLinkDeviceEntity hiLinkDeviceEntity) {
        String showStatus = "";
        if (hiLinkDeviceEntity == null) {
            Log.warn(true, TAG, "getDeviceCustomStatus: hiLinkDeviceEntity is null");
            return showStatus;
        }
        DeviceInfoEntity deviceInfoEntity = hiLinkDeviceEntity.getDeviceInfo();
        if (deviceInfoEntity == null) {
            Log.warn(true, TAG, "getDeviceCustomStatus: deviceInfoEntity is null");
            deviceInfoEntity = new DeviceInfoEntity();
        }
        Map<String, String> dataMap = buildServiceDataMap(hiLinkDeviceEntity);
        // For products 113C and 113D the text depends only on the flattened key
        // "battery_lowBattery" (service "battery", field "lowBattery"): a value of "1" shows the
        // low-battery string, and anything else, including absence, shows the online string.
        if (PRODUCT_ID_113C.equals(deviceInfoEntity.getProductId())
            || PRODUCT_ID_113D.equals(deviceInfoEntity.getProductId())) {
            showStatus = context.getString(FLAG_ONE.equals(dataMap.get(BATTERY_LOW_BATTERY))
                ? R.string.hiplay_plugin_battery_power_low : R.string.hiplay_plugin_devicelist_remote_state_online);
        } else if (TextUtils.equals(deviceInfoEntity.getProductId(), PRODUCT_ID_115J)
            && getDeviceListCount(hiLinkDeviceEntity) == 0 || TextUtils.equals(PRODUCT_ID_108M,
            deviceInfoEntity.getProductId())) {
            showStatus = context.getString(R.string.hiplay_plugin_devicelist_remote_state_online);
        } else if (entity != null) {
            showStatus = entity.getText();
        }
        return showStatus;
    }

    /**
     * 获取deviceList服务中列表的项数
     *
     * @param hiLinkDeviceEntity 设备实体
     * @return 返回项数
     */
    public static int getDeviceListCount(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Only the first "deviceList" service decides the result; the count is the size of its
        // "list" JSON array.
        int count = 0;
        if (hiLinkDeviceEntity == null) {
            return count;
        }
        List<ServiceEntity> lst = hiLinkDeviceEntity.getServices();
        if (lst != null && !lst.isEmpty()) {
            for (ServiceEntity serviceEntity : lst) {
                if (serviceEntity != null && TextUtils.equals(serviceEntity.getServiceId(), DEVICE_LIST_SERVICE)) {
                    JSONObject jsonObject = JsonUtil.parseObject(serviceEntity.getData());
                    // Unparsable data in the matching service ends the search with 0, while a
                    // missing or non-array "list" moves on to any later service with the same id.
                    if (jsonObject == null) {
                        return count;
                    }
                    JSONArray jsonList = castSafely(jsonObject.get("list"), JSONArray.class);
                    if (jsonList == null) {
                        continue;
                    }
                    return jsonList.size();
                }
            }
        }
        return count;
    }

    /**
     * 获取设备离线状态
     *
     * @param productId 设备产品Id
     * @param context 上下文
     * @return 离线状态
     */
    public static String getOfflineStatus(String productId, Context context) {
        // An empty product id or a null context gives "", not the offline string, so callers can
        // tell that no lookup happened.
        if (productId == null || TextUtils.isEmpty(productId) || context == null) {
            Log.error(true, TAG, "getOfflineStatus productId or context is null");
            return "";
        }
        String offlineStatus = context.getString(R.string.hiplay_plugin_devicelist_remote_state_offline);
        // The generic offline string is the fallback; it is replaced only when the profile's first
        // quick-menu entry carries offline text that is not null.
        DeviceProfileConfig config = ProfileManager.getInstance().get(productId);
        if (config == null) {
            return offlineStatus;
        }
        List<QuickMenuInfo> quickMenuList = config.getQuickmenu();
        if (quickMenuList != null && !quickMenuList.isEmpty()) {
            QuickMenuInfo menuInfo = CompatUtils.getFirstElement(quickMenuList);
            if (menuInfo == null) {
                return offlineStatus;
            }
            OfflineInfo offlineInfo = menuInfo.getOfflineInfo();
            if (offlineInfo != null && offlineInfo.getText() != null) {
                offlineStatus = offlineInfo.getText();
            }
        }
        return offlineStatus;
    }

    /**
     * Flattens every service's JSON data into one map. The entity must be non-null, since
     * getServices is called on it directly.
     */
    public static Map<String, String> buildServiceDataMap(HiLinkDeviceEntity hiLinkDeviceEntity) {
        HashMap<String, String> dataMap = new HashMap<>(8192);
        List<ServiceEntity> serviceList = hiLinkDeviceEntity.getServices();
        if (serviceList != null) {
            fillServiceDataMap(dataMap, serviceList);
        }
        return dataMap;
    }

    /**
     * Requires device type "002" and manufacturer "001" or "002"; either argument being null gives
     * false.
     */
    public static boolean isHuaweiSpeakerType(String deviceType, String manufacturerName) {
        return deviceType != null && manufacturerName != null && deviceType.equals("002") && (
            manufacturerName.equals(MANU_001) || manufacturerName.equals(MANU_002));
    }

    /**
     * Each key becomes serviceId + "_" + field, e.g. service "faultDetection" with {"code":3}
     * gives "faultDetection_code" -> "3". A later service producing the same composed key
     * overwrites the earlier value. Services whose data does not parse are skipped.
     */
    public static void fillServiceDataMap(Map<String, String> dataMap, List<ServiceEntity> serviceEntities) {
        for (ServiceEntity entity : serviceEntities) {
            if (entity == null) {
                continue;
            }
            String serviceId = entity.getServiceId();
            JSONObject dataJsonObject = JsonUtil.parseObject(entity.getData());
            if (dataJsonObject == null) {
                continue;
            }
            for (String key : dataJsonObject.keySet()) {
                String value = dataJsonObject.getString(key);
                dataMap.put(serviceId + "_" + key, value);
            }
        }
    }

    /**
     * @param deviceEntity 设备实体
     * @param serviceId 产品服务id
     * @return 设备服务数据
     */
    public static Map<String, String> getServiceDataMap(HiLinkDeviceEntity deviceEntity, String serviceId) {
        // Unlike buildServiceDataMap, keys here are the raw field names of one service. The first
        // service with this id and parsable data fills the map and the loop stops. Null JSON
        // values are stored as null and other values through toString.
        HashMap<String, String> dataMap = new HashMap<>(8192);
        if (deviceEntity == null || TextUtils.isEmpty(serviceId)) {
            Log.warn(true, TAG, "getServiceDataMap deviceEntity or serviceId is null");
            return dataMap;
        }
        List<ServiceEntity> serviceEntities = deviceEntity.getServices();
        if (serviceEntities == null) {
            Log.warn(true, TAG, "getServiceDataMap serviceEntities is null");
            return dataMap;
        }
        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity == null) {
                continue;
            }
            // A matching service whose data fails to parse does not stop the search; the next
            // service with the same id is tried.
            if (TextUtils.equals(serviceId, serviceEntity.getServiceId())) {
                JSONObject dataJsonObject = JsonUtil.parseObject(serviceEntity.getData());
                if (dataJsonObject == null) {
                    continue;
                }
                for (Map.Entry<String, Object> key : dataJsonObject.entrySet()) {
                    if (key == null) {
                        continue;
                    }
                    String keyStr = key.getKey();
                    Object valueObj = key.getValue();
                    String value = valueObj == null ? null : valueObj.toString();
                    dataMap.put(keyStr, value);
                }
                break;
            }
        }
        return dataMap;
    }

    /**
     * 获取华为智能音箱的蓝牙开关状态
     *
     * @param deviceEntity 设备实体
     * @return true 打开 false 关闭
     */
    public static boolean getSpeakerBluetooth(HiLinkDeviceEntity deviceEntity) {
        // The first "smartspeaker" service whose data parses decides the answer. Data is parsed
        // before the id check, so a malformed payload in any service is logged and skipped rather
        // than aborting.
        if (deviceEntity == null) {
            return false;
        }
        List<ServiceEntity> serviceEntities = deviceEntity.getServices();
        if (serviceEntities == null) {
            return false;
        }
        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity == null) {
                continue;
            }
            try {
                JSONObject dataJsonObject = JSON.parseObject(serviceEntity.getData());
                if (dataJsonObject == null) {
                    continue;
                }
                if (TextUtils.equals(serviceEntity.getServiceId(), "smartspeaker")) {
                    // getIntValue gives 0 for an absent field, so a missing "btSwitch" reads as
                    // off; only exactly 1 counts as on.
                    int runMode = dataJsonObject.getIntValue("btSwitch");
                    return runMode == 1;
                }
            } catch (JSONException | NumberFormatException exception) {
                Log.error(true, TAG, "getSpeakerBluetooth JSONException or NumberFormatException");
            }
        }
        return false;
    }

    /**
     * 显示设备状态
     *
     * @param context 上下文
     * @param deviceTitleEntity 设备UI实体
     * @param hiLinkDeviceEntity 设备实体
     */
    public static void getStatus(Context context, DeviceTitleEntity deviceTitleEntity,
        HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Without a title entity or context there is nothing to write into, so the card is left
        // untouched.
        if (deviceTitleEntity == null || context == null) {
            return;
        }
        // A missing device entity still gets a visible text, the standby string, instead of being
        // left blank.
        if (hiLinkDeviceEntity == null) {
            deviceTitleEntity.setStatus(context.getString(R.string.hiplay_device_list_item_standby));
            Log.warn(true, TAG, "hiLinkDeviceEntity is null");
            return;
        }
        DeviceInfoEntity deviceInfoEntity = hiLinkDeviceEntity.getDeviceInfo();
        if (deviceInfoEntity == null) {
            Log.warn(true, TAG, "getStatus: deviceInfoEntity is null");
            deviceInfoEntity = new DeviceInfoEntity();
        }
        // This change is written onto the device entity itself, so every later step in this method
        // and any later reader of the entity sees "online".
        if ("025".equals(deviceInfoEntity.getDeviceType())) {
            // 设备类型025始终按在线处理
            hiLinkDeviceEntity.setStatus(STATUS_ONLINE);
        }
        // A true return means the device was classified as Bluetooth-mode, and its card status is
        // deliberately not touched at all.
        if (handleCustomerDeviceStatus(context, deviceTitleEntity, hiLinkDeviceEntity)) {
            Log.warn(true, TAG, "setCustomerDeviceStatus is true");
            return;
        }

        // This offline text stays only if updateQuickMenuStatus returns before its final
        // setStatus, e.g. offline "099" devices or listed lock products; otherwise it is replaced.
        if (STATUS_OFFLINE.equals(hiLinkDeviceEntity.getStatus())) {
            deviceTitleEntity.setStatus(getOfflineStatus(hiLinkDeviceEntity.getProdId(), context));
        }
        updateQuickMenuStatus(context, deviceTitleEntity, hiLinkDeviceEntity);
    }

    public static boolean handleCustomerDeviceStatus(Context context, DeviceTitleEntity deviceTitleEntity,
        HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Only the Bluetooth-mode check can return true. The speaker branch sets the title fields
        // but returns false, so getStatus continues and may still overwrite the text.
        String prodId = hiLinkDeviceEntity.getProdId();
        if (isBluetoothDevice(prodId, hiLinkDeviceEntity)) {
            return true;
        } else if (isHuaweiSpeaker(hiLinkDeviceEntity)) {
            updateSpeakerStatus(context, deviceTitleEntity, hiLinkDeviceEntity);
        } else {
            DeviceInfoEntity deviceInfo = hiLinkDeviceEntity.getDeviceInfo();
        }
        return false;
    }

    public static void updateSpeakerStatus(Context context, DeviceTitleEntity deviceTitleEntity,
        HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Switch type 4 marks the card as speaker-controlled; updateQuickMenuStatus checks for it
        // and skips the quick-menu switch logic. The text set here is later replaced by
        // getDeviceCustomStatus.
        deviceTitleEntity.setDeviceSwitchType(4);
        deviceTitleEntity.setSwitchStatus(getSpeakerBluetooth(hiLinkDeviceEntity)
            ? SWITCH_ON : SWITCH_OFF);
        deviceTitleEntity.setStatus(
        context.getString(STATUS_ONLINE.equals(hiLinkDeviceEntity.getStatus())
        ? R.string.hiplay_plugin_devicelist_remote_state_online
        : R.string.hiplay_plugin_devicelist_remote_state_offline));
    }

    /**
     * Decides from the product's help entry whether the device runs in Bluetooth mode. Trace:
     * netConfigType "bleRegister,bleConfig" with a managerNode service {"type":"cloud"} gives
     * false, with "local" gives true, and without a managerNode service gives true.
     */
    public static boolean isBluetoothDevice(String prodId, HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (TextUtils.isEmpty(prodId)) {
            return false;
        }
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(prodId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, "isBluetoothDevice mainHelpEntity is null");
            return false;
        }
        // Any Bluetooth device info in the help entry settles the answer before the network config
        // type is looked at.
        if (mainHelpEntity.getBtDevInfo() != null) {
            return true;
        }
        String netConfigType = mainHelpEntity.getNetConfigType();
        // Equality tests here ignore case, but the contains test below is case-sensitive, so
        // "BLEREGISTER,BLECONFIG" matches neither branch and falls to false.
        if (TextUtils.isEmpty(netConfigType) || MULTICAST.equalsIgnoreCase(netConfigType)) {
            return false;
        }
        if (BLE_REGISTER.equalsIgnoreCase(netConfigType)) {
            return true;
        } else if (netConfigType.contains(BLE_REGISTER) && netConfigType.contains(BLE_CONFIG)) {
            if (hiLinkDeviceEntity == null) {
                Log.warn(true, TAG, "isBluetoothDevice entity is null");
                return false;
            }
            Map<String, String> managerNodeMap = getServiceDataMap(hiLinkDeviceEntity, MANAGER_NODE);
            // A combined-mode device that reports no managerNode data is treated as
            // Bluetooth-mode.
            if (managerNodeMap == null || managerNodeMap.isEmpty()) {
                Log.warn(true, TAG, "no managerNode service, Bluetooth mode device, not shown");
                return true;
            }
            String type = managerNodeMap.get(TYPE_KEY);
            Log.info(true, TAG, "type is ", type);
            // Only "cloud" and "local" (either case) are recognised; any other value, including
            // null, gives false.
            if (CLOUD.equalsIgnoreCase(type)) {
                return false;
            } else if (LOCAL.equalsIgnoreCase(type)) {
                return true;
            } else {
                Log.info(true, TAG, "wrong type");
                return false;
            }
        }
        return false;
    }

    /**
     * 判断Device是否是眼镜类设备
     *
     * @param deviceEntity 设备信息
     * @return 是否是眼镜类设备
     */
    public static boolean isEyeWear(final HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return false;
        }
        return TextUtils.equals(deviceEntity.getDeviceType(),
            "084");
    }
    /**
     * 判断Device是否处于故障状态
     *
     * @param hiLinkDeviceEntity 设备信息
     * @return 是否有故障
     */
    public static boolean isFault(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Reads the flattened "faultDetection_code" value: "3" means a fault, while "0", an empty
        // value or a missing key means none.
        String faultCode = "";
        if (hiLinkDeviceEntity != null) {
            Map<String, String> metaMap = buildServiceDataMap(hiLinkDeviceEntity);
            String tempStr = metaMap.get(FAULT_CODE_KEY);
            if (tempStr != null) {
                faultCode = tempStr;
            }
        }
        return !TextUtils.isEmpty(faultCode) && !TextUtils.equals(faultCode, NO_FAULT);
    }

    /**
     * 判断设备类型是否是耳机
     *
     * @param deviceType 设备类型
     * @return 是否是耳机
     */
    public static boolean isHeadset(String deviceType) {
        return TextUtils.equals(deviceType, "082");
    }

    /**
     * 判断设备类型是否是耳机或眼镜类设备
     *
     * @param deviceType 设备类型
     * @return 是否是耳机或眼镜类设备
     */
    public static boolean isHeadsetOrEyeWearByType(String deviceType) {
        return TextUtils.equals(deviceType, "082") || TextUtils.equals(deviceType,
            "084");
    }

    /**
     * 判断Device是否是华为智慧AI音箱
     *
     * @param hiLinkDeviceEntity 设备信息
     * @return 是否是华为智慧AI音箱
     */
    public static boolean isHuaweiSpeaker(final HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            return false;
        }
        // The type comes from the entity while the manufacturer comes from its device info, so a
        // null device info gives false even for a matching type.
        String deviceType = hiLinkDeviceEntity.getDeviceType();
        if (hiLinkDeviceEntity.getDeviceInfo() == null) {
            return false;
        }
        String manu = hiLinkDeviceEntity.getDeviceInfo().getManu();
        return "00A".equals(deviceType) && (MANU_001.equals(manu) || MANU_002.equals(manu));
    }

    /**
     * 判断device是否为蓝牙音箱
     *
     * @param hiLinkDeviceEntity 设备信息
     * @return 是否是华为蓝牙音箱
     */
    public static boolean isHwBluetoothSpeaker(final HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            return false;
        }
        String deviceType = hiLinkDeviceEntity.getDeviceType();
        return TextUtils.equals(deviceType, "0AE");
    }

    public static void updateQuickMenuStatus(Context context, DeviceTitleEntity deviceTitleEntity,
        HiLinkDeviceEntity hiLinkDeviceEntity) {
        // The quick-menu entity is fetched before the device-info check, and a null device info
        // returns without setting any status text.
        QuickMenuShowEntity entity = QuickMenuUtil.getQuickMenuStatus(hiLinkDeviceEntity);
        DeviceInfoEntity deviceInfoEntity = hiLinkDeviceEntity.getDeviceInfo();
        if (deviceInfoEntity == null) {
            Log.warn(true, TAG, "getStatus: deviceInfoEntity is null");
            return;
        }
        // Cards already set to switch type 4 by updateSpeakerStatus skip this block and go
        // straight to the custom status text.
        if (entity != null && deviceTitleEntity.getDeviceSwitchType() != 4) {
            Log.warn(true, TAG, "setQuickMenuStatus: entity.getOpenStatus():", entity.getOpenStatus());
            // An open status of -1 selects switch type 6 (no on/off handling below); any other
            // value selects type 3.
            deviceTitleEntity.setDeviceSwitchType(
                entity.getOpenStatus() == -1 ? 6 : 3);
            // 离线屏蔽
            if (STATUS_OFFLINE.equals(hiLinkDeviceEntity.getStatus()) && TextUtils.equals(
                hiLinkDeviceEntity.getDeviceType(), "099")) {
                return;
            }
            // 智能门锁屏蔽
            if (DeviceType.WIFI_LOCK_SLEEP_STATUS_LISTS.contains(hiLinkDeviceEntity.getProdId())) {
                return;
            }
            // For type 3, any open status other than 1 shows the off text (a separate string for
            // product 113J) and returns, so the custom status text is never applied to an off
            // switch.
            if (deviceTitleEntity.getDeviceSwitchType() == 3) {
                if (entity.getOpenStatus() != 1) {
                    deviceTitleEntity.setStatus(context.getString(PRODUCT_ID_113J.equals(deviceInfoEntity.getProductId())
                        ? R.string.hiplay_device_card_switch_camera_off : R.string.hiplay_device_card_switch_off));
                    deviceTitleEntity.setSwitchStatus(SWITCH_OFF);
                    return;
                }
                deviceTitleEntity.setSwitchStatus(SWITCH_ON);
            }
        }
        // Reached for type 6, an on switch, a null quick-menu entity or the speaker type; this
        // replaces any text set earlier in getStatus.
        deviceTitleEntity.setStatus(getDeviceCustomStatus(context, entity, hiLinkDeviceEntity));
    }
}
