/*
 * Gathers shared constants as public static final fields with no methods or state: String keys for
 * parameter fields, UI types, relations, client types, paths and storage, and int or float codes
 * for results, actions, priorities, grid modes, sizes and time units. Every field is a primitive
 * or String constant, so Java copies its value into each class that reads it, and a changed value
 * reaches those classes only after they are recompiled. Several values coincide across groups: 0
 * is COMMON_SUCCESS, ACTION_UPDATE, GRID_MODEL_BASE and ONE_TIME_EXECUTE, and "NORMAL" is both
 * STYLE_NORMAL and TYPE_NORMAL. The time units multiply to a day in milliseconds, 24 × 60 × 60 ×
 * 1000 = 86,400,000, which fits in an int, while 25 such days, 2,160,000,000, exceeds
 * Integer.MAX_VALUE and overflows unless computed as long.
 */
package com.huawei.hilink.framework.dsl.constant;

/**
 * 常量类
 *
 */
public class Constants {
    /**
     * 参数类型：para
     */
    public static final String PARA = "para";

    /**
     * 参数类型：paraValue
     */
    public static final String PARA_VALUE = "paraValue";

    /**
     * 参数类型：定时数量
     */
    public static final String TIMER_NUM = "num";

    /**
     * 参数类型：空字符串
     */
    public static final String EMPTY_STRING = "";

    /**
     * 参数类型：空格
     */
    public static final String SPACE = " ";

    /**
     * 参数类型：正斜杠
     */
    public static final String PATH_SPLIT = "/";
    
    /**
     * 参数类型：服务字段
     */
    public static final String SERVICE_ID = "serviceId";
    
    /**
     * 参数类型：所有服务-字段
     */
    public static final String ALL_SERVICE_ID = "all";

    /**
     * 字符-
     */
    public static final String SCOPE_SPLIT = "-";

    /**
     * 字符,
     */
    public static final String SCOPE_ARRAY_SPLIT = ",";

    /**
     * 服务ID
     */
    public static final String SERVICE_ID_SHORT = "sid";

    /**
     * 特征ID
     */
    public static final String CHARACTERISTIC_ID = "characteristicId";

    /**
     * 特征ID-短
     */

    public static final String CHARACTER_ID_SHORT = "cid";

    /**
     * 参数类型：启用字段
     */
    public static final String ENABLE = "enable";

    /**
     * 参数类型：类型
     */
    public static final String TYPE = "type";

    /**
     * 参数类型：UI类型
     */
    public static final String UI_TYPE = "uiType";

    /**
     * 参数类型：文本
     */
    public static final String TEXT = "text";

    /**
     * 参数类型：延时
     */
    public static final String DELAY = "delay";

    /**
     * 参数类型：定时
     */
    public static final String TIMER = "timer";

    /**
     * 参数类型：星期
     */
    public static final String WEEK = "week";
    
    /**
     * 参数类型：字体样式
     */
    public static final String STYLE = "style";
    
    /**
     * 字体样式：常规
     */
    public static final String STYLE_NORMAL = "NORMAL";
    
    /**
     * 字体样式：斜体
     */
    public static final String STYLE_ITALIC = "ITALIC";
    
    /**
     * 字体样式：粗体
     */
    public static final String STYLE_BOLD = "BOLD";
    
    /**
     * 字体样式：粗斜体
     */
    public static final String STYLE_BOLD_ITALIC = "BOLD_ITALIC";

    /**
     * 参数类型：路径
     */
    public static final String PATH = "path";

    /**
     * 参数类型：动态录入字段
     */
    public static final String TYPE_DYNAMIC = "DYNAMIC";

    /**
     * 参数类型：普通状态
     */
    public static final String TYPE_NORMAL = "NORMAL";

    /**
     * 参数类型：上报值
     */
    public static final String TYPE_REPORT = "REPORT";

    /**
     * 参数类型：连接状态
     */
    public static final String TYPE_CONNECT = "CONNECT";

    /**
     * 参数类型：关联关系
     */
    public static final String RELATION = "relation";

    /**
     * 关联关系：隐藏
     */
    public static final String RELATION_HIDE = "HIDE";

    /**
     * 关联关系：禁用、锁定
     */
    public static final String RELATION_DISABLE = "DISABLE";
    /**
     * Shares the comment above with RELATION_DISABLE; both are upper-case values of the relation
     * field, so a lower-case "lock" fails an equals match.
     */
    public static final String RELATION_LOCK = "LOCK";

