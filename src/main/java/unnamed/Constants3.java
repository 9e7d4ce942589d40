/*
 * Shared named values with no behaviour: charset names, connection and link labels, property and
 * extra key strings, status and error codes, locale tags, a timestamp regular expression and many
 * plain integers. Constants sit either directly on the class or in static nested classes that only
 * group related names, so no instance is needed to use any of them. Every field is public static
 * final, and all but LINE_SEPARATOR are compile-time constants that reading classes embed when
 * they are built, so a changed value only reaches them once they are rebuilt. No field can be
 * reassigned, and no call order matters.
 */
package unnamed;

public class Constants3 {
    /**
     * Holds the same text as UTF8_NAME, so either name works with APIs that take a charset name,
     * such as String.getBytes(String).
     */
    public static final String CHARSET_UTF8 = "UTF-8";
    /**
     * Read from the platform when the class is initialized, for example "\n" on Linux and "\r\n"
     * on Windows; as the one field that is not a compile-time constant, it always reflects the
     * running system.
     */
    public static final String LINE_SEPARATOR = System.lineSeparator();

    /**
     * In binary 32 is 0100000, a single bit, and 96 is 1100000, that bit plus the next higher one,
     * so x & MASK_96 keeps both bits while x & MASK_32 keeps only the lower.
     */
    public static class BitMasks {
        public static final int MASK_32 = 32;
        public static final int MASK_96 = 96;
    }

    public static class SystemInfo {
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_MINUS_1 = -1;
        public static final String VENDOR_HUAWEI = "HUAWEI";
        /**
         * Held as a String, so comparisons are textual: "1.10" would not equal it even though it
         * reads as the same number.
         */
        public static final String SYSTEM_VERSION = "1.1";
    }

    /**
     * Lower-case labels; String.equals is case-sensitive, so "Online" would not match ONLINE.
     */
    public static class ConnectionState {
        public static final String ONLINE = "online";
        public static final String OFFLINE = "offline";
    }

    public static class LinkTypes {
        public static final String BLE = "ble";
        public static final String SLE = "sle";
    }

    public static class DeviceProperties {
        public static final String CONNECT_PRIORITY_KEY = "connectPriority";
        public static final String CONNECT_PROTOCOL_TYPE_KEY = "connectProtocolType";
        public static final String PHY_2M_KEY = "is2MPhy";
        public static final String UNBOND_KEY = "isUnBond";
        public static final String BOND_KEY = "isBond";
        public static final String PRODUCT_ID_KEY = "productId";
    }

    public static class DeviceModels {
        public static final String MODEL_M2011J18C = "M2011J18C";
        public static final String MODEL_RVL_AL09 = "RVL-AL09";
        public static final String MODEL_EVR = "EVR";
        public static final String PREFIX_TXL = "TXL-";
        public static final String PREFIX_TET = "TET-";
    }

    public static class ExtraKeys {
        public static final String SCENE_ID = "scene_id";
        public static final String THIRD_ID = "third_id";
        public static final String THIRD_IDS = "thirdIds";
        public static final String HOME_ID = "home_id";
    }

    /**
     * Plain ints with no ordering between them; ERROR_A and ERROR_B are negative while ERROR_C is
     * a large positive value that still fits in an int.
     */
    public static class ErrorCodes {
        public static final int ERROR_A = -20;
        public static final int ERROR_B = -21;
        public static final int ERROR_C = 11100001;
    }

