/*
 * Static helpers that turn a device entity plus a product record from MainHelpManager into the
 * title data a device card shows. That data covers the name, type name, icon URL, status text and
 * a shared flag. Around these sit checks on the running environment: language, car build, device
 * type property and screen height. The environment checks except language cache their answer in
 * static fields after the first call. Icon URLs stay empty until setDomain has stored a prefix.
 * isChinese decides whether the Chinese or the English name fields of a product record are used.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.DeviceInfoEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.database.MainHelpManager;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LanguageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RefSystemProperties;

import java.util.List;

public class BaseDeviceUtil {
    /**
     * System property holding the device type.
     * Compared with "SmartPanel" to detect openHarmony.
     */
    public static final String PROP_DEVICE_TYPE = "ro.product.devicetype";

    /**
     * System property holding the build characteristics.
     * E.g. The value is "car" for the car.
     */
    public static final String PROP_BUILD_CHARACTERISTICS = "ro.build.characteristics";
    public static final String CAR = "car";

    public static final String SMART_PANEL = "SmartPanel";

    public static final String TAG = "BaseDeviceUtil";

    public static final String CODE_025 = "025";

    public static final String CODE_00A = "00A";

    public static final String CODE_115J = "115J";

    public static final String CODE_113J = "113J";

    public static final String ON = "on";

    public static final String DEVICE_LIST = "deviceList";

    public static final String CODE_001 = "001";

    public static final String CODE_002 = "002";

    // 在线
    public static final String ONLINE = "online";

    // 离线
    public static final String OFFLINE = "offline";

    public static final String CARET = "^";

    /**
     * Matches an empty suffix or a single parenthesised number at the very end. For example, "(2)"
     * matches, but " (2)" and "(a)" do not.
     */
    public static final String DEVICE_NAME_SUFFIX_REGEX = "(\\(\\d+\\))?$";

    /**
     * isSmallLcd compares the value from DensityUtils.getScreenHeight against this limit with a
     * strict less-than.
     */
    public static final int SMALL_LCD_HEIGHT = 400;

    public static final String LANGUAGE_ZH_CN = "zh-CN";

    public static final String DASH = "-";

    public static final String LANGUAGE_EN_UK = "en-UK";

    public static final String LANGUAGE_UG = "ug";

    public static final String LANGUAGE_BO = "bo";

    public static final String LANGUAGE_EN = "en";

    public static final String LANGUAGE_ZH = "zh";

    public static final String UNDERSCORE = "_";

    // 默认下标0
    public static final int DEFAULT_INDEX = 0;

    /**
     * This prefix is joined directly before each product icon path, with no separator added. While
     * it is null or empty, getDeviceIconUrlById returns "".
     */
    public static String domain;

    /**
     * Caches the device type property: null means not yet read, and empty means read but absent,
     * which makes isOpenHarmony return false without reading again.
     */
    public static String openHarmonyDeviceType;
    /**
     * Boxed so that null can mean isSmallLcd has not run yet; after the first call the stored
     * answer is returned whatever context is passed.
     */
    public static Boolean smallLcd;

    /**
     * Same caching scheme as openHarmonyDeviceType, used by isCar.
     */
    public static String deviceCharacteristic;

    /**
     * 获取设备的图标URL
     *
     * @param hiLinkDeviceEntity HiLink设备实体
     * @return 返回设备的ImageUrl
     */
    public static String getDeviceIconUrl(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Builds the base URL from the product's record and then may insert a sub-product
        // directory into it.
        String iconUrl = getDeviceIconUrlById(hiLinkDeviceEntity.getProdId());
        iconUrl = appendSubProductIdToIcon(hiLinkDeviceEntity, iconUrl);
        return iconUrl;
    }

    /**
     * Inserts the device's sub-product id as an extra path segment before the file name. For
     * example, "a/b/icon.png" with subProId "02" becomes "a/b/02/icon.png". When no insertion
     * applies, the URL is returned unchanged.
     */
    public static String appendSubProductIdToIcon(HiLinkDeviceEntity hiLinkDeviceEntity, String iconUrl) {
        if (hiLinkDeviceEntity == null){
            return iconUrl;
        }

        DeviceInfoEntity deviceInfoEntity = hiLinkDeviceEntity.getDeviceInfo();
        if (deviceInfoEntity == null) {
            return iconUrl;
        }

        String subProId = deviceInfoEntity.getSubProductId();
        Log.info(true, TAG, FuzzLogUtil.fuzzyInfo(hiLinkDeviceEntity.getDeviceName()), " subProId is ", subProId);

        boolean isHeadsetDevice = DeviceCardStatusProcess.isHeadset(hiLinkDeviceEntity.getDeviceType());
        // The URL is left alone when the sub-product id is empty, when it is "00" on a non-headset
        // device, or when the product record lists no sub-products. A headset with "00" still gets
        // the segment.
        if (TextUtils.isEmpty(subProId)
                || (!isHeadsetDevice && TextUtils.equals(subProId, "00"))
                || !hasSubProducts(hiLinkDeviceEntity.getProdId())) {
            return iconUrl;
        }

        // A URL without any "/" is returned as is, because there is no place to insert the
        // segment.
        int urlEndPos = iconUrl.lastIndexOf("/");
        if (urlEndPos != -1) {
            StringBuilder sb = new StringBuilder(iconUrl);
            sb.insert(urlEndPos + 1, subProId + "/");
            iconUrl = sb.toString();
        }

        return iconUrl;
    }

    /**
     * 判断是否为共享设备
     *
     * @param hiLinkDeviceEntity HiLink设备实体
     * @return 是否为共享设备
     */
    public static boolean isSharedDevice(HiLinkDeviceEntity hiLinkDeviceEntity) {
        Log.info(true, TAG, "role:", hiLinkDeviceEntity.getRole(), ", homeType:", hiLinkDeviceEntity.getHomeType());
        // Role "owner" is never shared. Role "family" counts as shared only when homeType is empty
        // or "SNSGroup_P2PShare", and every other role gives false.
        if (TextUtils.equals(hiLinkDeviceEntity.getRole(), "owner")) {
            return false;
        }

        if (TextUtils.equals(hiLinkDeviceEntity.getRole(), "family") && (TextUtils.isEmpty(hiLinkDeviceEntity.getHomeType())
                || TextUtils.equals(hiLinkDeviceEntity.getHomeType(), "SNSGroup_P2PShare"))) {
            return true;
        }
        return false;
    }

    /**
     * 设备类型转服务类型
     *
     * @param deviceType 设备类型id
     * @return 服务类型id
     */
    public static String convertDeviceTypeToServiceType(String deviceType) {
        // Empty input and any code not listed give "". The three codes in the last group all map
        // to "light".
        if (TextUtils.isEmpty(deviceType)) {
            return "";
        }

        String serviceType = "";
        switch (deviceType) {
            case "013":
                serviceType = "airPurifier";
                break;
            case "012":
                serviceType = "airCondition";
                break;
            case "005":
                serviceType = "multiSwitch";
                break;
            case "01E":
                serviceType = "multiSocket";
                break;
            case "01D":
                serviceType = "socket";
                break;
            case "01C":
                serviceType = "motorization";
                break;
            case "01B":
            case "046":
            case "04F":
                serviceType = "light";
                break;
            default:
                break;
        }
        return serviceType;
    }

    /**
     * 转换为设备标题实体
     *
     * @param context 上下文
     * @param hiLinkDeviceEntity HiLink设备实体
     * @return 设备标题实体
     */
    public static DeviceTitleEntity convertToDeviceTitleEntity(Context context, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Always returns a title entity, which is empty when the device is null, so callers need
        // no null check on the result.
        DeviceTitleEntity deviceTitleEntity = new DeviceTitleEntity();

        if (hiLinkDeviceEntity == null) {
            Log.warn(true, TAG, "convertToDeviceTitleEntity deviceEntity is null");
            return deviceTitleEntity;
        }

        deviceTitleEntity.setDeviceId(hiLinkDeviceEntity.getDeviceId());
        // getDeviceName also writes the resolved name back into the device entity.
        deviceTitleEntity.setDeviceName(getDeviceName(hiLinkDeviceEntity));
        deviceTitleEntity.setDeviceTypeName(getDeviceTypeName(hiLinkDeviceEntity));
        deviceTitleEntity.setDeviceType(hiLinkDeviceEntity.getDeviceType());
        deviceTitleEntity.setIsShared(isSharedDevice(hiLinkDeviceEntity)); // 用于是否显示共享小icon
        deviceTitleEntity.setRoomName(hiLinkDeviceEntity.getRoomName());

        // The status is filled by DeviceCardStatusProcess first. The generic online text below is
        // used only if that step left the status empty, the device status is "online" and a
        // context is available.
        fillDeviceStatus(context, hiLinkDeviceEntity, deviceTitleEntity);
        Log.info(true, TAG, "deviceTitleEntity.getStatus():", deviceTitleEntity.getStatus());

        if (TextUtils.isEmpty(deviceTitleEntity.getStatus()) && TextUtils.equals(hiLinkDeviceEntity.getStatus(), ONLINE) && context != null) {
            deviceTitleEntity.setStatus(context.getString(R.string.hiplay_plugin_devicelist_remote_state_online));
        }

        deviceTitleEntity.setIconUrl(getDeviceIconUrl(hiLinkDeviceEntity));
        return deviceTitleEntity;
    }

    /**
     * Check whether the device name is the default device name.
     *
     * @param deviceNameSpreading String deviceNameSpreading
     * @param deviceName          String deviceName
     * @return boolean
     */
    public static boolean isDefaultDeviceName(String deviceNameSpreading, String deviceName) {
        // The name counts as default when it equals the default name or is the default name
        // followed by "(n)". For example, with default "Purifier", both "Purifier" and
        // "Purifier(3)" give true, while "Purifier 3" and "MyPurifier" give false.
        if (TextUtils.isEmpty(deviceNameSpreading) || TextUtils.isEmpty(deviceName)) {
            return false;
        }

        // 默认名称或以“默认名+(数字)”为格式的名称视为默认名称
        if (!deviceName.startsWith(deviceNameSpreading)) {
            return false;
        }
        if (deviceNameSpreading.length() > deviceName.length()) {
            return false;
        }

        // Gets the suffix of the device name.
        String subString = deviceName.substring(deviceNameSpreading.length());

        // 如果为empty, 那直接return true, 即 deviceName和deviceNameSpreading是相等的
        if (TextUtils.isEmpty(subString)) {
            return true;
        }

        // When the suffix matches the regular expression, return true.
        return subString.matches(DEVICE_NAME_SUFFIX_REGEX);
    }

    /**
     * 设备类型是否是支持的类型
     *
     * @param deviceType 设备类型id
     * @return 是否是支持的设备类型
     */
    public static boolean isSupportedDeviceType(String deviceType) {
        // A device type equal to any of these eight codes counts as supported, and null or any
        // other value gives false.
        if (TextUtils.equals("012", deviceType)
                || TextUtils.equals("013", deviceType)
                || TextUtils.equals("006", deviceType)
                || TextUtils.equals("005", deviceType)
                || TextUtils.equals("01E", deviceType)
                || TextUtils.equals("01B", deviceType)
                || TextUtils.equals("01D", deviceType)
                || TextUtils.equals("01C", deviceType)) {
            return true;
        }
        return false;
    }

    /**
     * 是否存在子型号
     *
     * @param productId 产品id
     * @return 是否存在子型号
     */
    public static boolean hasSubProducts(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        // True only when a product record exists and its sub-product id list is non-null and
        // non-empty.
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(productId);
        return mainHelpEntity != null && mainHelpEntity.getSubProdIds() != null && !mainHelpEntity.getSubProdIds().isEmpty();
    }

    public static void fillDeviceStatus(Context context, HiLinkDeviceEntity hiLinkDeviceEntity, DeviceTitleEntity deviceTitleEntity) {
        if (hiLinkDeviceEntity == null) {
            return;
        }
        // Status text is written into deviceTitleEntity by DeviceCardStatusProcess; a null device
        // leaves it untouched.
        DeviceCardStatusProcess.getStatus(context, deviceTitleEntity, hiLinkDeviceEntity);
    }

    /**
     * 通过产品id获取设备icon url
     *
     * @param productId 产品id
     * @return 设备icon url
     */
    public static String getDeviceIconUrlById(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return "";
        }

        // Without a domain the result is "" even when the product record exists.
        if (TextUtils.isEmpty(domain)) {
            return "";
        }


        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(productId);
        if (mainHelpEntity == null) {
            return "";
        }
        String icon = mainHelpEntity.getIcon();
        // Joins the domain and the record's icon path with nothing in between. For example, "d/"
        // and "p.png" give "d/p.png".
        return String.format("%s%s", domain, icon);
    }

    /**
     * 通过deviceId获取设备名称
     *
     * @param hiLinkDeviceEntity HiLink设备实体
     * @return 设备名称
     */
    public static String getDeviceName(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Replaces a default-style name with the default name in the current language and keeps
        // any "(n)" suffix. For example, Chinese default "净化器(2)" shown in English becomes the
        // English default name plus "(2)". A custom name is kept as is. Without a product record,
        // the stored name is returned unchanged and is not written back.
        if (hiLinkDeviceEntity == null) {
            return "";
        }

        String prodId = hiLinkDeviceEntity.getProdId();
        boolean isDefaultName = true;
        String subName = "";
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(prodId);

        if (mainHelpEntity == null) {
            Log.info(true, TAG, "deviceListTable is null, prodId:", prodId);
            return hiLinkDeviceEntity.getDeviceName();
        }

        // 用户的历史昵称
        String deviceName = hiLinkDeviceEntity.getDeviceName();

        // 若用户的deviceName为默认名称(含默认名后边跟序号), 则将deviceName的默认名部分和序号截取出来
        if (!TextUtils.isEmpty(deviceName)) {
            // The Chinese default name is tried before the English one, and subName keeps only the
            // suffix after the matched default name.
            if (isDefaultDeviceName(mainHelpEntity.getDeviceNameSpreading(), deviceName)) {
                // 如果deviceName是拼装+序号, subName为拼接删除后的名字部分.、如: 净化器(2) subName = (2)
                String tmp = mainHelpEntity.getDeviceNameSpreading();
                subName = deviceName.substring(tmp.length());
            } else if (isDefaultDeviceName(mainHelpEntity.getDeviceNameSpreadingEn(), deviceName)) {
                String tmp = mainHelpEntity.getDeviceNameSpreadingEn();
                subName = deviceName.substring(tmp.length());
            } else {
                // 用户的名称不是默认名称
                Log.info(true, TAG, "getDeviceName not default name");
                isDefaultName = false;
            }
        }

        String name = deviceName;
        // An empty stored name leaves isDefaultName true and subName empty, so the device takes
        // the plain default name for the current language.
        if (isDefaultName) {
            if (isChinese()) {
                name = mainHelpEntity.getDeviceNameSpreading() + subName;
            } else {
                name = mainHelpEntity.getDeviceNameSpreadingEn() + subName;
            }
        }

        // The chosen name is written back into the entity, so later reads of getDeviceName on the
        // entity return it.
        hiLinkDeviceEntity.setDeviceName(name);
        Log.info(true, TAG, "getDeviceName success:", FuzzLogUtil.fuzzyInfo(name));
        return name;
    }

    /**
     * 通过prodId获取设备名称
     *
     * @param prodId 产品id
     * @return 设备名称
     */
    public static String getDeviceNameById(String prodId) {
        // Returns the default name in the current language with no suffix, or "" when the product
        // has no record.
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(prodId);
        if (mainHelpEntity == null) {
            Log.info(true, TAG, "deviceListTable is null, prodId:", prodId);
            return "";
        } else {
            if (isChinese()) {
                return mainHelpEntity.getDeviceNameSpreading();
            } else {
                return mainHelpEntity.getDeviceNameSpreadingEn();
            }
        }
    }

    /**
     * 通过deviceId获取设备类型名称
     *
     * @param hiLinkDeviceEntity HiLink设备实体
     * @return 设备类型名称
     */
    public static String getDeviceTypeName(HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            return "";
        }
        String prodId = hiLinkDeviceEntity.getProdId();

        // Get the device info from MainHelpManager based on the product ID.
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(prodId);
        if (mainHelpEntity == null) {
            Log.info(true, TAG, "deviceListTable is null, prodId:", prodId);
            return "";
        } else {
            String name;
            // The language check picks between the Chinese and the English type name fields of the
            // same record.
            if (isChinese()) {
                name = mainHelpEntity.getDeviceTypeName();
            } else {
                name = mainHelpEntity.getDeviceTypeNameEn();
            }
            Log.info(true, TAG, "deviceTypeName success:", FuzzLogUtil.fuzzyInfo(name));
            return name;
        }
    }

    /**
     * 获取域名
     *
     * @return domain
     */
    public static String getDomain() {
        return domain;
    }

    /**
     * 是否是车机
     *
     * @return true/false
     */
    public static boolean isCar() {
        // The property is read only once. An empty value is stored as "", so later calls skip the
        // read and compare "" against "car", which is false.
        if (deviceCharacteristic == null) {
            deviceCharacteristic = RefSystemProperties.get(PROP_BUILD_CHARACTERISTICS, "");
            if (TextUtils.isEmpty(deviceCharacteristic)) {
                return false;
            }
        }

        return deviceCharacteristic.equalsIgnoreCase(CAR);
    }

    /**
     * 是否是中文环境
     *
     * @return true/false
     */
    public static boolean isChinese() {
        // The language comes from the template adapter first, then LanguageUtil, and defaults to
        // "zh-CN" when both are empty, so an unknown language counts as Chinese.
        String language = "";
        TemplateAdapter templateAdapter = DeviceTemplateMgr.getTemplateInterface();
        if (templateAdapter != null) {
            language = templateAdapter.getAppLanguage();
        }
        if (TextUtils.isEmpty(language)) {
            language = LanguageUtil.getAppLanguage();
        }
        if (TextUtils.isEmpty(language)) {
            language = LANGUAGE_ZH_CN;
        }
        // Prefixes zh and bo, and Uighur as detected by isUighur, count as Chinese. For example,
        // "zh-TW" and "bo-CN" give true, while "en-US" and "fr" give false.
        if (language.startsWith(LANGUAGE_ZH) || language.startsWith(LANGUAGE_BO) || isUighur(language)) {
            language = LANGUAGE_ZH_CN;
        } else if (language.startsWith(LANGUAGE_EN)) {
            language = LANGUAGE_EN_UK;
        }

        return TextUtils.equals(LANGUAGE_ZH_CN, language);
    }

    /**
     * 是否是窗帘
     *
     * @param deviceType 设备类型id
     * @return true/false
     */
    public static boolean isCurtain(String deviceType) {
        // Differs from isLeftCurtain only in one code: "0BE" is here, and "2BE" is there instead.
        return TextUtils.equals(deviceType, "01C") || TextUtils.equals(deviceType, "04D")
                || TextUtils.equals(deviceType, "0BE") || TextUtils.equals(deviceType, "2BB")
                || TextUtils.equals(deviceType, "0B5");
    }

    /**
     * 是否是左窗帘
     *
     * @param deviceType 设备类型id
     * @return true/false
     */
    public static boolean isLeftCurtain(String deviceType) {
        return TextUtils.equals(deviceType, "01C") || TextUtils.equals(deviceType, "04D")
                || TextUtils.equals(deviceType, "2BE") || TextUtils.equals(deviceType, "2BB")
                || TextUtils.equals(deviceType, "0B5");
    }

    /**
     * 是否是旧设备
     *
     * @param hiLinkDeviceEntity HiLink设备实体
     * @return true/false
     */
    public static boolean isOldDevice(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // A null entity counts as old. Without a service list, the answer falls back to
        // isSupportedDeviceType on the device type from the device info.
        if (hiLinkDeviceEntity == null) {
            return true;
        }

        String deviceType = "";
        DeviceInfoEntity deviceInfoEntity = hiLinkDeviceEntity.getDeviceInfo();
        if (deviceInfoEntity != null) {
            deviceType = deviceInfoEntity.getDeviceType();
        }
        List<ServiceEntity> services = hiLinkDeviceEntity.getServices();
        if (services == null) {
            return isSupportedDeviceType(deviceType);
        }

        String serviceType = convertDeviceTypeToServiceType(deviceType);
        boolean isOldDevices = true;
        // Returns true as soon as a service type equals the mapped service type. Otherwise any
        // non-null service makes the result false, and a list of only nulls, or an empty one,
        // stays true.
        for (ServiceEntity service : services) {
            if (service == null) {
                continue;
            }

            if (TextUtils.equals(service.getServiceType(), serviceType)) {
                return true;
            }
            isOldDevices = false;
        }
        return isOldDevices;
    }

    /**
     * 是否是openHarmony系统
     *
     * @return true/false
     */
    public static boolean isOpenHarmony() {
        // Same one-time read as isCar; the check is true only for "SmartPanel", ignoring case.
        if (openHarmonyDeviceType == null) {
            openHarmonyDeviceType = RefSystemProperties.get(PROP_DEVICE_TYPE, "");
            if (TextUtils.isEmpty(openHarmonyDeviceType)) {
                return false;
            }
        }
        return openHarmonyDeviceType.equalsIgnoreCase(SMART_PANEL);
    }

    /**
     * 判断屏幕高度是否小于400, 结果会被缓存
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isSmallLcd(Context context) {
        if (smallLcd != null) {
            return smallLcd;
        }
        // The first context passed decides the cached answer for the rest of the process.
        smallLcd = DensityUtils.getScreenHeight(context) < SMALL_LCD_HEIGHT;
        return smallLcd;
    }

    /**
     * 判断是否是维吾尔语
     *
     * @param language 语言
     * @return boolean
     */
    public static boolean isUighur(String language) {
        if (TextUtils.isEmpty(language)) {
            Log.info(true, TAG, "isUighur language is empty");
            return false;
        }
        String dash = DASH;
        // A dash separator is preferred, and the underscore is tried only when no dash is present.
        // Without either, the language cannot be a two-part Uighur tag.
        if (!language.contains(DASH)) {
            dash = UNDERSCORE;
            if (!language.contains(UNDERSCORE)) {
                return false;
            }
        }
        String[] names = language.split(dash);
        // Exactly two parts with "ug" first gives true. For example, "ug-CN" and "ug_CN" are true,
        // while "ug" and "ug-Arab-CN" are false.
        if (names.length == 2) {
            return TextUtils.equals(names[0], LANGUAGE_UG);
        }
        return false;
    }

    /**
     * Stores the prefix used by getDeviceIconUrlById, and until it is set, every icon URL is "".
     */
    public static void setDomain(String domain){
        BaseDeviceUtil.domain = domain;
    }
}
