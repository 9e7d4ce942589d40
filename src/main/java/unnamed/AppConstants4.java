/*
 * Holds shared constants: string keys and action names, transport and region labels, small numeric
 * codes, sizes, steps, states, durations and dimensions, some grouped into three nested holder
 * classes. Nothing is computed here. Every field is a static final primitive or String literal, so
 * Java inlines its value into each class that reads it, and a changed value only takes effect
 * where those classes are recompiled. Several names share one value, and editing one of them
 * leaves its twins unchanged.
 */
package unnamed;

/**
 * Has only static final fields and nested holder classes, with no instance state.
 */
public class AppConstants4 {
    public static final String ABILITY_NAME_KEY = "abilityName";

    public static final String ACCOUNT_STATUS_KEY = "accountStatus";

    public static final String ADD_DEVICE_INFO_KEY = "addDeviceInfo";

    public static final String AGENT_ACTIVE_ACTION = "agentActive";

    /**
     * Written as a package:type/name resource reference string rather than as a generated resource
     * id.
     */
    public static final String ALERT_DIALOG_THEME = "androidhwext:style/Theme.Emui.Dialog.Alert";

    public static final String AP_MAC_KEY = "apMac";

    public static final String AUTO_UPDATE_ON_KEY = "autoUpdateOn";

    public static final String BLE_ADD_DEVICE_INFO_KEY = "bleAddDeviceInfo";

    public static final String BLE_AGENT_ACTIVE_ACTION = "bleAgentActive";

    public static final String BLE_CONFIG_KEY = "bleConfig";

    public static final String BLE_DEVICE_TYPE = "ble_device";

    public static final String BLE_EVENT_KEY = "bleEvent";

    public static final String BLE_HALF_OPEN_KEY = "bleHalfOpen";

    public static final String BLE_MAC_KEY = "bleMac";

    public static final String BLE_REGISTER_ACTION = "bleRegister";

    public static final String BLE_STD_AGENT_ACTIVE_ACTION = "bleStdAgentActive";

    public static final String BRAND_NAME_KEY = "brandName";

    public static final String BUNDLE_NAME_KEY = "bundleName";

    public static final String BUSINESS_INFO_KEY = "businessInfo";

    public static final String BUSINESS_TYPE_KEY = "businessType";

    public static final String CAST_PLUS_PACKAGE = "CastPlus";

    public static final int CAST_TYPE_ONE = 1;

    public static final int CAST_TYPE_TWO = 2;

    public static final String COAP_SCAN_SUCCESS_KEY = "coapScanSuccess";

    public static final String CODE_KEY = "code";

    /**
     * 255 is the largest value an unsigned byte holds. The same value is declared again as
     * MAX_UNSIGNED_BYTE and CodeConstants.CODE_MAX, and CODE_ONE likewise repeats in
     * CodeConstants.
     */
    public static final int CODE_MAX = 255;

    public static final int CODE_ONE = 1;

    public static final String COMPLETE_SN_KEY = "completeSn";

    public static final String CONFIG_TYPE_WIFI_KEY = "isConfigTypeWifi";

    public static final String CONNECT_FAILED_KEY = "isConnectFailed";

    public static final String CONNECT_WIFI_ACTION = "connectWifi";

    public static final String COUNTRY_CN = "CN";

    /**
     * The pair describes 800 wide by 840 high, with height declared first; the units come from the
     * code that reads them.
     */
    public static final int PREVIEW_HEIGHT = 840;

    public static final int PREVIEW_WIDTH = 800;

    public static final String CUSTOM_DATA_KEY = "customData";

    public static final String CUSTOM_NFC_EXT_INFO_KEY = "customNfcExtInfo";

    public static final String CUSTOM_NFC_NAME_KEY = "customNfcName";

    public static final String DATA_KEY = "data";

    public static final String DEVICE_BOUNDED_KEY = "isDeviceBounded";

    /**
     * Category codes are strings, so they match by exact text. DEVICE_CATEGORY_13 is "013", which
     * String.equals treats as different from "13"; the other three have no leading zero.
     */
    public static final String DEVICE_CATEGORY_91 = "91";

    public static final String DEVICE_CATEGORY_12 = "12";

    public static final String DEVICE_CATEGORY_13 = "013";

    public static final String DEVICE_CATEGORY_17 = "17";

    public static final String DEVICE_DISCOVERED_INFO_KEY = "deviceDiscoveredInfo";

    /**
     * Has slashes at both ends, so a segment appended directly yields /device/guide/segment with
     * no separator to add.
     */
    public static final String DEVICE_GUIDE_PATH = "/device/guide/";

    public static final String DEVICE_ID_KEY = "deviceId";

    public static final String DEVICE_MAC_KEY = "deviceMac";

