/*
 * Gathers shared values for the control center: layout margins and screen widths, plugin and view
 * type tags, result and error codes, device-kind numbers and status values. Nested classes hold
 * sweep-robot states and actions, battery keys, privacy sign states and device status strings.
 * Every member is a static final primitive or String, so callers compile the value in and must be
 * rebuilt after a change. Some values repeat under different names, so a comparison against one
 * name also matches the other.
 */
package com.huawei.hilink.framework.controlcenter.constants;

/**
 * 常量类
 */
// CHECKSTYLE:OFF
public class Constants {
    /**
     * 默认值－1
     */
    public static final int DEFAULT_INT_NEGATIVE_ONE = -1;

    /**
     * 默认值0
     */
    public static final int DEFAULT_INT_ZERO = 0;
    /**
     * 默认值1
     */
    public static final int DEFAULT_INT_ONE = 1;

    /**
     * 默认值2
     */
    public static final int DEFAULT_INT_TWO = 2;

    /**
     * 默认值3
     */
    public static final int DEFAULT_INT_THREE = 3;
    /**
     * 默认值4
     */
    public static final int DEFAULT_INT_FOUR = 4;
    /**
     * 默认值5
     */
    public static final int DEFAULT_INT_FIVE = 5;
    /**
     * 默认值6
     */
    public static final int DEFAULT_INT_SIX = 6;
    /**
     * 默认值10
     */
    public static final int DEFAULT_INT_TEN = 10;
    /**
     * 默认值100
     */
    public static final int DEFAULT_INT_ONE_HUNDRED = 100;
    /**
     * UI组件左边距，10dp
     */
    public static final int EVEN_MARGIN_LEFT = 10;
    /**
     * UI组件左边距，4dp
     */
    public static final int ODD_MARGIN_LEFT = 4;
    /**
     * 十分钟（毫秒）
     */
    public static final long TEN_MINUTES = 10 * 60 * 1000L;
    /**
     * L型空间间隔
     */
    public static final int DEFAULT_MARGIN_L = 16;

    /**
     * M型空间间隔
     */
    public static final int DEFAULT_MARGIN_M = 6;

    /**
     * 鸿蒙通用页面左右间隔
     */
    public static final int DEFAULT_MARGIN_HARMONY = 8;

    /**
     * 鸿蒙设备卡片间距
     */
    public static final int DEFAULT_MARGIN_NEXT = 10;

    /**
     * 手表页面左右间隔
     */
    public static final int DEFAULT_MARGIN_LEFT = 22;
    /**
     * Equals DEFAULT_MARGIN_LEFT, so both sides get 22.
     */
    public static final int DEFAULT_MARGIN_RIGHT = 22;
    /**
     * 默认章节底部间距
     */
    public static final int DEFAULT_MARGIN_BOTTOM = 10;
    /**
     * The watch spacing values are float. Int literals such as 12 and 2 widen to 12.0f and 2.0f
     * without a suffix.
     */
    public static final float DEFAULT_MARGIN_BOTTOM_WATCH = 12;
    public static final float DEFAULT_MARGIN_M_WATCH = 2;
    public static final float DEFAULT_MARGIN_M_WATCH_LEFT = 2;
    public static final float DEFAULT_MARGIN_M_WATCH_RIGHT = 2;
    public static final float DEFAULT_MARGIN_TOTAL = 24;
    /**
     * Needs the f suffix because 9.5 on its own is a double literal, which cannot be assigned to a
     * float field.
     */
    public static final float DEFAULT_MARGIN_END_WATCH = 9.5f;
    /**
     * Holds only the key text. A lookup matches just this exact, case-sensitive string.
     */
    public static final String HOME_VISION_DEVICE_LIST_KEY = "home_vision_device_list_key";

    /**
     * HomeVision设备类型
     */
    public static final String HOME_VISION_TYPE = "09C";

    /**
     * Tag values for the watch, car, OEM panel and phone plugins. String equals is case-sensitive,
     * so "watch" matches but "Watch" does not.
     */
    public static final String SYSTEM_UI_PLUGIN_WATCH = "watch";
    public static final String SYSTEM_UI_PLUGIN_CAR_X1 = "x1_car";
    public static final String SYSTEM_UI_PLUGIN_OEM_PANEL = "oem_panel";
    public static final String SYSTEM_UI_PLUGIN_PHONE = "harmony_phone";
    /**
     * Shares the value 4 with ODD_MARGIN_LEFT and DEFAULT_INT_FOUR but stays a separate name.
     */
    public static final int CURRENT_MARGIN_TOP = 4;
    /**
     * Width thresholds in ascending order, 360 < 600 < 840. For example, a width of 700 is at
     * least the first two but below the third.
     */
    public static final int FOUR_GRID_SCREEN_WIDTH = 360;
    public static final int EIGHT_GRID_SCREEN_WIDTH = 600;
    public static final int TWELVE_GRID_SCREEN_WIDTH = 840;
    /**
     * dual connect kit
     */
    public static final String DUAL_CONNECT = "DualConnect";

