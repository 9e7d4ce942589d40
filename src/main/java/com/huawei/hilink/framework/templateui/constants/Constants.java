/*
 * Shared constants for the template UI code: JSON and intent key names, string values for display,
 * UI, size and layout types, numeric result and status codes, layout sizes in plain numbers, and
 * four static nested groups. There are no methods and no mutable state. Every field is a public
 * static final primitive or String set from a constant expression, so the compiler copies its
 * value into each class that reads it, and a changed value only reaches callers once they are
 * recompiled. Several names hold the same value, so an equality check or switch on the value
 * cannot tell those names apart.
 */
package com.huawei.hilink.framework.templateui.constants;

/**
 * 响应代码、字段名、名称、软件安装路径、使用到的第三方
 *
 */

public class Constants {

    /// 模板dsl中第三方内容
    public static final String SMART_SPEAKER = "smartspeaker";

    /// 设备模板服务
    public static final String DEVICE_TEMPLATE_CONFIG = "deviceTemplateConfig";

    /** 推送消息服务 */
    public static final String NOTIFY_TYPE_DATA_CHANGE = "deviceDataChanged";

    /** 推送消息服务 */
    public static final String NOTIFY_TYPE_COMMAND = "commandRsp";

    /** 数据变化 */
    public static final String DEVICE_DATA_CHANGED = "deviceDataChanged";

    /** 设备删除 */
    public static final String DEVICE_DELETED = "deviceDeleted";

    /**
     * 响应相关代码
     */
    public static final int COMMON_SUCCESS = 0;

    /** 请求超时 */
    public static final int COMMON_TIMEOUT = -2;

    /** 请求服务失败 */
    public static final int COMMON_FAILED = -1;

    /** 无网络 */
    public static final int COMMON_NO_NETWORK = -3;

    /** 参数非法 */
    public static final int COMMON_PARAMETER_INVALID = -4;

    /** 资源未找到 */
    public static final int COMMON_RESOURCE_NOT_EXIST = -5;

    /** http: 请求超时 */
    public static final int REQUEST_TIMEOUT = 408;

    /**
     * This is 406, a separate code from REQUEST_TIMEOUT's 408, so a check that compares a status
     * only with REQUEST_TIMEOUT does not match it.
     */
    public static final int REQUEST_TIMEOUT_AGAIN = 406;

    /**
     * 返回码：未授权或权限不足
     */
    public static final int UNAUTHORIZED_OR_INSUFFICIENT_AUTHORITY = 10002;

    /**
     * OK and MSG_OK hold the same text "OK", so String.equals cannot show which of the two a value
     * came from.
     */
    public static final String OK = "OK";

    /**
     * These are lower case, and String.equals is case-sensitive, so "Online" matches neither;
     * DeviceStatus.ONLINE holds the same "online".
     */
    public static final String OFF_LINE = "offline";

    public static final String ON_LINE = "online";

    public static final String MSG_OK = "OK";

    public static final String MSG_ERROR = "Error";

    /**
     * RELATION is the key name, and the four RELATION_ values after it are upper-case words.
     */
    public static final String RELATION = "relation";

    public static final String RELATION_HIDE = "HIDE";

    public static final String RELATION_ENABLE = "ENABLE";

    public static final String RELATION_DISABLE = "DISABLE";

    public static final String RELATION_LOCK = "LOCK";

    /**
     * The long key "serviceId" has a short form, "sid", in SERVICE_ID_SHORT; the two strings
     * differ, so a lookup must use the form the data carries.
     */
    public static final String SERVICE_ID = "serviceId";

    public static final String CHARACTERISTIC_ID = "characteristicId";

    public static final String CARD_ID = "cardId";

    public static final String TYPE = "type";

    public static final String VALUE = "value";

    /**
     * 响应结果code
     */
    public static final String CODE = "code";

    /**
     * 响应结果
     */
    public static final String RESULT = "result";

    public static final String BODY = "body";

    /**
     * INTENT_PARAM_DEVICE_ID and DeviceService.SKILL_MESSAGE_DEVICE_ID also hold "deviceId", while
     * DEVICE_ID_SHORT and DEEP_LINK_PARAM_DEVICE_ID hold the shorter "devId".
     */
    public static final String DEVICE_ID = "deviceId";

    public static final String DIVIDER = "divider";

    public static final String SPAN = "span";

    /**
     * DEEP_LINK_PARAM_SOURCE and DeviceService.HOME_SKILL_SOURCE hold the same "source".
     */
    public static final String SOURCE = "source";

    public static final String GROUP_ID = "groupId";

    public static final String CARD = "card";

    public static final String VOLUME = "volume";

    public static final String IS_RANDOM_MAC_ADDRESS = "isRandomMacAddress";

    public static final String RANDOM_DEVICE = "RandomDevice";

    public static final String HEAD_SET_NAME = "headSetName";

    public static final String BLUE_TOOTH = "btSwitch";

    public static final String MUTE_STATUS = "muteStatus";

    public static final String LABEL = "label";

    public static final String HEADER = "header";

    public static final String TITLE = "title";

