/*
 * Gathers string keys, action and class-name texts, URI and path fragments and integer codes for
 * the rest of the program. Nested holder classes group device status, state flags, scan modes,
 * scene keys, add-device keys and product codes. There are no methods and only static final
 * fields, so callers just read values and no call order matters. Most fields are compile-time
 * constants that Java copies into each class that reads them, so a changed value reaches those
 * callers only when they are recompiled. LINE_SEPARATOR and the two product-id lists are not
 * constants and are set when this class initializes.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance would hold
 * nothing, as every field is static.
 */
public class HiLinkConstants {

    public static final String STATUS_KEY = "status";

    public static final String FUNCTION_NAME_KEY = "functionName";

    /**
     * Holds the same text as ERRCODE_KEY_LOWER, and HILINK_NAME matches HILINK_NAME_LOWER in the
     * same way; each pair is two separate constants, so editing one name leaves the other
     * unchanged.
     */
    public static final String ERRCODE_KEY = "errcode";

    public static final String DEVICE_LIST_KEY = "deviceList";

    public static final String EVENT_ID_KEY = "eventid";

    public static final String ENTER_IFTTT_SINGLE_KEY = "enter_ifttt_device_type_single";

    public static final String ENTER_IFTTT_DEVICE_TYPE_KEY = "key_enter_ifttt_device_type";

    public static final String TRANSFER_SCENE_TYPE_KEY = "key_transfer_scene_type";

    public static final String DAILY_SIGN_INFO_TABLE = "daily_sign_info_table";

    public static final String DAILY_SIGN_SHARED = "daily_sign_shared";

    public static final String HILINK_DEVICE_ENTITY_CACHE_KEY = "key_hilink_device_entity";

    public static final String HILINK_DEVICE_ENTITY_KEY = "hiLinkDeviceEntity";

    public static final String IS_GO_TO_IFTTT_LOG_LIST_KEY = "key_is_go_to_ifttt_log_list";

    public static final String IFTTT_IHORN_KEY = "ifttt_ihorn";

    public static final String IFTTT_LOG_IHORN_KEY = "ifttt_log_ihorn";

    public static final String CONNECT_ROUTER_SERIAL_KEY = "key_connect_router_serial_number";

    /**
     * 路由网序列号
     */
    public static final String ROUTER_SERIAL_NUMBER_KEY = "key_router_serial_number";

    public static final String ROUTER_PRODID_KEY = "key_router_prodid";

    public static final String THIRD_DEVICE_KEY = "thirdDevice";

    public static final String ROUTER_TYPE_ID_KEY = "routertypeid";

    public static final String ROUTER_SWV_KEY = "routerswv";

    public static final String WECHAT_KEY = "wechat";

    public static final String CHINA_TELECOM_KEY = "chinatelcom";

    public static final String CHINA_TELECOM_ONCLICK_KEY = "china_telecom_onclick";

    public static final String DIGITAL_KEY = "digital";

    /**
     * Same text as REQUEST_METHOD_GET; HttpURLConnection.setRequestMethod compares method names
     * case-sensitively, so this and HTTP_POST are accepted while lower-case get would throw
     * ProtocolException.
     */
    public static final String HTTP_GET = "GET";

    public static final String HTTP_POST = "POST";

    public static final String MQTT_CONNECT_STATUS_KEY = "mqtt_connect_status";

    public static final String TITLE_KEY = "title";

    public static final String SESSION_KEY = "session";

    public static final String HWACCOUNT_KEY = "hwaccount";

    public static final String PUSH_KEY = "push";

    public static final String MANU_KEY = "manu";

    public static final String MESSAGE_TYPE_KEY = "messageType";

    /**
     * The two prefixes do not overlap: they first differ at index 4, where this has an underscore
     * and VOIP_V2_PREFIX has V, so "voipV2_a".startsWith(VOIP_PREFIX) is false and the two checks
     * can run in either order.
     */
    public static final String VOIP_PREFIX = "voip_";

    public static final String VOIP_V2_PREFIX = "voipV2_";

