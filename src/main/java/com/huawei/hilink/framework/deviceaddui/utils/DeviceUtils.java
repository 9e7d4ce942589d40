/*
 * Answers device-onboarding questions for a product id. It fetches the product's MainHelpEntity
 * through DeviceConfigApi.getDeviceMainHelp and looks for named tokens in its pipe-separated
 * netConfigType, wifiCapacity and deviceOption strings. Most predicates share one guard order
 * (empty id, missing entity, missing field) and then split on pipeRegex to test whole tokens; a
 * few use plain substring matching instead. getHiLinkBleNetConfigType turns netConfigType tokens
 * into a numeric BLE mode, which getConfigType maps to a configuration type. MAC and SN comparison
 * helpers, byte and SHA-256 utilities, a room-name check and an asynchronous personal-device query
 * complete the static, stateless class.
 */
package com.huawei.hilink.framework.deviceaddui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.PersonalInfoEntity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.CountryCodeNormalizer;
import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;

/**
 * 设备工具类
 *
 */
public class DeviceUtils {
    public static final String logTag = "DeviceUtils";
    public static final String IGNORE_BOND_TYPE = "ignoreBond";
    /**
     * Escaped because String.split takes a regular expression; a bare "|" is an alternation of two
     * empty patterns and would split between every character.
     */
    public static final String pipeRegex = "\\|";
    /**
     * replaceMac returns any input longer than this unchanged, without scanning it.
     */
    public static final int maxReplaceMacLength = 256;
    public static final String SUPPORT_SLE_TYPE = "supportSle";

    /**
     * Values returned by getConfigType; its cases 5 and 6 map to the literal values 3 and 4, which
     * have no named constants here.
     */
    public static final int noConfigType = 0;
    public static final int bleConfigTypeOne = 1;
    public static final int bleConfigTypeTwo = 2;

    /**
     * getMacWithColon converts input only when it is exactly macHexLength characters, that is
     * macByteCount pairs of hex digits.
     */
    public static final int macByteCount = 6;
    public static final int macHexLength = 12;

    /**
     * replaceMac strips this separator and getMacWithColon inserts it.
     */
    public static final String macSeparator = ":";

    /**
     * shouldDisplayVoiceSetting checks membership here before it asks for the country code.
     */
    public static final Set<String> voiceSettingProductIds = new HashSet<>(Arrays.asList("X0A3", "X0A2"));
    /**
     * isHiLinkBleDevice returns true when a product's netConfigType holds at least one of these
     * tokens.
     */
    public static final List<String> hiLinkBleNetConfigTypes = Arrays.asList("hiLinkBleRegister", "hiLinkBleConfig",
        "directActivateCloud", "hiLinkBleOpenRegister", "bleAgentActive", "bleStdAgentActive");
    /**
     * Used only by queryIsPersonalDevice as a fallback when the remote personal-info query fails
     * and the region is not CN.
     */
    public static final List<String> personalProductIds = Arrays.asList("21Z6", "2AKC", "2CVV", "2ABB", "2BB4",
        "007F", "K1D5", "001Q", "001S", "K007", "004H", "A0KC");
    /**
     * The fallback list for device type ids; a match here or in personalProductIds marks the
     * device as personal.
     */
    public static final List<String> personalDeviceTypeIds = Arrays.asList("06E", "06D", "0A1",
        "095", "02B", "088", "086", "0B3",
        "0B4", "0AE", "084", "082", "228",
        "00B", "00C", "00E", "011", "083",
        "085", "0AF", "0A5", "A06", "A05");

    /**
     * 该方法不适用于其他逻辑，只用于需要配网阶段的设备配网判断(配网之后的业务不要使用该方法获取蓝牙配网方式)
     *
     * @param pid 产品ID
     * @return 蓝牙配网方式
     */
    public static int getHiLinkBleNetConfigType(String pid) {
        // getNetConfigType returns "" for an empty pid or a missing entity, and null only when the
        // entity's field is null; "" splits into one empty token, so every branch below misses and
        // the result is 0.
        String netConfigType = getNetConfigType(pid);
        if (netConfigType == null) {
            return 0;
        }
        List<String> netTypeList = Arrays.asList(netConfigType.split(pipeRegex));

        // The branch order sets precedence, and the first matching token wins. hiLinkBleConfig
        // forces 0 even when other BLE tokens are present. For example,
        // "hiLinkBleRegister|directActivateCloud" gives 3, because the register test comes before
        // directActivateCloud.
        int netConfigTypeNum = 0;
        if (netTypeList.contains("hiLinkBleConfig")) {
            netConfigTypeNum = 0;
        } else if (netTypeList.contains("kitfwk")) {
            netConfigTypeNum = 15;
        } else if (netTypeList.contains("hiLinkBleRegister")
            || netTypeList.contains("hiLinkBleOpenRegister")) {
            netConfigTypeNum = 3;
        } else if (netTypeList.contains("directActivateCloud")) {
            netConfigTypeNum = 2;
        } else if (netTypeList.contains("bleAgentActive")) {
            netConfigTypeNum = 4;
        } else if (netTypeList.contains("bleStdAgentActive")) {
            netConfigTypeNum = 5;
        }

        Log.info(true, logTag, "getHiLinkBleNetConfigType = ", netConfigTypeNum);
        return netConfigTypeNum;
    }

