/*
 * Computes the status text, switch type, switch state and battery levels shown on a device card by
 * reading a device entity and writing the results into a card entity. The entry point getStatus
 * first forces type "025" devices online. It then lets handleSpecialDevice claim bluetooth,
 * router, PC-assistant, "020"-type and watch quick-control robot devices. For the rest it applies
 * offline text from the product profile and runs updateDeviceStatus. Much of the per-device text
 * comes from flattening each service's JSON data into a map keyed serviceId_property and comparing
 * the values with "1" or "0". Lookups go through shared state: the help manager, the profile
 * manager and the DeviceMgrOpenApi device list.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.constants.DeviceType;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.manager.MainHelpManager;
import com.huawei.hilink.framework.controlcenter.data.profile.ProfileManager;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
import com.huawei.hilink.framework.controlcenter.util.QuickMenuUtil;
import com.huawei.hilink.framework.controlcenter.util.SpeakerUtil;
import com.huawei.hilink.framework.kit.utils.CompatUtils;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.QuickMenuShowEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.DeviceProfile;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.OfflineInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.QuickMenuInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.DeviceEnvironment;
import unnamed.BaseLocaleUtil;

/**
 * All members are static and there is no instance state, so results depend only on the arguments
 * and on the shared managers and device list that the methods query.
 */
public class DeviceCardStatusProcess {
    /**
     * tag
     */
    public static final String TAG = "IotPlayDCSP";

    /**
     * Protocol type that isBluetoothDevice treats as bluetooth, together with "16" and "13" below.
     */
    public static final String PROT_TYPE_4 = "4";

    public static final String PROT_TYPE_16 = "16";

    public static final String PROT_TYPE_13 = "13";

    public static final String PRODUCT_ID_113E = "113E";

    public static final String MANU_ID_001 = "001";

    public static final String MANU_ID_002 = "002";

    /**
     * Switch type that handleSpecialDevice gives to plain bluetooth devices.
     */
    public static final int DEVICE_SWITCH_TYPE_NONE = 0;

    /**
     * Service id whose "list" array getDeviceListCount counts.
     */
    public static final String SERVICE_DEVICE_LIST = "deviceList";

    /**
     * Keys in this form are serviceId_property, as produced by fillServiceDataMap.
     */
    public static final String ALERTOR_ALARM_EVENT_KEY = "alertor_alarmEvent";

    public static final String ALERTOR_ENABLE_KEY = "alertor_alertorEnable";

    public static final String FAULT_DETECTION_CODE_KEY = "faultDetection_code";

    /**
     * Fault code that isFault treats as no fault.
     */
    public static final String VALUE_ZERO = "0";

    public static final int SWITCH_STATUS_OFF = 0;

    public static final int SWITCH_STATUS_ON = 1;

    /**
     * Compared for exact equality with the device status, so null or any other value counts as not
     * online wherever this constant is used.
     */
    public static final String STATUS_ONLINE = "online";

    public static final String PRODUCT_ID_113B = "113B";

    public static final String PRODUCT_ID_113C = "113C";

    public static final String PRODUCT_ID_115J = "115J";

    public static final String PRODUCT_ID_113J = "113J";

    public static final String PRODUCT_ID_101A = "101A";

    public static final String PRODUCT_ID_108M = "108M";

    public static final String DOOR_SENSOR_TAMPER_KEY = "doorSensor_tamper";

    public static final String BATTERY_LOW_BATTERY_KEY = "battery_lowBattery";

    public static final String VALUE_ONE = "1";

    public static final String DOOR_SENSOR_EVENT_KEY = "doorSensor_event";

    /**
     * Door event value that getDoorSensorStatus shows as closed.
     */
    public static final String VALUE_ZERO_2 = "0";

    public static final String STATUS_OFFLINE = "offline";

    public static final String PRODUCT_ID_113D = "113D";

    public static final String VALUE_ONE_2 = "1";

    public static final String VALUE_ONE_3 = "1";

    public static final String VALUE_ONE_4 = "1";

    public static final String VALUE_ONE_5 = "1";

    /**
     * 判断给定对象是不是接口的实例，是就转换为接口
     *
     * @param convert 给定对象
     * @param cls     目标接口
     * @param <T>     目标接口
     * @return 转换后的目标接口对象，失败返回null
     */
    public static <T> T castSafely(Object convert, Class<T> cls) {
        // isInstance is false for a null object, so a null input returns null without logging, the
        // same as a null class or a type mismatch.
        if (cls == null || !cls.isInstance(convert)) {
            return null;
        }

        try {
            return cls.cast(convert);
        } catch (ClassCastException e) {
            LogUtil.error("", "ClassCastException convert exception");
            return null;
        }
    }