    public static final String REGISTER_CODE_KEY = "registerCode";

    public static final String SMARTHOME_NAME = "smarthome";

    public static final String DEVNET_KEY = "devnet";

    public static final String METHOD_KEY = "method";

    public static final String PARAM_KEY = "param";

    public static final String CATEGORY_KEY = "category";

    public static final String SCENE_KEY = "scene";

    public static final String ALARM_ID_KEY = "alarmId";

    public static final String ALARM_ID_UPPER_KEY = "alarmID";

    public static final String HILINK_NAME = "hilink";

    public static final String CHINA_TELECOM_NAME = "china_telecom";

    public static final String ACCESSIBILITY_NAME = "accessibility";

    public static final String BACK_SAVED_MAC_KEY = "backSavedMac";

    public static final String OWNER_KEY = "owner";

    public static final String FAMILY_KEY = "family";

    public static final String FAST_APP_KEY = "fastApp";

    public static final String VMALL_NAME = "vmall";

    public static final String ACCESSIBILITY_TRAVERSAL_NAME = "accessibilityTraversal";

    public static final int TIMEOUT_300 = 300;

    public static final int TIMEOUT_1000 = 1000;

    /**
     * These hold 0 to 2, as do StateFlags.FLAG_ZERO to FLAG_TWO and runs below such as MODE_0 to
     * MODE_2 and TYPE_0 to TYPE_2; Java rejects a switch that lists two equal-valued constants as
     * case labels, so only one name per value can appear there.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

    public static final int CODE_200 = 200;

    public static final int CODE_201 = 201;

    public static final int STEP_1 = 1;

    public static final int STEP_2 = 2;

    public static final int STEP_3 = 3;

    public static final int STEP_4 = 4;

    public static final int STEP_5 = 5;

    public static final int STATUS_0 = 0;

    public static final int STATUS_1 = 1;

    public static final int STATUS_2 = 2;

    public static final int STATUS_8 = 8;

    public static final int STATUS_MINUS_8 = -8;

    public static final int STATUS_MINUS_10 = -10;

    public static final int VALUE_48 = 48;

    public static final String DIRECT_KEY = "direct";

    public static final String INDIRECT_KEY = "indirect";

    /**
     * Host name alone, with no scheme or path; INTENT_PUSH_PREFIX concatenates it, and since both
     * are constant expressions the joined string is still a compile-time constant.
     */
    public static final String SMARTHOME_HOST = "smarthome.vendor.example";

    public static final String PUSH_HOST = "push.smarthome.vendor.example";

    /**
     * PUSH_PATH is a prefix of PUSH_DATA_PATH, so a path such as /push_data passes
     * startsWith(PUSH_PATH); testing the longer path first keeps the two apart.
     */
    public static final String PUSH_PATH = "/push";

    public static final String PUSH_DATA_PATH = "/push_data";

    public static final String INTENT_PUSH_PREFIX = "intent://" + SMARTHOME_HOST + "/?type=push&action=";

    /**
     * Uses the #Intent;...;end layout that Intent.parseUri reads, setting the scheme to hilink; it
     * closes the string begun by INTENT_PUSH_PREFIX.
     */
    public static final String INTENT_HILINK_SUFFIX = "#Intent;scheme=hilink;end";

    /**
     * OK_VALUE, ERROR_VALUE and ACK_VALUE differ in letter case, with two in capitals and Error in
     * mixed case; String.equals is case-sensitive, so ERROR does not match ERROR_VALUE.
     */
    public static final String OK_VALUE = "OK";

    public static final String ERROR_VALUE = "Error";

    public static final String ACK_VALUE = "ACK";

    public static final String SECURITY_MAP_KEY = "security_map_key";

    /**
     * With REQ_RESEND_DELAY_KEY, RES_RESEND_FLAG_KEY and RES_RESEND_DELAY_KEY, this forms a flag
     * key and a delay key for each of the req and res sides; lookups match the exact spelling.
     */
    public static final String REQ_RESEND_FLAG_KEY = "reqresndflg";

    public static final String REQ_RESEND_DELAY_KEY = "reqresnddelay";