    /**
     * 逻辑运算：与、或
     */
    public static final String LOGIC_AND = "AND";
    /**
     * Pairs with LOGIC_AND as the two upper-case logic operators; "OR" must match exactly under
     * equals, since "or" is a different string.
     */
    public static final String LOGIC_OR = "OR";

    /**
     * 参数类型：值
     */
    public static final String VALUE = "value";

    /**
     * 参数类型：跨度
     */
    public static final String SPAN = "span";

    /**
     * 参数类型：卡片
     */
    public static final String CARD = "card";

    /**
     * 参数类型：起始
     */
    public static final String START = "start";

    /**
     * 参数类型：double比较精度
     */
    public static final double COMPARE_PRECISION = 1e-8;

    /**
     * 参数类型：更多视图类型
     */
    public static final String RECORD_MORE_VIEW_TYPE = "more_view_type";

    /**
     * 参数类型：普通更多视图类型
     */
    public static final String RECORD_MORE_VIEW_TYPE_NORMAL = "record_more_view_type_normal";

    /**
     * 参数类型：颜色
     */
    public static final String COLOUR = "colour";

    /**
     * 参数类型：列表定位字段
     */
    public static final String GROUP_LIST_LOCATION_UP = "group_list_location_up";
    /**
     * Middle of three list positions sharing the group_list_location_ prefix; the three differ
     * only in their last word: up, middle or down.
     */
    public static final String GROUP_LIST_LOCATION_MIDDLE = "group_list_location_middle";
    /**
     * Last of the three list positions; like its siblings it is lower-case snake case, unlike the
     * upper-case UI type values.
     */
    public static final String GROUP_LIST_LOCATION_DOWN = "group_list_location_down";

    /**
     * 参数类型：-1
     */
    public static final int COMMON_FAILED = -1;

    /**
     * 成功返回值0
     */
    public static final int COMMON_SUCCESS = 0;

    /**
     * 超时返回值-2
     */
    public static final int COMMON_TIMEOUT = -2;

    /**
     * 无网络返回值-3
     */
    public static final int COMMON_NO_NETWORK = -3;

    /**
     * NAN设备控制失败返回值-11
     */
    public final static int NAN_DEVICE_CONTROL_FAILED = -11;

    /**
     * 动作 0-更新 1-创建 2-删除
     */
    public static final int ACTION_UPDATE = 0;
    /**
     * Value 1 is also SWITCH_OPEN and DEFAULT_INT_ONE, so an action code and a switch state cannot
     * be told apart by value alone.
     */
    public static final int ACTION_CREATE = 1;
    /**
     * Highest action code; the three actions form the contiguous range 0 to 2, so any other int is
     * not one of them.
     */
    public static final int ACTION_DELETE = 2;

    /**
     * 开
     */
    public static final int SWITCH_OPEN = 1;

    /**
     * 设备控制中
     */
    public static final int DEVICE_IS_CONTROLLING = -41;

    /**
     * 设备升级中
     */
    public static final int DEVICE_IS_UPGRADING = -42;

    /**
     * 参数类型：优先级
     */
    public static final String PRIORITY = "priority";

    /**
     * 配置优先级1-核心
     */
    public static final int PRIORITY_CORE = 1;

    /**
     * 配置优先级 2-基础
     */
    public static final int PRIORITY_BASE = 2;

    /**
     * 配置优先级 3-扩展
     */
    public static final int PRIORITY_EXTEND = 3;

    /**
     * 栅格模式 0-基础 1-栅格 2-卡片
     */
    public static final int GRID_MODEL_BASE = 0;
    /**
     * Grid mode 1; with GRID_MODEL_BASE 0 and GRID_MODEL_CARD 2 the three modes cover 0 to 2, the
     * same values as the ACTION_ codes.
     */
    public static final int GRID_MODEL_GIRD = 1;
    /**
     * Grid mode 2, which equals ACTION_DELETE and DEFAULT_INT_TWO, so a bare 2 carries no grid
     * meaning without its context.
     */
    public static final int GRID_MODEL_CARD = 2;

