/*
 * Holds the helpers used when adding a smart speaker over Bluetooth. It decides whether a product
 * is a speaker, picks its network-config type, builds the BleConfigInfo payload from the account,
 * country, token and speaker host URLs, and pulls the serial-number suffix out of advertised spec
 * data. Device lists arrive as a JSON array string that parseBleJsonInfo converts one object at a
 * time through toBleDeviceInfo and convertToBleInfo. Callers share one lazily created instance,
 * whose only mutable state is the last-pass timestamp that isBlockNetworkReConfiguration reads and
 * writes under BLOCK_LOCK.
 */
package com.huawei.hilink.framework.deviceaddui.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.deviceaddui.utils.BaseUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.nearby.NearByDiscoverySpecData;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddBleDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddSleDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.BleConfigInfo;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;

/**
 * 智音盒配网信息类
 */
public class SpeakerNetConfigManager {
    public static final String LOG_TAG = SpeakerNetConfigManager.class.getSimpleName();

    public static final String SPEAKER_APP_ID = "YOUR_SPEAKER_APP_ID";

    public static final int SCAN_TIME = 14000;

    // 过滤规格字段中sn码后五位长度
    public static final int SN_SUFFIX_LENGTH = 5;

    public static final String MCC_CODE = "CN";

    public static final String CLIENT_TYPE = "android";

    /**
     * Thirty minutes in milliseconds (30 * 60 * 1000 = 1,800,000), compared against the time since
     * the last configuration that was let through.
     */
    public static final long BLOCK_INTERVAL_MS = 30 * 60 * 1000L; // 广播短时重复配网进行拦截

    public static final String CONFIG_TYPE_CWC = "CWC"; // 配网类型 CWC 无ap配网

    public static final String CONFIG_TYPE_CSC = "CSC"; // 通过携带的配网类型 CSC 有ap配网

    public static final String SPEKE_FLAG_C = "C";

    public static final int PIN_TYPE = 2; // pin码类型

    public static final String MANUFACTURER_ID_001 = "001";

    public static final String MANUFACTURER_ID_002 = "002";

    public static final String CAPABILITY_SET_SERVICE_ID = "capabilitySet"; // 设备能力服务id

    public static final String DEVICE_CAPABILITY_KEY = "deviceCapability"; // 设备能力

    public static final String SUPPORT_BT_LOCAL_CTRL_KEY = "supportBtLocalCtrl"; // 蓝牙本地控制能力字段key

    public static final int DEFAULT_FLAG = 1; // 设备支持该能力的标志值

    public static final String CANCEL_PORTAL = "#901";
    public static final String CATEGORY_NOT_SHOW = "NOT_SHOW";
    // 无特殊意义，用于获取单例锁
    public static final Object INSTANCE_LOCK = new Object();
    // 老协议第一批支持的productID
    public static final List<String> OLD_PROTOCOL_PRODUCT_IDS = Arrays.asList("0070", "X007", "X006", "X005",
            "X0A0");
    /**
     * volatile so the unlocked first null check in getInstance sees a fully constructed instance
     * published by another thread.
     */
    public static volatile SpeakerNetConfigManager sInstance; // 无特殊意义，用于获取单例对象

    // 无特殊意义，用于获取锁
    public static final Object BLOCK_LOCK = new Object();

    /**
     * Zero means no configuration has passed yet; otherwise it holds the wall-clock time of the
     * last call that returned false, and it only changes under BLOCK_LOCK.
     */
    public volatile long mLastBlockTimeMillis = 0;

    /**
     * Upper bound, in characters, on the JSON string parseBleJsonInfo will parse; longer input
     * yields an empty list.
     */
    public static final int MAX_DATA_LENGTH = 10000;