    /**
     * These are lower case, while DEVICE_CONFIG_DSL is "DSL", so the two do not match under
     * String.equals.
     */
    public static final String TEMPLATE_CONFIG_TYPE_DP = "dp";

    public static final String TEMPLATE_CONFIG_TYPE_DSL = "dsl";

    public static final String DEEP_LINK_PARAM_DEVICE_ID = "devId";

    public static final String META_DATA = "metadata";

    /**
     * VALUE_START is two characters long and VALUE_END one. For "${volume}",
     * startsWith(VALUE_START) and endsWith(VALUE_END) both hold, and substring(2, length - 1)
     * gives "volume".
     */
    public static final String VALUE_START = "${";

    public static final String VALUE_END = "}";

    /**
     * "HMS{" is four characters and "HM{" three; their third characters differ ('S' and '{'), so
     * neither is a prefix of the other and a text can start with at most one of them.
     */
    public static final String VALUE_START_HMS = "HMS{";

    public static final String VALUE_START_HM = "HM{";

    /**
     * This holds the same "btMac" as BLUETOOTH_MAC.
     */
    public static final String DEEP_LINK_PARAM_MAC = "btMac";

    public static final String DEEP_LINK_PARAM_LYRIC = "isFullLyric";

    public static final String DEEP_LINK_PARAM_PLAY = "isPlayView";

    public static final String DEEP_LINK_PARAM_MORE = "isFromMore";

    public static final String DEEP_LINK_PARAM_SOURCE = "source";

    public static final String DEEP_LINK_PARAM_MUSIC = "musicInfo";

    /**
     * The parts are joined at compile time into one constant. The "para" and "extra" keys appear
     * three times each, with the values devId, btMac and isFullLyric, which match
     * DEEP_LINK_PARAM_DEVICE_ID, DEEP_LINK_PARAM_MAC and DEEP_LINK_PARAM_LYRIC. A query reader
     * that keeps one value per key sees only one of the three.
     */
    public static final String DEEP_LINK_URI = "hilink://smarthome.huawei.com?" + "type=fa&action=device_info&" + "para=devId&extra=devId&"
            + "para=btMac&extra=btMac&" + "para=isFullLyric&extra=isFullLyric";

    /**
     * 播放器跳转
     */
    public static final int AITING = 1;

    /**
     * Together with AITING, KUGOU, URL and HUAWEI_MUSIC, these player codes take each value from 1
     * to 6, but they are declared out of numeric order.
     */
    public static final int QINGTING = 2;

    public static final int KUGOU = 5;

    public static final int URL = 3;

    public static final int HUAWEI_MUSIC = 6;

    public static final int HW_AI_SPEAKER = 4;

    /**
     * OTHER and HW_AI_SPEAKER are both 4. Equal values cannot both appear as case labels in one
     * switch, because Java rejects duplicate case labels.
     */
    public static final int OTHER = 4;

    /**
     * QUICK_CONTROL_DEVICE (3) and NORMAL_DEVICE (6) have the same numbers as the player codes URL
     * and HUAWEI_MUSIC, so only the context of a value tells the two sets apart.
     */
    public static final int QUICK_CONTROL_DEVICE = 3;

    public static final int NORMAL_DEVICE = 6;

    /**
     * 设备连接状态
     */
    public static final String BLUETOOTH_MAC = "btMac";

    public static final String BLUETOOTH_CONNECT_STATUS = "bluetoothConnectStatus";

    /**
     * Connection status as text here is "1" for connected and "0" for disconnected, the same
     * strings the Wi-Fi status uses.
     */
    public static final String BLUETOOTH_CONNECT_STATUS_CONNECTED = "1";

    public static final String BLUETOOTH_CONNECT_STATUS_DISCONNECTED = "0";

    /**
     * The int states run from 0 to 2, with connected as 2, while the string form uses "1" for
     * connected, so the two forms cannot be swapped for each other or compared directly.
     */
    public static final int BLUETOOTH_NOT_CONNECTED = 0;

    public static final int BLUETOOTH_CONNECTING = 1;

    public static final int BLUETOOTH_CONNECTED = 2;

    /**
     * 服务标识的短 key
     */
    public static final String SERVICE_ID_SHORT = "sid";

    /**
     * 特征标识的短 key
     */
    public static final String CHARACTER_ID_SHORT = "cid";

    /**
     * deviceInfo中视为deviceId的 key
     */
    public static final String DEVICE_ID_SHORT = "devId";

    public static final String DEVICE_INFO_SYNC = "deviceInfoSync";

    public static final String DEVICE_STATUS = "deviceStatus";

    public static final String WIFI_CONNECT_STATUS = "wifiConnectStatus";

    /**
     * These are the same "1" and "0" strings as the Bluetooth status, so a value alone does not
     * show which link it describes.
     */
    public static final String WIFI_CONNECT_STATUS_CONNECTED = "1";

    public static final String WIFI_CONNECT_STATUS_DISCONNECTED = "0";

    /**
     * deviceInfo中视为版本信息的 key串
     */
    public static final String CHARACTERISTIC_FIRMWARE = "fwv";