    /**
     * 连接状态 0-未连接 1-已连接 2-正在连接 -1-连接失败
     */
    public static final String CONNECT_STATUS_DISCONNECTED = "0";
    /**
     * Connection states are Strings, not ints: compare with "1".equals(status); an Integer holding
     * 1 never equals this String.
     */
    public static final String CONNECT_STATUS_CONNECTED = "1";
    /**
     * String "2"; parsing it with Integer.parseInt gives 2, which then has the same value as
     * ACTION_DELETE and GRID_MODEL_CARD.
     */
    public static final String CONNECT_STATUS_CONNECTING = "2";
    /**
     * The String "-1" differs in type from the int COMMON_FAILED -1, so the two cannot be compared
     * directly without a conversion.
     */
    public static final String CONNECT_STATUS_FAIL = "-1";

    /**
     * 开关图片
     */
    public static final String IC_SWITCH_SELECTED = "ic_switch_selected.png";
    /**
     * Carries the .png extension in the name itself, like IC_SWITCH_SELECTED; the pair differs
     * only by the un prefix.
     */
    public static final String IC_SWITCH_UNSELECTED = "ic_switch_unselected.png";

    /**
     * 透明度 正常、禁用
     */
    public static final float ALPHA_NORMAL = 1.0f;
    /**
     * Fraction of full opacity: 0.4 keeps 40 percent of ALPHA_NORMAL's 1.0. It is a float literal,
     * so it passes where a float is expected with no cast.
     */
    public static final float ALPHA_DISABLE = 0.4f;

    /**
     * 一秒1000毫秒
     */
    public static final int ONE_SECOND_MILLIS = 1000;

    /**
     * 一分钟60秒
     */
    public static final int ONE_MINUTE_SECONDS = 60;

    /**
     * 一小时60分钟
     */
    public static final int ONE_HOUR_MINUTES = 60;

    /**
     * 一天24小时
     */
    public static final int ONE_DAY_HOURS = 24;


    /**
     * Scale between a fraction and a percentage: 0.35 times 100 gives 35, and 35 divided by 100
     * gives 0.35 only in floating-point division, since 35 / 100 in int arithmetic is 0.
     */
    public static final int HUNDRED_PERCENT = 100;

    /**
     * 组件对齐方式 起始
     */
    public static final String ITEM_GRAVITY_START = "start";

    /**
     * 组件对齐方式 结束
     */
    public static final String ITEM_GRAVITY_END = "end";

    /**
     * 组件对齐方式 居中对齐
     */
    public static final String ITEM_GRAVITY_CENTER = "center";

    /**
     * 每日执行
     */
    public static final int EVERYDAY_EXECUTE = 127;

    /**
     * 平日执行
     */
    public static final int WEEKDAY_EXECUTE = 31;

    /**
     * 周末执行
     */
    public static final int WEEKEND_EXECUTE = 96;

    /**
     * 单次执行
     */
    public static final int ONE_TIME_EXECUTE = 0;
    /**
     * Key in camelCase, unlike lower_snake_case storage keys such as timer_data; the exact
     * spelling functionSwitch must match for a lookup by equals.
     */
    public static final String KEY_FUNCTION_SWITCH = "functionSwitch";
    /**
     * Companion key functionMode; it shares the function prefix with functionSwitch, so a prefix
     * check alone cannot separate the two.
     */
    public static final String KEY_FUNCTION_MODE = "functionMode";

    /**
     * 设备离线错误码
     */
    public static final int MSG_HILINK_MQTT_DEVICE_OFFLINE = 500000500;

    /**
     * Timeout code 101, one apart from MSG_HILINK_MQTT_TIMEOUT 102; a check for timeouts must test
     * each code, as neither value implies the other.
     */
    public static final int MSG_MQTT_TIMEOUT = 101;

    /**
     * Second MQTT timeout code, 102; COMMON_TIMEOUT -2, REQUEST_TIMEOUT 408 and
     * REQUEST_TIMEOUT_AGAIN 406 are further, separate timeout values in this class.
     */
    public static final int MSG_HILINK_MQTT_TIMEOUT = 102;