    /**
     * smart speaker string
     */
    public static final String SMART_SPEAKER = "smartspeaker";

    /**
     * 通用类错误码
     */
    public static final int COMM_FAILED = -1;
    /**
     * These are the COMM_ result codes, with 0 as success. Together with COMM_NO_SUPPORT_DEVICE 2,
     * COMM_NO_HOMEID 3, COMM_NO_PRIVACY_SIGNED 4 and HILINK_ERR -4, all ten values are distinct,
     * running from -4 to 4 plus 9999.
     */
    public static final int COMM_SUCCESS = 0;
    public static final int COMM_TIMEOUT = -2;
    public static final int COMM_NO_DEVICES = 1;
    public static final int COMM_NO_NETWORK = -3;
    public static final int COMM_CLOUD_DEAL_ERROR = 9999;
    /**
     * 默认长度
     */
    public static final int DEFAULT_LENGTH = 16;

    /**
     * 车机空卡片ID
     */
    public static final String CAR_EMPTY_CARD_ID = "PLACEHOLDER1";
    /**
     * These continue the COMM_ codes. The value 3 belongs to COMM_NO_HOMEID, declared further
     * down, so 2 and 4 sit on either side of it.
     */
    public static final int COMM_NO_SUPPORT_DEVICE = 2;
    public static final int COMM_NO_PRIVACY_SIGNED = 4;
    /**
     * 智慧屏OSCA产品ID
     */
    public
    static final String HUAWEI_SMART_SCREEN_OSCA_PRODUCT_ID = "003V";
    /**
     * 智慧屏HEGE产品Id
     */
    public
    static final String HUAWEI_SMART_SCREEN_HEGE_PRODUCT_ID = "0072";
    /**
     * A check against 10004 alone does not match EXPIRED_REFRESH_TOKEN_HW_TO_THIRD, which is
     * 10007.
     */
    public static final int EXPIRED_REFRESH_TOKEN_CREDENTIAL = 10004;
    /**
     * Separators: this one is a semicolon plus a space, and the next is a comma plus a space.
     * Joining "a" and "b" gives "a; b" or "a, b" with no extra padding.
     */
    public static final String COLONS_STRING = "; ";
    public static final String SPACE_STRING = ", ";
    /**
     * Percent sign with bounds 0 and 100. A reading of 120 lies above PERCENT_MAX.
     */
    public static final String PERCENT = "%";
    public static final int PERCENT_MIN = 0;
    public static final int PERCENT_MAX = 100;
    public static final int MAX_DEVICE_COUNT = 18;
    /**
     * 100003 and 5002 fall outside the HTTP status range of 100 to 599, unlike the 401 and 408
     * values below.
     */
    public static final int CSRF_EXPIRE = 100003;
    public static final int IOT_REST_HTTP_DISCONNECT = 5002;
    /**
     * 请求超时错误码
     */
    public static final int REQUEST_TIMEOUT = 408;
    /**
     * token过期
     */
    public static final int TOKEN_EXPIRE = 106;
    /**
     * refresh token过期
     */
    public static final int EXPIRED_REFRESH_TOKEN_HW_TO_THIRD = 10007;
    /**
     * 401 matches the HTTP Unauthorized status, just as 408 above matches HTTP Request Timeout.
     * 10002 below is a separate service code.
     */
    public static final int REQUEST_UNAUTHORIZED = 401;
    /**
     * 未授权或者无权限操作
     */
    public static final int UNAUTHORIZED_OR_INSUFFICIENT_AUTHORITY = 10002;
    /**
     * 健康类技能未授权
     */
    public static final int HEALTH_APP_UNAUTHORIZED = 1003;
    /**
     * "MultiHome" also appears as DeviceStatus.HOME_TYPE, so either name yields the same string.
     */
    public static final String DEVICE_HOME_TYPE_MULTI_HOME = "MultiHome";
    public static final String DEVICE_HOME_TYPE_SNS = "SNSGroup";
    public static final String DEVICE_HOME_TYPE_SNS_P2P = "SNSGroup_P2PShare";
    public static final String NODE_TYPE_GROUP = "GROUP";
    public static final String VIEW_TYPE_DEVICE = "device";
    public static final String VIEW_TYPE_SCENE = "scene";
    public static final String VIEW_TYPE_TEMPLATE = "template";
    public static final String SYSTEM_UI_TYPE = "pluginTag";
    /**
     * This int 3 is unrelated to the String action types that follow. It equals SENSITIVE_DEVICE
     * and COMM_NO_HOMEID, so the number alone does not tell them apart.
     */
    public static final int QUICK_CONTROL_DEVICE = 3;
    /**
     * Action type strings for quick device control, ANC device control, scene execution and the
     * Bluetooth switch.
     */
    public static final String EXECUTE_DEVICE_TYPE = "quickControlDevice";
    public static final String ANC_DEVICE_TYPE = "quickControlAncDevice";
    public static final String EXECUTE_SCENE_TYPE = "executeScene";
    public static final String BLUE_TOOTH = "btSwitch";
    public static final String EMPTY_STRING = "";

