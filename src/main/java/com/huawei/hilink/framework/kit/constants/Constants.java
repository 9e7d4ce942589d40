/*
 * Collects general-purpose constants: string literals for flags, languages and key names, limits
 * on identifier lengths, small integers, and nested groups for device status, history queries and
 * capability states. Every value except NEW_LINE is a compile-time constant, which Java copies
 * into each class that uses it, so changing one requires rebuilding those classes.
 */
package com.huawei.hilink.framework.kit.constants;

/**
 * Define some constant variables
 */
public class Constants {
    /**
     * A charset name accepted by the standard Java encoding APIs.
     */
    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * TRUE and FALSE match the text produced by Boolean.toString, so they can be compared with
     * stringified booleans.
     */
    public static final String FALSE = "false";

    public static final String TRUE = "true";

    /**
     * CHINESE is the bare language code, while CHINESE_LANGUAGE and the tags after it include a
     * region.
     */
    public static final String CHINESE = "zh";

    public static final String CHINESE_LANGUAGE = "zh-CN";

    public static final String ENGLISH_LANGUAGE = "en-UK";

    public static final String LANGUAGE_UG_CN = "ug-CN";

    public static final String TIBETAN_LANGUAGE = "bo";

    public static final int DIALOG_MARGIN = 8;

    /**
     * ON and OFF use the digits 1 and 0 as strings; OFF has the same value as ZERO_STRING.
     */
    public static final String ON = "1";

    public static final String OFF = "0";

    public static final String ADD_STRING = "+";

    /**
     * Read from the running platform when the class loads, so it is \n on most systems and \r\n on
     * Windows; unlike the other fields, it is not a compile-time constant.
     */
    public static final String NEW_LINE = System.lineSeparator();

    public static final String EMPTY_STRING = "";

    public static final String ZERO_STRING = "0";

    public static final String NEGOTIATION = "negotiation";

    public static final int DEFAULT_COOKIE = 1;

    /**
     * int 类型0
     */
    public static final int CONSTANT_ZERO = 0;

    /**
     * long 类型0
     */
    public static final long LONG_ZERO = 0L;

    /**
     * 默认初始值
     */
    public static final int DEFAULT_INIT_VALUE = 0;

    /**
     * 展开屏宽度
     */
    public static final int SPREAD_SCREEN_WIDTH = 448;

    /**
     * 四格屏宽度
     */
    public static final int FOUR_GRID_SCREEN_WIDTH = 360;

    /**
     * 八格屏宽度
     */
    public static final int EIGHT_GRID_SCREEN_WIDTH = 600;

    /**
     * HTTP请求成功
     */
    public static final int HTTP_REQUEST_SUCCESS = 200;

    /**
     * 不合法的Index
     */
    public static final int INVALID_INDEX = -1;

    /**
     * 默认hashCode常量值
     */
    public static final int HASHCODE_CONSTANTS_INT = 31;

    /**
     * Token最大长度
     */
    public static final int TOKEN_MAX_LENGTH = 260;

    /**
     * Has the same value as ARRAY_LIST_INITIAL_CAPACITY, but the two are separate fields, so
     * changing one does not change the other.
     */
    public static final int DEFAULT_CAPACITY = 10;

    /**
     * ArrayList初始容量
     */
    public static final int ARRAY_LIST_INITIAL_CAPACITY = 10;
    /**
     * 16 is also the default initial capacity of java.util.HashMap.
     */
    public static final int MAP_DEFAULT_INITIAL_CAPACITY = 16;
    /**
     * Named small integers from 0 to 8; DEFAULT_INT_ZERO has the same value as CONSTANT_ZERO and
     * DEFAULT_INIT_VALUE.
     */
    public static final int DEFAULT_INT_ZERO = 0;
    public static final int DEFAULT_INT_ONE = 1;
    public static final int DEFAULT_INT_TWO = 2;
    public static final int DEFAULT_INT_THREE = 3;
    public static final int DEFAULT_INT_FOUR = 4;
    public static final int DEFAULT_INT_FIVE = 5;
    public static final int DEFAULT_INT_SIX = 6;
    public static final int DEFAULT_INT_SEVEN = 7;
    public static final int DEFAULT_INT_EIGHT = 8;

    /**
     * 成功
     */
    public static final String MSG_OK = "OK";

    /**
     * 失败
     */
    public static final String MSG_ERROR = "Error";

    /**
     * OWNER角色
     */
    public static final String ROLE_OWNER = "owner";

    /**
     * MEMBER角色
     */
    public static final String ROLE_FAMILY = "family";

    /**
     * 家庭Id最大长度
     */
    public static final int HOME_ID_MAX_LENGTH = 40;

    /**
     * 公钥id最大长度
     */
    public static final int PUBLIC_KEY_ID_MAX_LENGTH = 40;

    /**
     * 扫描ID最大长度
     */
    public static final int SCANNER_ID_MAX_LENGTH = 40;

    /**
     * 服务UUID最大长度
     */
    public static final int SERVICE_UUID_MAX_LENGTH = 128;