    public static final String NAN_CONFIG_FAILURE = "nan_device_config_failure";
    public static final String NAN_REGISTER_FAILURE = "nan_device_register_failure";
    public static final String GET_REGISTER_INFO_FAIL = "get_device_register_info_fail";
    public static final String SLE_PRIVILEGED_PERMISSION = "com.huawei.permission.SLE_PRIVILEGED";
    public static final String NAN_REGISTER_PASSWORD_ERROR = "nan_device_register_password_error";
    public static final String NAN_DATA_CHANGE = "nan_device_data_change";
    public static final String NAN_REGISTER = "nan_device_register";
    public static final long ZERO_LONG = 0L;
    /**
     * Many of the ints below repeat one value under several names (0, 1, 8, 16 and -1 each appear
     * more than once), so they are interchangeable at run time and a check such as code == ZERO_S
     * cannot tell which name was meant.
     */
    public static final int ONE_CODE_B = 1;
    public static final int ZERO_CODE_A = 0;
    public static final int ZERO_S = 0;
    public static final int ONE_Z = 1;
    public static final int ZERO_W = 0;
    public static final int TWO_N = 2;
    public static final int THREE_O = 3;
    public static final int MINUS_ONE_R = -1;
    public static final int VALUE_16_Q = 16;
    public static final int ZERO_D = 0;
    public static final int ZERO_E = 0;
    public static final int ZERO_K0 = 0;
    public static final int ZERO_U = 0;
    public static final int VALUE_16_R = 16;
    public static final int ONE_V = 1;
    public static final int MINUS_FOUR = -4;
    public static final int MINUS_FOURTEEN = -14;
    public static final int MINUS_THREE = -3;
    public static final String EMPTY = "";
    /**
     * Differs from OK only in case, so equals treats the two as distinct while equalsIgnoreCase
     * matches both.
     */
    public static final String LOWER_OK = "ok";
    public static final String OK = "OK";
    public static final String ERROR = "Error";
    public static final String ERROR_DATA = "ErrorData";
    public static final String REMOTE_HELP = "remoteHelp";
    public static final String E2E_DATA = "e2eData";
    public static final String OWNER = "owner";
    public static final String FAMILY = "family";
    public static final String PLUS = "+";
    public static final String GROUP_TYPE = "GROUP";
    public static final String STS = "sts";
    public static final String STS_SESSION = "stsSession";
    public static final String SPEKE = "speke";
    public static final String NEGOTIATION = "negotiation";
    public static final int ONE_LOWER_P = 1;
    public static final int VALUE_16_P0 = 16;
    public static final int ONE_M = 1;
    public static final int ONE_P0 = 1;
    public static final String UTF8_NAME = "UTF-8";
    /**
     * These are strings, not ints, so they must be compared with equals and never against the
     * numeric constants nearby.
     */
    public static final String STRING_ONE = "1";
    public static final String STRING_ZERO_B = "0";
    public static final int ZERO_LOWER_D = 0;
    public static final int ONE_L = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;
    public static final int VALUE_7 = 7;
    public static final int VALUE_8_V0 = 8;
    public static final int VALUE_8 = 8;
    public static final int VALUE_8_P = 8;
    public static final int VALUE_10 = 10;
    public static final int VALUE_16_Q0 = 16;
    public static final int ZERO_LOWER_U = 0;
    public static final int VALUE_16_R0 = 16;
    public static final int VALUE_28 = 28;
    public static final int VALUE_29 = 29;
    public static final int VALUE_31 = 31;
    public static final int VALUE_110 = 110;
    public static final int VALUE_200 = 200;
    public static final int VALUE_360 = 360;
    public static final int VALUE_600 = 600;
    /**
     * Below Integer.MAX_VALUE (2147483647), so it fits an int without a long literal.
     */
    public static final int VALUE_400000066 = 400000066;
    public static final int VALUE_401 = 401;
    public static final int VALUE_406 = 406;
    public static final int VALUE_408 = 408;
    public static final int ONE_T = 1;
    public static final String STRING_ZERO = "0";
    public static final int VALUE_448 = 448;
    public static final int VALUE_15069 = 15069;
    public static final int VALUE_15070 = 15070;
    public static final int MINUS_ONE_W = -1;
    public static final int MINUS_ONE_E = -1;
    public static final int MINUS_ONE_Y = -1;
    public static final int MINUS_ONE_Z = -1;
    public static final int MINUS_TWO = -2;
    public static final String DEVICE_TYPE = "deviceType";
    public static final String PUUID = "puuid";
    public static final String OVERSEA = "OVERSEA";
    public static final String LANG_BO = "bo";
    public static final String LANG_ZH = "zh";
    public static final String LOCALE_EN_UK = "en-UK";
    public static final String LOCALE_ZH_CN = "zh-CN";
    public static final String LOCALE_UG_CN = "ug-CN";
    /**
     * Anchored by ^ and $, so the whole input must be four year digits, a month from 01 to 12, a
     * day field, a literal T, an hour, minutes and seconds from 00 to 59, then a literal Z; the
     * hour branch [2][0-3] admits 23 but rejects 24, and each \\d in the Java literal reaches the
     * regex engine as \d.
     */
    public static final String TIMESTAMP_PATTERN = "^\\d{4}([0][1-9]|(1[0-2]))([1-9]|([012]\\d)|(3[01]))[T](([0-1]{1}[0-9]{1})|([2]{1}[0-3]{1}))([0-5]{1}[0-9]{1})(([0-5]{1}[0-9]{1}))[Z]$";
    public static final String REVERSE_FLAG = "-r";
    /**
     * Same text as Boolean.toString output; Boolean.parseBoolean accepts any casing of "true", so
     * parsing is looser than comparing with these strings.
     */
    public static final String TRUE_STRING = "true";
    public static final String FALSE_STRING = "false";
}