    /**
     * Obtain the status text shown on the device card.
     *
     * @param context context context
     * @param device  HiLinkDeviceEntity
     *
     * @return Status string of the device
     */
    public static String getDeviceStatusText(Context context, HiLinkDeviceEntity device) {
        String stateString;

        // A null device gives an empty string rather than the offline text.
        if (device == null) {
            return "";
        }

        // Any status other than exactly "online", including null, is shown as offline.
        if (!STATUS_ONLINE.equals(device.getStatus())) {
            stateString = context.getString(R.string.hiplay_plugin_devicelist_remote_state_offline);
        } else {
            DeviceInfoEntity infoEntity = device.getDeviceInfo();

            // A missing device info is replaced by an empty entity, so the product id compare
            // below fails and the sub-device count branch runs.
            if (infoEntity == null) {
                infoEntity = new DeviceInfoEntity();
            }

            // For product "113E" the alarm event wins over the enable flag: with
            // alertor_alarmEvent "1" the alarm text shows even when alertor_alertorEnable is "0".
            // A missing key counts as off.
            if (PRODUCT_ID_113E.equals(infoEntity.getProductId())) {
                Map<String, String> map = buildServiceDataMap(device);
                if (VALUE_ONE.equals(map.get(ALERTOR_ALARM_EVENT_KEY))) {  // 报警 1
                    stateString = context.getString(R.string.hiplay_device_call);
                } else if (VALUE_ONE.equals(map.get(ALERTOR_ENABLE_KEY))) { // 开启了 1
                    stateString = context.getString(R.string.hiplay_warning_on);
                } else { // 关闭了
                    stateString = context.getString(R.string.hiplay_warning_off);
                }
            } else {
                // Every other product shows how many devices list this one in their gateway id.
                // For example, three such devices format the item-count string with 3.
                int gatewayDevNum = countGatewaySubDevices(device.getDeviceId());
                Locale locale;
                // The locale only affects how the count is formatted. Language tags starting with
                // "ar" use an Arabic locale, so the digits follow that locale; all others use
                // English.
                if (BaseLocaleUtil.getLanguageTag() != null && BaseLocaleUtil.getLanguageTag().startsWith("ar")) {
                    locale = new Locale("ar");
                    stateString = String.format(locale, context.getString(R.string.hiplay_device_item_num), gatewayDevNum);
                } else {
                    locale = Locale.ENGLISH;
                    stateString = String.format(locale, context.getString(R.string.hiplay_device_item_num), gatewayDevNum);
                }
            }
        }
        return stateString;
    }

    /**
     * 获取设备的自定义状态
     *
     * @param context    context
     * @param statusInfo quickMenuShowEntity
     * @param device     hiLinkDeviceEntity
     * @return String
     */
    public static String getDeviceCustomStatus(Context context, QuickMenuShowEntity statusInfo, HiLinkDeviceEntity device) {
        // The online state of the device is not checked here; the result depends only on the
        // product id, the service data and the quick menu entry.
        if (device == null) {
            LogUtil.warn(TAG, "getDeviceCustomStatus: hiLinkDeviceEntity is null");
            return "";
        }

        DeviceInfoEntity deviceInfo = device.getDeviceInfo();
        if (deviceInfo == null) {
            LogUtil.warn(TAG, "getDeviceCustomStatus: deviceInfoEntity is null");
            deviceInfo = new DeviceInfoEntity();
        }
        String msg;
        // Built once, but read only by the "113C"/"113D" branch; the "113B" branch rebuilds its
        // own map.
        Map<String, String> map = buildServiceDataMap(device);
        // Products "113C" and "113D" show the low-battery text when battery_lowBattery is "1", and
        // the plain online text otherwise.
        if (PRODUCT_ID_113C.equals(deviceInfo.getProductId()) || PRODUCT_ID_113D.equals(deviceInfo.getProductId())) {
            if (VALUE_ONE.equals(map.get(BATTERY_LOW_BATTERY_KEY))) {
                msg = context.getString(R.string.hiplay_plugin_battery_power_low);   // 低电量提示
            } else {
                msg = context.getString(R.string.hiplay_plugin_devicelist_remote_state_online);
            }
        } else if (PRODUCT_ID_113B.equals(deviceInfo.getProductId())) {
            // Product "113B" returns the door sensor text directly and never uses the quick menu
            // text.
            return getDoorSensorStatus(context, device);
        } else if (TextUtils.equals(deviceInfo.getProductId(), PRODUCT_ID_115J) && (getDeviceListCount(device) == 0)
                || TextUtils.equals(PRODUCT_ID_108M, deviceInfo.getProductId())) { // 设备列表为空
            // Because && binds tighter than ||, this branch is reached for "115J" only when the
            // device list is empty or missing, and always for "108M".
            msg = context.getString(R.string.hiplay_plugin_devicelist_remote_state_online);
        } else {
            // Default path: the quick menu text, or an empty string when there is no quick menu
            // entry.
            String state = "";
            if (null != statusInfo) {
                state = statusInfo.getText();
            }

            // 蓝牙从设备网关在线给默认值
            if (isBleGatewaySubDevice(device) && TextUtils.isEmpty(state)) {
                // TextUtils.isEmpty also treats a null getText result as empty, so a dual-connect
                // sub-device never shows a blank status.
                state = context.getString(R.string.hiplay_plugin_devicelist_remote_state_online);
            }
            msg = state;
        }
        return msg;
    }