    public static final String DEVICE_MODEL_24FH = "24FH";

    public static final String DEVICE_NAME_KEY = "deviceName";

    public static final String DIALOG_BUTTON_ACTION = "com.hilink.framework.dialog_button";

    /**
     * Together these describe 600 wide by 470 high.
     */
    public static final int DIALOG_HEIGHT = 470;

    public static final int DIALOG_WIDTH = 600;

    /**
     * Both fields hold the text "directActivateCloud", so a value stored under one is found under
     * the other.
     */
    public static final String DIRECT_ACTIVATE_CLOUD_KEY = "directActivateCloud";

    public static final String DIRECT_ACTIVATE_CLOUD_NAME = "directActivateCloud";

    /**
     * Declared as long, so sums with other long values, such as a long timestamp, stay in long
     * arithmetic without int overflow.
     */
    public static final long ZERO_DURATION_MILLIS = 0;

    public static final long SHORT_DELAY_MILLIS = 300;

    public static final long LONG_TIMEOUT_MILLIS = 10000;

    public static final String EMPTY_STRING = "";

    public static final String ZERO_STRING = "0";

    public static final String EXTEND_INFO_KEY = "extendInfo";

    public static final String FA_TEMPLATE_MAIN_HELP_KEY = "HiLinkSvc_FaTemplate_getMainHelp";

    public static final String FAST_CONTROL_KEY = "fastControl";

    public static final String FIFTH_G_USB_REGISTER_ACTION = "fifthGUsbRegister";

    public static final int FOUR_INT = 4;

    public static final int STEP_FIVE = 5;

    public static final String FORBIDDEN_KEY = "forbidden";

    public static final String FROM_HOME_ID_KEY = "fromHomeId";

    public static final String GUEST_LIMIT_TIME_KEY = "guestLimitTime";

    public static final String GUEST_STRATEGY_KEY = "guestStrategy";

    public static final String HI_LINK_BLE_CONFIG_ACTION = "hiLinkBleConfig";

    public static final String HI_LINK_BLE_OPEN_REGISTER_ACTION = "hiLinkBleOpenRegister";

    public static final String HI_LINK_BLE_REGISTER_ACTION = "hiLinkBleRegister";

    public static final String HOME_ID_KEY = "homeId";

    public static final int ICON_SIZE = 360;

    public static final String ICON_KEY = "icon";

    public static final String IN_CAR_DEVICE_FIRST_REGISTERED_KEY = "inCarDeviceFirstRegistered";

    public static final String IS_FIRST_FA_TEMP_KEY = "isFirstFaTemp";

    /**
     * The stored text is "onlyData", without the BLE prefix in the field name, so code that uses
     * the raw key must use that text. BLE_ONLINE_KEY is likewise just "online".
     */
    public static final String BLE_ONLY_DATA_KEY = "onlyData";

    public static final String KIT_FRAMEWORK_NAME = "kitfwk";

    public static final String LABEL_KEY = "label";

    /**
     * String.split takes a regular expression, and a bare | there is an alternation of two empty
     * patterns that splits around every character. The backslash makes it match a literal pipe, so
     * "a|b".split(PIPE_SPLIT_REGEX) gives ["a", "b"].
     */
    public static final String PIPE_SPLIT_REGEX = "\\|";

    public static final long DELAY_MILLIS = 3000L;

    public static final int MAX_ITEMS = 50;

    public static final int MAX_RETRY_COUNT = 10;

    public static final int MODE_ONE = 1;

    public static final int MODE_THREE = 3;

    public static final String NAN_DEVICE_ID_KEY = "nanDeviceId";

    public static final String NAN_IS_IDENTIFIED_KEY = "nanIsIdentified";

    public static final String NAN_REGISTER_KEY = "isNanRegister";

    public static final String NAN_REGISTER_INFO_KEY = "nanRegisterInfo";

    /**
     * Holds "serviceType", the same text as SERVICE_TYPE_KEY, so the two keys are interchangeable
     * in any lookup.
     */
    public static final String NAN_SERVICE_TYPE_KEY = "serviceType";

    public static final String NAN_SESSION_ID_KEY = "nanSessionId";

    public static final String NAN_SUPPORTED_KEY = "isNanSupported";

    public static final String NEAR_FIELD_UPDATE_KEY = "nearFiledUpdate";

    public static final String NEED_WIFI_KEY = "needWifi";

    /**
     * These two keys use snake_case while most others use camelCase, and key matching is exact for
     * case and underscores.
     */
    public static final String NETWORK_CONFIGURE_KEY = "network_configure";

    public static final String NETWORK_RECONFIGURE_KEY = "network_reconfigure";

    public static final String NEVER_REMIND_CHECKED_KEY = "neverRemindChecked";