    /**
     * These short keys sit with CHARACTERISTIC_FIRMWARE as the version and serial keys of device
     * info; each is two or three lower-case letters.
     */
    public static final String CHARACTERISTIC_SOFTWARE = "swv";

    public static final String CHARACTERISTIC_HARDWARE = "hwv";

    public static final String CHARACTERISTIC_SN = "sn";

    /**
     * device info 的 key
     */
    public static final String DEVICE_INFO = "devInfo";

    /**
     * 设备类型
     */
    public static final String DEVICE_TYPE = "deviceType";

    /**
     * 产品型号
     */
    public static final String PRODUCT_ID = "prodId";

    /**
     * This is a single space, not empty, so String.isEmpty() returns false for it, unlike
     * EMPTY_STRING.
     */
    public static final String SPEAKER_DEFAULT_TEXT = " ";

    public static final String SPEAKER_CONTENT = "content";

    public static final int MAX_TYPE = 49;

    /**
     * The three grid models are 0, 1 and 2, and no two share a value.
     */
    public static final int GRID_MODEL_BASE = 0;

    public static final int GRID_MODEL_GIRD = 1;

    public static final int GRID_MODEL_CARD = 2;

    /**
     * 设备服务支持的比较字段类型
     */
    public static final String SCOPE_TYPE_BIT = "BIT";

    /**
     * 默认参数
     */
    public static final int INVALID_INDEX = -1;

    /**
     * Each DEFAULT_INT_ constant holds the number its name spells out, from -1 up to 8.
     */
    public static final int DEFAULT_INT_ONE = 1;

    public static final int DEFAULT_INT_TWO = 2;

    public static final int DEFAULT_INT_THREE = 3;

    public static final int DEFAULT_INT_FOUR = 4;

    public static final int DEFAULT_INT_FIVE = 5;

    public static final int DEFAULT_INT_SIX = 6;

    public static final int DEFAULT_INT_SEVEN = 7;

    public static final int DEFAULT_INT_EIGHT = 8;

    public static final int DEFAULT_INT_NEGATIVE_ONE = -1;

    public static final int DEFAULT_INT_ZERO = 0;

    /**
     * A long literal, so code using it stays in long arithmetic without widening an int.
     */
    public static final long DEFAULT_LONG_ZERO = 0L;

    public static final String EMPTY_STRING = "";

    /**
     * 产品标识
     */
    public static final String PRODUCT_ID_SOUND = "X007";

    public static final String PRODUCT_ID_HUAMEI = "X006";

    public static final String PRODUCT_ID_HUAMEI_TWO = "X005";

    public static final String PRODUCT_ID_SOUND_X = "0070";

    public static final String ICON = "icon";

    public static final String PICTURE = "picture";

    public static final String PIC_URL = "picUrl";

    public static final String IMAGE_INFO = "imageInfo";

    /**
     * Each DISPLAY_TYPE_ value is the constant's name without the DISPLAY_TYPE_ prefix, in upper
     * case with underscores.
     */
    public static final String DISPLAY_TYPE_TEXT = "TEXT";

    public static final String DISPLAY_TYPE_ICON = "ICON";

    public static final String DISPLAY_TYPE_EMPTY = "EMPTY";

    public static final String DISPLAY_TYPE_ICON_TEXT_HORIZONTAL = "ICON_TEXT_HORIZONTAL";

    public static final String DISPLAY_TYPE_ICON_TEXT_VERTICAL = "ICON_TEXT_VERTICAL";

    public static final String DISPLAY_TYPE_CENTER_ICON_TEXT_HORIZONTAL = "CENTER_ICON_TEXT_HORIZONTAL";

    public static final String DISPLAY_TYPE_TEXT_ICON_HORIZONTAL = "TEXT_ICON_HORIZONTAL";

    public static final String DISPLAY_TYPE_MORE_ICON_TEXTS_HORIZONTAL = "MORE_ICON_TEXTS_HORIZONTAL";

    /**
     * Most UI_TYPE_ values are the constant's name without the UI_TYPE_ prefix;
     * UI_TYPE_COUNTDOWNDELAY is the exception.
     */
    public static final String UI_TYPE = "uiType";

    public static final String UI_TYPE_SINGLE = "SINGLE";

    public static final String UI_TYPE_START_STOP = "START_STOP";

    public static final String UI_TYPE_START_STOP_PRESS = "START_STOP_PRESS";

    public static final String UI_TYPE_LEFT_RIGHT = "LEFT_RIGHT";

    public static final String UI_TYPE_UP_DOWN = "UP_DOWN";

    public static final String UI_TYPE_REVERSAL = "REVERSAL";

    public static final String UI_TYPE_ENUM = "ENUM";

    public static final String UI_TYPE_SWITCH = "SWITCH";

    public static final String UI_TYPE_ENUM_LIST = "ENUM_LIST";

    public static final String UI_TYPE_ENUM_MODE = "ENUM_MODE";

    public static final String UI_TYPE_COLOUR = "COLOUR";

    public static final String UI_TYPE_COLOUR_TEMPERATURE = "COLOUR_TEMPERATURE";

    public static final String UI_TYPE_PROGRESS = "PROGRESS";