    /**
     * 获取设备列表的个数
     *
     * @param device HiLinkDeviceEntity
     * @return 0 没有设备
     */
    public static int getDeviceListCount(HiLinkDeviceEntity device) {
        if (device == null) {
            return 0;
        }

        List<ServiceEntity> services = device.getServices();
        if (services == null || services.isEmpty()) {
            return 0;
        }

        // Only a "deviceList" service can end the scan with a count. Unparsable data there returns
        // 0 at once, while data without a "list" array lets the loop go on to later services.
        for (ServiceEntity serviceEntity : services) {
            if (serviceEntity == null) {
                continue;
            }

            if (!TextUtils.equals(serviceEntity.getServiceId(), SERVICE_DEVICE_LIST)) {
                continue;
            }

            JSONObject data = JsonUtil.parseObject(serviceEntity.getData());
            if (data == null) {
                return 0;
            }

            // castSafely returns null when "list" is missing or is not a JSONArray; for example,
            // {"list":{}} is skipped rather than counted.
            JSONArray deviceList = castSafely(data.get("list"), JSONArray.class);
            if (deviceList != null) {
                return deviceList.size();
            }
        }
        return 0;
    }

    /**
     * 计算网关当前的子设备个数，包括在线和离线的
     *
     * @param deviceId 设备Id
     * @return int 设备个数
     */
    public static int countGatewaySubDevices(String deviceId) {
        // Counts across the whole device list held by DeviceMgrOpenApi, so the result follows
        // devices that are added or removed elsewhere.
        List<HiLinkDeviceEntity> deviceEntities = DeviceMgrOpenApi.getDevices();
        if (deviceEntities.isEmpty()) {
            return 0;
        }

        if (TextUtils.isEmpty(deviceId)) {
            return 0;
        }

        int count = 0;
        for (HiLinkDeviceEntity entity : deviceEntities) {
            if (entity == null) {
                continue;
            }

            // The gateway itself is never counted, even if its own gateway id contains its device
            // id.
            if (TextUtils.equals(deviceId, entity.getDeviceId())) {
                continue;
            }

            // Matching uses contains, not equality. With deviceId "G1", devices whose gateway id
            // is "G1" or "xG1y" both count, whether online or offline.
            if (TextUtils.isEmpty(entity.getGatewayId()) || !entity.getGatewayId().contains(deviceId)) {
                continue;
            }

            count++;
        }
        return count;
    }

    /**
     * 获取门磁控件状态
     *
     * @param context context
     * @param device  HiLinkDeviceEntity
     * @return 门磁控件当前状态
     */
    public static String getDoorSensorStatus(Context context, HiLinkDeviceEntity device) {
        // Checks run in priority order: tamper, then low battery, then the door event.
        Map<String, String> map = buildServiceDataMap(device);
        String msg;
        if (VALUE_ONE.equals(map.get(DOOR_SENSOR_TAMPER_KEY))) {
            msg = context.getString(R.string.hiplay_door_tamper); // 门磁被拆
        } else if (VALUE_ONE.equals(map.get(BATTERY_LOW_BATTERY_KEY))) {
            msg = context.getString(R.string.hiplay_plugin_battery_power_low);
        } else {
            // Only event values "1" and "0" map to open and closed; a missing or other value falls
            // back to the online text.
            String doorStatus = map.get(DOOR_SENSOR_EVENT_KEY);
            if (VALUE_ONE.equals(doorStatus)) {
                msg = context.getString(R.string.hiplay_already_open);   // 门磁打开
            } else if (VALUE_ZERO_2.equals(doorStatus)) {
                msg = context.getString(R.string.hiplay_already_closed);  // 门磁关闭
            } else {
                msg = context.getString(R.string.hiplay_plugin_devicelist_remote_state_online);
            }
        }
        return msg;
    }

    /**
     * 获取离线状态的显示文字，使用读模板的能力
     *
     * @param productId 产品Id
     * @param context   context
     * @return String 显示文字
     */
    public static String getOfflineStatus(
        String productId, Context context, HiPlayDeviceCardEntity deviceCardEntity) {
        // An empty product id or a null context gives an empty string, not the offline text.
        if (TextUtils.isEmpty(productId) || context == null) {
            LogUtil.error(TAG, "getOfflineStatus productId or context is null");
            return "";
        }
        // The generic offline text is the fallback for every step of the profile lookup below that
        // finds nothing.
        String offlineStatus = context.getString(R.string.hiplay_plugin_devicelist_remote_state_offline);
        DeviceProfile deviceProfile = ProfileManager.getInstance().get(productId);
        if (deviceProfile == null) {
            return offlineStatus;
        }

        List<QuickMenuInfo> quickMenuInfos = deviceProfile.getQuickmenu();
        if (quickMenuInfos == null || quickMenuInfos.isEmpty()) {
            return offlineStatus;
        }

        // Only the first quick menu entry of the profile is consulted.
        QuickMenuInfo quickMenu = CompatUtils.getFirstElement(quickMenuInfos);
        if (quickMenu == null) {
            return offlineStatus;
        }

        OfflineInfo offlineInfo = quickMenu.getOfflineInfo();
        // A non-null offline text replaces the default even when it is empty. For example, a
        // profile text "Sleeping" is returned unchanged.
        if (offlineInfo != null && offlineInfo.getText() != null) {
            offlineStatus = offlineInfo.getText();
        }
        return offlineStatus;
    }