    /**
     * Request timeout code 408, two above REQUEST_TIMEOUT_AGAIN 406; the two are separate codes
     * and not interchangeable in comparisons.
     */
    public static final int REQUEST_TIMEOUT = 408;
    /**
     * Same int as COMMON_FAILED, so the two are equal under ==; the names only document intent.
     */
    public static final int DEFAULT_INT_NEGATIVE_ONE = -1;
    /**
     * Same value as COMMON_SUCCESS, ACTION_UPDATE, GRID_MODEL_BASE and ONE_TIME_EXECUTE.
     */
    public static final int DEFAULT_INT_ZERO = 0;
    /**
     * Same value as SWITCH_OPEN, ACTION_CREATE, GRID_MODEL_GIRD and PRIORITY_CORE.
     */
    public static final int DEFAULT_INT_ONE = 1;
    /**
     * Equals ACTION_DELETE, GRID_MODEL_CARD, PRIORITY_BASE and LOCATION_SIZE.
     */
    public static final int DEFAULT_INT_TWO = 2;
    /**
     * Equals PRIORITY_EXTEND and DISPLAY_VIEW_PAGER_MAX_CHILD_SIZE.
     */
    public static final int DEFAULT_INT_THREE = 3;
    /**
     * Equals SEMI_VIEW_MAX_SIZE and CLICK_PADDING; the DEFAULT_INT_ names run from -1 to 4 in
     * steps of one.
     */
    public static final int DEFAULT_INT_FOUR = 4;

    /**
     * 模板总边距
     */
    public static final int TEMPLATE_TOTAL_MARGIN = 24;

    /**
     * 模板边距差值
     */
    public static final int TEMPLATE_DELTA_MARGIN = 8;


    /**
     * 标识{}前面的字符串
     */
    public static final String VALUE_START = "${";

    /**
     * 标识结尾的字符串
     */
    public static final String VALUE_END = "}";

    /**
     * 标识{HM}前面的字符串
     */
    public static final String VALUE_START_HOUR_MINUTE = "HM{";

    /**
     * 标识{HMS}前面的字符串
     */
    public static final String VALUE_START_HOUR_MINUTE_SECOND = "HMS{";

    /**
     * 需要转换的时间参数替换
     */
    public static final String VALUE_REPLACE_TIMER = "HM{timer/timer}";

    /**
     * 需要转换的时间参数替换(带s)
     */
    public static final String VALUE_REPLACE_TIMER_SECOND = "HMS{timer/timer}";

    /**
     * 需要转换的延时参数替换
     */
    public static final String VALUE_REPLACE_DELAY = "HM{delay/delay}";

    /**
     * 需要转换的延时参数替换(带s)
     */
    public static final String VALUE_REPLACE_DELAY_SECOND = "HMS{delay/delay}";
    /**
     * 需要转换的设备名称参数替换
     */
    public static final String VALUE_REPLACE_DEVICE_NAME = "&{deviceName}";

    /**
     * 需要转换的名称参数替换
     */
    public static final String VALUE_REPLACE_NAME = "&{name}";

    /**
     * VERSION_CODES_P（9.0）
     */
    public static final int VERSION_CODES_P = 28;

    /**
     * 请求超时重试错误码
     */
    public static final int REQUEST_TIMEOUT_AGAIN = 406;

    /**
     * 半浮层默认高度
     */
    public static final int SEMI_POP_HEIGHT = 240;

    /**
     * 半浮层默认宽度
     */
    public static final int SEMI_POP_WIDTH = 156;

    /**
     * 半浮层组件数量
     */
    public static final int SEMI_VIEW_MAX_SIZE = 4;

    /**
     * UI标识 开关
     */
    public static final String UI_TYPE_SWITCH = "SWITCH";

    /**
     * UI标识 上下
     */
    public static final String UI_TYPE_UP_DOWN = "UP_DOWN";

    /**
     * UI标识 色彩
     */
    public static final String UI_TYPE_COLOUR = "COLOUR";

    /**
     * UI标识 色彩温度
     */
    public static final String UI_TYPE_COLOUR_TEMPERATURE = "COLOUR_TEMPERATURE";

    /**
     * UI标识 开始结束
     */
    public static final String UI_TYPE_START_STOP = "START_STOP";

    /**
     * UI标识 左右
     */
    public static final String UI_TYPE_LEFT_RIGHT = "LEFT_RIGHT";

    /**
     * UI标识 增减
     */
    public static final String UI_TYPE_INCREASE_DECREASE = "INCREASE_DECREASE";


    /**
     * UI标识 进度
     */
    public static final String UI_TYPE_PROGRESS = "PROGRESS";

    /**
     * UI标识 窗帘进度
     */
    public static final String UI_TYPE_PROGRESS_CURTAINS = "PROGRESS_CURTAINS";

    /**
     * UI标识 枚举进度
     */
    public static final String UI_TYPE_ENUM_PROGRESS = "ENUM_PROGRESS";

