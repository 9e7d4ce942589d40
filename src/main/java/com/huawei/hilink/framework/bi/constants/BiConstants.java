/*
 * Holds the string keys, track names and numeric event ids used when building analytics events.
 * BiApi reads the common-parameter keys, SERVICE_TAG and MAP_SIZE from here.
 */
package com.huawei.hilink.framework.bi.constants;

/**
 * Bi埋点常量类
 *
 */
public class BiConstants {
    /**
     * Passed to HiAnalyticsInstance.Builder.refresh in BiApi.initBiConfig.
     */
    public static final String SERVICE_TAG = "HiLinkSvc";

    public static final String TRACK_DEVICE_NAME = "FindHilink";

    public static final String TRACK_USRACT_NAME = "UsrAct";

    public static final String TRACK_ROUTER_NAME = "FindRouter";

    public static final String TRACK_SPEAKER_NAME = "FindSpeaker";

    /**
     * Equals EVENT_ID_PREFIX + 1, the same value as TRACK_DEVICE_ID, so an event sent with either
     * id carries the same id string.
     */
    public static final int TRACK_ID_SEND_NOTIFY = 992460001;

    /**
     * Base for the derived ids below: TRACK_DEVICE_ID is 992460001 and TRACK_BLE_ROUTER_ID is
     * 992460005. BiApi sends ids as String.valueOf of these ints.
     */
    public static final int EVENT_ID_PREFIX = 992460000;

    public static final int TRACK_DEVICE_ID = EVENT_ID_PREFIX + 1;

    public static final int TRACK_ROUTER_ID = EVENT_ID_PREFIX + 2;

    public static final int TRACK_USRACT_ID = EVENT_ID_PREFIX + 3;

    public static final int TRACK_SPEAKER_ID = EVENT_ID_PREFIX + 4;

    /**
     * Initial capacity of the one-key maps built in BiApi.onEvent and onReport before the eleven
     * common parameters are merged in.
     */
    public static final int MAP_SIZE = 5;

    public static final int TRACK_BLE_ROUTER_ID = EVENT_ID_PREFIX + 5;

    public static final String TRACK_ACTIVITY = "activity";

    public static final String TRACK_CLICK = "key_track_click";

    public static final String TRACK_PAUSE = "key_track_onpause";

    public static final String TRACK_RESUME = "key_track_onresume";

    public static final String VIEW_BLE_ROUTER_CANCEL = "view_ble_router_cancel";

    public static final String VIEW_BLE_ROUTER_CONFIG = "view_ble_router_config";

    public static final String VIEW_CONTENT = "view_content";

    public static final String VIEW_ID = "view_id";

    public static final String CAST_FIND_DEVICE = "key_cast_plus_find_device";

    /**
     * 直播精灵连接App时：选择拉起类型
     */
    public static final String PULL_TYPE = "pull_type";

    public static final String NEVER_REMIND = "never_remind";

    public static final String PULL_TYPE_SPEAKER_ACTIVITY="speakerActivity";

    public static final String KEY_PULL_FA ="key_pull_fa";
    /**
     * 拉齐配确认按钮id
     */
    public static final String OPERATE_ID = "sub_oper_id";

    /**
     * 蓝牙加网按键事件,重配路由器
     */
    public static final String KEY_SPEAKER_RECONFIG = "key_speaker_reconfig";

    /**
     * 重新配置路由器类型
     */
    public static final String RECONFIG_TYPE = "reconfig_type";

    /**
     * 重配时重新配置wifi
     */
    public static final String RECONFIG_WIFI = "reconfigWifi";

    /**
     * 重配时重新配置热点
     */
    public static final String RECONFIG_HOTSPOTS = "reconfigHotspots";

    public static final String PULL_TYPE_SPEAKER_OFFLINE_ACTIVITY="speakerOfflineActivity";

    public static final String PULL_TYPE_BLE_LAUNCHER_BROADCAST = "bleLauncherBroadcast";

    public static final String PULL_TYPE_LAUNCHER_SERVICE = "launcherService";

    // 上报数据集合中key-value对
    public static final String SESSION_ID = "key_app_session_id";

    /**
     * These keys, with SESSION_ID, are the eleven entries that BiApi.buildCommonParams adds to
     * every event; a caller map that uses one of these keys loses its own value.
     */
    public static final String APP_VERSION_NAME = "key_app_ver";

    public static final String APP_IS_COMMERCIAL_VERSION = "key_app_is_commercial";

    public static final String APP_REPORT_TIME = "key_report_time";

    public static final String KEY_USER_ID = "key_user_id";

    public static final String MOBILE_MANUFACTURER = "key_phone_manufacturer";

    public static final String MOBILE_MODEL = "key_phone_type";

    public static final String MOBILE_SYSTEM_VERSION = "key_phone_os_ver";

    public static final String MOBILE_LANGUAGE = "key_phone_language";

    public static final String MOBILE_RESOLUTION = "key_app_resolution";

    public static final String MOBILE_NET_TYPE = "key_network_type";

    public static final String NOTIFICATION_NAME = "Notification";

    /**
     * 产品id
     */
    public static final String DEVICE_PRODUCT_ID = "device_product_id";
}