    /**
     * 设备不在线错误码
     */
    public static final int DEVICE_OFFLINE_ERROR_CODE = 11;
    /**
     * -4 extends the negative COMM_ codes -1 to -3 without reusing any of them.
     */
    public static final int HILINK_ERR = -4;
    /**
     * 101 and 102 keep the two MQTT timeouts apart. The offline code 500000500 still fits in an
     * int, whose maximum is 2147483647.
     */
    public static final int MSG_MQTT_TIMEOUT = 101;
    public static final int MSG_HILINK_MQTT_TIMEOUT = 102;
    public static final int MSG_HILINK_MQTT_DEVICE_OFFLINE = 500000500;
    public static final int PLEASE_SHOW_TOAST = 150;

    /**
     * 异常状态
     */
    public static final int STATUS_ABNORMAL = 2;

    /**
     * 设备已锁/开启/握紧
     */
    public static final int STATUS_ON = 1;

    /**
     * 设备已开锁/关闭/放松
     */
    public static final int STATUS_OFF = 0;

    /**
     * "ar" is the ISO 639-1 language code for Arabic, the form Locale.getLanguage() returns.
     */
    public static final String ARABIC = "ar";
    /**
     * Typed long, so comparing it with long values needs no widening.
     */
    public static final long LONG_ZERO = 0;
    /**
     * 断连重试
     */
    public static final int HILINK_RETRY = 1;
    /**
     * 一秒的时间
     */
    public static final int ONE_SECOND = 1000;
    /**
     * 设备正在升级错误码
     */
    public static final int DEVICE_IS_UPGRADING = -42;
    /**
     * 设备正在被控制错误码
     */
    public static final int DEVICE_IS_CONTROLING = -41;
    /**
     * 设备请求超时
     */
    public static final int DEVICE_REQUEST_TIMEOUT = 10;
    /**
     * 省电模式开关类型
     */
    public static final int DEVICE_SWITCH_TYPE_POWER_SAVE = 10;

    /**
     * These device-kind ints sit beside HEADSET_DEVICE 5 and NORMAL_DEVICE 6 below. HW_AI_SPEAKER
     * and WIFI_WIGHT_DEVICE both equal 4, so a switch over these ints can hold only one of them as
     * a case label.
     */
    public static final int BLUETOOTH_LINKED_DEVICE = 0;
    public static final int QUICK_CONTROL_SWEEP_ROBOT = 7;
    public static final int LOCAL_PC_DEVICE = 12;
    /**
     * -101 lies apart from the other device errors, DEVICE_IS_CONTROLING -41 and
     * DEVICE_IS_UPGRADING -42.
     */
    public static final int DEVICE_IS_CONTROL_ERROR = -101;
    /**
     * ANT未开
     */
    public static final int ANT_STATUS_OFF = 0;

    /**
     * ANT已开
     */
    public static final int ANT_STATUS_ON = 1;

    /**
     * ANT切换中
     */
    public static final int ANT_STATUS_TRANSITION = 2;

    /**
     * AI开启状态
     */
    public static final int ANT_STATUS_AI_ON = 3;