    public static final String NFC_ADD_DEVICE_INFO_KEY = "nfcAddDeviceInfo";

    public static final String NFC_ONLY_NEED_REGISTER_KEY = "isNfcOnlyNeedRegister";

    public static final String NFC_TAG_TYPE = "nfc-tag";

    public static final int ONE_INT = 1;

    public static final String BLE_ONLINE_KEY = "online";

    public static final String ORIGIN_INTENT_KEY = "originIntent";

    /**
     * Appending a package name after the colon forms a package-scheme URI string, for example
     * package:com.example.app.
     */
    public static final String PACKAGE_URI_PREFIX = "package:";

    public static final String PIN_KEY = "pin";

    public static final String PRODUCT_ID_KEY = "productId";

    public static final String PRODUCT_INFO_KEY = "productInfo";

    public static final String PROD_ID_KEY = "prodId";

    public static final String PROTOCOL_ID_KEY = "ProtocolID";

    public static final String PROTOCOL_KEY = "protocol";

    public static final String RECONFIGURE_KEY = "isReconfigure";

    public static final String RECONNECT_ACTION = "reconnect";

    public static final String REGION_ASIA_AFRICA_LATIN_AMERICA = "ASIA_AFRICA_LATIN_AMERICA";

    public static final String REGION_EUROPE = "EUROPE";

    public static final String REGION_OVERSEA = "OVERSEA";

    public static final String REGION_RU = "RU";

    public static final String REGION_ZH = "ZH";

    public static final String REMOVE_ACCOUNT_ACTION = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    public static final int RESULT_CODE_15069 = 15069;

    public static final int RESULT_CODE_15070 = 15070;

    public static final String NAN_SERVICE_CONTENT_KEY = "serviceContent";

    /**
     * The text starts with capitals, "SafeToken", and string keys compare case-sensitively.
     */
    public static final String SAFE_TOKEN_KEY = "SafeToken";

    /**
     * A semicolon has no special meaning in a regular expression, so unlike the pipe it can be
     * passed to String.split unescaped.
     */
    public static final String SEMICOLON_SEPARATOR = ";";

    /**
     * SERIAL_NUMBER_KEY, SN_KEY and SN_LOOKUP_KEY all hold "sn" and address the same entry.
     */
    public static final String SERIAL_NUMBER_KEY = "sn";

    /**
     * Equal to ResultCodes.RESULT_ZERO.
     */
    public static final int RESULT_SUCCESS = 0;

    public static final String SERVICE_TYPE_KEY = "serviceType";

    /**
     * "SHA-256" is a standard algorithm name for MessageDigest.getInstance, and every Java
     * platform is required to support it.
     */
    public static final String SHA_256_ALGORITHM = "SHA-256";

    public static final String SID_KEY = "sid";

    public static final int SIZE_ZERO = 0;

    public static final int SIZE_TWO = 2;

    public static final int SIZE_FOUR = 4;

    public static final int SIZE_EIGHT = 8;

    public static final int SIZE_TWELVE = 12;

    public static final int SIZE_TWENTY_FOUR = 24;

    public static final String SLE_MAC_KEY = "sleMac";

    public static final String SMART_HOME_PACKAGE = "com.huawei.smarthome";

    public static final String SN_KEY = "sn";

    public static final String SN_LOOKUP_KEY = "sn";

    /**
     * Holds "deviceId", the same text as DEVICE_ID_KEY.
     */
    public static final String DEVICE_ID_LOOKUP_KEY = "deviceId";

    public static final String SOFT_AP_PIN_KEY = "softApPin";

    public static final String SOURCE_KEY = "source";

    public static final String SPEAKER_NFC_KEY = "speaker_nfc";

    public static final String SPEC_DATA_KEY = "specData";

    public static final String SSID_KEY = "ssid";

    public static final String SSID_RANDOM_CHAR_KEY = "ssidRandomChar";

    /**
     * State values run from 0 to 8 without gaps, then jump to 10 and 18. Nine has no name, so a
     * switch written with these names has no case for it.
     */
    public static final int STATE_ZERO = 0;

    public static final int STATE_READY = 1;

    public static final int STATE_BUSY = 2;

    public static final int STATE_ERROR = 3;

    public static final int STATE_PAUSED = 4;

    public static final int STATE_DONE = 5;

    public static final int STATE_CANCELLED = 6;

    public static final int STATE_RETRY = 7;

    public static final int STATE_WAIT = 8;

    public static final int STATE_LIMIT = 10;

    public static final int STATE_EIGHTEEN = 18;

    public static final String STATION_MAC_KEY = "stationMac";

    /**
     * Step values cover 0 to 7 and 10; STEP_FIVE is declared further up, next to FOUR_INT.
     */
    public static final int STEP_ZERO = 0;

