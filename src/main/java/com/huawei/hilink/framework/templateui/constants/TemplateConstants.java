/*
 * Holds the template UI's shared values as public static final fields, with no methods and no
 * state. Many groups pair a key string with its allowed values and, where given, numbers:
 * HEIGHT_TYPE with height names and heights, SUB_TYPE with panel sub types, UI_TYPE with card
 * types, and connect-status keys with "1"/"0". All fields are primitive or String constants set
 * from constant expressions, so Java inlines them into the classes that use them, and changing a
 * value means recompiling those classes too.
 */
package com.huawei.hilink.framework.templateui.constants;

/**
 * Template constants
 */
public class TemplateConstants {
    /**
     * model span
     */
    public static final float MODEL_SPAN = 0.25f;
    /**
     * 数字配置
     */
    public static final int COMMON_SUCCESS = 0;
    /**
     * Result codes: COMMON_SUCCESS is 0 and every failure case is negative, so a check of code < 0
     * catches failed, timeout (-2) and no-network (-3) alike.
     */
    public static final int COMMON_FAILED = -1;
    public static final int COMMON_TIMEOUT = -2;
    public static final int COMMON_NO_NETWORK = -3;
    /**
     * Tolerance for double comparison; 0.1 + 0.2 differs from 0.3 by about 5.5e-17, which is far
     * below 1e-8, so a check such as Math.abs(a - b) < COMPARE_PRECISION counts them as equal.
     */
    public static final double COMPARE_PRECISION = 1e-8;
    /**
     * -41 and -42 lie outside the -1 to -3 range of the common codes, so a caller can tell
     * device-busy states apart from generic failure.
     */
    public static final int DEVICE_IS_CONTROLLING = -41;
    public static final int DEVICE_IS_UPGRADING = -42;
    /**
     * NAN 设备控制失败
     */
    public static final int NAN_DEVICE_CONTROL_FAILED = -11;
    /**
     * 字体大小设置
     */
    public static final float DEFAULT_GRAVITY_LEFT_TEXT_SIZE = 18.0f;
    /**
     * Text size 24 for center gravity, against 18 for the default gravity just above.
     */
    public static final float CENTER_GRAVITY_LEFT_TEXT_SIZE = 24.0f;
    /**
     * TextView内容判空默认值
     */
    public static final String DEFAULT_VALUE = "--";
    /**
     * Target keys
     */
    public static final String DEFAULT_TARGET = "defaultTarget";
    /**
     * Like DEFAULT_TARGET, this is a key string and not a value to display.
     */
    public static final String DISABLE_TARGET = "disableTarget";
    /**
     * 宽度
     */
    public static final float HALF_WIDTH = 0.5f;
    /**
     * Equals MODEL_SPAN (0.25); on a 360-wide container it gives 90, and HALF_WIDTH gives 180.
     */
    public static final float HALF_HALF_WIDTH = 0.25f;

    /**
     * Delay action flag value
     */
    public static final String ACTION_DELAY = "ACTION_DELAY";

    /**
     * Center gravity recyclerView type
     */
    public static final String GRAVITY_CENTER = "center";

    /**
     * Center divider gravity recyclerView type
     */
    public static final String GRAVITY_CENTER_DIVIDER = "centerDivider";

    /**
     * Default gravity recyclerView type
     */
    public static final String GRAVITY_DEFAULT = "default";

    /**
     * Start gravity item type
     */
    public static final String ITEM_GRAVITY_START = "start";

    /**
     * Center gravity item type
     */
    public static final String ITEM_GRAVITY_CENTER = "center";

    /**
     * End gravity item type
     */
    public static final String ITEM_GRAVITY_END = "end";

    /**
     * Enum action flag value
     */
    public static final String ACTION_ENUM = "ACTION_ENUM";

    /**
     * Reversal action flag value
     */
    public static final String ACTION_REVERSAL = "ACTION_REVERSAL";

    /**
     * Default icon width
     */
    public static final int REVERSAL_SMALL_ICON_WIDTH = 24;

    /**
     * Type state
     */
    public static final String TYPE = "type";

    /**
     * Definition of action type--progress
     */
    public static final String ACTION_PROGRESS = "ACTION_PROGRESS";

    /**
     * Return to normal
     */
    public static final String ACTION_NORMAL = "ACTION_NORMAL";

    /**
     * File path splicing
     */
    public static final String PATH_SPLIT = "/";

    /**
     * Scope splitting
     */
    public static final String SCOPE_SPLIT = "-";