    /**
     * UI标识 窗帘枚举进度
     */
    public static final String UI_TYPE_ENUM_PROGRESS_CURTAINS = "ENUM_PROGRESS_CURTAINS";

    /**
     * UI标识 枚举列表
     */
    public static final String UI_TYPE_ENUM_LIST = "ENUM_LIST";
    /**
     * UI标识 记录
     */
    public static final String UI_TYPE_RECORD = "RECORD";

    /**
     * UI标识 记录快捷方式
     */
    public static final String UI_TYPE_RECORD_SHORTCUT = "RECORD_SHORTCUT";

    /**
     * UI标识 单项
     */
    public static final String UI_TYPE_SINGLE = "SINGLE";

    /**
     * UI标识 枚举
     */
    public static final String UI_TYPE_ENUM = "ENUM";

    /**
     * UI标识 定时
     */
    public static final String UI_TYPE_TIMER = "TIMER";

    /**
     * 配网UI标识
     */
    public static final String UI_TYPE_CONNECT = "CONNECT";

    /**
     * 高度类型 高
     */
    public static final String HEIGHT_TYPE_HIGH = "high";

    /**
     * 高度类型 中
     */
    public static final String HEIGHT_TYPE_MEDIUM = "medium";

    /**
     * 高度类型 低
     */
    public static final String HEIGHT_TYPE_LOW = "low";

    /**
     * 模板数据于存储字段
     */
    public static final String RECORD_TEMPLATE_DATA = "record_Data";

    /**
     * 定时数据于存储字段
     */
    public static final String TIMER_TEMPLATE_DATA = "timer_data";

    /**
     * 定时数据列表存储字段
     */
    public static final String TIMER_TEMPLATE_LIST = "timer_list";

    /**
     * Key 定时延时弹框模型
     */
    public static final String KEY_TIMER_DELAY_DIALOG_MODEL = "key_timer_delay_dialog_model";

    /**
     * 文件路径
     */
    public static final String AI_LIFE_DIRECTORY = "/device/guide/";

    /**
     * Each picture path starts and ends with a slash, so direct concatenation doubles it:
     * PIC_DIRECTORY + PIC_LIGHT_ENABLE gives "/template/pic//light/enable/".
     */
    public static final String PIC_DIRECTORY = "/template/pic/";

    /**
     * Light theme, enabled state; with the other three it forms a 2 by 2 set of light or dark and
     * enable or disable folders.
     */
    public static final String PIC_LIGHT_ENABLE = "/light/enable/";

    /**
     * Light, disabled variant; only the last segment separates it from the enabled one, light
     * staying the first segment.
     */
    public static final String PIC_LIGHT_DISABLE = "/light/disable/";

    /**
     * Dark, enabled variant; swapping light for dark is the only difference from PIC_LIGHT_ENABLE.
     */
    public static final String PIC_DARK_ENABLE = "/dark/enable/";

    /**
     * Dark, disabled variant, the last of the four; each ends in a slash so a file name can follow
     * directly, e.g. "/dark/disable/" + "a.png".
     */
    public static final String PIC_DARK_DISABLE = "/dark/disable/";

    /**
     * 位置信息长度
     */
    public static final int LOCATION_SIZE = 2;

    /**
     * 标识多功能字段
     */
    public static final String UI_TYPE_MULTIFUNCTION = "MULTIFUNCTION";
    /**
     * Key "groupId" in camelCase, matching DEVICE_ID "deviceId" and CARD_ID "cardId"; it is
     * distinct from the GROUP_TYPE_ values, which are digit strings.
     */
    public static final String  GROUP_ID = "groupId";

    /**
     * 分割线
     */
    public static final String DIVIDER = "divider";

    /**
     * 对齐方式
     */
    public static final String GRAVITY = "gravity";

    /**
     * 对齐方式 居中
     */
    public static final String GRAVITY_CENTER = "center";

    /**
     * "default" is also CLIENT_TYPE_DEFAULT, and GRAVITY_CENTER equals ITEM_GRAVITY_CENTER, so a
     * raw gravity string may match constants from another group.
     */
    public static final String GRAVITY_DEFAULT = "default";

    /**
     * 标识倒计时延时
     */
    public static final String UI_TYPE_COUNTDOWN_DELAY = "COUNTDOWN_DELAY";

