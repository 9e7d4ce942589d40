/*
 * Shared constant values for device templates: JSON keys such as target, type, uiType, heightType
 * and subType, the string values for UI types, actions, gravity, height and sub types, layout
 * sizes and margins, text sizes, alpha levels, placeholder delimiters, connection status strings
 * and numeric result codes. Several strings repeat across groups, for example GRAVITY_DEFAULT and
 * HEIGHT_TYPE_DEFAULT are both "default" and GRAVITY_CENTER and ITEM_GRAVITY_CENTER are both
 * "center", so a value alone does not tell which group it came from. VALUE_START and VALUE_END
 * wrap a key as "${key}". Connection statuses are Strings such as "1" and "0", so they are
 * compared as strings, not as ints.
 */
package com.huawei.hilink.framework.template.constants;

/**
 * 设备模板常量
 */
public class TemplateConstants {
    /**
     * NAN设备控制失败
     */
    public static final int NAN_DEVICE_CONTROL_FAILED = -11;

    /**
     * 模板常量 target
     */
    public static final String TARGET = "target";

    /**
     * 模板常量 defaultTarget
     */
    public static final String DEFAULT_TARGET = "defaultTarget";

    /**
     * 模板常量 disableTarget
     */
    public static final String DISABLE_TARGET = "disableTarget";

    /**
     * 模板常量 type
     */
    public static final String TYPE = "type";

    /**
     * 模板常量 普通文字
     */
    public static final String TYPE_NORMAL_TEXT = "normalText";

    /**
     * 模板常量 动态文字
     */
    public static final String TYPE_DYNAMIC_TEXT = "dynamicText";

    /**
     * 模板常量 uiType
     */
    public static final String UI_TYPE = "uiType";

    /**
     * 模板常量 PROGRESS
     */
    public static final String UI_TYPE_PROGRESS = "PROGRESS";

    /**
     * 模板常量 ENUM
     */
    public static final String UI_TYPE_ENUM = "ENUM";

    /**
     * 模板常量 INCREASE_DECREASE
     */
    public static final String UI_TYPE_INCREASE_DECREASE = "INCREASE_DECREASE";

    /**
     * 模板常量 MULTIFUNCTION
     */
    public static final String UI_TYPE_MULTIFUNCTION = "MULTIFUNCTION";

    /**
     * 模板常量 REVERSAL
     */
    public static final String UI_TYPE_REVERSAL = "REVERSAL";

    /**
     * 模板常量 DISPLAY
     */
    public static final String UI_TYPE_DISPLAY = "DISPLAY";

    /**
     * 模板常量 action - ENUM
     */
    public static final String ACTION_ENUM = "ACTION_ENUM";

    /**
     * 模板常量 action - INCREASE_DECREASE
     */
    public static final String ACTION_INCREASE_DECREASE = "ACTION_INCREASE_DECREASE";

    /**
     * 模板常量 action - MULTIFUNCTION
     */
    public static final String ACTION_MULTIFUNCTION = "ACTION_MULTIFUNCTION";

    /**
     * 模板常量 action - NORMAL
     */
    public static final String ACTION_NORMAL = "ACTION_NORMAL";

    /**
     * 模板常量 action - PROGRESS
     */
    public static final String ACTION_PROGRESS = "ACTION_PROGRESS";

    /**
     * 模板常量 action - REVERSAL
     */
    public static final String ACTION_REVERSAL = "ACTION_REVERSAL";

    /**
     * 模板常量 heightType
     */
    public static final String HEIGHT_TYPE = "heightType";

    /**
     * 模板常量 subType
     */
    public static final String SUB_TYPE = "subType";

    /**
     * 模板常量 gravity - default
     */
    public static final String GRAVITY_DEFAULT = "default";

    /**
     * 模板常量 gravity - center
     */
    public static final String GRAVITY_CENTER = "center";

    /**
     * 模板常量 gravity - centerDivider
     */
    public static final String GRAVITY_CENTER_DIVIDER = "centerDivider";