    public static final String UI_TYPE_ENUM_PROGRESS = "ENUM_PROGRESS";

    public static final String UI_TYPE_PROGRESS_CURTAINS = "PROGRESS_CURTAINS";

    public static final String UI_TYPE_INCREASE_DECREASE = "INCREASE_DECREASE";

    public static final String UI_TYPE_RECORD = "RECORD";

    public static final String UI_TYPE_RECORD_SHORTCUT = "RECORD_SHORTCUT";

    public static final String UI_TYPE_MULTIFUNCTION = "MULTIFUNCTION";

    public static final String UI_TYPE_COUNTDOWN = "COUNTDOWN";

    /**
     * The value has an underscore, "COUNTDOWN_DELAY", which the constant's name does not, so it
     * cannot be rebuilt from the name.
     */
    public static final String UI_TYPE_COUNTDOWNDELAY = "COUNTDOWN_DELAY";

    public static final String UI_TYPE_TIMER = "TIMER";

    public static final String UI_TYPE_DISPLAY = "DISPLAY";

    public static final String UI_TYPE_FILTER_ELEMENT = "FILTER_ELEMENT";

    public static final String UI_TYPE_HOTLINE = "HOTLINE";

    public static final String UI_TYPE_REMOTE_CONTROLLER = "REMOTE_CONTROLLER";

    /**
     * STYLE_NORMAL and TYPE_NORMAL hold the same "NORMAL".
     */
    public static final String STYLE_NORMAL = "NORMAL";

    public static final String STYLE_BOLD = "BOLD";

    public static final String STYLE_ITALIC = "ITALIC";

    public static final String STYLE_BOLD_ITALIC = "BOLD_ITALIC";

    /**
     * Full file names with the .png extension, kept apart from the PIC_ folder paths below.
     */
    public static final String IC_SWITCH_SELECTED = "ic_switch_selected.png";

    public static final String IC_SWITCH_UNSELECTED = "ic_switch_unselected.png";

    public static final String STYLE = "style";

    /**
     * Size values are upper case, while the HEIGHT_TYPE_ values further down are lower case.
     */
    public static final String SIZE_LARGE = "LARGE";

    public static final String SIZE_MEDIUM = "MEDIUM";

    public static final String SIZE_SMALL = "SMALL";

    public static final String SIZE_ENUM_SMALL = "ENUM_SMALL";

    public static final String SIZE_SUPER = "SUPER";

    public static final String HEIGHT = "height";

    public static final String HEIGHT_TYPE_HIGH = "high";

    public static final String HEIGHT_TYPE_MEDIUM = "medium";

    public static final String HEIGHT_TYPE_LOW = "low";

    public static final String GRAVITY = "gravity";

    /**
     * GRAVITY_CENTER and ITEM_GRAVITY_CENTER hold the same "center", so equals cannot tell which
     * group a value came from.
     */
    public static final String GRAVITY_DEFAULT = "default";

    public static final String GRAVITY_CENTER = "center";

    public static final String ITEM_GRAVITY_START = "start";

    public static final String ITEM_GRAVITY_CENTER = "center";

    public static final String ITEM_GRAVITY_END = "end";

    public static final String UP_LEFT = "upLeft";

    public static final String UP_RIGHT = "upRight";

    public static final String DOWN = "down";

    public static final String DOWN_LEFT = "downLeft";

    public static final String DOWN_RIGHT = "downRight";

    public static final String SIZE = "size";

    public static final String PICTURE_STYLE_COLOUR = "colour";

    public static final String TEXT = "text";

    /**
     * CLIENT_TYPE_DEFAULT and GRAVITY_DEFAULT both hold "default".
     */
    public static final String CLIENT_TYPE_DEFAULT = "default";

    public static final String CLIENT_TYPE_SWITCH = "switch";

    public static final String CLIENT_TYPE_LCD = "lcd";

    public static final String CLIENT_TYPE_TV = "tv";

    /**
     * 分组类型标识
     */
    public static final String GROUP_TYPE_MULTIFUNCTION_DISPLAY = "4";

    public static final String GROUP_TYPE_MULTIFUNCTION_COUNTDOWN = "3";

    public static final String GROUP_TYPE_SINGLE_CARD = "0";

    public static final String GROUP_TYPE_SWITCH_DISPLAY = "1";

    public static final String GROUP_TYPE_SWITCH_COUNTDOWN = "2";

    public static final String GROUP_LIST_LOCATION_UP = "group_list_location_up";

    public static final String GROUP_LIST_LOCATION_MIDDLE = "group_list_location_middle";

    public static final String GROUP_LIST_LOCATION_DOWN = "group_list_location_down";

    /**
     * 区分已添加收藏，1表示收藏，默认为0表示不是收藏
     */
    public static final String FAVOURITE_EXIST = "1";

    public static final String NO_FAVOURITE_EXIST = "0";

    /**
     * 音乐进度
     */
    public static final String SMALL_THUMB = "small_thumb";

    public static final String PROGRESS = "progress";

    public static final String PLAY_MODE = "playMode";

    public static final String PLAY_STATE = "playState";

    public static final String PLAY_CONTROL = "playControl";

    public static final String SONG_INFO = "songInfo";