    /**
     * Ends in PATH_SPLIT, so a file name can be appended directly: TEMPLATE_CONFIG + "a.json"
     * gives "deviceTemplate/controlTemplate/a.json".
     */
    public static final String TEMPLATE_CONFIG = "deviceTemplate/controlTemplate/";

    /**
     * Shares the "deviceTemplate/" root with TEMPLATE_CONFIG and likewise ends in "/".
     */
    public static final String TEMPLATE_RESOURCE = "deviceTemplate/pic/";

    /**
     * Full fill
     */
    public static final String REVISE_TYPE_FILL = "fill";

    /**
     * Aspect ratio fill
     */
    public static final String REVISE_TYPE_MATCH = "match";

    /**
     * Third revise type beside "fill" and "match"; its value is not the same string as
     * TYPE_DYNAMIC_PARSE_TEXT ("dynamicParseText").
     */
    public static final String REVISE_TYPE_DYNAMIC_PARSE = "dynamicParse";
    /**
     * UI type key
     */
    public static final String UI_TYPE = "uiType";

    /**
     * Single card type
     */
    public static final String UI_TYPE_SINGLE = "SINGLE";

    /**
     * Timer card type
     */
    public static final String UI_TYPE_TIMER = "TIMER";

    /**
     * Record card type
     */
    public static final String UI_TYPE_RECORD = "RECORD";

    /**
     * Countdown card type
     */
    public static final String UI_TYPE_COUNTDOWN = "COUNTDOWN";

    /**
     * Start stop card type
     */
    public static final String UI_TYPE_START_STOP = "START_STOP";

    /**
     * Start stop press card type
     */
    public static final String UI_TYPE_START_STOP_PRESS = "START_STOP_PRESS";

    /**
     * Display card type
     */
    public static final String UI_TYPE_DISPLAY = "DISPLAY";

    /**
     * Enum card type
     */
    public static final String UI_TYPE_ENUM = "ENUM";

    /**
     * Enum_Button card type
     */
    public static final String UI_TYPE_ENUM_BUTTON = "ENUM_BUTTON";

    /**
     * Enum_List card type
     */
    public static final String UI_TYPE_ENUM_LIST = "ENUM_LIST";

    /**
     * Enum_Mode card type
     */
    public static final String UI_TYPE_ENUM_MODE = "ENUM_MODE";

    /**
     * Enum_Function card type
     */
    public static final String UI_TYPE_ENUM_FUNCTION = "ENUM_FUNCTION";

    /**
     * Progress card type
     */
    public static final String UI_TYPE_PROGRESS = "PROGRESS";

    /**
     * Enum_Progress card type
     */
    public static final String UI_TYPE_ENUM_PROGRESS = "ENUM_PROGRESS";

    /**
     * Increase_Decrease card type
     */
    public static final String UI_TYPE_INCREASE_DECREASE = "INCREASE_DECREASE";

    /**
     * Reversal card type
     */
    public static final String UI_TYPE_REVERSAL = "REVERSAL";

    /**
     * More Enum card type
     */
    public static final String UI_TYPE_MORE_ENUM = "MORE_ENUM";

    /**
     * Multifunction card type
     */
    public static final String UI_TYPE_MULTIFUNCTION = "MULTIFUNCTION";

    /**
     * Key words
     */
    public static final String VALUE_START = "${";
    /**
     * Alternative opener closed by the same VALUE_END. "HM{" is not a prefix of "HMS{", so
     * startsWith(VALUE_START_HM) does not match an "HMS{...}" string.
     */
    public static final String VALUE_START_HMS = "HMS{";
    public static final String VALUE_START_HM = "HM{";
    /**
     * One closer serves all three openers; for example "${a,b}" starts with VALUE_START, ends with
     * VALUE_END and splits on VALUE_SPLIT into "a" and "b".
     */
    public static final String VALUE_END = "}";
    public static final String VALUE_SPLIT = ",";
    public static final String PERCENT = "%";

    /**
     * Key names, unlike the display text in DEFAULT_VALUE.
     */
    public static final String DEVICE_ID = "deviceId";
    public static final String TARGET = "target";
    // Alpha values
    public static final float ALPHA_DISABLE = 0.38f;
    /**
     * Android view alpha runs from 0 to 1, so 1.0 is fully opaque, against 0.38 for ALPHA_DISABLE.
     */
    public static final float ALPHA_NORMAL = 1.0f;

    /**
     * Default value -1
     */
    public static final int DEFAULT_INT_NEGATIVE_ONE = -1;

    /**
     * Default value 0
     */
    public static final int DEFAULT_INT_ZERO = 0;