    public static final String RES_RESEND_FLAG_KEY = "resresndflg";

    public static final String RES_RESEND_DELAY_KEY = "resresnddelay";

    public static final String PARAMS_JSON_KEY = "paramsJsonString";

    public static final int TEN_VALUE = 10;

    public static final int ELEVEN_VALUE = 11;

    public static final String E2E_DELAY_KEY = "e2edelay";

    /**
     * TRUE_VALUE and FALSE_VALUE equal String.valueOf(true) and String.valueOf(false); comparing
     * with equals is case-sensitive, so True fails here although Boolean.parseBoolean would accept
     * it.
     */
    public static final String TRUE_VALUE = "true";

    public static final String FALSE_VALUE = "false";

    public static final int CODE_100003 = 100003;

    public static final int INT_ZERO = 0;

    public static final int ERROR_CODE_101 = 101;

    public static final int ERROR_CODE_102 = 102;

    public static final int ERROR_CODE_103 = 103;

    public static final int ERROR_CODE_104 = 104;

    public static final int ERROR_CODE_105 = 105;

    public static final int ERROR_CODE_106 = 106;

    public static final int ERROR_CODE_110 = 110;

    public static final int ERROR_CODE_111 = 111;

    public static final int ERROR_CODE_112 = 112;

    public static final int ERROR_CODE_MINUS2 = -2;

    public static final int ERROR_CODE_MINUS3 = -3;

    public static final int ERROR_CODE_MINUS4 = -4;

    public static final int ERROR_CODE_MINUS5 = -5;

    public static final int ERROR_CODE_MINUS6 = -6;

    public static final int ERROR_CODE_MINUS7 = -7;

    public static final int ERROR_CODE_MINUS9 = -9;

    public static final int LEVEL_1 = 1;

    public static final int LEVEL_2 = 2;

    public static final int LEVEL_3 = 3;

    public static final int LEVEL_4 = 4;

    /**
     * INDEX_1 to INDEX_16 run from 1 to 16 with no gap; used as zero-based positions, INDEX_16
     * needs a length of at least 17, so charAt(INDEX_16) on a 16-character string throws
     * StringIndexOutOfBoundsException.
     */
    public static final int INDEX_1 = 1;

    public static final int INDEX_2 = 2;

    public static final int INDEX_3 = 3;

    public static final int INDEX_4 = 4;

    public static final int INDEX_5 = 5;

    public static final int INDEX_6 = 6;

    public static final int INDEX_7 = 7;

    public static final int INDEX_8 = 8;

    public static final int INDEX_9 = 9;

    public static final int INDEX_10 = 10;

    public static final int INDEX_11 = 11;

    public static final int INDEX_12 = 12;

    public static final int INDEX_13 = 13;

    public static final int INDEX_14 = 14;

    public static final int INDEX_15 = 15;

    public static final int INDEX_16 = 16;

    public static final int DIGIT_ZERO = 0;

    /**
     * RESULT_MINUS_6 to RESULT_MINUS_2 repeat the values of ERROR_CODE_MINUS6, MINUS4, MINUS3 and
     * MINUS2. CODE_MINUS_4 is also -4, and RESULT_MINUS_1 equals FLAG_MINUS_1 and VALUE_MINUS_1. A
     * comparison by value cannot tell which of these names produced it.
     */
    public static final int RESULT_MINUS_6 = -6;

    public static final int RESULT_MINUS_4 = -4;

    public static final int RESULT_MINUS_3 = -3;

    public static final int RESULT_MINUS_2 = -2;

    public static final int RESULT_MINUS_1 = -1;

    public static final int CODE_1000 = 1000;

    public static final int ERROR_CODE_MINUS47 = -47;

    public static final int ERROR_CODE_MINUS46 = -46;

    public static final int ERROR_CODE_MINUS41 = -41;

    public static final int ERROR_CODE_MINUS42 = -42;

    public static final int ERROR_CODE_MINUS101 = -101;

    public static final String CODE_003V = "003V";

    public static final int CODE_1001 = 1001;