    public static final String LYRIC_CONTENT = "lyricContent";

    /**
     * The play mode values have no separators, such as "LOOPALL", so each must match the value in
     * full.
     */
    public static final String LOOP_ALL = "LOOPALL";

    public static final String LOOP_SINGLE = "LOOPSINGLE";

    public static final String SHUFFLE = "SHUFFLE";

    public static final String KEY_DSL_DEMO_FLAG = "key_dsl_demo_flag";

    public static final String PROFILE_LOAD_STATUS = "profile_load_status";

    /**
     * 播放列表
     */
    public static final String SONG_NAME = "songName";

    public static final String SINGER_NAME = "singerName";

    /**
     * PATH_SPLIT and DEFAULT_URL_SEPARATOR are both "/". Neither "/" nor the SCOPE_ separators "-"
     * and "," is a regex metacharacter, so String.split splits on them as plain characters.
     */
    public static final String PATH_SPLIT = "/";

    /**
     * 播放列表key
     */
    public static final String ARTIST_NAME = "artistName";

    public static final String ARTIST_NAMES = "artistNames";

    public static final String ALBUM_ID = "albumId";

    public static final String CONTENT_NAME = "contentName";

    public static final String CONTENT_EXPAND_INFO = "contentExInfo";

    public static final String GET_DEVICE_REGISTER_INFO_FAIL = "get_device_register_info_fail";

    public static final String DEVICE_NAME = "deviceName";

    /**
     * -41 and -42 lie outside the COMMON_ codes -1 to -5, so they do not clash with those.
     */
    public static final int DEVICE_IS_CONTROLLING = -41;

    public static final int DEVICE_IS_UPGRADING = -42;

    public static final String NAN_DEVICE_REGISTER_MESSAGE = "nan_device_register";

    public static final String NAN_DEVICE_CONFIG_START = "nan_device_config_start";

    public static final String NAN_DEVICE_REGISTER_PASSWORD_ERROR = "nan_device_register_password_error";

    public static final String NAN_DEVICE_REGISTER_FAILURE = "nan_device_register_failure";

    public static final String NAN_DEVICE_DATA_CHANGE_MESSAGE = "nan_device_data_change";

    public static final String NAN_DEVICE_CONFIG_FAILURE = "nan_device_config_failure";

    /**
     * -11 does not clash with the COMMON_ codes or the -41 and -42 device codes.
     */
    public static final int NAN_DEVICE_CONTROL_FAILED = -11;

    public static final int STATUS_OFF = 0;

    public static final int STATUS_ON = 1;

    public static final String STEREO = "stereo";

    public static final String STEREO_MODE = "stereoMode";

    public static final String STEREO_NAME = "stereoName";

    public static final String SURROUND_SOUND = "surroundSound";

    public static final String SURROUND_SOUND_MODE = "mode";

    /**
     * With ints, multiply by 100 before dividing: 50 * HUNDRED_PERCENT / 200 gives 25, but 50 /
     * 200 * HUNDRED_PERCENT gives 0, because 50 / 200 is 0 in int arithmetic.
     */
    public static final int HUNDRED_PERCENT = 100;

    public static final String IS_CLEAR_TASK = "isClearTask";

    public static final String PATH = "path";

    /**
     * PIC_DIRECTORY ends with a slash but has none at the front, while AI_LIFE_DIRECTORY has one
     * at both ends; joining either with another path piece must allow for this to avoid "//".
     */
    public static final String PIC_DIRECTORY = "template/pic/";

    public static final String AI_LIFE_DIRECTORY = "/device/guide/";

    /**
     * 逻辑运算符
     */
    public static final String LOGIC_AND = "AND";

    public static final String LOGIC_OR = "OR";

    /**
     * TYPE_NORMAL has the same "NORMAL" as STYLE_NORMAL.
     */
    public static final String TYPE_NORMAL = "NORMAL";

    public static final String TYPE_REPORT = "REPORT";

    public static final String TYPE_DYNAMIC = "DYNAMIC";

    public static final int PLAY_INDEX = 1;

    /**
     * default配置语言
     */
    public static final String DEFAULT_CONFIG_LANGUAGE = "zh-CN";

    /**
     * The int literal 1 is widened to 1.0f, which matches MODEL_SPAN * 2.
     */
    public static final float DEFAULT_SPAN = 1;

    public static final int DEFAULT_MARGIN = 16;

    /**
     * The total margin of 24 equals DEFAULT_MARGIN (16) plus TEMPLATE_DELTA_MARGIN (8).
     */
    public static final int TEMPLATE_TOTAL_MARGIN = 24;

    public static final int TEMPLATE_DELTA_MARGIN = 8;

    /**
     * scope split symbol
     */
    public static final String SCOPE_SPLIT = "-";

    /**
     * scope array split symbol
     */
    public static final String SCOPE_ARRAY_SPLIT = ",";

    /**
     * URL拼接分隔符
     */
    public static final String DEFAULT_URL_SEPARATOR = "/";

    /**
     * These four values match method names of positions and sizes, but they are plain strings
     * here.
     */
    public static final String FLAG_START_X = "getX";

