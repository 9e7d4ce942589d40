/*
 * Queries the device capacity endpoint and turns its JSON reply into a
 * GlobalModuleSwitchEntityModel. The constructor points the inherited uri at the endpoint, and
 * makeRequestStream supplies an empty body. makeResponseEntity parses the reply into a map and
 * reads errorCode first. Only when that code is zero does it fill the capability maps and fields,
 * then call updateEntity and, last, updateMbbData. The string constants are lookup keys into the
 * hardware, software and modcap capability maps, and some share a value (KEY_HDMI and KEY_MCONTROL
 * are both "11"), so a value alone does not identify which key was meant.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.device;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ObjectConvertUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.util.Map;

/**
 * The builder keeps no per-response state of its own: each makeResponseEntity call creates a fresh
 * model, so one instance can parse several replies in turn.
 */
public class GlobalModuleSwitchBuilder extends BaseBuilder {

    /**
     * 设备能力查询接口
     */
    public static final String API_SYSTEM_DEVICE_CAPACITY = "/api/system/devcapacity";

    /**
     * Pins the serialized form identity, so serialized builders stay readable after members are
     * added or removed.
     */
    private static final long serialVersionUID = 8648345224978430788L;

    private static final String TAG = "GlobalModuleSwitchBuilder";

    // key of hardwareCapability and modcap
    public static final String KEY_WIFI_5G = "2";

    public static final String KEY_ETH = "3";

    public static final String KEY_LAN_RATE = "20";

    public static final String KEY_WAN_RATE = "19";

    /**
     * shop assistance
     */
    public static final String KEY_SHOPASSIST = "29";

    /**
     * hardwareCapability sdcard文件管理
     */
    public static final String KEY_FILE_MANAGER = "6";

    /**
     * key of hardwareCapability and modcap
     */
    public static final String KEY_HDMI = "11";

    public static final String KEY_CLOUD = "13";

    /**
     * 一键控制服务
     */
    public static final String KEY_MCONTROL = "11";

    /**
     * sdcard 安装包卸载
     */
    public static final String KEY_SDCARD_UNINSTALL = "44";

    public static final String KEY_WIFI_TIME = "32";

    /**
     * media share
     */
    public static final String KEY_MEDIA_SHARE = "31";

    /**
     * WLAN连接设置 KEY
     */
    public static final String KEY_WLAN_CONN = "23";

    public static final String KEY_LAN_SERVICES = "81";

    public static final String KEY_THOUGH_WALL = "26";

    /**
     * wan 类型配置开关
     */
    public static final String KEY_WAN_LEARN_CONFIG_SWITCH = "51";

    /**
     * TGP游戏加速开关
     */
    public static final String KEY_TGP_GAME_SWITCH = "50";

    /**
     * 智能家居权限
     */
    public static final String KEY_SMART_HOME = "25";

    /**
     * 扫码控制设备管理登录开关
     */
    public static final String KEY_SCARM_LOGIN_SWITCH = "52";

    /**
     * wifi中继功能免密联网开关
     */
    public static final String KEY_WIFI_EXTENDER_SWITCH = "53";

    /**
     * 用户改善计划的开关
     */
    public static final String KEY_USER_IMPROVE_SWITCH = "54";

    /**
     * 断电恢复开关
     */
    public static final String KEY_RESTORE_STATE_SWITCH = "55";

    public static final String KEY_SECURITY_SWITCH = "56";

    /**
     * URL安全标签
     */
    public static final String STRING_URL_SEC = "56";

    /**
     * 公测计划
     */
    public static final String STRING_BETA_PLAN = "115";

    /**
     * 密码控制开关
     */
    public static final String KEY_PASS_ENCODE = "34";

    /**
     * 迅雷设备解绑定
     */
    public static final String KEY_UNBIND_THUNDER = "33";

    /**
     * wps按钮
     */
    public static final String KEY_WPS_BTN = "9";

    /**
     * wlan 按钮
     */
    public static final String KEY_WLAN_BTN = "8";

    /**
     * DECT按钮
     */
    public static final String KEY_DECT_BTN = "10";

    /**
     * DECT
     */
    public static final String KEY_DECT = "6";

    /**
     * rumate
     */
    public static final String KEY_RUMATE = "7";

    /**
     * rumatestatus
     */
    public static final String KEY_RUMATE_STATUS = "8";

    /**
     * Shares "7" with KEY_RUMATE, so which map is looked up decides the meaning of this key.
     */
    public static final String KEY_RESET_BTN = "7";

    public static final String KEY_WPS_BUTTON = "18";

    public static final String KEY_HOTA = "10";

    public static final String KEY_WIFI = "1";

    /**
     * 近端调频调压
     */
    public static final String KEY_WIFI_POWER = "14";

    /**
     * smarthelp
     */
    public static final String KEY_HELP = "9";

    public static final String KEY_POWER_SAVE = "3";

    public static final String KEY_USB = "0";