    /**
     * 获取实例
     *
     * @return 获取对象
     */
    public static SpeakerNetConfigManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (INSTANCE_LOCK) {
                if (sInstance == null) {
                    sInstance = new SpeakerNetConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * JSONObject转换为BleDeviceInfo
     *
     * @param jsonObject JSONObject
     * @return 结果
     */
    public final AddBleDeviceInfo toBleDeviceInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return convertToBleInfo(jsonObject);
    }

    /**
     * fastjson maps the object's fields onto AddSleDeviceInfo, which is returned as an
     * AddBleDeviceInfo; a JSONException is logged and yields null, so callers must check for null.
     */
    public final AddBleDeviceInfo convertToBleInfo(JSONObject jsonObject) {
        AddSleDeviceInfo bleInfo = null;
        try {
            bleInfo = jsonObject.toJavaObject(AddSleDeviceInfo.class);
        } catch (JSONException convertJsonException) {
            Log.error(true, LOG_TAG, "getBleInfoWithoutServiceUuid exception");
        }
        return bleInfo;
    }

    /**
     * 获取HomeId
     *
     * @return HomeId
     */
    public final String getHomeId() {
        String homeId = FaUtils.getHomeId();

        // HomeGetManager is asked only when FaUtils gives null or an empty string, and its value
        // is returned as is.
        if (TextUtils.isEmpty(homeId)) {
            homeId = HomeGetManager.getHomeId();
        }
        return homeId;
    }

    /**
     * 判断是否是智音盒的产品
     *
     * @param prodId 产品id
     * @return 是否
     */
    public final boolean isSpeakerProduct(String prodId) {
        if (TextUtils.isEmpty(prodId)) {
            Log.warn(true, LOG_TAG, "[SPEAKER] productId is empty");
            return false;
        }

        // 通过productId获取mainHelp
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(prodId);
        // A product with no main-help entry is not treated as a speaker; otherwise its device type
        // and manufacturer ID decide in isSmartSpeaker.
        if (mainHelpEntity == null) {
            Log.warn(true, LOG_TAG, "[SPEAKER] mainHelp is null");
            return false;
        }
        return isSmartSpeaker(mainHelpEntity.getDeviceTypeId(), mainHelpEntity.getManufacturerId());
    }

    /**
     * 判断是否是智音盒类型
     *
     * @param deviceType    设备类型
     * @param manufactureId 制造商id
     * @return 是否
     */
    public final boolean isSmartSpeaker(String deviceType, String manufactureId) {
        if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(manufactureId)) {
            Log.warn(true, LOG_TAG, "[SPEAKER] deviceType or manufacturerId is empty");
            return false;
        }

        // Both checks must hold: for example ("00A", "002") gives true, while ("00A", "003") or
        // ("00B", "001") gives false.
        if (!TextUtils.equals(deviceType, "00A")) {
            Log.warn(true, LOG_TAG, "[SPEAKER] not speaker device type");
            return false;
        }

        if (TextUtils.equals(manufactureId, MANUFACTURER_ID_001)
                || TextUtils.equals(manufactureId, MANUFACTURER_ID_002)) {
            Log.info(true, LOG_TAG, "[SPEAKER] is SmartSpeaker");
            return true;
        }
        Log.info(true, LOG_TAG, "[SPEAKER] not SmartSpeaker");
        return false;
    }