    /**
     * 将蓝牙配网方式转换为配置类型
     *
     * @param bleConfig 蓝牙配网方式
     * @return 配置类型
     */
    public static int getConfigType(int bleConfig) {
        // Maps 3→1, 2→2, 5→3 and 6→4; any other value, including 0, 4 and 15, stays noConfigType.
        // For example, a pid whose netConfigType contains hiLinkBleRegister gets 3 from
        // getHiLinkBleNetConfigType and then 1 here.
        int config = noConfigType;
        Log.info(true, logTag, "get ble config type: ", bleConfig);
        switch (bleConfig) {
            case 3:
                config = bleConfigTypeOne;
                break;
            case 2:
                config = bleConfigTypeTwo;
                break;
            case 5:
                config = 3;
                break;
            case 6:
                config = 4;
                break;
            default:
                break;
        }
        Log.info(true, logTag, "getConfigType get ble config type: ", bleConfig);
        return config;
    }

    /**
     * 获取设备主用云地址的配置键
     *
     * @return 主用云地址的配置键
     */
    public static String getDeviceCloudPrimaryUrlKey() {
        // Returns the name of a configuration key, not an address; the caller must resolve it. The
        // certification-cloud flag decides between the sandbox key and the regular key.
        String cloudPrimaryUrlKey;
        Context context = DeviceEnvironment.getAppContext();
        if (IotHostManager.getInstance().isCertificationCloud(context)) {
            cloudPrimaryUrlKey = "sandboxDevicePrimaryCloudUrl";
        } else {
            cloudPrimaryUrlKey = "hilinkDevicePrimaryCloudUrl";
        }
        Log.info(true, logTag, "cloudPrimaryUrlKey ", Log.fuzzy(cloudPrimaryUrlKey));
        return cloudPrimaryUrlKey;
    }

    /**
     * 获取设备备用云地址的配置键
     *
     * @return 备用云地址的配置键
     */
    public static String getDeviceCloudStandByUrlKey() {
        // Makes its own IotHostManager check, so the primary and standby keys agree only while the
        // certification-cloud flag stays the same between the two calls.
        String cloudStandbyUrlKey;
        Context context = DeviceEnvironment.getAppContext();
        if (IotHostManager.getInstance().isCertificationCloud(context)) {
            cloudStandbyUrlKey = "sandboxDeviceStandbyCloudUrl";
        } else {
            cloudStandbyUrlKey = "hilinkDeviceStandbyCloudUrl";
        }
        Log.info(true, logTag, "cloudStandbyUrlKey ", Log.fuzzy(cloudStandbyUrlKey));
        return cloudStandbyUrlKey;
    }

    /**
     * 判断设备是否是需要锁的方式辅助入网
     *
     * @param mainHelpEntity 主库表
     * @param productId 产品id
     * @return 是否为BLE接入设备
     */
    public static boolean isHiLinkBleDevice(MainHelpEntity mainHelpEntity, String productId) {
        // productId is used only for the empty check and the log; the decision rests entirely on
        // the given entity.
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        Log.info(true, logTag, "isHiLinkBleDevice productId = ", productId);
        if (mainHelpEntity == null) {
            return false;
        }
        String netType = mainHelpEntity.getNetConfigType();
        if (netType == null) {
            return false;
        }

        // The split result is copied into an ArrayList because retainAll removes elements, which
        // the fixed-size list from Arrays.asList does not support.
        ArrayList<String> netConfigTypes = new ArrayList<>(Arrays.asList(netType.split(pipeRegex)));
        // Keeps the intersection with hiLinkBleNetConfigTypes. For example,
        // "softApPin|bleAgentActive" leaves ["bleAgentActive"], so the result is true.
        netConfigTypes.retainAll(hiLinkBleNetConfigTypes);

        return !netConfigTypes.isEmpty();
    }