    /**
     * Default value 1
     */
    public static final int DEFAULT_INT_ONE = 1;

    /**
     * Default value 2
     */
    public static final int DEFAULT_INT_TWO = 2;

    /**
     * Default value 3
     */
    public static final int DEFAULT_INT_THREE = 3;

    /**
     * Default click padding 4
     */
    public static final int CLICK_PADDING = 4;

    /**
     * Default float value -1
     */
    public static final float DEFAULT_FLOAT_NEGATIVE_ONE = -1.0f;

    /**
     * Color temperature action
     */
    public static final String ACTION_COLOR_TEMPERATURE = "ACTION_COLOR_TEMPERATURE";

    /**
     * Height types
     */
    public static final String HEIGHT_TYPE = "heightType";
    /**
     * Each height type string pairs with a *_VALUE number below: highUpMax 126, highUp 106, high
     * 96, default 88, medium 76, low 64.
     */
    public static final String HEIGHT_TYPE_HIGH_UP_MAX = "highUpMax";
    public static final String HEIGHT_TYPE_HIGH_UP = "highUp";
    public static final String HEIGHT_TYPE_HIGH = "high";
    public static final String HEIGHT_TYPE_MEDIUM = "medium";
    public static final String HEIGHT_TYPE_LOW = "low";
    /**
     * The value "default" is the same string as GRAVITY_DEFAULT, so the key it is read under
     * decides its meaning.
     */
    public static final String HEIGHT_TYPE_DEFAULT = "default";

    /**
     * Sorted by size, default (88) falls between high (96) and medium (76), not at either end.
     */
    public static final int HEIGHT_HIGH_UP_MAX_VALUE = 126;
    public static final int HEIGHT_HIGH_UP_VALUE = 106;
    public static final int HEIGHT_HIGH_VALUE = 96;
    public static final int HEIGHT_MEDIUM_VALUE = 76;
    public static final int HEIGHT_LOW_VALUE = 64;
    public static final int HEIGHT_DEFAULT_VALUE = 88;

    /**
     * Smaller than DEFAULT_GRAVITY_LEFT_TEXT_SIZE (18).
     */
    public static final float HEIGHT_TYPE_LOW_TEXT_SIZE = 16.0f;

    /**
     * Exactly half of LCD_DEFAULT_MARGIN (6 * 2 = 12); LCD_MINI_MARGIN_HALF and
     * LCD_MINI_DEFAULT_MARGIN keep the same 1:2 ratio (4 and 8).
     */
    public static final int LCD_MARGIN_HALF = 6;
    public static final int LCD_DEFAULT_MARGIN = 12;
    /**
     * Same value as LCD_DEFAULT_MARGIN.
     */
    public static final int DEFAULT_MARGIN_QUICK_MENU = 12;
    public static final int LCD_PROGRESS_PRIMARY_TEXT_SIZE = 20;
    public static final int LCD_PROGRESS_SECONDARY_TEXT_SIZE = 18;
    public static final int LCD_REVERSAL_PRIMARY_TEXT_SIZE = 18;
    public static final int LCD_REVERSAL_BOTTOM_TEXT_SIZE = 14;
    /**
     * Standard LCD card heights step 88, 138, 288; the mini set is 96 and 120, so the mini minimum
     * is above the standard minimum of 88.
     */
    public static final int LCD_CARD_HEIGHT_MAX = 288;
    public static final int LCD_CARD_HEIGHT_MID = 138;
    public static final int LCD_CARD_HEIGHT_MIN = 88;
    /**
     * The LCD high-up values (98, 76) are lower than the general ones (126, 106); 76 equals
     * HEIGHT_MEDIUM_VALUE.
     */
    public static final int LCD_HEIGHT_HIGH_UP_MAX_VALUE = 98;
    public static final int LCD_HEIGHT_HIGH_UP_VALUE = 76;
    public static final int LCD_MINI_CARD_HEIGHT_MID = 120;
    public static final int LCD_MINI_CARD_HEIGHT_MIN = 96;
    public static final int DEFAULT_MARGIN = 24;
    public static final int LCD_MINI_MARGIN_HALF = 4;
    public static final int LCD_MINI_DEFAULT_MARGIN = 8;
    public static final int LCD_MINI_LR_MARGIN = 16;
    /**
     * 24 equals DEFAULT_MARGIN; unlike LcdConstants (32/16) and PanelConstants (48/12), total and
     * delta here are not in a 2:1 ratio (24/8).
     */
    public static final int TEMPLATE_TOTAL_MARGIN = 24;
    public static final int TEMPLATE_DELTA_MARGIN = 8;
    /**
     * Top space plus text bottom space is 46 + 44 = 90.
     */
    public static final int LCD_PROGRESS_TOP_SPACE = 46;
    public static final int LCD_PROGRESS_TEXT_BOTTOM_SPACE = 44;