    /**
     * Shares "0" with KEY_USB; the two differ only by the map they are used with.
     */
    public static final String KEY_WIZARD = "0";

    public static final String KEY_DSL = "4";

    public static final String KEY_VOICE = "5";

    /**
     * key of softwareCapability
     */
    public static final String KEY_DEVICE_MNG = "4";

    public static final String KEY_QOS = "16";

    public static final String KEY_PARENTAL_CONTROL = "5";

    /**
     * 下载
     */
    public static final String KEY_REMOTE_DOWNLOAD = "28";

    public static final String KEY_MULTI_GET = "22";

    public static final String KEY_WIFI_CHANNAL = "15";

    public static final String KEY_WIFI_SET = "1";

    public static final String KEY_ANDROID_APPMNG = "12";

    /**
     * 一键升级
     */
    public static final String KEY_ONE_BUTTON_UPGRADE = "42";

    /**
     * 网络拓扑
     */
    public static final String KEY_TOPOLOGY_ENABLE = "27";

    /**
     * base64 根据rsa 公钥 加密
     */
    public static final String KEY_BASE64_RSA_ENCRYPT = "39";

    /**
     * AP和Extender互为管理的key
     */
    public static final String KEY_SMART_ROUTER = "49";

    /**
     * SpeedTest的key
     */
    public static final String KEY_SPEED_TEST = "48";

    /**
     * SpeedLimit
     */
    public static final String KEY_SPEED_LIMIT = "36";

    public static final String KEY_SDCARD_FILE_MANAGE = "37";

    /**
     * 周报
     */
    public static final String KEY_WEEKLY_REPORT = "47";

    public static final String KEY_ACTIVE_REPORTING = "41";

    /**
     * 微信公众号
     */
    public static final String KEY_WECHAT_OFFICIAL = "97";

    public static final String KEY_PLUGIN = "57";

    public static final String KEY_SMART_PUSH = "43";

    /**
     * 子设备第三方
     */
    public static final String KEY_CHILD_THIRD_VERSION = "96";

    /**
     * 自动升级开关
     */
    public static final String KEY_AUTO_UP_GRADE = "45";

    /**
     * 支持DISK MANAGER
     */
    public static final String KEY_DISK_MANAGE = "17";

    /**
     * 网速设置
     */
    public static final String KEY_NET_PORT_RATIO = "90";

    /**
     * 路由器支持内核保存配置接口
     */
    public static final String KEY_ROUTER_SUPPORT_CFG = "92";

    /**
     * GDPR开关
     */
    public static final String KEY_GDPR_SWITCH = "65";

    public static final String KEY_GUIDE_WIFI_MODE_SETTING = "64";

    public static final String KEY_LOGIN_BREAK_COUNT = "60";

    public static final String KEY_PARENT_CONTROL = "61";

    /**
     * 远程升级
     */
    public static final String KEY_REMOTE_UPDATE = "59";

    /**
     * WAN和LAN自适应开关
     */
    public static final String KEY_WAN_LAN_SELF_ADAPTION = "63";

    /**
     * 一线路由器升级到旧版本自学习
     */
    public static final String KEY_GUIDE_ONE_LINE_OLD_ROUTER_LEARN = "67";

    /**
     * 一线路由器支持自动探测pppoe http认证
     */
    public static final String KEY_GUIDE_SUPPORT_PPPOE_HTTP_DETECT = "69";

    public static final String KEY_GUIDE_ONE_LINE_SUPPORT_AWIFI = "70";

    /**
     * security_setting
     */
    public static final String KEY_SECURE_SETTING = "71";

    /**
     * led显示颜色
     */
    public static final String KEY_LED_COLOR = "72";

    /**
     * wifi自动接入
     */
    public static final String KEY_WIFI_ROAM_SWITCH = "73";

    /**
     * scramlogin rsa hw_account
     */
    public static final String KEY_SCRAM_LOGIN_HW_ACCOUNT = "58";

    /**
     * 双密码控制开关
     */
    public static final String KEY_DOUBLE_PASS = "62";

    public static final String KEY_XUNYOU_ACCELERATE_PLUGIN = "102";

    /**
     * This response key is read by getErrorCode; makeResponseEntity treats only the value 0 as
     * success.
     */
    public static final String ERROR_CODE = "errorCode";

    /**
     * Gives -1 for a null map, for a missing key, or (through the fallback passed to
     * CompatUtil.getInteger) for a value that does not parse as an integer. Example: {"errorCode":
     * 0} gives "0", which parses to 0; a reply with no errorCode gives -1, and makeResponseEntity
     * stops before reading capabilities.
     */
    private int getErrorCode(Map<String, Object> map) {
        if (map == null) {
            return -1;
        }

        // toString lets one path accept either a number or a numeric string, whichever the JSON
        // parser produced.
        Object errorCodeObj = map.get(ERROR_CODE);
        if (errorCodeObj == null) {
            return -1;
        }

        return CompatUtil.getInteger(errorCodeObj.toString(), -1);
    }