    /**
     * 特征UUID最大长度
     */
    public static final int CHARACTERISTIC_UUID_MAX_LENGTH = 128;

    /**
     * 服务ID最大长度
     */
    public static final int SERVICE_ID_MAX_LENGTH = 128;

    /**
     * userId最大长度
     */
    public static final int USER_ID_MAX_LENGTH = 40;

    /**
     * ROOM ID最大长度
     */
    public static final int ROOM_ID_MAX_LENGTH = 40;

    /**
     * phoneId最大长度
     */
    public static final int PHONE_ID_MAX_LENGTH = 64;

    /**
     * ruleId最大长度
     */
    public static final int RULE_ID_MAX_LENGTH = 40;

    /**
     * 房间名最大长度
     */
    public static final int ROOM_NAME_MAX_LENGTH = 100;

    /**
     * 设备名最大长度
     */
    public static final int DEVICE_NAME_MAX_LENGTH = 64;

    /**
     * Mac最大长度
     */
    public static final int MAC_MAX_LENGTH = 64;

    /**
     * 注册名最大长度
     */
    public static final int REGISTER_NAME_MAX_LENGTH = 128;

    /**
     * 产品ID最大长度
     */
    public static final int PRODUCT_ID_MAX_LENGTH = 32;

    /**
     * 最大支持批量传输设备个数
     */
    public static final int MAX_SUPPORT_TRANSFER_DEVICES = 100;

    /**
     * 业主名最大长度
     */
    public static final int OWNER_NAME_MAX_LENGTH = 256;

    /**
     * 设备ID最大长度
     */
    public static final int DEVICE_ID_MAX_LENGTH = 40;

    /**
     * 智能音箱的设备类型
     */
    public static final String DEVICE_TYPE_SMART_SPEAKER = "00A";

    /**
     * 设备类型id
     */
    public static final String DEVICE_TYPE_ID = "deviceTypeId";

    /**
     * weatherSource
     */
    public static final String WEATHER_SOURCE = "weatherSource";

    public static final String VALUE_SENSITIVE_SID_SPEKE = "speke";

    public static final String VALUE_SENSITIVE_SID_STS = "sts";

    public static final String VALUE_SENSITIVE_SID_CONTROL = "e2eData";

    /**
     * The value is deviceType and contains no e2e text, so code that looks for this key must use
     * deviceType.
     */
    public static final String E2E_CONTROL_TYPE = "deviceType";

    public static final String KEY_PUUID = "puuid";

    /**
     * Holds a method name as text, spelled exactly like the onFailure callback name.
     */
    public static final String FUNCTION_ON_FAILURE = "onFailure";

    /**
     * Matches a compact UTC timestamp with no separators: a four-digit year, month 01 to 12, day,
     * a literal T, hour 00 to 23, minute and second 00 to 59, then a literal Z. The day part
     * accepts either one digit from 1 to 9 or two digits from 00 to 31, so a matching string is 15
     * or 16 characters long.
     */
    public static final String TIME_FORMAT_STYLE = "^\\d{4}([0][1-9]|(1[0-2]))([1-9]|([012]\\d)|(3[01]))[T](([0-1]{1}[0-9]{1})|([2]{1}[0-3]{1}))([0-5]{1}[0-9]{1})(([0-5]{1}[0-9]{1}))[Z]$";

    /**
     * DeviceStatus
     *
     */
    public static class DeviceStatus {
        /**
         * The status strings are lower case, and String comparison is case-sensitive, so callers
         * must not change their case.
         */
        public static final String OFFLINE = "offline";

        public static final String ONLINE = "online";
    }

    /**
     * DeviceHistory
     *
     */
    public static class DeviceHistory {
        /**
         * Key names for a history query, followed by its paging defaults, which are both long
         * values.
         */
        public static final String HISTORY_DEVICE_ID = "deviceId";

        public static final String HISTORY_SERVICE_ID = "serviceId";

        public static final String HISTORY_CHARACTER = "character";

        public static final String HISTORY_START_TIME = "startTime";

        public static final String HISTORY_END_TIME = "endTime";

        public static final String HISTORY_PAGE_NO = "pageNo";

        public static final String HISTORY_PAGE_SIZE = "pageSize";

        /**
         * By default the first page is page 0, not 1, and each page holds 10 entries.
         */
        public static final long DEFAULT_PAGE_NO = 0L;

        public static final long DEFAULT_PAGE_SIZE = 10L;
    }

    /**
     * Capability
     *
     */
    public static class Capability {
        public static final String CAP_VENDOR_DEFAULT = "HUAWEI";

        public static final String CAP_VERSION = "1.1";

        public static final boolean IS_CAP_SUPPORT_APP = false;

        /**
         * Capability state has three values: -1 initial, 0 disabled and 1 enabled. A check for
         * enabled must compare with CAP_ENABLE, because testing for nonzero would also accept
         * CAP_INIT.
         */
        public static final int CAP_INIT = -1;

        public static final int CAP_DISABLE = 0;

        public static final int CAP_ENABLE = 1;
    }

}