    /**
     * panelView sub types
     */
    public static final String SUB_TYPE = "subType";

    /**
     * Sub type values are camelCase, while the DISPLAY_TYPE_* values are upper snake case, so the
     * two families never compare equal.
     */
    public static final String SUB_TYPE_CENTER_ICON_TEXT_HORIZONTAL = "centerIconTextHorizontal";

    public static final String SUB_TYPE_ICON_TEXT_VERTICAL = "iconTextVertical";

    public static final String SUB_TYPE_ICON_TEXT_TEXT_VERTICAL = "iconTextTextVertical";

    public static final String SUB_TYPE_MORE_ICON_TEXTS_VERTICAL = "moreIconTextsVertical";

    public static final String SUB_TYPE_TEXT = "text";

    public static final String SUB_TYPE_ICON_TEXT_HORIZONTAL = "iconTextHorizontal";

    public static final String SUB_TYPE_TEXT_ICON_HORIZONTAL = "textIconHorizontal";

    /**
     * The value begins with SUB_TYPE_MORE_ICON_TEXTS_VERTICAL's value, so a prefix or contains
     * check for that sub type would also match this one, while equals keeps them apart.
     */
    public static final String SUB_TYPE_LOCAL_ICON_TEXTS_MORE = "moreIconTextsVerticalLocal";

    public static final String SUB_TYPE_ICON = "icon";

    /**
     * Sub type string "empty"; as a name it differs from an empty String.
     */
    public static final String SUB_TYPE_EMPTY = "empty";

    public static final String DISPLAY_TYPE_CENTER_ICON_TEXT_HORIZONTAL = "CENTER_ICON_TEXT_HORIZONTAL";

    /**
     * TYPE_* values name text kinds ("dynamicParseText", "normalText", "dynamicText") and are not
     * the same strings as REVISE_TYPE_DYNAMIC_PARSE.
     */
    public static final String TYPE_DYNAMIC_PARSE_TEXT = "dynamicParseText";

    public static final String TYPE_NORMAL_TEXT = "normalText";

    public static final String TYPE_DYNAMIC_TEXT = "dynamicText";

    /**
     * Display types
     */
    public static final String DISPLAY_TYPE_ICON = "ICON";
    public static final String DISPLAY_TYPE_TEXT = "TEXT";
    public static final String DISPLAY_TYPE_ICON_TEXT_VERTICAL = "ICON_TEXT_VERTICAL";
    public static final String DISPLAY_TYPE_ICON_TEXT_TEXT_VERTICAL = "ICON_TEXT_TEXT_VERTICAL";
    public static final String DISPLAY_TYPE_ICON_TEXT_HORIZONTAL = "ICON_TEXT_HORIZONTAL";
    public static final String DISPLAY_TYPE_MORE_ICON_TEXTS_HORIZONTAL = "MORE_ICON_TEXTS_HORIZONTAL";
    public static final String DISPLAY_TYPE_TEXT_ICON_HORIZONTAL = "TEXT_ICON_HORIZONTAL";

    /**
     * 设备在线状态通知码
     */
    public static final int MSG_MQTT_TIMEOUT = 101;
    public static final int MSG_HILINK_MQTT_TIMEOUT = 102;
    /**
     * Device-offline code, a nine-digit number far from the 101/102 timeout message codes.
     */
    public static final int MSG_HILINK_MQTT_DEVICE_OFFLINE = 500000500;

    /**
     * Timeout response code
     */
    public static final int REQUEST_TIMEOUT = 408;
    /**
     * 408 is the HTTP Request Timeout status; 406 is kept here as a second timeout code.
     */
    public static final int REQUEST_TIMEOUT_AGAIN = 406;

    /**
     * Cloud priority
     */
    public static final String PRIORITY_CLOUD = "cloud";

    /**
     * Connect status
     */
    public static final String WIFI_CONNECT_STATUS = "wifiConnectStatus";
    public static final String BLUETOOTH_CONNECT_STATUS = "bluetoothConnectStatus";
    /**
     * Connected and disconnected are the strings "1" and "0", not ints, so they match only by
     * string equality; Wi-Fi and Bluetooth share the same values.
     */
    public static final String WIFI_CONNECT_STATUS_CONNECTED = "1";
    public static final String WIFI_CONNECT_STATUS_DISCONNECTED = "0";
    public static final String BLUETOOTH_CONNECT_STATUS_CONNECTED = "1";
    public static final String BLUETOOTH_CONNECT_STATUS_DISCONNECTED = "0";