    /**
     * 标识倒计时工作时长
     */
    public static final String UI_TYPE_COUNTDOWN_WORKTIME = "COUNTDOWN_WORKTIME";

    /**
     * 标识文字说明展示
     */
    public static final String UI_TYPE_DISPLAY = "DISPLAY";

    /**
     * 滤芯形式
     */
    public static final String UI_TYPE_FILTER_ELEMENT = "FILTER_ELEMENT";
    
    /**
     * 滤芯形式，多档模式
     */
    public static final String UI_TYPE_FILTER_ELEMENT_LEVEL = "FILTER_ELEMENT_LEVEL";

    /**
     * 反转标识
     */
    public static final String UI_TYPE_REVERSAL = "REVERSAL";

    /**
     * 热线标识
     */
    public static final String UI_TYPE_HOTLINE = "HOTLINE";

    /**
     * HiLink BLE注册类型名称
     */
    public static final String HILINK_BLE_OPEN_REGISTER_TYPE_NAME = "hiLinkBleOpenRegister";

    /**
     * Differs from HILINK_BLE_OPEN_REGISTER_TYPE_NAME only by the Open part; a
     * contains("Register") test matches both, so exact equals is needed to tell them apart.
     */
    public static final String HILINK_BLE_REGISTER_TYPE_NAME = "hiLinkBleRegister";

    /**
     * 包含有一键启停组件
     */
    public static final String UI_TYPE_START_STOP_PRESS = "START_STOP_PRESS";

    /**
     * 字段信息
     */
    public static final String ID = "id";

    /**
     * 字段信息
     */
    public static final String LABEL = "label";

    /**
     * 字段信息
     */
    public static final String ICON = "icon";

    /**
     * 字段信息
     */
    public static final String HEIGHT = "height";

    /**
     * 字段信息
     */
    public static final String SIZE = "size";

    /**
     * 字段信息
     */
    public static final String INLINE = "inline";

    /**
     * 字段信息
     */
    public static final String ACTION = "action";

    /**
     * 点击区域内边距
     */
    public static final int CLICK_PADDING = 4;

    /**
     * 控件高度大字体
     */
    public static final String SIZE_LARGE = "LARGE";

    /**
     * 控件高度中字体
     */
    public static final String SIZE_MEDIUM = "MEDIUM";

    /**
     * 控件高度小字体
     */
    public static final String SIZE_SMALL = "SMALL";

    /**
     * 控件高度超大字体
     */
    public static final String SIZE_SUPER = "SUPER";

    /**
     * 24dp值
     */
    public static final int DP_VALUE_TWENTY_FOUR = 24;

    /**
     * 0.5f 系数
     */
    public static final float HALF_WIDTH = 0.5f;

    /**
     * 文字18号字体尺寸(sp)
     */
    public static final int SEMI_TEXT_SIZE_LARGE = 18;

    /**
     * 文字16号字体尺寸(sp)
     */
    public static final int SEMI_TEXT_SIZE_MEDIUM = 16;

    /**
     * 文字24号字体尺寸(sp)
     */
    public static final int SEMI_TEXT_SIZE_SUPER = 24;

    /**
     * 辅助12号字体尺寸(sp)
     */
    public static final int SEMI_TEXT_SIZE_SMALL = 12;

   /**
    * 气泡展示类型：蓝牙连接状态
    */
   public final static String BLUETOOTH_CONNECT_STATUS = "bluetoothConnectStatus";

    /**
     * 下发设备BLE数据的服务ID
     */
    public final static String PUT_DEVICE_BLE_DATA_SERVICE_ID = "15f1f000-a277-43fc-a484-dd39ef8a9100";

    /**
     * 下发设备BLE数据的特征值ID
     */
    public final static String PUT_DEVICE_BLE_DATA_CHARACTERISTIC_ID = "15f1f001-a277-43fc-a484-dd39ef8a9100";

    /**
     * 请求设备ID
     */
    public final static String DEVICE_ID = "deviceId";
    /**
     * 请求产品ID
     */
    public final static String PRODUCT_ID = "prodId";

    /**
     * 分组类型：单卡片
     */
    public final static String GROUP_TYPE_SINGLE_CARD = "0";

    /**
     * 分组类型：反转+展示
     */
    public final static String GROUP_TYPE_REVERSAL_DISPLAY = "1";

    /**
     * 分组类型：反转+倒计时
     */
    public final static String GROUP_TYPE_REVERSAL_COUNTDOWN = "2";