    /**
     * 模板常量 itemGravity - start
     */
    public static final String ITEM_GRAVITY_START = "start";

    /**
     * 模板常量 itemGravity - end
     */
    public static final String ITEM_GRAVITY_END = "end";

    /**
     * 模板常量 itemGravity - center
     */
    public static final String ITEM_GRAVITY_CENTER = "center";

    /**
     * 模板常量 heightType - default
     */
    public static final String HEIGHT_TYPE_DEFAULT = "default";

    /**
     * 模板常量 heightType - high
     */
    public static final String HEIGHT_TYPE_HIGH = "high";

    /**
     * 模板常量 heightType - low
     */
    public static final String HEIGHT_TYPE_LOW = "low";

    /**
     * 默认高度值
     */
    public static final int HEIGHT_DEFAULT_VALUE = 88;

    /**
     * 高类型高度值
     */
    public static final int HEIGHT_HIGH_VALUE = 96;

    /**
     * 低类型高度值
     */
    public static final int HEIGHT_LOW_VALUE = 64;

    /**
     * 模板常量 subType - empty
     */
    public static final String SUB_TYPE_EMPTY = "empty";

    /**
     * 模板常量 subType - icon
     */
    public static final String SUB_TYPE_ICON = "icon";

    /**
     * 模板常量 subType - text
     */
    public static final String SUB_TYPE_TEXT = "text";

    /**
     * 模板常量 subType - 水平方向
     */
    public static final String SUB_TYPE_ICON_TEXT_HORIZONTAL = "iconTextHorizontal";

    /**
     * 模板常量 subType - 垂直方向
     */
    public static final String SUB_TYPE_ICON_TEXT_VERTICAL = "iconTextVertical";

    /**
     * 优先级 云
     */
    public static final String PRIORITY_CLOUD = "cloud";

    /**
     * 默认24dp
     */
    public static final int DEFAULT_MARGIN = 24;

    /**
     * 默认值
     */
    public static final String DEFAULT_VALUE = "--";


    /**
     * 占位替换符-起始符
     */
    public static final String VALUE_START = "${";

    /**
     * 占位替换符-终止符
     */
    public static final String VALUE_END = "}";

    /**
     * 默认大小字体
     */
    public static final float DEFAULT_GRAVITY_LEFT_TEXT_SIZE = 18;

    /**
     * 居中带分界线大小字体
     */
    public static final float CENTER_GRAVITY_LEFT_TEXT_SIZE = 24;

    /**
     * 高度小字体
     */
    public static final float HEIGHT_TYPE_LOW_TEXT_SIZE = 16;

    /**
     * 点击区域扩大的边界
     */
    public static final int CLICK_PADDING = 4;

    /**
     * 1倍间距
     */
    public static final int ITEM_MARGIN = 8;

    /**
     * 模板总间距
     */
    public static final int TEMPLATE_TOTAL_MARGIN = 24;

    /**
     * 模板实际向UX要求还差的间距
     */
    public static final int TEMPLATE_DELTA_MARGIN = 8;

    /**
     * Item内部单位间距
     */
    public static final int ITEM_SINGLE_MARGIN = 4;

    /**
     * 默认整数值-0
     */
    public static final int DEFAULT_INT_ZERO = 0;

    /**
     * 默认整数值-1
     */
    public static final int DEFAULT_INT_ONE = 1;

    /**
     * 默认整数值-2
     */
    public static final int DEFAULT_INT_TWO = 2;

    /**
     * 默认整数值-3
     */
    public static final int DEFAULT_INT_THREE = 3;

    /**
     * 默认整数值-(-1)
     */
    public static final int DEFAULT_INT_NEGATIVE_ONE = -1;

    /**
     * 默认一半
     */
    public static final float HALF_WIDTH = 0.5f;

    /**
     * 特殊布局使用的span
     */
    public static final float MODEL_SPAN = 0.5F;

    /**
     * 默认占位图大小
     */
    public static final int REVERSAL_SMALL_ICON_WIDTH = 24;