    public static final String CODE_0072 = "0072";

    public static final String VMALL_NATIVE_FLAG_KEY = "vmallNativeFlag";

    public static final String OFFSET_LEFT_KEY = "offset_left";

    public static final String OFFSET_TOP_KEY = "offset_top";

    public static final String OFFSET_RIGHT_KEY = "offset_right";

    public static final String OFFSET_BOTTOM_KEY = "offset_bottom";

    public static final int NUM_ZERO = 0;

    public static final int NUM_ONE = 1;

    public static final String CODE_001 = "001";

    public static final String CODE_002 = "002";

    /**
     * Charset.forName accepts this name, but passing it to String.getBytes(String) or new
     * String(byte[], String) requires the caller to handle UnsupportedEncodingException.
     */
    public static final String UTF8_CHARSET = "UTF-8";

    // HDpartner包信息
    public static final String HDPARTNER_PACKAGE = "com.huawei.hdpartner";

    public static final int NUMBER_1 = 1;

    public static final int NUMBER_2 = 2;

    /**
     * CODE_101 and CODE_102 repeat ERROR_CODE_101 and ERROR_CODE_102.
     */
    public static final int CODE_101 = 101;

    public static final int CODE_102 = 102;

    // 智能家居网络发生切换的通知
    public static final String BACKGROUND_NETWORK_CHANGE_ACTION = "com.huawei.smarthome.ACTION_BACKGROUND_NETWORK_CHANGE";

    /**
     * Not final, unlike ScanModes and the other final holders; its fields are read as
     * HiLinkConstants.DeviceStatus.ONLINE_STATUS, whose text matches the outer ONLINE_VALUE.
     */
    public static class DeviceStatus {
        public static final String ONLINE_STATUS = "online";

        public static final String OFFLINE_STATUS = "offline";
    }

    public static final String ACTIVE_STATE_KEY = "activeState";

    /**
     * Same text as ZERO_STRING; STRING_ONE is its counterpart for 1.
     */
    public static final String STRING_ZERO = "0";

    public static final String STRING_ONE = "1";

    /**
     * Starts with &, so it reads as a continuation of a query string, and it mixes two placeholder
     * styles: braces around deviceId and messageType, dollar signs around alarmID. Filling it
     * means replacing {deviceId}, {messageType} and $alarmID$ separately; with d1, m and a it
     * becomes &para=deviceId&deviceId=d1&para=messageType&messageType=m&para=alarmID&alarmID=a.
     */
    public static final String DEVICE_MESSAGE_URL_TEMPLATE = "&para=deviceId&deviceId={deviceId}&para=messageType&messageType={messageType}&para=alarmID&alarmID=$alarmID$";

    public static final String PHONE_CODE_55040419 = "55040419";

    public static final String STRING_50 = "50";

    public static final String SIGN_IN_RESULT_ACTION = "hms_get_sign_in_result";

    public static final String TOO_MANY_USER_KEY = "hilink_too_many_user";

    public static final String ERR_UNKNOWN_KEY = "hilink_err_unknow";

    public static final String THREE_TIME_ERR_KEY = "hilink_three_time_err";

    public static final String TOKEN_TIMEOUT_KEY = "hilink_token_timeout";

    public static final String LOGIN_ERR_REASON_KEY = "hilink_login_err_reason";

    public static final int FLAG_MINUS_1 = -1;

    public static final int FLAG_0 = 0;

    public static final int FLAG_1 = 1;

    public static final int FLAG_2 = 2;

    public static final int FLAG_3 = 3;

    public static final int FLAG_4 = 4;

    public static final int FLAG_5 = 5;

    public static final int VALUE_MINUS_1 = -1;

    public static final int MODE_0 = 0;

    public static final int MODE_1 = 1;

    public static final int MODE_2 = 2;

    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final String ERRCODE_KEY_LOWER = "errcode";

    public static final String HILINK_NAME_LOWER = "hilink";

    public static final int LIMIT_11 = 11;

    public static final String SCENE_CLICK_RULE_ID_KEY = "scene_click_rule_id";