    /**
     * The inherited uri field decides where BaseBuilder sends the request, so it must be set
     * before the builder is used.
     */
    public GlobalModuleSwitchBuilder() {
        uri = API_SYSTEM_DEVICE_CAPACITY;
    }

    /**
     * The capacity query carries no payload, so the request body is an empty string.
     */
    @Override
    public String makeRequestStream() {
        return "";
    }

    /**
     * Copies the parsed PowerSave value into powerSaveEnabled. It must run after updateEntity has
     * set PowerSave, or it copies whatever default the model holds. The instanceof check leaves
     * any other model type untouched.
     */
    @Override
    public void updateMbbData(BaseEntityModel baseEntityModel) {
        if (baseEntityModel instanceof GlobalModuleSwitchEntityModel) {
            ((GlobalModuleSwitchEntityModel) baseEntityModel)
                    .setPowerSaveEnabled(((GlobalModuleSwitchEntityModel) baseEntityModel).getPowerSave());
        }
    }

    @Override
    public BaseEntityModel makeResponseEntity(String responseContent) {
        // A model is created up front so every early return still hands the caller a non-null
        // object.
        GlobalModuleSwitchEntityModel entityModel = new GlobalModuleSwitchEntityModel();
        // A null or empty reply returns the model with no field set, not even errorCode.
        if ((responseContent == null) || (responseContent.length() <= 0)) {
            return entityModel;
        }
        // The parsed JSON is a raw Map, so it is converted to Map<String, Object>; if either step
        // yields null or an empty map, the blank model is returned.
        Map<String, Object> responseMap = ObjectConvertUtil
                .convertToMapObject(JsonUtil.parseObject(responseContent, Map.class));
        if ((responseMap == null) || (responseMap.isEmpty())) {
            return entityModel;
        }

        // errorCode is stored before the check so callers can see why parsing stopped; any nonzero
        // value, including -1 for a missing key, returns a model without capabilities.
        entityModel.errorCode = getErrorCode(responseMap);
        if (entityModel.errorCode != 0) {
            return entityModel;
        }
        // Each capability block is converted to a Map<String, Integer> that the KEY_ constants
        // index, e.g. looking up KEY_WIFI_5G ("2") in the hardware map.
        entityModel.setHardwareCapability(ObjectConvertUtil.convertToMapInteger(responseMap.get("HardwareCapability")));

        entityModel.setSoftwareCapability(ObjectConvertUtil.convertToMapInteger(responseMap.get("SoftwareCapability")));

        entityModel.setModCapability(ObjectConvertUtil.convertToMapInteger(responseMap.get("modcap")));
        // The instanceof checks skip absent or differently typed values and leave their setters
        // uncalled. A USB sent as the string "1" is ignored, and so is a number the parser
        // produced as a type other than Integer.
        if (responseMap.get("Vendor") instanceof String) {
            entityModel.setVendor((String) responseMap.get("Vendor"));
        }
        if (responseMap.get("USB") instanceof Integer) {
            entityModel.setUsb((Integer) responseMap.get("USB"));
        }
        // updateEntity runs before updateMbbData because the latter reads the PowerSave value that
        // updateEntity sets.
        updateEntity(entityModel, responseMap);
        updateMbbData(entityModel);
        return entityModel;
    }

    /**
     * Applies the remaining top-level fields with the same type-checked pattern: a field that is
     * missing or has an unexpected type keeps its default.
     */
    private void updateEntity(GlobalModuleSwitchEntityModel entityModel, Map<String, Object> responseMap) {
        if (responseMap.get("Area") instanceof Integer) {
            entityModel.setArea((Integer) responseMap.get("Area"));
        }

        if (responseMap.get("GuestNetwork") instanceof Integer) {
            entityModel.setGuestNetwork((Integer) responseMap.get("GuestNetwork"));
        }

        if (responseMap.get("RebootTime") instanceof Integer) {
            entityModel.setRebootTime((Integer) responseMap.get("RebootTime"));
        }

        if (responseMap.get("WifiAreaCode") instanceof String) {
            entityModel.setWifiAreaCode((String) responseMap.get("WifiAreaCode"));
        }
        if (responseMap.get("Version") instanceof String) {
            entityModel.setVersion((String) responseMap.get("Version"));
        }
        if (responseMap.get("PowerSave") instanceof Integer) {
            entityModel.setPowerSave((Integer) responseMap.get("PowerSave"));
        }
        if (responseMap.get("WIFI") instanceof Integer) {
            entityModel.setWifi((Integer) responseMap.get("WIFI"));
        }
        // The modcap map stored earlier is also handed to setWlanModelCapModel. The check skips
        // this when modcap was absent and its conversion gave null.
        if (entityModel.getModCapability() != null) {
            entityModel.setWlanModelCapModel(entityModel.getModCapability());
        }
    }
}