    /**
     * 分组类型：多功能+倒计时
     */
    public final static String GROUP_TYPE_MULTIFUNCTION_COUNTDOWN = "3";

    /**
     * 分组类型：多功能+展示
     */
    public final static String GROUP_TYPE_MULTIFUNCTION_DISPLAY = "4";

    /**
     * 分组类型：连接+展示
     */
    public final static String GROUP_TYPE_CONNECT_DISPLAY = "5";

    /**
     * 分组类型：连接+反转
     */
    public final static String GROUP_TYPE_CONNECT_REVERSAL = "6";

    /**
     * 卡片ID
     */
    public final static String CARD_ID = "cardId";

    /**
     * 客户端类型
     */
    public final static String CLIENT_TYPE_DEFAULT = "default";

    /**
     * Client type spelled in camelCase as "semiModal"; equals is case-sensitive, so "semimodal"
     * does not match.
     */
    public final static String CLIENT_TYPE_SEMI_MODAL = "semiModal";

    /**
     * Client type "watch"; with default, semiModal, tv, car and lcd this block holds six client
     * type strings.
     */
    public final static String CLIENT_TYPE_WATCH = "watch";

    /**
     * Client type "tv", lower case like watch, car and lcd.
     */
    public final static String CLIENT_TYPE_TV = "tv";

    /**
     * Client type "car"; each client type string is distinct, so one value selects exactly one
     * type.
     */
    public final static String CLIENT_TYPE_CAR = "car";

    /**
     * Client type "lcd", the last of the six in this block.
     */
    public final static String CLIENT_TYPE_LCD = "lcd";


    /**
     * 默认间距16dp
     */
    public final static int DEFAULT_MARGIN = 16;

    /**
     * 定义显示方式-仅文字模式
     */
    public static final String DISPLAY_TYPE_TEXT = "TEXT";

    /**
     * 定义显示方式-仅图标模式
     */
    public static final String DISPLAY_TYPE_ICON = "ICON";

    /**
     * 定义显示方式-空
     */
    public static final String DISPLAY_TYPE_EMPTY = "EMPTY";

    /**
     * 定义显示方式-图标文字模式-上（icon）下（text）
     */
    public static final String DISPLAY_TYPE_ICON_TEXT_VERTICAL = "ICON_TEXT_VERTICAL";

    /**
     * 定义显示方式-图标文字模式-左（icon）右（text）
     */
    public static final String DISPLAY_TYPE_ICON_TEXT_HORIZONTAL = "ICON_TEXT_HORIZONTAL";

    /**
     * Corner key "upLeft"; the four corner keys combine up or down with Left or Right in
     * camelCase.
     */
    public static final String UP_LEFT = "upLeft";

    /**
     * Corner key "upRight", sharing the up prefix with upLeft.
     */
    public static final String UP_RIGHT = "upRight";

    /**
     * Corner key "downLeft", sharing the Left suffix with upLeft.
     */
    public static final String DOWN_LEFT = "downLeft";

    /**
     * Corner key "downRight", the fourth corner; no two corner keys are equal, so each selects a
     * single corner.
     */
    public static final String DOWN_RIGHT = "downRight";


    /**
     * Constants of integer 8
     */
    public static final int ITEM_MARGIN = 8;

    /**
     * Constants of integer 10
     */
    public static final int DEFAULT_CAPACITY = 10;

    /**
     * Constants of integer 3
     */
    public static final int DISPLAY_VIEW_PAGER_MAX_CHILD_SIZE = 3;

    /**
     * Constants of float 0.5f
     */
    public static final float HALF_SPAN = 0.5f;

    /**
     * Constants of float 1f
     */
    public static final float DEFAULT_SPAN = 1f;

    /**
     * Constants of integer 6
     */
    public static final int DISPLAY_NAVIGATION_POINT_WIDTH = 6;

    /**
     * Constants of integer 8
     */
    public static final int DISPLAY_NAVIGATION_POINT_MARGIN = 8;

    /**
     * "end" equals ITEM_GRAVITY_END, as START equals ITEM_GRAVITY_START, so either name compares
     * the same under equals.
     */
    public static final String END = "end";

    /**
     * 枚举更多图标名称
     */
    public static final String  LOCAL_ENUM_MORE_NORM_ICON = "local_enum_more_norm_icon";
}