    public static final String MESSAGE_CENTER_DETAIL_ACTIVITY = "com.huawei.smarthome.message.activity.MessageCenterDetailActivity";

    public static final String SCORE_MAIN_ACTIVITY = "com.huawei.smarthome.score.activity.ScoreMainActivity";

    /**
     * Ends in devid=, so an id must be appended; DEV_ID_KEY holds the same parameter name, so
     * Uri.getQueryParameter(DEV_ID_KEY) on the finished URI returns that id.
     */
    public static final String SMARTHOME_DEVID_URI = "smarthome://hdpartner.vendor.example?devid=";

    public static final String ACTIVE_VALUE = "active";

    public static final String INACTIVE_VALUE = "inactive";

    public static final int CODE_5002 = 5002;

    public static final int CODE_2004 = 2004;

    /**
     * Same class-name text as AddDeviceKeys.ADD_DEVICE_SCAN_ACTIVITY_NAME; because both are plain
     * strings, neither follows a rename of that class, and the compiler cannot catch a mismatch.
     */
    public static final String ADD_DEVICE_SCAN_ACTIVITY = "com.huawei.smarthome.deviceadd.ui.activity.AddDeviceScanActivity";

    public static final String NOTIFY_PLUGIN_ALARM_ACTION = "notifyPluginAlarmMessage";

    public static final String CSRF_EXPIRE_ACTION = "com.huawei.smarthome.HILINK_CSRF_EXPIRE";

    public static final int CODE_2001 = 2001;

    public static final int CODE_2002 = 2002;

    public static final int CODE_2003 = 2003;

    public static final int CODE_2005 = 2005;

    public static final String DEV_ID_KEY = "devid";

    public static final String CONTROL_TYPE_KEY = "controltype";

    /**
     * Unlike PUSH_PATH, this has no leading slash, so joining it after a host needs a separator
     * added, while PUSH_PATH does not.
     */
    public static final String SMARTHOME_SIGN_PATH = "smarthome/sign";

    public static final String ECODE_KEY = "ecode";

    public static final String REQUEST_METHOD_GET = "GET";

    public static final String SEARCH_BOX_BRIDGE_PREFIX = "searchBoxJavaBridge_";

    /**
     * Arrays.asList gives a fixed-size list: add and remove throw UnsupportedOperationException,
     * while set succeeds and changes the one shared instance for every reader.
     * EXTENDED_PROD_ID_LIST is a separate list with one more entry, so a code such as 131F fails
     * contains here.
     */
    public static final List<String> PROD_ID_LIST = Arrays.asList("113J", "171I");

    public static final int COUNT_ZERO = 0;

    /**
     * Holds Integer.MAX_VALUE; adding to it wraps around, so INT_MAX_VALUE + 1 equals
     * Integer.MIN_VALUE, -2147483648, and any increase turns the result negative.
     */
    public static final int INT_MAX_VALUE = Integer.MAX_VALUE;

    public static final int LIMIT_12 = 12;

    public static final int INT_ONE = 1;

    /**
     * Because it has leading and trailing slashes, a file name appended directly, as in
     * SHARE_CARD_BG_PATH + "a.png", gives /operation/lottery/share_card_bg/a.png with no doubled
     * or missing separator.
     */
    public static final String SHARE_CARD_BG_PATH = "/operation/lottery/share_card_bg/";

    public static final String IFTTT_LIST = "IftttList";

    public static final String IFTTT_DEVICE_LOG_LIST = "IftttDeviceLogList";

    public static final String SCAN_TYPE_CHANGED_ACTION = "com.huawei.smarthome.SMART_SCANTYPE_CHANGED";

    /**
     * FLAG_BIT_1 to FLAG_BIT_8 are powers of two with one bit each, so they combine with |:
     * FLAG_BIT_1 | FLAG_BIT_4 is 5, (5 & FLAG_BIT_4) != 0 tests one bit, and (5 & FLAG_BIT_2) is
     * 0.
     */
    public static final int FLAG_BIT_1 = 1;

    public static final int FLAG_BIT_2 = 2;