    /**
     * 设置设备的状态
     *
     * @param deviceCardEntity HiPlayDeviceCardEntity
     * @param hiLinkDevice     HiLinkDeviceEntity
     */
    public static void getStatus(Context context, HiPlayDeviceCardEntity deviceCardEntity, HiLinkDeviceEntity hiLinkDevice) {
        // Nothing is changed without both a card and a context.
        if (null == deviceCardEntity || context == null) {
            return;
        }

        // A card without a device shows the standby text.
        if (hiLinkDevice == null) {
            deviceCardEntity.setStatus(context.getString(R.string.hiplay_device_list_item_standby));
            return;
        }

        DeviceInfoEntity deviceInfoEntity = hiLinkDevice.getDeviceInfo();
        if (deviceInfoEntity == null) {
            LogUtil.warn(TAG, "getStatus: deviceInfoEntity is null");
            deviceInfoEntity = new DeviceInfoEntity();
        }

        // 设备类型025默认设置为在线
        if ("025".equals(deviceInfoEntity.getDeviceType())) {
            // Done before handleSpecialDevice, so every later check that reads getStatus sees a
            // "025" device as online. It also changes the device entity passed in, not just the
            // card.
            hiLinkDevice.setStatus("online");
        }

        // True means a special handler has set the final card state. False, including the speaker
        // case, continues with the steps below.
        if (handleSpecialDevice(context, deviceCardEntity, hiLinkDevice)) {
            return;
        }

        // The offline text is set first, and updateDeviceStatus still runs afterwards and may
        // replace it. The profile text remains only when that method returns early without setting
        // a status.
        if (STATUS_OFFLINE.equals(hiLinkDevice.getStatus())) {
            String offlineStatus = getOfflineStatus(hiLinkDevice.getProdId(), context, deviceCardEntity);
            deviceCardEntity.setStatus(offlineStatus);
        }

        // 普通设备
        updateDeviceStatus(context, deviceCardEntity, hiLinkDevice);
    }

    /**
     * 获取扫地机控制指令。
     *
     * @param deviceEntity   扫地机
     * @return 控制指令，-1 表示无法获取扫地机状态
     */
    public static int getSweepRobotControlAction(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return -1;
        }
        int status = getSweepRobotStatus(deviceEntity);
        // Status 8 and missing data both give -1 here. A status of -1 from getSweepRobotStatus
        // also gives -1.
        if (status == -1 || status == 8) {
            return -1;
        }

