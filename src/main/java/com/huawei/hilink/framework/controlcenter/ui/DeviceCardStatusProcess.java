/*
 * Turns a device entity into the status text, name colour and switch state shown on a device card,
 * and classifies devices by their type, product and manufacturer codes. getStatus is the entry
 * point: it picks a branch by device kind (Bluetooth, speaker, router, gateway, PC assistant,
 * everything else) and writes into the card entity. Most branches read device state through
 * getServiceAttr, which flattens each service's JSON data into one map keyed serviceId_key, so the
 * key battery_lowBattery is the lowBattery field of the battery service. All members are static
 * and keep no state between calls; localized text comes from the Context passed in.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.manager.MainHelpManager;
import com.huawei.hilink.framework.controlcenter.util.BluetoothUtils;
import com.huawei.hilink.framework.controlcenter.util.LanguageUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
import com.huawei.hilink.framework.controlcenter.util.QuickMenuUtil;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.QuickMenuShowEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import unnamed.DeviceEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 处理卡片状态
 *
 */
public class DeviceCardStatusProcess {
    public static final String TAG = "IotPlayDCSP";

    /**
     * Gateway product id that getStatus sends down the quick-menu path instead of the child-count
     * path.
     */
    public static final String DEVICE_CONTROLLER_PRODUCT_ID = "101A";

    public static final String SEVEN_PRODUCT_DOOR = "113B";

    public static final String SEVEN_PRODUCT_TEMP = "113D";

    public static final String SEVEN_PRODUCT_INFRARED = "113C";

    /**
     * Gateway product whose card shows alarm and arming state instead of a child count.
     */
    public static final String SEVEN_PRODUCT_BRIDGE = "113E";

    /**
     * Service id whose data object holds the list array counted by getDeviceListSize.
     */
    public static final String DEVICE_LIST = "deviceList";

    /**
     * 空气监测仪插座
     */
    public static final String SIEMENS_AIR_DETECTOR_DOCK = "108M";

    public static final String AIR_COMPANION_DEVICE_PRODUCT_ID = "115J";

    public static final String DEVICE_PRODUCT_ID_PUFFIN_CAMERA = "113J";

    public static final String DEVICE_STATUS_ONLINE = "online";

    public static final String DEVICE_STATUS_OFFLINE = "offline";

    /**
     * Service keys from here on use the serviceId_key form built by parseService.
     */
    public static final String DEVICE_SERVICE_ALARM_EVENT = "alertor_alarmEvent";

    public static final String DEVICE_SERVICE_ALETOR_ENABLE = "alertor_alertorEnable";

    public static final String DEVICE_SERVICE_DOOR_EVENT = "doorSensor_event";

    public static final String DEVICE_SERVICE_TAMPER = "doorSensor_tamper";

    public static final String DEVICE_SERVICE_LOW_BATTERY = "battery_lowBattery";

    /**
     * 报警
     */
    public static final String DEVICE_STATUS_ALRAM_CALL = "1";

    /**
     * 布防
     */
    public static final String DEVICE_STATUS_WARN_ON = "1";

    /**
     * 防遮挡开启
     */
    public static final String DEVICE_STATUS_TAMPER_ON = "1";

    public static final String DEVICE_STATUS_DOOR_OPEN = "1";

    public static final String DEVICE_STATUS_DOOR_CLOSE = "0";

    public static final String DEVICE_STATUS_LOW_BATTERY = "1";

    /**
     * Fault code that isFault treats as no fault.
     */
    public static final String FAULT_CODE_INIT = "0";

    /**
     * Service key read by isFault.
     */
    public static final String FAULT_CODE_TAG = "faultDetection_code";

    public static final String FACTORY_ID_HUAWEI = "001";

    public static final String FACTORY_ID_HONOR = "002";

    public static final int DEFAULT_NO_DEVICE = 0;