    /**
     * 根据moduleId获取productId
     *
     * @param moduleId 模块id
     * @return productId
     */
    public String getProductIdWithModuleId(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            Log.warn(true, LOG_TAG, "[SPEAKER] productId is empty");
            return "";
        }
        // Only these four module IDs map to a product ID; any other value returns an empty string,
        // the same result as empty input.
        switch (moduleId) {
            case "00002E":
                return "0070";
            case "00011F":
                return "X007";
            case "000120":
                return "X005";
            case "000121":
                return "X006";
            default:
                return "";
        }
    }

    /**
     * 获取模糊处理后的相关sn码
     *
     * @param snInfo sn
     * @return sn
     */
    public String getSnInfo(String snInfo) {
        if (TextUtils.isEmpty(snInfo)) {
            return "";
        } else {
            // Strings of one or two characters come back unmasked, so "AB" is returned as "AB";
            // only longer strings go through fuzzyHalfData.
            if (snInfo.length() > 2) {
                return CommonLibUtil.fuzzyHalfData(snInfo);
            } else {
                return snInfo;
            }
        }
    }

    /**
     * 设备sn码后五位
     *
     * @return sn号码
     */
    public String getSnSuffix(byte[] specData, String productId) {
        String snSuffix = "";
        if (specData == null || TextUtils.isEmpty(productId)) {
            return snSuffix;
        }
        // Old-protocol products first try the same structured parse as new ones, and a parsed
        // suffix is kept when the special-event bits are not -1.
        if (isOldProtocolSpeaker(productId)) {
            int specialEvent = NearByDiscoverySpecData.getSpecialEventTopBits(specData);
            snSuffix = NearByDiscoverySpecData.getDeviceSnSuffix(specData);
            // The fallback treats the whole spec data as the suffix itself, so it must be exactly
            // five bytes.
            if (specialEvent == -1 || TextUtils.isEmpty(snSuffix)) {
                // 老协议设备的规格数据直接为sn后五位
                if (specData.length != 5) {
                    Log.warn(true, LOG_TAG, "[SPEAKER] old speaker specData length is not matched");
                    return "";
                }
                try {
                    snSuffix = new String(specData, StandardCharsets.UTF_8);
                    Log.info(true, LOG_TAG, "[SPEAKER] old speaker suffix sn ",
                            CommonLibUtil.fuzzyData(snSuffix));
                } catch (UnsupportedOperationException fromBytesException) {
                    Log.error(true, LOG_TAG, "[SPEAKER] old speaker getSnSuffix exception");
                }
                // The length is checked again after decoding because UTF-8 multi-byte sequences
                // can turn five bytes into fewer than five characters.
                if (snSuffix.length() != 5) {
                    Log.warn(true, LOG_TAG, "[SPEAKER] old speaker getSnSuffix length exception");
                    return "";
                }
            }
        } else {
            // New-protocol products have no raw fallback, so an empty parsed suffix returns an
            // empty string.
            snSuffix = NearByDiscoverySpecData.getDeviceSnSuffix(specData);
            Log.info(true, LOG_TAG, "[SPEAKER] new speaker suffix sn ", CommonLibUtil.fuzzyData(snSuffix));
            if (TextUtils.isEmpty(snSuffix)) {
                Log.warn(true, LOG_TAG, "[SPEAKER] new speaker suffix is empty");
                return "";
            }
        }
        Log.info(true, LOG_TAG, "[SPEAKER] speaker suffix sn ", CommonLibUtil.fuzzyData(snSuffix), ", prodId ",
                productId);
        return snSuffix;
    }

    /**
     * 获取智音盒蓝牙配网信息
     *
     * @return 信息
     */
    public BleConfigInfo getSpeakerBleConfig() {
        // A missing user ID, service country code or access token returns null rather than a
        // partly filled config, so callers must handle null.
        String uid = FaUtils.getUserId();
        if (TextUtils.isEmpty(uid)) {
            Log.warn(true, LOG_TAG, "[SPEAKER] uid is empty");
            return null;
        }
        String countryCode = FaUtils.getServiceCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            Log.warn(true, LOG_TAG, "[SPEAKER] countryCode is empty");
            return null;
        }

        String accessToken = FaUtils.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            Log.warn(true, LOG_TAG, "[SPEAKER] accessToken is empty");
            return null;
        }

        // The host URLs come from the SpeakerHostManager singleton, the language from the system
        // locale, and the home ID from getHomeId's FaUtils-then-HomeGetManager lookup.
        BleConfigInfo serviceUuid = new BleConfigInfo();
        serviceUuid.setUuid(uid);
        serviceUuid.setCurrentCountry(countryCode);
        serviceUuid.setCurrentLanguage(BaseUtils.getSystemLocaleLanguage());
        serviceUuid.setAccessToken(accessToken);
        serviceUuid.setHomeId(getHomeId());
        serviceUuid.setMcc(MCC_CODE);
        serviceUuid.setIotUrl(SpeakerHostManager.getInstance().getSpeakerIotUrl());
        serviceUuid.setIomUrl(SpeakerHostManager.getInstance().getSpeakerIomPrimaryHost());
        serviceUuid.setVoiceUrl(SpeakerHostManager.getInstance().getSpeakerVoiceUrl());
        serviceUuid.setVoiceDeviceUrl(SpeakerHostManager.getInstance().getSpeakerDeviceVoiceUrl());
        serviceUuid.setBaiduUrl(SpeakerHostManager.getInstance().getBaiDuMapUrl());
        serviceUuid.setClientType(CLIENT_TYPE);
        serviceUuid.setDevicePinType(PIN_TYPE);
        return serviceUuid;
    }

    /**
     * 获取智音盒配网类型 CWC:无AP, CSC:有AP
     *
     * @param bleDeviceInfo 信息
     * @return 类型
     */
    public String getSpeakerConfigType(AddBleDeviceInfo bleDeviceInfo) {
        if (bleDeviceInfo == null) {
            Log.warn(true, LOG_TAG, "[SPEAKER] device info is null");
            return "";
        }
        if (isSpeakerProduct(bleDeviceInfo.getProductId())) {
            // Either marker selects CSC: a speke flag of "C", or a reserved field of "CSC"
            // whatever the flag. Any other speaker gets CWC.
            if (TextUtils.equals(bleDeviceInfo.getSpekeFlag(), SPEKE_FLAG_C)
                    || TextUtils.equals(bleDeviceInfo.getReserved(), CONFIG_TYPE_CSC)) {
                return CONFIG_TYPE_CSC; // 有AP热点配网
            } else {
                return CONFIG_TYPE_CWC; // 无AP热点配网
            }
        }
        // Non-speaker products get an empty type rather than CWC.
        return "";
    }

    /**
     * 获取智音盒授权
     *
     * @return 信息
     */
    public List<Scope> getSpeakerScope() {
        // Builds two scopes on each call, skill first and then devices, from string resources read
        // through the app context.
        List<Scope> scopeList = new ArrayList<>();
        scopeList.add(new Scope(DeviceEnvironment.getAppContext().getString(R.string.hms_speaker_skill_scope)));
        scopeList.add(new Scope(DeviceEnvironment.getAppContext().getString(R.string.hms_speaker_devices_scope)));
        return scopeList;
    }

    /**
     * 拦截重处理，防止短时间内频繁重新配网
     *
     * @return 是否拦截
     */
    public boolean isBlockNetworkReConfiguration() {
        synchronized (BLOCK_LOCK) {
            long curTimeMillis = System.currentTimeMillis();
            // The first call after start always passes and opens the window.
            if (mLastBlockTimeMillis == 0) {
                mLastBlockTimeMillis = curTimeMillis;
                Log.info(true, LOG_TAG, "[SPEAKER] isBlockNetworkReConfiguration first pass ", curTimeMillis);
                return false;
            }
            // The window runs from the last passing call, because blocked calls leave the
            // timestamp alone. With a pass at 0 ms, calls at 600,000 ms and at exactly 1,800,000
            // ms are blocked, while a call at 1,800,001 ms passes and restarts the window.
            if (curTimeMillis - mLastBlockTimeMillis <= BLOCK_INTERVAL_MS) {
                Log.warn(true, LOG_TAG, "[SPEAKER] isBlockNetworkReConfiguration block ", curTimeMillis);
                return true;
            }
            mLastBlockTimeMillis = curTimeMillis;
            Log.info(true, LOG_TAG, "[SPEAKER] isBlockNetworkReConfiguration pass ", curTimeMillis);
            return false;
        }
    }

    /**
     * 设备是否支持蓝牙本地控制
     *
     * @param deviceId 设备id
     * @return 是否
     */
    public boolean isDeviceSupportBtLocalCtrl(String requestId, String deviceId) {
        // Looks the device up by requestId and deviceId with an empty middle argument; a missing
        // device or service list means no support.
        HiLinkDeviceEntity deviceEntity = LauncherServiceUtil.getLocalDevice(requestId, "", deviceId);
        if (deviceEntity == null) {
            return false;
        }

        List<ServiceEntity> serviceList = deviceEntity.getServices();
        if (serviceList == null) {
            return false;
        }

        for (ServiceEntity entity : serviceList) {
            // Services other than capabilitySet are skipped, and so are capabilitySet services
            // with no data map, so the search moves on to the next capabilitySet service.
            if (entity == null || !TextUtils.equals(CAPABILITY_SET_SERVICE_ID, entity.getServiceId())) {
                continue;
            }

            Map<String, Object> serviceValuesMap = entity.getDataMap();
            if (serviceValuesMap == null) {
                continue;
            }

            if (serviceValuesMap.containsKey(DEVICE_CAPABILITY_KEY)) {
                Object deviceCapabilityObj = serviceValuesMap.get(DEVICE_CAPABILITY_KEY);
                // The capability value must be a String; any other type, or a missing key, falls
                // through to the break and returns false.
                if (deviceCapabilityObj instanceof String) {
                    String deviceCapability = (String) deviceCapabilityObj;
                    // The substring test rejects early before any JSON parsing. Only a parsed
                    // value equal to DEFAULT_FLAG (1) counts, so 0, the -1 fallback or any other
                    // number returns false.
                    if (!deviceCapability.contains(SUPPORT_BT_LOCAL_CTRL_KEY)) {
                        return false;
                    }
                    int supportFlag = JsonUtils.getIntValue(deviceCapability,
                            SUPPORT_BT_LOCAL_CTRL_KEY, -1);
                    if (supportFlag == DEFAULT_FLAG) {
                        return true;
                    }
                }
            }
            // 只检查第一个能力集服务
            break;
        }
        return false;
    }

    public boolean isOldProtocolSpeaker(String prodId) {
        if (TextUtils.isEmpty(prodId)) {
            return false;
        }
        // The membership test is exact and case-sensitive, so "x007" is not old protocol; the list
        // comes from Arrays.asList and is fixed-size, so adding IDs at runtime throws.
        return OLD_PROTOCOL_PRODUCT_IDS.contains(prodId);
    }

    /**
     * 将JsonArray字符串转换为BleDeviceInfo列表
     *
     * @param bleJsonInfo jsonArray字符串
     * @return 结果
     */
    public List<AddBleDeviceInfo> parseBleJsonInfo(String bleJsonInfo) {
        if (TextUtils.isEmpty(bleJsonInfo)) {
            Log.warn(true, LOG_TAG, "[SPEAKER] ble data is empty");
            // These early exits return the immutable Collections.emptyList(), while a failed or
            // empty parse returns a new ArrayList that callers can modify.
            return Collections.emptyList();
        }
        // The length is checked before parsing, so overly long input never reaches the JSON
        // parser.
        if (bleJsonInfo.length() > MAX_DATA_LENGTH) {
            return Collections.emptyList();
        }
        JSONArray jsonArray = JsonUtil.parseArray(bleJsonInfo);
        List<AddBleDeviceInfo> bleInfoArrayList = new ArrayList<>();
        if (jsonArray == null || jsonArray.isEmpty()) {
            Log.warn(true, LOG_TAG, "[SPEAKER] parse ble json error");
            return bleInfoArrayList;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            // Null is passed as the fallback, and elements that yield null or fail conversion are
            // dropped, so the result can be shorter than the array while keeping its order.
            JSONObject jsonObject = JsonUtils.getJsonObjectAt(jsonArray, i, null);
            AddBleDeviceInfo bleInfo = toBleDeviceInfo(jsonObject);
            if (bleInfo != null) {
                bleInfoArrayList.add(bleInfo);
            }
        }
        return bleInfoArrayList;
    }
}