    public static final int FLAG_BIT_4 = 4;

    public static final int FLAG_BIT_8 = 8;

    public static final int POSITION_10 = 10;

    public static final int CODE_100310032 = 100310032;

    public static final int CODE_100310036 = 100310036;

    public static final int CODE_100310038 = 100310038;

    public static final int CODE_100310040 = 100310040;

    public static final int POSITION_12 = 12;

    public static final int POSITION_13 = 13;

    public static final int POSITION_14 = 14;

    public static final int POSITION_15 = 15;

    public static final String CODE_00A = "00A";

    public static final int LENGTH_9 = 9;

    public static final int COUNT_12 = 12;

    public static final int CODE_500000500 = 500000500;

    public static final int LENGTH_8 = 8;

    public static final int LENGTH_24 = 24;

    public static final int VALUE_32 = 32;

    public static final int VALUE_12 = 12;

    public static final int VALUE_24 = 24;

    public static final int VALUE_8 = 8;

    public static final int CODE_100 = 100;

    public static final int CODE_200259 = 200259;

    public static final int CODE_10002 = 10002;

    public static final int CODE_205002 = 205002;

    public static final int CODE_201803 = 201803;

    public static final int CODE_201999 = 201999;

    public static final int CODE_10004 = 10004;

    public static final int CODE_10006 = 10006;

    public static final int CODE_10007 = 10007;

    public static final int CODE_9999 = 9999;

    public static final int CODE_200201 = 200201;

    public static final int CODE_202005 = 202005;

    public static final String LAUNCHER_TEMP_KEY = "launcher_temp_key";

    public static final int LIMIT_4 = 4;

    /**
     * STRING_100G and STRING_100H end in lower case, while STRING_115J ends in upper case; equals
     * matches case exactly, so 100G would not match STRING_100G.
     */
    public static final String STRING_100G = "100g";

    public static final String STRING_100H = "100h";

    public static final String STRING_115J = "115J";

    public static final String PREFIX_082 = "082";

    /**
     * Read from System.lineSeparator() when the class initializes, so it is not a compile-time
     * constant and is not copied into callers; its value is the platform's separator, \n on
     * Android.
     */
    public static final String LINE_SEPARATOR = System.lineSeparator();

    public static final String HILINKSDK_RUN_KEY = "hilinksdk_run";

    public static final String LAUNCHER_FLAG_KEY = "launcher_flag";

    public static final String WEB_LOAD_FLAG_KEY = "webLoadFlag";

    public static final String LAUNCHER_NAME = "LAUNCHER";

    public static final String LAUNCHER_TAG_KEY = "launcher_tag";

    public static final String ROOM_DEVICES_KEY = "room_devices";

    public static final String UP_AUTH_FAILED_ACTION = "com.huawei.smarthome.UP_AUTH_FAILD";

    public static final int NUMBER_6 = 6;

    public static final int NUMBER_7 = 7;

    public static final int NUMBER_11 = 11;

    public static final int VALUE_ONE = 1;

    public static final int CODE_MINUS_4 = -4;

    public static final int SIZE_11 = 11;

    public static final int BASE_ZERO = 0;

    public static final int START_ZERO = 0;

    public static final int INITIAL_ZERO = 0;

    public static final String ETYPE_KEY = "etype";

    public static final String STATICS_KEY = "statics";

    public static final String SUB_DEVICE_NAME_KEY = "subDeviceName";

    public static final String HAPPEN_TIME_KEY = "happentime";

    public static final String ONLINE_VALUE = "online";

    public static final String COUNTRY_CODE_KEY = "country_code";

    public static final String TIMEOUT_KEY = "timeout";

    /**
     * CAMERA_HUMAN_MOVE_ALARM, CAMERA_VIDEO_MOVE_ALARM, CAMERA_SHOOT and CAMERA_RECORD share the
     * text before the slash, so a startsWith test on that prefix matches all four; the part after
     * the slash tells them apart.
     */
    public static final String CAMERA_HUMAN_MOVE_ALARM = "carmera/humanMoveAlarm";