    /**
     * Car title size 20 is below PanelConstants.TITLE_TEXT_SIZE (24).
     */
    public static final int CAR_TITLE_TEXT_SIZE = 20;
    public static final int CAR_NORMAL_TEXT_SIZE = 14;
    public static final int CAR_BLUETOOTH_NO_CONNECT_TEXT_SIZE = 16;

    /**
     * UI TYPE
     */
    public static final String UI_TYPE_COLOUR_TEMPERATURE = "COLOUR_TEMPERATURE";
    public static final String UI_TYPE_DELAY = "DELAY";
    public static final String UI_TYPE_BASE_MODE = "BASE_MODE";
    public static final String UI_TYPE_HOTLINE = "HOTLINE";
    public static final String UI_TYPE_COLOR_TEMPERATURE = "COLOR_TEMPERATURE";
    public static final String UI_TYPE_COLOUR = "COLOUR";

    /**
     * Most values are "ACTION_" plus the matching UI type; ACTION_ENUM_MORE holds
     * "ACTION_MORE_ENUM", built from UI_TYPE_MORE_ENUM, so the field name and the value differ in
     * word order.
     */
    public static final String ACTION_COLOUR = "ACTION_COLOUR";
    public static final String ACTION_MULTIFUNCTION = "ACTION_MULTIFUNCTION";
    public static final String ACTION_ENUM_MORE = "ACTION_MORE_ENUM";
    public static final String ACTION_ENUM_BUTTON = "ACTION_ENUM_BUTTON";
    public static final String ACTION_ENUM_FUNCTION = "ACTION_ENUM_FUNCTION";
    public static final String ACTION_ENUM_MODE = "ACTION_ENUM_MODE";
    public static final String ACTION_INCREASE_DECREASE = "ACTION_INCREASE_DECREASE";

    /**
     * Six-digit #RRGGBB strings with no alpha byte, so each colour is fully opaque.
     */
    public static final String COLOR_RED = "#FF0000";
    public static final String COLOR_ORANGE = "#FFA500";
    public static final String COLOR_YELLOW = "#FFFF00";
    public static final String COLOR_GREEN = "#00FF00";
    public static final String COLOR_CYAN = "#00FFFF";
    public static final String COLOR_BLUE = "#0000FF";
    public static final String COLOR_PURPLE = "#A020F0";
    public static final String COLOR_WHITE = "#FFFFFF";
    /**
     * Same hex value as COLOR_BLUE, and COLOR_SKY_CYAN matches COLOR_CYAN, so a reverse lookup
     * from hex to name cannot tell the sky variants apart.
     */
    public static final String COLOR_SKY_BLUE = "#0000FF";
    public static final String COLOR_SKY_CYAN = "#00FFFF";

    /**
     * Chinese display names, one for each colour constant above, including separate names for the
     * sky variants.
     */
    public static final String COLOR_NAME_BLUE = "蓝色";
    public static final String COLOR_NAME_CYAN = "青色";
    public static final String COLOR_NAME_GREEN = "绿色";
    public static final String COLOR_NAME_ORANGE = "橙色";
    public static final String COLOR_NAME_PURPLE = "紫色";
    public static final String COLOR_NAME_RED = "红色";
    public static final String COLOR_NAME_SKY_BLUE = "天蓝色";
    public static final String COLOR_NAME_SKY_CYAN = "天青色";
    public static final String COLOR_NAME_WHITE = "白色";
    public static final String COLOR_NAME_YELLOW = "黄色";

    /**
     * Colour temperature names pair with the kelvin values below: warm 3000, neutral 4000, and the
     * COLOR_TEMPERATURE_CLOD entry 5000.
     */
    public static final String COLOR_TEMPERATURE_NEUTRAL = "中性光";
    public static final String COLOR_TEMPERATURE_CLOD = "冷光";
    public static final String COLOR_TEMPERATURE_WARM = "暖光";
    /**
     * Ascending order is warm (3000), neutral (4000), CLOD (5000), while the fields are declared
     * in the order 4000, 5000, 3000.
     */
    public static final int COLOR_TEMPERATURE_NEUTRAL_VALUE = 4000;
    public static final int COLOR_TEMPERATURE_CLOD_VALUE = 5000;
    public static final int COLOR_TEMPERATURE_WARM_VALUE = 3000;
}