    /**
     * 判断设备是否是需要锁的方式辅助入网
     *
     * @param productId 产品id
     * @return 是否为BLE接入设备
     */
    public static boolean isHiLinkBleDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }

        // Fetches the entity, then delegates to the overload, which repeats the productId check.
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            return false;
        }

        return isHiLinkBleDevice(mainHelpEntity, productId);
    }

    /**
     * 判断设备是否是支持5G WIFI设备
     *
     * @param productId 产品ID
     * @return 是否支持5G WIFI
     */
    public static boolean isSupportWifiCapacity5G(String productId) {
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, logTag, "isSupportWifiCapacity5G productId is empty");
            return false;
        }

        MainHelpEntity deviceTableByProductId = DeviceConfigApi.getDeviceMainHelp(productId);
        if (deviceTableByProductId == null) {
            Log.warn(true, logTag, "isSupportWifiCapacity5G deviceListTable is null");
            return false;
        }

        String wifiCapacity = deviceTableByProductId.getWifiCapacity();
        if (TextUtils.isEmpty(wifiCapacity)) {
            Log.warn(true, logTag, "deviceListTable.getWifiCapacity() is null");
            return false;
        }

        // Matches whole tokens, so "2.4G|5G" is true but a token such as "5GHz" would not match.
        List<String> wifiCapacityArr = Arrays.asList(wifiCapacity.split(pipeRegex));
        return wifiCapacityArr.contains("5G");
    }

    /**
     * 判断设备是否支持Wifi WPA3加密方式
     *
     * @param productId 设备ProductId
     * @return boolean
     */
    public static boolean isSupportWifiCapacityWPA3(String productId) {
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, logTag, "isSupportWifiCapacityWPA3 productId is empty");
            return false;
        }

        MainHelpEntity deviceTableByProductId = DeviceConfigApi.getDeviceMainHelp(productId);
        if (deviceTableByProductId == null) {
            Log.warn(true, logTag, "isSupportWifiCapacityWPA3 deviceListTable is null");
            return false;
        }

        String wifiCapacity = deviceTableByProductId.getWifiCapacity();
        if (TextUtils.isEmpty(wifiCapacity)) {
            Log.warn(true, logTag, "deviceListTable.getWifiCapacity() is null");
            return false;
        }

        List<String> wifiCapacityArr = Arrays.asList(wifiCapacity.split(pipeRegex));
        // Same whole-token rule as isSupportWifiCapacity5G, here for the "WPA3" token.
        return wifiCapacityArr.contains("WPA3");
    }

    /**
     * 是否为全屋网络类型设备
     *
     * @param productId 产品id
     * @return 是否为全屋网络类型设备
     */
    public static boolean isRouterDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, logTag, "[ROUTER] productId is empty");
            return false;
        }

        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, logTag, "[ROUTER] mainHelpEntity is null:", productId);
            return false;
        }

        String deviceTypeId = mainHelpEntity.getDeviceTypeId();
        if (TextUtils.isEmpty(deviceTypeId)) {
            Log.warn(true, logTag, "[ROUTER] deviceType is null:", productId);
            return false;
        }

        // An exact, case-sensitive match on the fixed device type code "001".
        return TextUtils.equals(deviceTypeId, "001");
    }

    /**
     * 是否为音箱
     *
     * @param productId 产品id
     * @return 是否为音箱
     */
    public static boolean isSpeakerDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, logTag, "[SPEAKER] productId is empty");
            return false;
        }

        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, logTag, "[SPEAKER] mainHelpEntity is null:", productId);
            return false;
        }

        String deviceTypeId = mainHelpEntity.getDeviceTypeId();
        if (TextUtils.isEmpty(deviceTypeId)) {
            Log.warn(true, logTag, "[SPEAKER] deviceType is null:", productId);
            return false;
        }

        // Same shape as isRouterDevice, but compares against the code "00A".
        return TextUtils.equals(deviceTypeId, "00A");
    }

    /**
     * 是否为音箱
     *
     * @param productId 产品id
     * @return 是否为音箱
     */
    public static boolean isSpeakerDeviceByProductIdPrefix(String productId) {
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, logTag, "[SPEAKER] productId is empty");
            return false;
        }

        // Checks only the first character of the id, case-sensitively, and does no entity lookup,
        // so it can disagree with isSpeakerDevice.
        return productId.startsWith("X");
    }

    /**
     * 根据productId判断是否为agentActive设备
     *
     * @param productId 产品id
     * @return 是否为agentActive设备
     */
    public static boolean isAgentActiveDevice(String productId) {
        String netConfigType = getNetConfigType(productId);
        if (netConfigType == null) {
            Log.warn(logTag, "isAgentActiveDevice netConfigType is invalid.");
            return false;
        }

        // Compares whole tokens, so a "bleAgentActive" token does not count as "agentActive".
        return Arrays.asList(netConfigType.split(pipeRegex)).contains("agentActive");
    }

    /**
     * 是否是三方蓝牙配网的设备
     *
     * @param productId 产品id
     * @return 是三方蓝牙配网的设备
     */
    public static boolean isThirdBleDevice(String productId) {
        String netConfigType = getNetConfigType(productId);
        if (netConfigType == null) {
            Log.warn(logTag, "isThirdBleDevice netConfigType is invalid.");
            return false;
        }

        // Compares the entire field, not its tokens: "bleRegister" alone is true, but
        // "bleRegister|softApPin" is false.
        return TextUtils.equals("bleRegister", netConfigType);
    }

    /**
     * 是否为需要使用蓝牙激活的设备
     *
     * @param productId 产品id
     * @return 是否为需要使用蓝牙激活的设备
     */
    public static boolean isBleAgentActiveDevice(String productId) {
        String netConfigType = getNetConfigType(productId);
        if (netConfigType == null) {
            Log.warn(logTag, "isDualNetConfigDevice netConfigType is invalid.");
            return false;
        }

        // A whole-token match on "bleAgentActive"; a "bleStdAgentActive" token does not match it.
        return Arrays.asList(netConfigType.split(pipeRegex)).contains("bleAgentActive");
    }

    /**
     * 通过productId判断设备是否是标准蓝牙设备
     *
     * @param productId 产品id
     * @return 是否是标准蓝牙设备
     */
    public static boolean isBleStdAgentActiveDevice(String productId) {
        // Goes through the logging wrapper, so the field is logged twice.
        String netConfigType = getNetConfigTypeByProductId(productId);
        Log.info(true, logTag, "isBleStdAgentActiveDevice netConfigType=", netConfigType);
        if (netConfigType == null) {
            return false;
        }
        // A substring test on the raw field with no split, so "bleStdAgentActive" anywhere in the
        // string matches.
        return netConfigType.contains("bleStdAgentActive");
    }

    /**
     * 设备是否有指定的配网方式
     *
     * @param productId 产品Id
     * @param specialNetConfigType 期望的配网方式类型
     * @return 是否有指定的配网方式
     */
    public static boolean hasSpecialNetConfigType(String productId, String specialNetConfigType) {
        // A general form of the single-token predicates; isHiLinkBleWifiConfigDevice calls it with
        // "hiLinkBleConfig".
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, logTag, "productId is empty");
            return false;
        }

        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, logTag, "mainHelpEntity is null: ", productId);
            return false;
        }

        String netConfigType = mainHelpEntity.getNetConfigType();
        Log.info(true, logTag, "netConfigType=", netConfigType);
        if (netConfigType == null) {
            return false;
        }

        List<String> netConfigTypes = Arrays.asList(netConfigType.split(pipeRegex));
        // Exact token comparison. A null specialNetConfigType finds no match, because every split
        // token is a non-null string.
        return netConfigTypes.contains(specialNetConfigType);
    }

    /**
     * 从主库表获取支持的配网方式
     *
     * @param productId 产品id
     * @return 支持的配网方式
     */
    public static String getNetConfigType(String productId) {
        // Returns "" for an empty id or a missing entity, but null when the entity has no
        // netConfigType. Callers guard against null, and "" then splits into one empty token that
        // matches nothing.
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, logTag, "param productId is empty");
            return "";
        }

        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, logTag, "mainHelpEntity is invalid: ", productId);
            return "";
        }

        String netConfigType = mainHelpEntity.getNetConfigType();
        Log.info(true, logTag, "result netConfigType=", netConfigType);
        return netConfigType;
    }

    /**
     * 通过ProductId获取配置的配网方式字段
     *
     * @param productId 产品id
     * @return 设备配网方式
     */
    public static String getNetConfigTypeByProductId(String productId) {
        // Identical result to getNetConfigType, plus a log line that includes the product id.
        String netConfigType = getNetConfigType(productId);
        Log.info(true, logTag, "getNetConfigTypeByProductId,  productId=", productId, ";netConfigType=", netConfigType);
        return netConfigType;
    }

    /**
     * 通过productId判断设备配网是否需要WiFi
     *
     * @param productId 产品id
     * @return 设备配网是否需要WiFi
     */
    public static boolean isNeedWifiDevice(String productId) {
        String netConfigType = getNetConfigTypeByProductId(productId);
        Log.info(true, logTag, "isNeedWifiDevice netConfigType=", netConfigType);
        if (netConfigType == null) {
            return false;
        }
        // A substring test on the raw field, like isBleStdAgentActiveDevice, rather than a token
        // test.
        return netConfigType.contains("needWifi");
    }

    /**
     * 根据productId判断是否为直连云激活的设备
     *
     * @param productId 产品id
     * @return 是否为直连云激活的设备
     */
    public static boolean isDirectActivateCloudDevice(String productId) {
        String netConfigType = getNetConfigType(productId);
        if (netConfigType == null) {
            Log.warn(logTag, "isDirectActivateCloudDevice netConfigType is invalid.");
            return false;
        }

        // The same token is what isDualNetConfigDevice pairs with softApPin or hiLinkBleConfig.
        return Arrays.asList(netConfigType.split(pipeRegex)).contains("directActivateCloud");
    }

    /**
     * 判断设备是否需要下发蓝牙配网的指令配置wifi
     *
     * @param productId 产品id
     * @return 是否需要下发蓝牙配网的指令配置wifi
     */
    public static boolean isHiLinkBleWifiConfigDevice(String productId) {
        return hasSpecialNetConfigType(productId, "hiLinkBleConfig");
    }

    /**
     * 根据productId判断是否为双配网的设备（目前支持AP+蓝牙直连云）
     *
     * @param productId 产品id
     * @return 是否为双配网的设备
     */
    public static boolean isDualNetConfigDevice(String productId) {
        String netConfigType = getNetConfigType(productId);
        if (netConfigType == null) {
            Log.warn(logTag, "isDualNetConfigDevice netConfigType is invalid.");
            return false;
        }

        // True only when directActivateCloud is present together with softApPin or
        // hiLinkBleConfig. For example, "softApPin|directActivateCloud" is true, while
        // "directActivateCloud" alone is false.
        List<String> netTypeList = Arrays.asList(netConfigType.split(pipeRegex));
        return (netTypeList.contains("softApPin")
            || netTypeList.contains("hiLinkBleConfig"))
            && netTypeList.contains("directActivateCloud");
    }

    /**
     * 判断是否是使用open协议走通框架的蓝牙方式配网设备
     *
     * @param productId 产品ID
     * @return 是否是kitfwk蓝牙配网设备
     */
    public static boolean isKitFwkDevice(String productId) {
        String netConfigType = getNetConfigType(productId);
        if (netConfigType == null) {
            Log.warn(logTag, "isKitFwkDevice netConfigType is invalid.");
            return false;
        }

        // Builds a HashSet from the tokens for the lookup; the result matches a plain list
        // contains.
        ArrayList<String> netConfigTypes = new ArrayList<>(Arrays.asList(netConfigType.split(pipeRegex)));

        Set<String> netConfigTypeSet = new HashSet<>(netConfigTypes);
        return netConfigTypeSet.contains("kitfwk");
    }

    /**
     * 判断是否需要蓝牙连接
     *
     * @param productId 产品id
     * @return 是否需要蓝牙连接
     */
    public static boolean isNeedBleConnect(String productId) {
        // Each of the two predicates fetches the entity separately. BLE connection is needed
        // unless the netConfigType has hiLinkBleConfig or the deviceOption has bleHalfOpen; an
        // empty id passes both checks as false, so it yields true.
        return !isHiLinkBleWifiConfigDevice(productId) && !isHiLinkBleHalfOpenProtocolDevice(productId);
    }

    /**
     * 判断设备在扫描、发现和配网状态是否是半开协议的蓝牙设备
     *
     * @param productId 产品id
     * @return 是否是半开协议的蓝牙设备
     */
    public static boolean isHiLinkBleHalfOpenProtocolDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, logTag, "mainHelpEntity is null, productId: ", productId);
            return false;
        }
        // Reads deviceOption rather than netConfigType; isSupportNearFiledUpdate and isSleDevice
        // use the same field.
        String deviceOption = mainHelpEntity.getDeviceOption();
        Log.info(true, logTag, "isHiLinkHalfBleOpenProtocolDevice:deviceOption = ", deviceOption);
        if (TextUtils.isEmpty(deviceOption)) {
            Log.warn(true, logTag, "isHiLinkHalfBleOpenProtocolDevice:deviceOption is not valid");
            return false;
        }
        // A whole-token match, so "bleHalfOpen" must appear between pipes or at either end.
        return Arrays.asList(deviceOption.split(pipeRegex)).contains("bleHalfOpen");
    }

    /**
     * 是否是走HiLink蓝牙注册流程
     *
     * @param productId 产品id
     * @return 是否是走hilink蓝牙注册流程
     */
    public static boolean isHiLinkBleRegisterDevice(String productId) {
        String netConfigType = getNetConfigType(productId);
        if (netConfigType == null) {
            Log.warn(logTag, "isHiLinkBleRegisterDevice netConfigType is invalid.");
            return false;
        }

        List<String> netTypeList = Arrays.asList(netConfigType.split(pipeRegex));
        // Either register token qualifies; getHiLinkBleNetConfigType maps both to 3.
        return netTypeList.contains("hiLinkBleRegister")
            || netTypeList.contains("hiLinkBleOpenRegister");
    }

    /**
     * 设备是否是蓝牙直接绑定的入网方式
     *
     * @param productId 产品id
     * @return 设备是否是蓝牙直接绑定的入网方式
     */
    public static boolean isBrBondNetConfigType(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            return false;
        }
        String neType = mainHelpEntity.getNetConfigType();
        if (neType == null) {
            return false;
        }

        List<String> netTypeList = Arrays.asList(neType.split(pipeRegex));

        // A whole-token match on "brBond".
        return netTypeList.contains("brBond");
    }

    /**
     * 是否需要锁的方式辅助入网
     *
     * @param pid 产品id
     * @return 是否为BLE接入设备
     */
    public static boolean isNeedBond(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(pid);
        if (mainHelpEntity == null) {
            return false;
        }

        String neType = mainHelpEntity.getNetConfigType();
        if (neType == null) {
            return false;
        }

        // The set is built only to test the ignoreBond veto below.
        Set<String> netTypeSet = new HashSet<>(Arrays.asList(neType.split(pipeRegex)));

        // Bonding needs at least one HiLink BLE token and no ignoreBond token. For example,
        // "hiLinkBleRegister|ignoreBond" gives false, while "hiLinkBleRegister" gives true.
        return isHiLinkBleDevice(mainHelpEntity, pid) && !netTypeSet.contains("ignoreBond");
    }

    /**
     * 是否为NFC HUAWEI ID接入方式的设备
     *
     * @param productId 产品id
     * @return true/false(NFC HUAWEI ID接入方式的设备)
     */
    public static boolean isCustomNfcDevice(String productId) {
        // A fixed id comparison with no entity lookup; TextUtils.equals returns false for null.
        return TextUtils.equals(productId, "24FH");
    }

    /**
     * 替换字符串中的分隔符
     *
     * @param mac 待替换字符串
     * @return 被替换后的字符串
     */
    public static String replaceMac(String mac) {
        // Null, empty or over-long input comes back as the same reference, unchanged.
        String replacedMac = mac;
        if (TextUtils.isEmpty(mac) || mac.length() > maxReplaceMacLength) {
            return replacedMac;
        }

        StringBuilder replacedMacBuilder = new StringBuilder(mac.length());
        // Removes colons only; other separators such as "-" stay. For example, "aa:bb:cc" becomes
        // "aabbcc". Because split drops trailing empty strings, a trailing colon also disappears.
        String[] subSplits = mac.split(macSeparator);
        for (String subSplit : subSplits) {
            replacedMacBuilder.append(subSplit);
        }
        replacedMac = replacedMacBuilder.toString();

        return replacedMac;
    }

    /**
     * 判断两个Mac地址是否相等
     *
     * @param mac Mac地址
     * @param macWithoutColon 为无分隔符的Mac地址
     * @return 两个Mac地址是否相等
     */
    public static boolean isMacEqual(String mac, String macWithoutColon) {
        // Both sides are normalised the same way, so either argument may carry colons.
        String originalReplacedMac = replaceMac(mac);
        String compareMac = replaceMac(macWithoutColon);
        if (TextUtils.isEmpty(originalReplacedMac) || TextUtils.isEmpty(compareMac)) {
            return false;
        }
        // Case-insensitive, so "AA:BB" and "aabb" are equal. An empty or null side is never equal,
        // even to another empty side.
        return originalReplacedMac.equalsIgnoreCase(compareMac);
    }

    /**
     * byte转换成十六进制
     *
     * @param data 字符串类型转换成一串byte数据
     * @return 十六进制
     */
    public static String bytesToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (byte value : data) {
            // Masking with 255 undoes sign extension: byte -1 widens to int -1, and -1 & 255 gives
            // 255, which is "ff". Without the mask, toHexString would return "ffffffff".
            int temp = 255;
            int value1 = value;
            String hexStr = Integer.toHexString(temp & value1);
            // Pads single digits so each byte yields exactly two lowercase characters; byte 10
            // gives "a", which becomes "0a".
            if (hexStr.length() == 1) {
                buf.append("0");
            }
            buf.append(hexStr);
        }
        return buf.toString();
    }

    /**
     * 拼接两个byte数据
     *
     * @param byteData1 数据1
     * @param byteData2 数据2
     * @return byte数组
     */
    public static byte[] byteMerger(byte[] byteData1, byte[] byteData2) {
        // When one side is null, the other array is returned itself, not a copy; when both are
        // null, the result is null.
        if (byteData1 == null) {
            return byteData2;
        }
        if (byteData2 == null) {
            return byteData1;
        }
        // The result is the first array followed by the second, so its length is the sum of
        // theirs.
        byte[] byteResult = new byte[byteData1.length + byteData2.length];
        // 将byteData1拷贝到byteResult中
        System.arraycopy(byteData1, 0, byteResult, 0, byteData1.length);
        // 将byteData2拷贝到byteResult中
        System.arraycopy(byteData2, 0, byteResult, byteData1.length, byteData2.length);
        return byteResult;
    }

    /**
     * 计算字符串的SHA-256摘要
     *
     * @param token 需要计算摘要的字符串
     * @return 十六进制形式的摘要
     */
    public static String getSha256EncodeStr(String token) {
        String encodeStr;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // A null token throws NullPointerException here, which the catch below does not
            // handle.
            byte[] digest = messageDigest.digest(token.getBytes(StandardCharsets.UTF_8));
            // A SHA-256 digest is 32 bytes, so the result is 64 lowercase hex characters.
            encodeStr = bytesToHex(digest);
        } catch (NoSuchAlgorithmException exception) {
            // Returns "" instead of throwing when the algorithm is unavailable, so callers must
            // treat "" as a failure.
            encodeStr = "";
            // 无SHA-256算法
            Log.warn(true, logTag, "getSha256EncodeStr error");
        }
        return encodeStr;
    }

    /**
     * 判断两个SN号是否相等
     *
     * @param sourceSn 源SN
     * @param destSn 目标SN
     * @return 两个SN号是否相等
     */
    public static boolean isSnMatch(String sourceSn, String destSn) {
        if (TextUtils.isEmpty(sourceSn) || TextUtils.isEmpty(destSn)) {
            return false;
        }
        // Whichever SN is longer is cut from the left to the other's length, so only the trailing
        // characters are compared.
        if (destSn.length() < sourceSn.length()) {
            int offset = sourceSn.length() - destSn.length();
            sourceSn = sourceSn.substring(offset);
        }
        if (sourceSn.length() < destSn.length()) {
            int offset = destSn.length() - sourceSn.length();
            destSn = destSn.substring(offset);
        }
        // For example, "ABC12345" and "2345": the source is trimmed to "2345", and the
        // case-insensitive comparison gives true.
        if (destSn.equalsIgnoreCase(sourceSn)) {
            Log.info(true, logTag, "get isSnMatch() ");
            return true;
        }
        return false;
    }

    /**
     * 判断设备是否支持通过就近升级升级
     *
     * @param productId 产品id
     * @return 是/否支持通过就近升级升级
     */
    public static boolean isSupportNearFiledUpdate(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }

        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, logTag, "isSleDevice mainHelpEntity is null");
            return false;
        }

        // Unlike isHiLinkBleHalfOpenProtocolDevice, this checks only for null, but an empty option
        // still yields false through the token test.
        String deviceOption = mainHelpEntity.getDeviceOption();
        if (deviceOption == null) {
            return false;
        }

        Log.info(true, logTag, "isSupportNearFiledUpdate ", productId, " option = ", deviceOption);
        // A whole-token match on "nearFiledUpdate" in deviceOption.
        return Arrays.asList(deviceOption.split(pipeRegex)).contains("nearFiledUpdate");
    }

    /**
     * 判断设备离线是否需要弹判断SLE信道脉冲引导
     *
     * @param productId 需要判断的设备
     * @return 是否需要弹引导框
     */
    public static boolean isSleDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }

        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, logTag, "isSleDevice mainHelpEntity is null");
            return false;
        }

        String deviceOption = mainHelpEntity.getDeviceOption();
        if (deviceOption == null) {
            return false;
        }

        Log.info(true, logTag, "Device sle productId=" + productId + " option = ", deviceOption);
        // A substring test on the raw option string, so any option that contains "supportSle"
        // matches.
        return deviceOption.contains(SUPPORT_SLE_TYPE);
    }

    /**
     * 是否展示语音助手设置，目前该功能仅在国内开放
     *
     * @param productId 产品Id
     * @return 是否展示语音助手设置选项
     */
    public static boolean shouldDisplayVoiceSetting(String productId) {
        // The product-id check runs first, so the country code is fetched only for listed
        // products.
        if (!voiceSettingProductIds.contains(productId)) {
            return false;
        }
        String countryCode = CountryCodeNormalizer.normalizeCountryCode(CountryManager.getInstance().getCountryCode());
        // Compares the normalised country code, not the raw one, against "ZH".
        return TextUtils.equals(countryCode, "ZH");
    }

    /**
     * 不需要房间名称的roomName: 无，未选择空间，我的家，房间名下拉列表中的默认选择
     *
     * @param roomName 房间名称
     * @return boolean
     */
    public static boolean isValidRoomName(String roomName) {
        if (TextUtils.isEmpty(roomName)) {
            return false;
        }

        // Without an application context the localized placeholders cannot be read, so the name is
        // treated as invalid.
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            return false;
        }

        // Each of the three localized placeholder names counts as no room; any other non-empty
        // name is valid.
        if (TextUtils.equals(roomName, context.getString(R.string.no_select_name))) {
            return false;
        }

        if (TextUtils.equals(roomName, context.getString(R.string.no_space_selected))) {
            return false;
        }

        return !TextUtils.equals(roomName, context.getString(R.string.default_name));
    }

    /**
     * 查询是否为个人设备
     *
     * @param productId 产品 ID
     * @param callback 查询结果回调
     */
    public static void queryIsPersonalDevice(String productId, BaseCallback<Boolean> callback) {
        // With no callback, the method returns without querying and without reporting anything.
        if (callback == null) {
            Log.warn(true, logTag, "callback is null");
            return;
        }

        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, logTag, "get personal info failed, get main help entity null.");
            // Before the remote query, both failure paths report code -1, an empty message and
            // false.
            callback.onResult(-1, "", false);
            return;
        }

        String devType = mainHelpEntity.getDeviceTypeId();
        if (TextUtils.isEmpty(devType)) {
            Log.warn(true, logTag, "get personal info failed, devType is null.");
            callback.onResult(-1, "", false);
            return;
        }

        // The result arrives through this lambda whenever DeviceAddApi invokes it, so callers must
        // not expect it before this method returns.
        DeviceAddApi.queryDevicePersonalInfo(devType, productId, (errCode, message, personalInfo) -> {
            Log.info(true, logTag, "queryDevicePersonalInfo errCode = ", errCode, " message = ", message);
            // Success requires code 0 and a String payload, which is parsed as JSON into
            // PersonalInfoEntity.
            if (errCode == 0 && personalInfo instanceof String) {
                PersonalInfoEntity personalInfoEntity =
                    JsonUtils.parseJsonObjectAs((String) personalInfo, PersonalInfoEntity.class);
                if (personalInfoEntity == null) {
                    Log.warn(true, logTag, "personalInfoEntity is null");
                    // A payload that cannot be parsed reports false but keeps the successful code
                    // and message.
                    callback.onResult(errCode, message, false);
                    return;
                }
                callback.onResult(errCode, message, personalInfoEntity.getPersonal());
                return;
            }

            // When the query fails in the CN region, the result is false with no fallback.
            if (CountryManager.getInstance().isCn()) {
                Log.warn(true, logTag, "queryIsPersonalDevice failed");
                callback.onResult(errCode, message, false);
                return;
            }

            // Elsewhere, a failed query falls back to the fixed lists. For example, a device type
            // "00B" with an unlisted product id still reports true.
            boolean isPersonalProductId = personalProductIds.contains(productId);
            boolean isPersonalDeviceTypeId = personalDeviceTypeIds.contains(devType);
            callback.onResult(errCode, message, isPersonalProductId || isPersonalDeviceTypeId);
        });
    }

    /**
     * 将mac地址补全冒号
     *
     * @param macAddress mac地址
     * @return string mac地址
     */
    public static String getMacWithColon(String macAddress) {
        String macWithColon = "";
        if (TextUtils.isEmpty(macAddress)) {
            return macWithColon;
        }

        // Input that already has colons is returned as is, without upper-casing or length checks.
        if (macAddress.contains(macSeparator)) {
            return macAddress;
        }

        // Only 12-character input is converted; any other length without colons returns "".
        if (macAddress.length() == macHexLength) {
            String[] macByteArray = new String[macByteCount];
            for (int macNum = 0; macNum < macByteCount; macNum++) {
                int position = macNum * 2;
                macByteArray[macNum] = macAddress.substring(position, position + 2);
            }
            StringBuilder macBuilder = new StringBuilder();
            macBuilder.append(macByteArray[0]);
            for (int position = 1; position < macByteCount; position++) {
                macBuilder.append(macSeparator).append(macByteArray[position]);
            }
            // For example, "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6". Locale.ROOT keeps
            // upper-casing independent of the device language.
            macWithColon = macBuilder.toString().toUpperCase(Locale.ROOT);
        }
        return macWithColon;
    }
}