    public static final int STEP_ONE = 1;

    public static final int STEP_TWO = 2;

    public static final int STEP_THREE = 3;

    public static final int STEP_FOUR = 4;

    public static final int STEP_SIX = 6;

    public static final int STEP_SEVEN = 7;

    public static final int STEP_TEN = 10;

    public static final String SUB_MODEL_ID_KEY = "subModelId";

    public static final String SUFFIX_SN_KEY = "suffixSn";

    public static final String SUPPORT_SLE_KEY = "isSupportSle";

    /**
     * The action name's text is "update", not "sync".
     */
    public static final String SYNC_ACTION = "update";

    public static final String TARGET_HOME_ID_KEY = "targetHomeId";

    public static final String TARGET_ROOM_ID_KEY = "targetRoomId";

    public static final String THIRD_PARTY_ID_KEY = "thirdPartyId";

    /**
     * Transport labels are upper-case and compare by exact text, so "ble" would not match
     * TRANSPORT_BLE.
     */
    public static final String TRANSPORT_BLE = "BLE";

    public static final String TRANSPORT_BT = "BT";

    public static final String TRANSPORT_BT_ICONNECT = "BT_ICONNECT";

    public static final String TRANSPORT_NFC = "NFC";

    public static final String TRANSPORT_SLE = "SLE";

    public static final int SIZE_SIXTEEN = 16;

    /**
     * The TYPE_ values are 1, 2, 4, 5 and 6; three has no name.
     */
    public static final int TYPE_FIVE = 5;

    public static final int TYPE_FOUR = 4;

    public static final int TYPE_ONE = 1;

    public static final int TYPE_SIX = 6;

    public static final int TYPE_TWO = 2;

    public static final String TYPE_KEY = "type";

    public static final String UNIQUE_ID_KEY = "uniqueId";

    /**
     * A byte masked with 0xFF lands in 0 to 255, so this is the upper end of that range.
     */
    public static final int MAX_UNSIGNED_BYTE = 255;

    public static final int VERSION_CODE = 100200020;

    /**
     * Wi-Fi keys mix cases: "WiFiSSID", "wifiname", "wifipwd" and "WIFI_RSSI" each must be matched
     * exactly as written.
     */
    public static final String WIFI_SSID_KEY = "WiFiSSID";

    public static final String WIFI_NAME_KEY = "wifiname";

    public static final String WIFI_PASSWORD_KEY = "wifipwd";

    /**
     * -1 differs from RESULT_SUCCESS (0) and from every other result value declared here.
     */
    public static final int WIFI_RESULT_DEFAULT_CODE = -1;

    public static final String WIFI_RSSI_KEY = "WIFI_RSSI";

    public static final int ZERO_INT = 0;

    /**
     * Names the results -1, 0 and 1. RESULT_ZERO equals the outer RESULT_SUCCESS.
     */
    public static class ResultCodes {

        public static final int RESULT_MINUS_ONE = -1;

        public static final int RESULT_ONE = 1;

        public static final int RESULT_ZERO = 0;
    }

    /**
     * Small integer codes 0 to 9, plus 16 and 255. CODE_MAX and CODE_ONE repeat the outer class's
     * fields of the same name, so changing either value means editing both places.
     */
    public static class CodeConstants {

        public static final int CODE_EIGHT = 8;

        public static final int CODE_FIVE = 5;

        public static final int CODE_FOUR = 4;

        public static final int CODE_MAX = 255;

        public static final int CODE_NINE = 9;

        public static final int CODE_ONE = 1;

        public static final int CODE_SEVEN = 7;

        public static final int CODE_SIX = 6;

        public static final int CODE_SIXTEEN = 16;

        public static final int CODE_THREE = 3;

        public static final int CODE_TWO = 2;

        public static final int CODE_ZERO = 0;
    }

    /**
     * Holds string keys, among them a callback activity-name and package-name pair, plus the
     * integer codes 9, 10 and 11.
     */
    public static class FaConstants {

        public static final String CALLBACK_ACTIVITY_NAME_KEY = "callBackActivityName";

        public static final String CALLBACK_PACKAGE_NAME_KEY = "callBackPackageName";

        public static final int FA_CODE_ELEVEN = 11;

        public static final int FA_CODE_NINE = 9;

        public static final int FA_CODE_TEN = 10;

        public static final String FA_ABILITY_NAME_KEY = "FaAbilityName";

        public static final String FA_PACKAGE_NAME_KEY = "FaPackageName";

        public static final String INITIAL_ACTION_KEY = "init";

        public static final String IS_FROM_FA_KEY = "is_from_fa";

        public static final String UUID_KEY = "uuid";
    }
}