    public static final String FLAG_START_Y = "getY";

    public static final String FLAG_WIDTH = "getWidth";

    public static final String FLAG_HEIGHT = "getHeight";

    /**
     * The key "flag" and the value "positionSelected" form one pair.
     */
    public static final String INTENT_PARAM_FLAG = "flag";

    public static final String INTENT_PARAM_FLAG_VALUE = "positionSelected";

    /**
     * 跳转模板的BLE的mac地址
     */
    public static final String INTENT_PARAM_BLE_MAC = "bleMac";

    /**
     * 跳转模板的deviceId
     */
    public static final String INTENT_PARAM_DEVICE_ID = DEVICE_ID;

    /**
     * Hilink BLE的注册类型值
     */
    public static final String HILINK_BLE_REGISTER_TYPE_NAME = "hiLinkBleRegister";

    public static final String HILINK_BLE_OPEN_REGISTER_TYPE_NAME = "hiLinkBleOpenRegister";

    /**
     * 500000500 fits within int, whose maximum is 2147483647, and it is far from the small message
     * codes 101 and 102.
     */
    public static final int MSG_HILINK_MQTT_DEVICE_OFFLINE = 500000500;

    public static final int MSG_MQTT_TIMEOUT = 101;

    public static final int MSG_HILINK_MQTT_TIMEOUT = 102;

    public static final String BUNDLE = "bundle";

    /**
     * As an absolute tolerance, |a - b| < 1e-8 treats 0.1 + 0.2 and 0.3 as equal, since they
     * differ by about 5.6e-17, while == on the two doubles is false.
     */
    public static final double COMPARE_PRECISION = 1e-8;

    /**
     * Item counts per page: 2 for audio and 3 for music.
     */
    public static final int AUDIO_PAGE_SIZE = 2;

    public static final int MUSIC_PAGE_SIZE = 3;

    /**
     * These zero-based indices 0, 1 and 2 cover the three slots of one MUSIC_PAGE_SIZE page.
     */
    public static final int MUSIC_ITEM_FIRST = 0;

    public static final int MUSIC_ITEM_SECOND = 1;

    public static final int MUSIC_ITEM_THIRD = 2;

    /**
     * Each PIC_ path starts and ends with a slash, so "a" + PIC_LIGHT_ENABLE + "b.png" gives
     * "a/light/enable/b.png" with no extra separator.
     */
    public static final String PIC_ENABLE = "/enable/";

    public static final String PIC_DISABLE = "/disable/";

    public static final String PIC_LIGHT_ENABLE = "/light/enable/";

    public static final String PIC_LIGHT_DISABLE = "/light/disable/";

    public static final String PIC_DARK_ENABLE = "/dark/enable/";

    public static final String PIC_DARK_DISABLE = "/dark/disable/";

    /**
     * 0 and 1 pick between the two NAN data formats.
     */
    public static final int NAN_DATA_VENDOR = 0;

    public static final int NAN_DATA_HILINK = 1;

    public static final String AUDIO_PLAYER = "audioplayer";

    public static final int HTTP_REQUEST_SUCCESS = 200;

    /**
     * Colour and NFC codes stay strings so leading zeros such as the one in "01" survive; a match
     * needs the exact text.
     */
    public static final String NFC_DEVICE_COLOR_WHITE = "02";

    public static final String NFC_DEVICE_COLOR_BLACK = "01";

    public static final String NFC_SOUND_X = "00002E";

    public static final String NFC_SOUND = "00011F";

    public static final String NFC_HUAMEI = "000120";

    public static final String NFC_HUAMEI_TWO = "000121";

    public static final String NFC_AI_SPEAKER = "00011E";

    /**
     * Positive and in the ten-thousands, unlike the negative COMMON_ codes.
     */
    public static final int ERROR_KUGOU_NO_LOGIN = 20104;

    public static final String SPEAKER_IFTTT = "speakerIfttt";

    public static final String NOTIFY_TYPE = "notifyType";

    public static final String DISPATCH_TYPE = "dispatchType";

    public static final String TOKEN = "token";

    /**
     * "00A" is text, not a number, so it is compared with equals.
     */
    public static final String SPEAKER_DEVICE_TYPE = "00A";

    public static final int RECOMMEND_INDEX = 0;

    public static final int DEFAULT_CAPACITY = 1;

    public static final int DISPLAY_VIEW_PAGER_MAX_CHILD_SIZE = 3;

    public static final int CLICK_PADDING = 4;

    /**
     * Half of a FOUR_GRID_SCREEN_WIDTH of 360 is 360 * 0.5f = 180.0f.
     */
    public static final float HALF_WIDTH = 0.5f;

    public static final int SPREAD_SCREEN_WIDTH = 448;

    /**
     * The grid screen widths rise 360, 600, 840, each 240 above the one before, and
     * SPREAD_SCREEN_WIDTH (448) falls between the first two.
     */
    public static final int FOUR_GRID_SCREEN_WIDTH = 360;

    public static final int EIGHT_GRID_SCREEN_WIDTH = 600;

    public static final int TWELVE_GRID_SCREEN_WIDTH = 840;