    /**
     * 健康设备
     */
    public static final int HEALTH_DEVICE = 1;
    /**
     * 灵敏设备
     */
    public static final int SENSITIVE_DEVICE = 3;
    /**
     * WiFi体重设备
     */
    public static final int WIFI_WIGHT_DEVICE = 4;
    /**
     * 一般设备
     */
    public static final int NORMAL_DEVICE = 6;
    /**
     * AI设备
     */
    public static final int HW_AI_SPEAKER = 4;
    /**
     * Anc设备
     */
    public static final int ANC_DEVICE = 2;
    /**
     * 环绕声设备
     */
    public static final int SURROUND_SOUND_DEVICE = 8;
    /**
     * 环绕声设备2
     */
    public static final int SURROUND_SOUND_SECOND_DEVICE = 11;
    /**
     * Egret音响设备
     */
    public static final int EGRET_SOUND_DEVICE = 9;
    /**
     * 耳机设备
     */
    public static final int HEADSET_DEVICE = 5;
    /**
     * 无家庭ID
     */
    public static final int COMM_NO_HOMEID = 3;
    /**
     * The service and characteristic names share the text "status", and the control pair below
     * shares "action". Swapping either pair yields the same string.
     */
    public static final String SWEEP_ROBOT_STATUS_SERVICE = "status";
    /**
     * 状态特征
     */
    public static final String SWEEP_ROBOT_STATUS_CHARACTERISTIC = "status";


    public static final String SWEEP_ROBOT_CONTROL_SERVICE = "action";
    /**
     * 控制特征
     */
    public static final String SWEEP_ROBOT_CONTROL_CHARACTERISTIC = "action";

    /**
     * The private constructor blocks instances, and the nested classes are static, so they are
     * reached as Constants.SweepRobotStatus and so on. SweepRobotAction takes its values from
     * DEFAULT_INT_ZERO through DEFAULT_INT_THREE, so changing those constants also changes the
     * actions.
     */
    private Constants() {
    }

    /**
     * 扫地机返回状态
     */
    public static class SweepRobotStatus {
        /**
         * 扫地机故障状态
         */
        public static final int SWEEP_ROBOT_FAULT = -1;

        /**
         * 扫地机清洁状态
         */
        public static final int SWEEP_ROBOT_CLEAN = 1;

        /**
         * 扫地机暂停
         */
        public static final int SWEEP_ROBOT_PAUSE = 2;

        /**
         * 扫地机回充
         */
        public static final int SWEEP_ROBOT_RECHARGE = 3;

        /**
         * 扫地机充电
         */
        public static final int SWEEP_ROBOT_RECHARGING = 4;
        /**
         * 扫地机充电电量满
         */
        public static final int SWEEP_ROBOT_BATTERY_FULL = 5;

        /**
         * 扫地机待机
         */
        public static final int SWEEP_ROBOT_STANDBY = 6;

        /**
         * 扫地机休眠
         */
        public static final int SWEEP_ROBOT_SLEEPING = 7;

        /**
         * 扫地机异常
         */
        public static final int SWEEP_ROBOT_ABNORMAL = 8;

        /**
         * 正在执行任务
         */
        public static final int SWEEP_ROBOT_CONTROLLING = 9;

        /**
         * 正在拖地
         */
        public static final int SWEEP_ROBOT_MOPPING = 10;
    }

    /**
     * 扫地机控制动作
     */
    public static class SweepRobotAction {
        /**
         * 扫地机自动清洁
         */
        public static final int SWEEP_ROBOT_CLEAN = DEFAULT_INT_ONE;

        /**
         * 扫地机暂停
         */
        public static final int SWEEP_ROBOT_PAUSE = DEFAULT_INT_TWO;

        /**
         * 扫地机回充
         */
        public static final int SWEEP_ROBOT_RECHARGE = DEFAULT_INT_THREE;

        /**
         * 扫地机回充
         */
        public static final int SWEEP_ROBOT_ACTION_RECHARGE = DEFAULT_INT_ZERO;
    }

    /**
     * Battery Message
     */
    public static class BatteryMessage {

        /**
         * 电池serviced Id
         */
        public static final String SERVICE_ID_BATTERY = "battery";

        /**
         * 电池状态特征
         */
        public static final String SERVICE_BATTERY_LEVEL = "level";
    }

    /**
     * 隐私相关常量
     */
    public static class PrivacyConstants {
        /**
         * 默认状态
         */
        public static final int SIGN_STATE_DEFAULT = -1;

        /**
         * 不同意
         */
        public static final int SIGN_STATE_DISAGREE = 0;

        /**
         * 同意
         */
        public static final int SIGN_STATE_AGREE = 1;

        /**
         * 条款更新
         */
        public static final int SIGN_STATE_UPDATE = 2;
    }

    /**
     * 状态类常量
     */
    public static class DeviceStatus {
        /**
         * 离线
         */
        public static final String OFFLINE = "offline";

        /**
         * 在线
         */
        public static final String ONLINE = "online";

        /**
         * 角色 管理员
         */
        public static final String ROLE_OWNER = "owner";

        /**
         * 角色 普通用户
         */
        public static final String ROLE_FAMILY = "family";

        /**
         * 家庭类型
         */
        public static final String HOME_TYPE = "MultiHome";
    }

}
// CHECKSTYLE:ON