    /**
     * Amount getDeviceNumber adds for each matching child.
     */
    public static final int INCREASE_STEP = 1;

    public static final int NOT_HAVE_DEVICE_SIGN = 0;

    /**
     * Returns fromObj as toType only when it is already an instance of it; a null fromObj, a null
     * toType or another type gives null instead of an exception.
     */
    public static <T> T convertToGenerics(Object fromObj, Class<T> toType) {
        if (toType != null && toType.isInstance(fromObj)) {
            try {
                return toType.cast(fromObj);
            } catch (ClassCastException cce) {
                LogUtil.error("", "ClassCastException convert exception");
            }
        }
        return null;
    }
    /**
     * 获取桥接设备状态
     *
     * @param context Context
     * @param hiLinkDeviceEntity device
     * @return String
     */
    public static String getBridgeDeviceStatus(Context context, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // A null device gives an empty string.
        if (hiLinkDeviceEntity == null) {
            return "";
        }
        DeviceInfoEntity deviceInfo = hiLinkDeviceEntity.getDeviceInfo();
        // A missing DeviceInfoEntity is swapped for a new one so getProductId below can be called
        // without a null check.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfoEntity();
        }
        String tempDeviceStatusString;
        if (SEVEN_PRODUCT_BRIDGE.equals(deviceInfo.getProductId())) { // 布防
            Map<String, String> serviceAttribute = getServiceAttr(hiLinkDeviceEntity);
            // 报警
            if (DEVICE_STATUS_ALRAM_CALL.equals(serviceAttribute.get(DEVICE_SERVICE_ALARM_EVENT))) {
                tempDeviceStatusString = context.getString(R.string.hiplay_device_call);
            } else {
                tempDeviceStatusString =
                    DEVICE_STATUS_WARN_ON.equals(serviceAttribute.get(DEVICE_SERVICE_ALETOR_ENABLE))
                        ? context.getString(R.string.hiplay_warning_on)
                        : context.getString(R.string.hiplay_warning_off);
            }
        } else {
            // Other gateways show how many devices name this one in their gateway id, e.g. 3
            // children formatted into the item-count string.
            int num = getDeviceNumber(hiLinkDeviceEntity.getDeviceId());
            // Arabic languages format the number with an Arabic locale; every other language uses
            // the English locale for the digits.
            if (LanguageUtil.getLanguage() != null && LanguageUtil.getLanguage().startsWith("ar")) {
                tempDeviceStatusString = String.format(new Locale("ar"),
                    context.getString(R.string.hiplay_device_item_num), num);
            } else {
                tempDeviceStatusString = String.format(Locale.ENGLISH,
                    context.getString(R.string.hiplay_device_item_num), num);
            }
        }
        return tempDeviceStatusString;
    }

    /**
     * 获取custom状态
     *
     * @param context Context
     * @param quickMenuShowEntity quickMenuShowEntity
     * @param hiLinkDeviceEntity device
     * @return String
     */
    public static String getDeviceCustomStatus(Context context, QuickMenuShowEntity quickMenuShowEntity,
        HiLinkDeviceEntity hiLinkDeviceEntity) {
        // A null device gives an empty string; a missing DeviceInfoEntity is replaced as in
        // getBridgeDeviceStatus.
        if (hiLinkDeviceEntity == null) {
            LogUtil.warn(TAG, "getDeviceCustomStatus: hiLinkDeviceEntity is null");
            return "";
        }
        DeviceInfoEntity deviceInfo = hiLinkDeviceEntity.getDeviceInfo();
        if (deviceInfo == null) {
            LogUtil.warn(TAG, "getDeviceCustomStatus: deviceInfoEntity is null");
            deviceInfo = new DeviceInfoEntity();
        }
        String tempDeviceStatusString = "";
        // Attributes are parsed once up front, even for branches that do not read them.
        Map<String, String> serviceAttribute = getServiceAttr(hiLinkDeviceEntity);
        if (SEVEN_PRODUCT_INFRARED.equals(deviceInfo.getProductId()) || SEVEN_PRODUCT_TEMP
            .equals(deviceInfo.getProductId())) {
            // Infrared and temperature sensors show low battery when battery_lowBattery is "1",
            // and the online text otherwise.
            tempDeviceStatusString = DEVICE_STATUS_LOW_BATTERY
                .equals(serviceAttribute.get(DEVICE_SERVICE_LOW_BATTERY))
                ? context.getString(R.string.hiplay_plugin_battery_power_low)
                : context.getString(R.string.hiplay_plugin_devicelist_remote_state_online);
        } else if (SEVEN_PRODUCT_DOOR.equals(deviceInfo.getProductId())) {
            tempDeviceStatusString = getDoorSensorStatus(context, hiLinkDeviceEntity);
        } else if (TextUtils.equals(deviceInfo.getProductId(), AIR_COMPANION_DEVICE_PRODUCT_ID)
            && getDeviceListSize(hiLinkDeviceEntity) == 0
            || TextUtils.equals(SIEMENS_AIR_DETECTOR_DOCK, deviceInfo.getProductId())) {
            tempDeviceStatusString = context.getString(R.string.hiplay_plugin_devicelist_remote_state_online);
        } else if (quickMenuShowEntity != null) {
            tempDeviceStatusString = quickMenuShowEntity.getText();
        }
        return tempDeviceStatusString;
    }

    /**
     * 获取子设备数量
     *
     * @param hiLinkDeviceEntity device
     * @return int
     */
    public static int getDeviceListSize(HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            return 0;
        }
        // Only the services of this one device are scanned, unlike getDeviceNumber, which counts
        // across all devices.
        List<ServiceEntity> services = hiLinkDeviceEntity.getServices();
        if (services != null && !services.isEmpty()) {
            for (ServiceEntity serviceEntity : services) {
                if (serviceEntity == null) {
                    continue;
                }
                // 获取deviceList服务的data字段，进而获取list字段
                if (!TextUtils.equals(serviceEntity.getServiceId(), DEVICE_LIST)) {
                    continue;
                }
                // An unparsable deviceList data object returns 0 at once. A parsable one with no
                // list array lets the scan go on to later services.
                JSONObject dataJson = JsonUtil.parseObject(serviceEntity.getData());
                if (dataJson == null) {
                    return 0;
                }
                // Null when the list field is missing or is not a JSON array.
                JSONArray list = convertToGenerics(dataJson.get("list"), JSONArray.class);
                if (list != null) {
                    return list.size();
                }
            }
        }
        return 0;
    }

    /**
     * 获取子设备数量
     *
     * @param deviceId 网关设备id
     * @return int
     */
    public static int getDeviceNumber(String deviceId) {
        List<HiLinkDeviceEntity> hilinkDevices = DeviceMgrOpenApi.getDevices();
        // An empty device list or an empty gateway id gives 0.
        if (hilinkDevices.isEmpty()) {
            return 0;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return 0;
        }
        int num = 0;
        for (HiLinkDeviceEntity hiLinkDeviceEntity : hilinkDevices) {
            // The gateway itself is skipped so it never counts as its own child.
            if (hiLinkDeviceEntity == null || TextUtils.equals(deviceId, hiLinkDeviceEntity.getDeviceId())) {
                continue;
            }
            if (TextUtils.isEmpty(hiLinkDeviceEntity.getGatewayId())) {
                continue;
            }
            // Matching is by containment: a device counts when its gateway id contains deviceId
            // anywhere, not only when it equals it.
            if (hiLinkDeviceEntity.getGatewayId().contains(deviceId)) {
                num += INCREASE_STEP;
            }
        }
        return num;
    }

    /**
     * 获取door状态
     *
     * @param context Context
     * @param hiLinkDeviceEntity device
     * @return String
     */
    public static String getDoorSensorStatus(Context context, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Checks run in priority order: tamper "1", then low battery "1", then doorSensor_event
        // "1" (open) or "0" (closed). Any other or missing event falls back to the online text.
        Map<String, String> serviceAttribute = getServiceAttr(hiLinkDeviceEntity);
        int resId;
        if (DEVICE_STATUS_TAMPER_ON.equals(serviceAttribute.get(DEVICE_SERVICE_TAMPER))) {
            resId = R.string.hiplay_door_tamper;
        } else if (DEVICE_STATUS_LOW_BATTERY.equals(serviceAttribute.get(DEVICE_SERVICE_LOW_BATTERY))) {
            resId = R.string.hiplay_plugin_battery_power_low;
        } else {
            String doorSensorEvent = serviceAttribute.get(DEVICE_SERVICE_DOOR_EVENT);
            if (DEVICE_STATUS_DOOR_OPEN.equals(doorSensorEvent)) {
                resId = R.string.hiplay_already_open;
            } else if (DEVICE_STATUS_DOOR_CLOSE.equals(doorSensorEvent)) {
                resId = R.string.hiplay_already_closed;
            } else {
                resId = R.string.hiplay_plugin_devicelist_remote_state_online;
            }
        }
        return context.getString(resId);
    }

    /**
     * 获取服务属性
     *
     * @param hiLinkDeviceEntity device
     * @return Map map
     */
    public static Map<String, String> getServiceAttr(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // The entity must be non-null, since getServices is called on it directly.
        Map<String, String> attributeMap = new HashMap<>(8192);
        List<ServiceEntity> servers = hiLinkDeviceEntity.getServices();
        // A null service list gives an empty map, so every lookup returns null.
        if (servers != null) {
            parseService(attributeMap, servers);
        }
        return attributeMap;
    }

    /**
     * 获取speaker 蓝牙
     *
     * @param hiLinkDeviceEntity device
     * @return boolean
     */
    public static boolean getSpeakerBluetooth(HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            return false;
        }
        List<ServiceEntity> services = hiLinkDeviceEntity.getServices();
        if (services == null) {
            return false;
        }
        for (ServiceEntity serviceEntity : services) {
            if (serviceEntity == null) {
                continue;
            }
            try {
                // Data is parsed before the service id is checked, so bad JSON in any service is
                // logged and skipped instead of ending the scan.
                JSONObject jsonObject = JSON.parseObject(serviceEntity.getData());
                if (jsonObject == null) {
                    continue;
                }
                // The first smartspeaker service with parsable data decides. btSwitch 1 means on;
                // fastjson's getIntValue reads a missing field as 0, giving false.
                if (TextUtils.equals(serviceEntity.getServiceId(), "smartspeaker")) {
                    return jsonObject.getIntValue("btSwitch") == 1;
                }
            } catch (JSONException | NumberFormatException exception) {
                LogUtil.error(TAG, "getSpeakerBluetooth JSONException or NumberFormatException");
            }
        }

        return false;
    }

    /**
     * 获取状态
     *
     * @param context Context
     * @param entity deviceCard
     * @param hiLinkDeviceEntity device
     */
    public static void getStatus(Context context, HiPlayDeviceCardEntity entity, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // A missing card or context leaves everything untouched; a missing device shows the
        // standby text.
        if (entity == null || context == null) {
            return;
        }
        if (hiLinkDeviceEntity == null) {
            entity.setStatus(context.getString(R.string.hiplay_device_list_item_standby));
            return;
        }
        DeviceInfoEntity deviceInfo = hiLinkDeviceEntity.getDeviceInfo();
        if (deviceInfo == null) {
            LogUtil.warn(TAG, "getStatus: deviceInfoEntity is null");
            deviceInfo = new DeviceInfoEntity();
        }
        // 025类型设备直接置为在线
        if ("025".equals(deviceInfo.getDeviceType())) {
            // Writes back into the caller's device entity, so the offline check below and later
            // readers see it as online.
            hiLinkDeviceEntity.setStatus(DEVICE_STATUS_ONLINE);
        }

        // Bluetooth devices get only a name colour attribute and switch type 0, with no status
        // text; watches use the inverse primary text colour.
        if (BluetoothUtils.isBluetoothDevice(hiLinkDeviceEntity.getProdId(), hiLinkDeviceEntity)) {

            int tempNumber = DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorPrimaryInverse
                : android.R.attr.textColorPrimary;
            entity.setNameColorId(tempNumber);
            entity.setDeviceSwitchType(0);
            return;
        } else if (isHuaweiSpeaker(hiLinkDeviceEntity)) {
            setHwSpeakerStatus(context, entity, hiLinkDeviceEntity);
            return;
        } else if (DEVICE_STATUS_OFFLINE.equals(hiLinkDeviceEntity.getStatus())) {
            entity.setStatus(context.getString(R.string.hiplay_plugin_devicelist_remote_state_offline));
        }
        // 路由器
        if (isRouter(hiLinkDeviceEntity)) {
            // A router shows online only when the card itself reports online.
            if (entity.isOnline()) {
                entity.setStatus(context.getString(R.string.hiplay_plugin_devicelist_remote_state_online));
            }
        }
        // 是否是网关设备
        else if ("020".equals(deviceInfo.getDeviceType())
            && !DEVICE_CONTROLLER_PRODUCT_ID.equals(deviceInfo.getProductId())) // 控制器走定制卡片
        {
            entity.setStatus(getBridgeDeviceStatus(context, hiLinkDeviceEntity));
        } else if (ProfileSdkUtil.isPcAssistantDevice(hiLinkDeviceEntity.getDeviceType())) {
            // PC assistant devices show the device's status value exactly as stored.
            entity.setStatus(hiLinkDeviceEntity.getStatus());
        } else {
            // All remaining devices go through the quick-menu path, which sets switch type, switch
            // state and text.
            setQuickMenuStatus(context, entity, hiLinkDeviceEntity);
        }
    }

    /**
     * 是否有蓝牙设备信息
     *
     * @param deviceId string
     * @return boolean
     */
    public static boolean isBtDevInfo(String deviceId) {
        // True when the MainHelpManager singleton holds an entry for deviceId that carries
        // Bluetooth device info.
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(deviceId);
        return mainHelpEntity != null && mainHelpEntity.getBtDevInfo() != null;
    }

    /**
     * Whether it is an eye device
     *
     * @param hiLinkDeviceEntity HiLinkDeviceEntity
     * @return boolean
     */
    public static boolean isEyeWear(HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            return false;
        }
        String deviceType = hiLinkDeviceEntity.getDeviceType();
        return TextUtils.equals(deviceType, "084");
    }

    /**
     * Determine if a device is faulty
     *
     * @param hiLinkDeviceEntity device
     * @return boolean
     */
    public static boolean isFault(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Starts from "0", so a null device or a missing faultDetection_code reads as no fault. An
        // empty code also counts as no fault; any other value counts as faulty.
        String code = FAULT_CODE_INIT;
        if (hiLinkDeviceEntity != null) {
            Map<String, String> serviceAttr = getServiceAttr(hiLinkDeviceEntity);
            String tempAttr = serviceAttr.get(FAULT_CODE_TAG);
            if (tempAttr != null) {
                code = tempAttr;
            }
        }
        // If the fault code exists and is not equal to 0, it indicates that the device has an abnormal status
        return !TextUtils.isEmpty(code) && !FAULT_CODE_INIT.equals(code);
    }

    /**
     * 是否是耳机
     *
     * @param deviceType 设备类型
     * @return boolean
     */
    public static boolean isHeadset(String deviceType) {
        return TextUtils.equals(deviceType, "082");
    }

    /**
     * 是否是眼镜或者耳机设备
     *
     * @param deviceType 设备类型
     * @return boolean
     */
    public static boolean isHeadsetOrEyeWearByType(String deviceType) {
        return TextUtils.equals(deviceType, "082")
            || TextUtils.equals(deviceType, "084");
    }

    /**
     * 是否是耳机/墨镜/音箱类型
     *
     * @param deviceType 设备type
     * @return boolean
     */
    public static boolean isHeadsetOrEyeWearOrBlutetoothSpeaker(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return false;
        }
        return TextUtils.equals(deviceType, "082")
            || TextUtils.equals(deviceType, "084")
            || TextUtils.equals(deviceType, "0AE");
    }

    /**
     * 是否是华为中继路由器
     *
     * @param deviceType 设备类型
     * @param deviceManu 华为中继路由器的厂商类型
     * @return boolean 是否是华为中继路由器
     */
    public static boolean isHuaweiRepeater(String deviceType, String deviceManu) {
        // A null type or manufacturer is never a repeater. Otherwise type "002" with either of the
        // two factory ids qualifies.
        if (deviceType == null || deviceManu == null) {
            return false;
        }
        return deviceType.equals("002")
            && (deviceManu.equals(FACTORY_ID_HUAWEI) || deviceManu.equals(FACTORY_ID_HONOR));

    }

    /**
     * 华为音箱
     *
     * @param hiLinkDeviceEntity device
     * @return boolean
     */
    public static boolean isHuaweiSpeaker(HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            return false;
        }
        // Only type "00A" from one of the two factory ids counts; a missing DeviceInfoEntity gives
        // false.
        String deviceType = hiLinkDeviceEntity.getDeviceType();
        DeviceInfoEntity deviceInfo = hiLinkDeviceEntity.getDeviceInfo();
        if (deviceInfo == null) {
            return false;
        }
        String manu = deviceInfo.getManu();
        return ("00A".equals(deviceType)
            && (FACTORY_ID_HUAWEI.equals(manu) || FACTORY_ID_HONOR.equals(manu)));
    }

    /**
     * 是否是蓝牙音箱
     *
     * @param hiLinkDeviceEntity 设备
     * @return boolean
     */
    public static boolean isHwBluetoothSpeaker(HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            return false;
        }
        String deviceType = hiLinkDeviceEntity.getDeviceType();
        return TextUtils.equals(deviceType, "0AE");
    }

    /**
     * 是否是帕里耶眼镜
     *
     * @param deviceType 设备类型
     * @return boolean
     */
    public static boolean isPerrierEyeWear(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return false;
        }
        return TextUtils.equals(deviceType, "ZC01");
    }

    /**
     * 是否是路由器
     *
     * @param hiLinkDeviceEntity device
     * @return boolean
     */
    public static boolean isRouter(HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            return false;
        }
        String deviceType = hiLinkDeviceEntity.getDeviceType();
        // Types "001" and "061" are routers outright. Other types fall back to the repeater check,
        // which needs device info for the manufacturer.
        boolean flag = "001".equals(deviceType)
            || "061".equals(deviceType);
        if (!flag) {
            // 设备类型是华为中继路由器
            DeviceInfoEntity deviceInfo = hiLinkDeviceEntity.getDeviceInfo();
            if (deviceInfo == null) {
                return false;
            }
            flag = isHuaweiRepeater(deviceType, deviceInfo.getManu());
        }
        return flag;
    }

    /**
     * 解析服务
     *
     * @param serviceMap 服务映射
     * @param servers 服务
     */
    public static void parseService(Map<String, String> serviceMap, List<ServiceEntity> servers) {
        // serviceMap must be mutable and servers non-null. Null entries and unparsable data are
        // skipped. A later service with the same id and key overwrites the earlier value.
        for (ServiceEntity serviceEntity : servers) {
            if (serviceEntity == null) {
                continue;
            }
            String serviceId = serviceEntity.getServiceId();
            JSONObject dataJson = JsonUtil.parseObject(serviceEntity.getData());
            if (dataJson == null) {
                continue;
            }
            Set<String> keySet = dataJson.keySet();
            for (String key : keySet) {
                String value = dataJson.getString(key);
                // Values are stored as strings, so a numeric 1 in the JSON matches the "1"
                // constants used by the status checks.
                serviceMap.put(serviceId + "_" + key, value);
            }
        }
    }

    /**
     * SpeakerStatus
     *
     * @param context Context
     * @param deviceCard deviceCard
     * @param hiLinkDeviceEntity device
     */
    public static void setHwSpeakerStatus(Context context, HiPlayDeviceCardEntity deviceCard,
        HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Switch type 4 marks the speaker card; switch status 1 or 0 mirrors the btSwitch value.
        deviceCard.setDeviceSwitchType(4);
        boolean bluetoothState = getSpeakerBluetooth(hiLinkDeviceEntity);
        deviceCard.setSwitchStatus(bluetoothState ? 1 : 0);
        // Only the exact "online" status shows the online text; any other value, including null,
        // shows offline.
        int status = DEVICE_STATUS_ONLINE.equals(hiLinkDeviceEntity.getStatus())
            ? R.string.hiplay_plugin_devicelist_remote_state_online
            : R.string.hiplay_plugin_devicelist_remote_state_offline;
        deviceCard.setStatus(context.getString(status));
    }

    /**
     * QuickMenuStatus
     *
     * @param context Context
     * @param deviceCard deviceCard
     * @param hiLinkDeviceEntity device
     */
    public static void setQuickMenuStatus(Context context, HiPlayDeviceCardEntity deviceCard,
        HiLinkDeviceEntity hiLinkDeviceEntity) {
        // The quick-menu entry is fetched first. A missing DeviceInfoEntity then returns with the
        // card unchanged.
        QuickMenuShowEntity quickMenuShowEntity = QuickMenuUtil.getQuickMenuStatus(hiLinkDeviceEntity);
        DeviceInfoEntity deviceInfo = hiLinkDeviceEntity.getDeviceInfo();
        if (deviceInfo == null) {
            LogUtil.warn(TAG, "getStatus: deviceInfoEntity is null");
            return;
        }

        if (quickMenuShowEntity != null) {
            // A quick-menu switch status of -1 picks switch type 6; any other value picks type 3.
            deviceCard.setDeviceSwitchType(quickMenuShowEntity.getSwitchStatus() == -1
                ? 6 : 3);
            // Offline cards keep whatever status is already set and get no switch state.
            if (!deviceCard.isOnline()) {
                return;
            }
            if (deviceCard.getDeviceSwitchType() == 3) {
                // For type 3, any switch status other than 1 shows the off text (the
                // camera-specific one for product 113J) and stops. A status of 1 turns the switch
                // on and goes on to the custom text.
                if (quickMenuShowEntity.getSwitchStatus() != 1) {
                    deviceCard.setStatus(context.getString(DEVICE_PRODUCT_ID_PUFFIN_CAMERA.equals(
                        (deviceInfo.getProductId())) ? R.string.hiplay_device_card_switch_camera_off
                        : R.string.hiplay_device_card_switch_off));
                    deviceCard.setSwitchStatus(0);
                    return;
                } else {
                    deviceCard.setSwitchStatus(1);
                }
            }
        }
        // Reached with no quick-menu entry, with type 6, or with the switch on. Online cards take
        // the custom status text and offline ones the offline text.
        deviceCard.setStatus(deviceCard.isOnline()
            ? getDeviceCustomStatus(context, quickMenuShowEntity, hiLinkDeviceEntity)
            : context.getString(R.string.hiplay_plugin_devicelist_remote_state_offline));
    }
}