    public static final float MODEL_SPAN = 0.5f;

    // 控件透明度
    public static final float ALPHA_NORMAL = 1.0f;

    /**
     * Alpha runs from 0 to 1, so 0.4f draws a control at 40% of the full opacity that ALPHA_NORMAL
     * gives.
     */
    public static final float ALPHA_DISABLE = 0.4f;

    public static final String MEMBER_RIGHTS = "memberRights";

    public static final String CN_COUNTRY_CODE = "CN";

    public static final String MEMBER_ID = "memberId";

    public static final String MEMBERS = "members";

    public static final String IS_NEED_SHOW_SEAT_POSITION = "inCarDeviceFirstRegistered";

    /**
     * Upper case, so "DSL" here does not equal TEMPLATE_CONFIG_TYPE_DSL's "dsl".
     */
    public static final String DEVICE_CONFIG_MANUAL = "MANUAL";

    public static final String DEVICE_CONFIG_DSL = "DSL";

    public static final String COLOUR = "colour";

    public static final String SMALL_IMG_URL = "smallImgURL";

    // 全屏模式
    public static final String IS_FULL_SCREEN = "isFullScreen";

    /**
     * Held as a string, so String.compareTo puts "999" after "1000"; a numeric order needs the
     * text parsed to a number first.
     */
    public static final String DSL_MIN_VERSION = "1000";

    public static final String LYRIC_ADDRESS = "lyricAddress";

    // 设备连接阶段
    public static final int CONNECTED_DEVICES = 3;

    /**
     * The stages are numbered detect 1, connecting 2, connected 3, fail 4, though
     * CONNECTED_DEVICES is declared first.
     */
    public static final int DETECT_DEVICES = 1;

    public static final int CONNECTING_DEVICES = 2;

    public static final int CONNECT_FAIL_DEVICES = 4;

    public static final int TYPE_COVER_CONTROL_CENTER = 2017;

    /**
     * This holds the same 0 as COMMON_SUCCESS.
     */
    public static final int COMMON_SUCCESS_CODE = 0;

    /**
     * 2001013140 would also fit in an int, but the L suffix makes it a long, so any comparison
     * with it runs in long arithmetic.
     */
    public static final long SMARTHOME_SUPPORT_VERSION_CODE = 2001013140L;

    public static final String ROOM_MEMBER_INFO = "roomMemberInfo";

    /**
     * These are Android package name strings, matched in full.
     */
    public static final String COM_HUAWEI_SMARTHOME = "com.huawei.smarthome";

    public static final String APPMARKET_PACKAGE_NAME = "com.huawei.appmarket";

    public static final String DEVICE_HOME_TYPE_SNS_P2P = "SNSGroup_P2PShare";

    // LCD 字体大小
    public static final int LCD_TEXT_SIZE_MIN = 10;

    /**
     * The LCD text sizes rise from MIN 10 through 14, 18 and 20 to SUPER 32.
     */
    public static final int LCD_TEXT_SIZE_SMALL = 14;

    public static final int LCD_TEXT_SIZE_MEDIUM = 18;

    public static final int LCD_TEXT_SIZE_LARGE = 20;

    public static final int LCD_TEXT_SIZE_SUPER = 32;

    public static final int DEFAULT_INITIAL_CAPACITY = 10;

    /**
     * Passed to new HashMap<>(3), this capacity rounds up to a table of 4, and with the default
     * 0.75 load factor the fourth entry triggers a resize.
     */
    public static final int DEFAULT_MAP_SIZE = 3;

    // 车机控制布局间隔
    public static final int CAR_CONTROL_MARGIN = 16;

    // 平板边距
    public static final int PAD_MARGIN_VALUE = 36;

    /// dialog 内容布局左右边距
    public static final int DIALOG_CONTENT_MARGIN = 16;

    /// dialog 内容布局padding top
    public static final int DIALOG_CONTENT_PADDING_TOP = 16;

    /// item 之间的间距的一半 8
    public static final int ITEM_MARGIN = 8;

    /// 散屏卡片间隔为32
    public static final int SCREEN_SPREAD_CARD_MARGIN = 32;

    /// 散屏卡片宽323
    public static final int SCREEN_SPREAD_CARD_WIDTH = 323;

    /// 散屏界面导航点间距为8dp
    public static final int DISPLAY_NAVIGATION_POINT_MARGIN = 8;

    /// 散屏界面导航点宽度为6dp
    public static final int DISPLAY_NAVIGATION_POINT_WIDTH = 6;

    /// 视图状态
    public static final int VIEW_STATUS_NORMAL = 1;

    /**
     * The view statuses are 1 to 3, with normal 1, target 2 and disable 3.
     */
    public static final int VIEW_STATUS_TARGET = 2;

    public static final int VIEW_STATUS_DISABLE = 3;

    /**
     * A static nested class, read as Constants.RemindType.TYPE_ERROR with no outer instance. Its
     * values run from -1 for none up to 5 for no config, and each value is different.
     */
    public static class RemindType {
        public static final int TYPE_NONE = -1;

        // 正常
        public static final int TYPE_NORMAL = 0;