        // Example: status 2 is cleaning, so product "2D80" or "20GQ" returns 3 and any other
        // product returns 0. A non-cleaning status such as 5 returns 1.
        if (isSweepRobotCleaning(status)) {
            if (TextUtils.equals(deviceEntity.getProdId(), "2D80")
                    || TextUtils.equals(deviceEntity.getProdId(), "20GQ")) {
                return 3;
            }
            return 0;
        }
        return 1;
    }

    /**
     * Only statuses 1, 2, 9 and 10 count as cleaning; for example, 9 gives true, while 5 and 0
     * give false.
     */
    public static boolean isSweepRobotCleaning(int status) {
        if (status < 1 || status > 10) {
            return false;
        }
        return status == 1 || status == 2 || status == 9 || status == 10;
    }
    /**
     * Returns the "status" field of the first service with id "status" whose data parses to an
     * object, or -1 when there is no such service.
     */
    public static int getSweepRobotStatus(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return -1;
        }

        List<ServiceEntity> serviceEntities = deviceEntity.getServices();
        if (serviceEntities == null) {
            return -1;
        }

        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity == null) {
                continue;
            }

            try {
                // Data is parsed before the id check. A parse error in any service is logged, and
                // only that service is skipped, not the rest of the loop.
                JSONObject jsonObject = JSON.parseObject(serviceEntity.getData());
                if (jsonObject == null) {
                    continue;
                }
                if (TextUtils.equals(serviceEntity.getServiceId(), "status")) {
                    // fastjson's getIntValue gives 0 for a missing key, so a status service
                    // without a "status" field returns 0, not -1.
                    return jsonObject.getIntValue("status");
                }

            } catch (JSONException | NumberFormatException | IllegalStateException | ClassCastException e) {
                LogUtil.error(TAG, "getSweepRobotStatus getIntValue exception");
            }
        }
        return -1;
    }

    /**
     * deviceEntity must be non-null. The result is a new map, which is empty when the device has
     * no services.
     */
    public static Map<String, String> buildServiceDataMap(HiLinkDeviceEntity deviceEntity) {
        Map<String, String> map = new HashMap<>(8192);

        List<ServiceEntity> serviceEntities = deviceEntity.getServices();
        if (serviceEntities != null) {
            fillServiceDataMap(map, serviceEntities);
        }

        return map;
    }

    /**
     * Flattens each service's JSON object into entries keyed serviceId + "_" + property. For
     * example, service "battery" with {"lowBattery":"1"} becomes battery_lowBattery mapped to "1".
     * A later service that produces the same key overwrites the earlier value, and unparsable data
     * is skipped.
     */
    public static void fillServiceDataMap(Map<String, String> map, List<ServiceEntity> serviceEntities) {
        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity == null) {
                continue;
            }

            String serviceId = serviceEntity.getServiceId();
            JSONObject jsonObject = JsonUtil.parseObject(serviceEntity.getData());
            if (jsonObject == null) {
                continue;
            }

            for (String key : jsonObject.keySet()) {
                // Values are stored as strings, so callers compare them with "1" or "0" rather
                // than with numbers.
                String value = JsonUtil.getString(jsonObject, key);
                map.put(serviceId + "_" + key, value);
            }
        }
    }

    /**
     * 更新mbb的电量
     *
     * @param deviceCardEntity mbb的实体
     * @param hiLinkDevice     设备实体
     */
    public static void updateMbbBatteryLevel(HiPlayDeviceCardEntity deviceCardEntity, HiLinkDeviceEntity hiLinkDevice) {
        if (deviceCardEntity == null) {
            return;
        }

        // Only devices that DeviceUtil classifies as mbb are touched. An offline one has its
        // battery levels cleared to null, so no old level stays on the card.
        if (DeviceUtil.isMbbDevice(deviceCardEntity)) {
            if (deviceCardEntity.isOnline()) {
                updateBatteryLevels(deviceCardEntity, hiLinkDevice);
            } else {
                deviceCardEntity.setBatteryLevels(null);
            }
        }
    }

    /**
     * 获取蓝牙设备是不是蓝牙直连设备
     *
     * @param deviceEntity HiLinkDeviceEntity
     * @return 返回设备是不是蓝牙直连设备
     */
    public static boolean isBleGatewaySubDevice(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            LogUtil.warn(TAG, "isBleGatewaySubDevice deviceEntity is null");
            return false;
        }

        String prodId = deviceEntity.getProdId();
        String gatewayId = deviceEntity.getGatewayId();
        // A device without a gateway id, or whose gateway id equals its own device id, is not a
        // sub-device.
        if (TextUtils.isEmpty(gatewayId)) {
            LogUtil.warn(TAG, "isBleGatewaySubDevice gatewayId is empty");
            return false;
        }

        if (TextUtils.equals(deviceEntity.getDeviceId(), gatewayId)) {
            LogUtil.warn(TAG, "isBleGatewaySubDevice gatewayId and deviceId equal");
            return false;
        }

        // The answer then comes from the help entry for the product id: true only when its device
        // option contains "DualConnect".
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(prodId);
        if (mainHelpEntity == null) {
            return false;
        }

        String deviceOption = mainHelpEntity.getDeviceOption();
        LogUtil.info(TAG, "isBleGatewaySubDevice deviceOption is ", deviceOption);
        if (TextUtils.isEmpty(deviceOption)) {
            return false;
        }
        return deviceOption.contains("DualConnect");
    }

    /**
     * 判断设备是否是蓝牙设备
     *
     * @param deviceEntity 当前设备
     * @return true/false
     */
    public static boolean isBluetoothDevice(HiLinkDeviceEntity deviceEntity) {
        // Classification uses the protocol type alone: "13", "4" or "16".
        if (deviceEntity != null && deviceEntity.getDeviceInfo() != null) {
            DeviceInfoEntity deviceInfoEntity = deviceEntity.getDeviceInfo();
            return TextUtils.equals(deviceInfoEntity.getProtType(), PROT_TYPE_13) ||
                TextUtils.equals(deviceInfoEntity.getProtType(), PROT_TYPE_4) ||
                TextUtils.equals(deviceInfoEntity.getProtType(), PROT_TYPE_16);
        }
        return false;
    }

    /**
     * 是否是蓝牙眼镜
     * @param deviceEntity 当前设备
     * @return true/false
     */
    public static boolean isEyeWear(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return false;
        }

        return TextUtils.equals(deviceEntity.getDeviceType(), "084");
    }

    /**
     * 判断当前是否有故障
     *
     * @param deviceEntity deviceEntity
     * @return 是否有故障
     */
    public static boolean isFault(HiLinkDeviceEntity deviceEntity) {
        // Starts empty, so a null device counts as having no fault.
        String faultCode = "";
        if (deviceEntity != null) {
            Map<String, String> map = buildServiceDataMap(deviceEntity);
            faultCode = map.get(FAULT_DETECTION_CODE_KEY);

            if (faultCode == null) {
                faultCode = "";
            }
        }

        // A fault needs a present, non-empty faultDetection_code other than "0"; for example, "0"
        // gives false and "12" gives true.
        return !TextUtils.isEmpty(faultCode) && !TextUtils.equals(faultCode, VALUE_ZERO);
    }

    /**
     * 是否是耳机
     * @param deviceType 设备的type
     * @return true/false
     */
    public static boolean isHeadset(String deviceType) {
        return TextUtils.equals(deviceType, "082");
    }

    /**
     * 是否是耳机或者是蓝牙眼镜
     *
     * @param deviceType 设备的type
     * @return true/false
     */
    public static boolean isHeadsetOrEyeWearByType(String deviceType) {
        return (TextUtils.equals(deviceType, "082")
            || TextUtils.equals(deviceType, "084"));
    }

    /**
     * 是否是耳机、蓝牙眼镜或蓝牙音箱
     * @param deviceType 设备的type
     * @return true/false
     */
    public static boolean isHeadsetOrEyeWearOrBlutetoothSpeaker(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return false;
        }
        return (TextUtils.equals(deviceType, "082")
            || TextUtils.equals(deviceType, "084")
            || TextUtils.equals(deviceType, "0AE"));
    }

    /**
     * 判断是不是华为音箱
     *
     * @return true false
     */
    public static boolean isHuaweiSpeaker(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return false;
        }

        String intelType = deviceEntity.getDeviceType();
        DeviceInfoEntity infoEntity = deviceEntity.getDeviceInfo();
        if (infoEntity == null) {
            return false;
        }

        String manuId = infoEntity.getManu();
        // The double negation reduces to: type "00A" and manufacturer "001" or "002".
        return !(!"00A".equals(intelType)
            || !(MANU_ID_001.equals(manuId) || MANU_ID_002.equals(manuId)));
    }

    /**
     * 判断是不是华为蓝牙音箱
     *
     * @return true false
     */
    public static boolean isHwBluetoothSpeaker(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return false;
        }

        String intelType = deviceEntity.getDeviceType();
        return "0AE".equals(intelType);
    }

    /**
     * 判断是否是Perrier眼镜
     *
     * @return true false
     */
    public static boolean isPerrierEyeWear(String prodId) {
        if (TextUtils.isEmpty(prodId)) {
            return false;
        }
        return TextUtils.equals(prodId, "ZC01");
    }

    /**
     * 手表是否支持扫地机快控
     * @return 是否支持
     */
    public static boolean isRobotSupportQuickControl(HiLinkDeviceEntity deviceEntity) {
        // Applies only in a watch environment. The manufacturer id is read from the help entry,
        // not from the device info, which only has to be non-null.
        boolean isWatch = DeviceEnvironment.isWatchDevice();
        if (!isWatch || deviceEntity == null) {
            return false;
        }

        String deviceType = deviceEntity.getDeviceType();
        DeviceInfoEntity infoEntity = deviceEntity.getDeviceInfo();
        if (infoEntity == null) {
            return false;
        }

        MainHelpEntity helpEntity = MainHelpManager.getInstance().get(deviceEntity.getProdId());
        if (helpEntity == null) {
            return false;
        }

        String manufacturerId = helpEntity.getManufacturerId();
        // Requires device type "031" together with manufacturer "40a".
        return "031".equals(deviceType) && "40a".equals(manufacturerId);
    }

    /**
     * 判断是否是路由器
     * @param deviceEntity 当前设备
     * @return true/false
     */
    public static boolean isRouter(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return false;
        }

        String deviceType = deviceEntity.getDeviceType();

        // Types "001" and "061" qualify whatever the manufacturer; all other types go to
        // isRouterType.
        if ("001".equals(deviceType) || "061".equals(deviceType)) {
            return true;
        }

        DeviceInfoEntity deviceInfoEntity = deviceEntity.getDeviceInfo();
        if (deviceInfoEntity == null) {
            return false;
        }

        return isRouterType(deviceType, deviceInfoEntity.getManu());
    }

    /**
     * 是否是Saga手表
     *
     * @param prodId 产品Id
     * @return true/false
     */
    public static boolean isSagaWatch(String prodId) {
        if (TextUtils.isEmpty(prodId)) {
            return false;
        }

        return TextUtils.equals(prodId, "M0B5");
    }

    public static boolean hasBtDevInfo(String prodId) {
        // True when the help entry for the product carries bluetooth device info; a missing entry
        // gives false.
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(prodId);
        return mainHelpEntity != null && mainHelpEntity.getBtDevInfo() != null;
    }
    public static boolean isRouterType(String intelType, String manuId) {
        // True only for type "002" with manufacturer "001" or "002"; a null argument gives false.
        return intelType != null && manuId != null && intelType.equals("002") && (manuId.equals("001") || manuId.equals("002"));
    }

    /**
     * Returns true when the card is fully handled and getStatus should stop. Branch order matters:
     * a bluetooth device that is also a dual-connect gateway sub-device is not claimed by the
     * first branch and falls through to the later checks.
     */
    public static boolean handleSpecialDevice(Context context, HiPlayDeviceCardEntity deviceCardEntity, HiLinkDeviceEntity hiLinkDevice) {
        // 蓝牙类设备
        if (isBluetoothDevice(hiLinkDevice) && !isBleGatewaySubDevice(hiLinkDevice)) {
            // Plain bluetooth devices get switch type none and keep whatever status text the card
            // already had.
            deviceCardEntity.setDeviceSwitchType(DEVICE_SWITCH_TYPE_NONE);
            return true;
        } else if (isHuaweiSpeaker(hiLinkDevice)) {
            // Returns false after setting the speaker state, so the offline step and
            // updateDeviceStatus still run. The switch type 4 set there stops updateDeviceStatus
            // from replacing the speaker switch.
            setSpeakerStatus(context, deviceCardEntity, hiLinkDevice);
            return false;
        } else if (isRobotSupportQuickControl(hiLinkDevice)) {
            updateSweepRobotStatus(context, deviceCardEntity, hiLinkDevice);
            return true;
        } else if (isRouter(hiLinkDevice)) {
            // Router text follows the card's own online flag, not the device status string.
            if (deviceCardEntity.isOnline()) {
                deviceCardEntity.setStatus(context.getString(R.string.hiplay_plugin_devicelist_remote_state_online));
            } else {
                deviceCardEntity.setStatus(context.getString(R.string.hiplay_plugin_devicelist_remote_state_offline));
            }

            updateMbbBatteryLevel(deviceCardEntity, hiLinkDevice);
            return true;
        }

        // Reached only when none of the branches above matched. hiLinkDevice must be non-null
        // here, which getStatus ensures.
        if (ProfileSdkUtil.isPcAssistantDevice(hiLinkDevice.getDeviceType())) {
            // The raw device status string becomes the card text.
            deviceCardEntity.setStatus(hiLinkDevice.getStatus());
            return true;
        }

        // 020类型设备显示状态文字
        DeviceInfoEntity deviceInfoEntity = hiLinkDevice.getDeviceInfo();
        if (deviceInfoEntity == null) {
            return false;
        }

        // Type "020" devices other than product "101A" use getDeviceStatusText, which gives either
        // the alertor state or the sub-device count.
        if ("020".equals(deviceInfoEntity.getDeviceType()) && !PRODUCT_ID_101A.equals(deviceInfoEntity.getProductId())) {
            String stateString = DeviceCardStatusProcess.getDeviceStatusText(context, hiLinkDevice);
            deviceCardEntity.setStatus(stateString);
            return true;
        }

        return false;
    }

    public static void setSwitchOffStatus(Context context, HiPlayDeviceCardEntity deviceCardEntity, HiLinkDeviceEntity hiLinkDevice) {
        LogUtil.info(TAG, "switch type ", deviceCardEntity.getDeviceSwitchType());
        // The "113J" text takes precedence over the switch type 10 text, and every path ends with
        // the switch marked off.
        if (PRODUCT_ID_113J.equals(hiLinkDevice.getProdId())) {
            deviceCardEntity.setStatus(context.getString(R.string.hiplay_device_card_switch_camera_off));
        } else if (deviceCardEntity.getDeviceSwitchType() == 10) {
            deviceCardEntity.setStatus(context.getString(R.string.hiplay_device_card_battery_switch_off));
        } else {
            deviceCardEntity.setStatus(context.getString(R.string.hiplay_device_card_switch_off));
        }
        deviceCardEntity.setSwitchStatus(SWITCH_STATUS_OFF);
    }

    public static void setSpeakerStatus(Context context, HiPlayDeviceCardEntity deviceCardEntity, HiLinkDeviceEntity hiLinkDevice) {
        // Switch type 4 marks the card as a speaker; updateDeviceStatus checks for this value and
        // leaves the switch type alone.
        deviceCardEntity.setDeviceSwitchType(4);
        // The switch is on while SpeakerUtil reports playback, and off otherwise.
        deviceCardEntity.setSwitchStatus(SpeakerUtil.isSpeakerPlaying(hiLinkDevice) ? SWITCH_STATUS_ON : SWITCH_STATUS_OFF);
        if (STATUS_ONLINE.equals(hiLinkDevice.getStatus())) {
            deviceCardEntity.setStatus(context.getString(R.string.hiplay_plugin_devicelist_remote_state_online));
        } else {
            deviceCardEntity.setStatus(context.getString(R.string.hiplay_plugin_devicelist_remote_state_offline));
        }
    }

    public static void setBatteryLevelFromService(HiPlayDeviceCardEntity deviceCardEntity, ServiceEntity serviceEntity) {
        Map<String, Object> dataMap = serviceEntity.getDataMap();
        if (dataMap == null) {
            return;
        }

        Object levelObject = dataMap.get("level");
        // Only an Integer is accepted; a Long, Double or string level leaves the battery levels
        // unchanged.
        if (!(levelObject instanceof Integer)) {
            return;
        }

        LogUtil.info(TAG, "level：", (int) levelObject);
        int level = (int) levelObject;
        // Negative levels are ignored; a valid level such as 80 becomes the one-element array
        // {80}.
        if (level < 0) {
            return;
        }
        deviceCardEntity.setBatteryLevels(new int[]{level});
    }

    public static void updateBatteryLevels(HiPlayDeviceCardEntity deviceCardEntity, HiLinkDeviceEntity hiLinkDevice) {
        if (hiLinkDevice == null) {
            return;
        }

        List<ServiceEntity> serviceEntities = hiLinkDevice.getServices();
        if (serviceEntities == null || serviceEntities.isEmpty()) {
            return;
        }

        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity == null) {
                continue;
            }

            // Only the first "battery" service is used, and the method returns after it even when
            // that service gives no usable level.
            if (!TextUtils.equals(serviceEntity.getServiceId(), "battery")) {
                continue;
            }

            setBatteryLevelFromService(deviceCardEntity, serviceEntity);
            return;
        }
    }

    public static void updateDeviceStatus(Context context, HiPlayDeviceCardEntity deviceCardEntity, HiLinkDeviceEntity hiLinkDevice) {
        String deviceOption;
        DeviceInfoEntity deviceInfoEntity;
        deviceInfoEntity = hiLinkDevice.getDeviceInfo();
        if (deviceInfoEntity == null) {
            LogUtil.warn(TAG, "getStatus: deviceInfoEntity is null");
            return;
        }
        String prodId = deviceInfoEntity.getProductId();
        // Without a help entry for the product, the card keeps whatever earlier steps set.
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(prodId);
        if (mainHelpEntity == null) {
            return;
        }

        deviceOption = mainHelpEntity.getDeviceOption();
        // Devices whose option contains "supportSleep" are always shown online. Only type "A0B"
        // also gets text, which is cleared to null when the device reports offline.
        if (!TextUtils.isEmpty(deviceOption) && deviceOption.contains("supportSleep")) {
            deviceCardEntity.setIsOnline(true);
            // A0B类型设备根据在线状态设置状态文字
            if (!TextUtils.equals(hiLinkDevice.getDeviceType(), "A0B")) {
                return;
            }

            if (STATUS_OFFLINE.equals(hiLinkDevice.getStatus())) {
                deviceCardEntity.setStatus(null);
            } else {
                deviceCardEntity.setStatus(context.getString(R.string.hiplay_plugin_devicelist_remote_state_online));
            }
            return;
        }

        // The quick menu entry decides the switch type: a switch status of -1 gives type 6 and any
        // other value gives 3. A card already at type 4 keeps its speaker switch and skips this
        // block.
        QuickMenuShowEntity statusInfo = QuickMenuUtil.getQuickMenuStatus(hiLinkDevice);
        if (statusInfo != null && deviceCardEntity.getDeviceSwitchType() != 4) {
            deviceCardEntity.setDeviceSwitchType(statusInfo.getSwitchStatus() == -1 ? 6 : 3);
            // 智能锁设备默认显示在线
            if ((STATUS_OFFLINE.equals(hiLinkDevice.getStatus()) && TextUtils.equals(hiLinkDevice.getDeviceType(), "099"))
                || DeviceType.WIFI_LOCK_SLEEP_STATUS_LISTS.contains(hiLinkDevice.getProdId())) {
                // Offline type "099" devices and products in the sleep-status list are forced
                // online and return before any text is set.
                deviceCardEntity.setIsOnline(true);
                return;
            }

            // A card that is not online keeps the text set earlier, such as the profile offline
            // text from getStatus.
            if (!deviceCardEntity.isOnline()) {
                return;
            }

            if (deviceCardEntity.getDeviceSwitchType() == 3) {
                // For switch type 3, any value other than 1 counts as off: 0 shows the switch-off
                // text and returns, while 1 turns the switch on and continues to the custom text.
                if (statusInfo.getSwitchStatus() != SWITCH_STATUS_ON) {
                    setSwitchOffStatus(context, deviceCardEntity, hiLinkDevice);
                    return;
                } else {
                    deviceCardEntity.setSwitchStatus(SWITCH_STATUS_ON);
                }
            }
        }

        // 显示自定义文案
        if (!deviceCardEntity.isOnline()) {
            // While the card is offline, this is reached only when there is no quick menu entry or
            // the card has type 4, so the offline text is set here.
            deviceCardEntity.setStatus(context.getString(R.string.hiplay_plugin_devicelist_remote_state_offline));
        } else {
            // Online cards show the product-specific or quick menu text from
            // getDeviceCustomStatus.
            deviceCardEntity.setStatus(getDeviceCustomStatus(context, statusInfo, hiLinkDevice));
        }
    }


    public static void updateSweepRobotStatus(Context context, HiPlayDeviceCardEntity deviceCardEntity, HiLinkDeviceEntity hiLinkDevice) {
        if (hiLinkDevice == null) {
            return;
        }

        // 扫地机开关
        deviceCardEntity.setDeviceSwitchType(7);

        // Status -1 or 8 sets switch status 2; cleaning statuses turn the switch on and all others
        // turn it off. This is the same split that getSweepRobotControlAction uses.
        int status = getSweepRobotStatus(hiLinkDevice);
        if (status == -1 || status == 8) {
            // 无法获取状态时开关设为无效
            deviceCardEntity.setSwitchStatus(2);
        } else {
            if (isSweepRobotCleaning(status)) {
                deviceCardEntity.setSwitchStatus(SWITCH_STATUS_ON);
            } else {
                deviceCardEntity.setSwitchStatus(SWITCH_STATUS_OFF);
            }
        }

        // The card text then comes from the quick menu entry or the product rules, whatever the
        // switch state is.
        QuickMenuShowEntity statusInfo = QuickMenuUtil.getQuickMenuStatus(hiLinkDevice);
        String customStatus = getDeviceCustomStatus(context, statusInfo, hiLinkDevice);
        deviceCardEntity.setStatus(customStatus);
    }


}