    /**
     * 前端比较精度使用
     */
    public static final double COMPARE_PRECISION = 0.00000001;

    /**
     * 分隔符
     */
    public static final String PATH_SPLIT = "/";

    /**
     * 范围分隔符
     */
    public static final String SCOPE_SPLIT = "-";

    /**
     * 已禁用时控件透明度
     */
    public static final float ALPHA_DISABLE = 0.38f;

    /**
     * 未禁用时控件透明度
     */
    public static final float ALPHA_NORMAL = 1.0f;

    /**
     * WiFi连接状态
     */
    public static final String WIFI_CONNECT_STATUS = "wifiConnectStatus";

    /**
     * WiFi连接状态-连接
     */
    public static final String WIFI_CONNECT_STATUS_CONNECTED = "1";

    /**
     * WiFi连接状态-未连接
     */
    public static final String WIFI_CONNECT_STATUS_DISCONNECTED = "0";


    /**
     * 蓝牙连接状态
     */
    public static final String BLUETOOTH_CONNECT_STATUS = "bluetoothConnectStatus";

    /**
     * 蓝牙连接状态-连接
     */
    public static final String BLUETOOTH_CONNECT_STATUS_CONNECTED = "1";

    /**
     * 蓝牙连接状态-连接中
     */
    public static final String BLUETOOTH_CONNECT_STATUS_CONNECTING = "2";


    /**
     * 蓝牙连接状态-未连接
     */
    public static final String BLUETOOTH_CONNECT_STATUS_DISCONNECTED = "0";

    /**
     * 蓝牙连接状态-连接失败
     */
    public static final String BLUETOOTH_CONNECT_STATUS_FAIL = "-1";
    /**
     * Generic result codes: 0 for success and negative values for failure, timeout and no network.
     * COMMON_SUCCESS has the same value as DEFAULT_INT_ZERO and
     * BleConstants.READ_BLE_DATA_SUCCESS, so code that receives a bare 0 cannot tell which
     * constant was meant.
     */
    public static final int COMMON_SUCCESS = 0;
    /**
     * The value -1 is shared with DEFAULT_INT_NEGATIVE_ONE and with BleConstants.STATE_DEFAULT,
     * READ_BLE_DATA_FAIL and INVALID_TRANSPORT. A Java switch that mixes these sets can hold only
     * one case label for -1, because duplicate case constants do not compile.
     */
    public static final int COMMON_FAILED = -1;
    /**
     * The values -2 and -3 continue the negative sequence below COMMON_FAILED. New common codes
     * have to stay distinct from the other negative codes in this class, such as
     * NAN_DEVICE_CONTROL_FAILED -11, DEVICE_IS_CONTROLLING -41 and DEVICE_IS_UPGRADING -42.
     */
    public static final int COMMON_TIMEOUT = -2;
    public static final int COMMON_NO_NETWORK = -3;
    /**
     * Positive codes 101 and 102 sit apart from the negative COMMON codes and from the request
     * timeout codes below. As a result, the timeout-named values in this class are all different:
     * -2, 101, 102, 406 and 408.
     */
    public static final int MSG_MQTT_TIMEOUT = 101;
    public static final int MSG_HILINK_MQTT_TIMEOUT = 102;
    /**
     * A large positive code, far outside the small ranges used by the other codes here. It still
     * fits in an int, whose maximum is 2147483647.
     */
    public static final int MSG_HILINK_MQTT_DEVICE_OFFLINE = 500000500;

    /**
     * 错误码-设备控制中
     */
    public static final int DEVICE_IS_CONTROLLING = -41;
    /**
     * 错误码-设备升级中
     */
    public static final int DEVICE_IS_UPGRADING = -42;
    /**
     * 错误码-请求超时
     */
    public static final int REQUEST_TIMEOUT = 408;
    /**
     * 错误码-请求再次超时
     */
    public static final int REQUEST_TIMEOUT_AGAIN = 406;
    /**
     * 设备ID
     */
    public static final String DEVICE_ID = "deviceId";

}