        // 可关闭
        public static final int TYPE_NORMAL_WITH_CLOSE = 1;

        // 警告
        public static final int TYPE_WARNING = 2;

        // 错误
        public static final int TYPE_ERROR = 3;

        // 未知
        public static final int TYPE_UNKNOWN = 4;

        // 未配置
        public static final int TYPE_NO_CONFIG = 5;
    }

    /**
     * The levels run from 1 to 4, with CAP_LEVEL_MAX one past the top, so a loop from
     * CAP_LEVEL_ONE while level < CAP_LEVEL_MAX visits 1, 2, 3 and 4.
     */
    public static class TemplateConfigLevel {
        /**
         * 模板配置层级
         */
        public static final int CAP_LEVEL_ONE = 1;

        public static final int CAP_LEVEL_TWO = 2;

        public static final int CAP_LEVEL_THREE = 3;

        public static final int CAP_LEVEL_FOUR = 4;

        public static final int CAP_LEVEL_MAX = 5;
    }

    /**
     * Keys and int codes for device-service and skill requests. Some members reuse outer constants
     * by simple name, which works because a nested class can read its enclosing class's static
     * fields.
     */
    public static class DeviceService {
        public static final String ROOM_INFO = "roomInfo";

        public static final String HOME_SKILL_ID = "homeSkillId";

        public static final String HOME_SKILL_TYPE = "homeSkillType";

        // 来源
        public static final String HOME_SKILL_SOURCE = "source";

        public static final String SERVICE_TYPE_LIST = "serviceTypeList";

        // 本地
        public static final int SOURCE_LOCAL = 0;

        // 云端
        public static final int SOURCE_CLOUD = 1;

        /**
         * 设备服务请求TYPE
         */
        public static final String INTENT_TYPE = "intentType";

        // 技能
        public static final int INTENT_TYPE_SKILL = 0;

        // 服务
        public static final int INTENT_TYPE_SERVICE = 1;

        // 当前技能id
        public static final String INTENT_SKILL_ID = HOME_SKILL_ID;

        /**
         * INTENT_SKILL_TYPE and SKILL_TYPE hold the same "skillType".
         */
        public static final String INTENT_SKILL_TYPE = "skillType";

        public static final String INTENT_SKILL_ROOMID = "roomId";

        public static final String INTENT_SERVICE_DEVICE = "devices";

        public static final String INTENT_CUSTOM_DATA = "customData";

        public static final String ACTION = "action";

        public static final String CHARACTERISTIC_NAME_TIMER = "timer";

        /**
         * Taken from the outer TYPE, so it is "type", the same as SKILL_MESSAGE_TYPE.
         */
        public static final String GET_DEVICE_SERVICE_TYPE = TYPE;

        /**
         * 0 asks for room scope and 1 for home scope.
         */
        public static final int GET_DEVICE_SERVICE_TYPE_ROOM = 0;

        public static final int GET_DEVICE_SERVICE_TYPE_HOME = 1;

        public static final String SKILL_TYPE = "skillType";

        public static final String SKILL_HISTORY_DEVICE = "device";

        public static final String SKILL_HISTORY_SHARE_HOME_ID = "shareHomeId";

        public static final String SKILL_HISTORY_START_TIME = "startTime";

        public static final String SKILL_HISTORY_END_TIME = "endTime";

        public static final String SKILL_HISTORY_DATA_NAME = "dataName";

        /**
         * SKILL_HISTORY_PAGE_SIZE and SKILL_MESSAGE_PAGE_SIZE are both "pageSize".
         */
        public static final String SKILL_HISTORY_PAGE_NO = "pageNo";

        public static final String SKILL_HISTORY_PAGE_SIZE = "pageSize";

        public static final String SKILL_MESSAGE_TYPE = "type";

        public static final String SKILL_MESSAGE_MESSAGE_ID = "msgIds";

        public static final String SKILL_MESSAGE_IS_READ = "isRead";

        public static final String SKILL_MESSAGE_DEVICE_ID = "deviceId";

        public static final String SKILL_MESSAGE_PAGE_SIZE = "pageSize";

        public static final String SKILL_MESSAGE_CURSOR = "cursor";

        /**
         * SKILL_MESSAGE_TYPE_DEVICE holds the same "device" as SKILL_HISTORY_DEVICE.
         */
        public static final String SKILL_MESSAGE_TYPE_ALL = "all";

        public static final String SKILL_MESSAGE_TYPE_TOP = "top";

        public static final String SKILL_MESSAGE_TYPE_DEVICE = "device";

        public static final String MESSAGE_TYPE = "messageType";

        public static final String MESSAGE_SPACE_ID = "spaceId";

        public static final String MESSAGE_BUSINESS_ID = "businessId";
    }

    /**
     * Status words for a device's home and member role; equals is case-sensitive, so "MultiHome"
     * must match that exact mix of cases.
     */
    public static class DeviceStatus {
        public static final String HOME_TYPE = "MultiHome";

        public static final String ONLINE = "online";

        /**
         * The roles are lower case, so "Owner" matches neither.
         */
        public static final String ROLE_FAMILY = "family";

        public static final String ROLE_OWNER = "owner";
    }
}