    public static final String CAMERA_VIDEO_MOVE_ALARM = "carmera/videoMoveAlarm";

    public static final String CAMERA_SHOOT = "carmera/shoot";

    public static final String CAMERA_RECORD = "carmera/record";

    public static final String INTENT_TYPE_KEY = "intent_type";

    public static final String DEV_TYPE_ID_KEY = "devtypeid";

    public static final String EMPTY_STRING = "";

    public static final String EMPTY_VALUE = "";

    public static final String ZERO_STRING = "0";

    public static final String RES_REV_FLAG_KEY = "resrevflg";

    public static final String HOST_REMOTE_CONTROL_SERVICE = "com.huawei.smarthome.plugin.communicate.HostRemoteControlService";

    public static final String VOIP_CALL_ID_DESCRIPTION = "Voip Call ID from voip/voipMsg";

    public static final String ADD_BRIDGE_SUBCLASS_DEVICE_LIST = "AddBridgeSubclassDeviceList";

    public static final String CONTROL_DEVICE_OFFLINE_PERMISSION = "com.huawei.smarthome.permission.CONTROL_DEVICE_OFFLINE";

    /**
     * Holds upper-case AUTO, while ScanModes.AUTO_MODE holds lower-case auto; equals tells them
     * apart and equalsIgnoreCase does not. Inside ScanModes, the bare name AUTO_MODE means the
     * nested field.
     */
    public static final String AUTO_MODE = "AUTO";

    public static final String SEND_HILINK_DEVICE_ENTITY_KEY = "send_hilink_device_entity_key";

    public static final String SEND_HILINK_DEVICE_JSON_KEY = "send_hilink_device_json_key";

    public static final String IFTTT_LIST_DEVICE_RULES_KEY = "ifttt_list_device_rules";

    /**
     * Contains every entry of PROD_ID_LIST plus 131F, but it is its own fixed-size list object, so
     * a set on one list does not change the other.
     */
    public static final List<String> EXTENDED_PROD_ID_LIST = Arrays.asList("113J", "131F", "171I");

    public static class StateFlags {
        public static final int FLAG_ZERO = 0;

        public static final int FLAG_ONE = 1;

        public static final int FLAG_TWO = 2;
    }

    public static final class ScanModes {
        public static final String SCAN_MODE = "scan";

        public static final String MANUAL_MODE = "manual";

        public static final String AUTO_MODE = "auto";
    }

    public static final class SceneKeys {
        public static final String SCENE_NAME_KEY = "sceneName";

        public static final String COME_HOME_SCENE = "comehome";

        public static final String LEAVE_HOME_SCENE = "leavehome";

        public static final String IS_FAST_APP_COME_KEY = "is_fast_app_come";

        /**
         * HANDLE_SCENE_EDIT_ACTIVITY and IFTTT_LOG_LIST_ACTIVITY are fully qualified class names
         * held as text, so the compiler does not catch a package move or rename of those classes.
         */
        public static final String HANDLE_SCENE_EDIT_ACTIVITY = "com.huawei.smarthome.scenemgr.ui.activity.HandleSceneEditActivity";

        public static final String IFTTT_LOG_LIST_ACTIVITY = "com.huawei.app.ifttt.activity.IftttLogListActivity";
    }

    public static final class AddDeviceKeys {
        public static final String ADD_DEVICE_SCAN_ACTIVITY_NAME = "com.huawei.smarthome.deviceadd.ui.activity.AddDeviceScanActivity";

        public static final String FROM_CHINATELCOM_KEY = "FROM_CHINATELCOM";

        public static final String ADD_ACTION = "add";

        public static final String MANAGER_ROLE = "manager";
    }

    /**
     * CODE_001_PRODUCT and CODE_002_PRODUCT repeat the outer CODE_001 and CODE_002 as separate
     * constants; CODE_061_PRODUCT has no outer counterpart.
     */
    public static final class ProductCodes {
        public static final String CODE_001_PRODUCT = "001";

        public static final String CODE_002_PRODUCT = "002";

        public static final String CODE_061_PRODUCT = "061";
    }
}
