/*
 * Holds shared compile-time constants: integer codes, counts and sizes, string keys and flags,
 * language tags, event names, and a nested group of vendor values. As static final primitives and
 * strings they are inlined into callers when compiled, so a changed value takes effect only in
 * classes recompiled against it.
 */
package unnamed;

public class Constants2 {
    /**
     * Three block sizes share the value 16 with size16 below; they are separate names, so editing
     * one leaves the others at 16.
     */
    public static final int blockSize16A = 16;
    public static final int blockSize16B = 16;
    public static final int blockSize16C = 16;
    public static final int codeUnknown = -1;
    public static final int defaultIndex = 1;
    public static final int eightCount = 8;
    public static final int errorNone = 0;
    public static final String e2eDataKey = "e2eData"; //e2e 数据
    /**
     * Both encoding names hold the same charset name that String.getBytes and the String
     * constructor accept.
     */
    public static final String encodingUtf8 = "UTF-8";
    public static final String encodingUtf8Name = "UTF-8";
    public static final String familyRole = "family";
    public static final int fiveCount = 5;
    public static final int fourCount = 4;
    /**
     * Text flags use the one-character strings "0" and "1", unlike falseString and trueString
     * further down, which spell out the words.
     */
    public static final String flagFalseString = "0";
    public static final String flagTrueString = "1";
    /**
     * Standard HTTP status codes: 406 Not Acceptable, 408 Request Timeout and 401 Unauthorized;
     * httpOk holds 200.
     */
    public static final int httpNotAcceptable = 406;
    public static final int httpRequestTimeout = 408;
    public static final int httpUnauthorized = 401;
    public static final String okLower = "ok";
    public static final String ownerRole = "owner"; //所有者
    /**
     * Result codes are reversed from the flag strings: success is 0 and failure is 1.
     */
    public static final int resultFailure = 1;
    public static final int resultSuccess = 0;
    public static final int sevenCount = 7; // 7
    public static final int sixCount = 6; // 6
    public static final int size16 = 16; // 16
    public static final int size28 = 28; // 28
    public static final int size29 = 29; // 29
    public static final int size360 = 360;
    public static final int size448 = 448;
    public static final int size600 = 600;
    public static final int size8 = 8;
    public static final int size8Alt = 8;
    public static final String spekeKey = "speke";
    public static final String statusOk = "OK"; // "OK"
    public static final String stsKey = "sts";
    public static final String stsSessionKey = "stsSession";
    public static final int statusOne = 1;
    public static final int statusZero = 0;
    public static final String deviceTypeKey = "deviceType";
    /**
     * Event names are lower snake case strings, each with its own spelling.
     */
    public static final String nanDeviceRegister ="nan_device_register";
    public static final String nanDeviceRegisterFailure ="nan_device_register_failure";
    public static final String nanDeviceConfigFailure ="nan_device_config_failure";
    public static final String getRegisterInfoFail ="get_device_register_info_fail";
    public static final String nanDeviceDataChange ="nan_device_data_change";
    public static final String nanRegisterPasswordError ="nan_device_register_password_error";
    /**
     * Zero as a long and as text, so it can be used where a long or a String is expected.
     */
    public static final long zeroLong = 0L;
    public static final String zeroString = "0";
    public static final int stateIdle = 0;
    public static final String errorType ="Error";
    public static final String errorDataType = "ErrorData";
    public static final int statePending = 1;
    public static final int stateActive = 1;
    public static final int stateDone = 2;
    public static final int zeroCount = 0;
    public static final int threeCount = 3;
    public static final int twoCount = 2;
    public static final int resultCodeZero = 0;
    public static final int int31 = 31;
    public static final int ten = 10;
    public static final int oneCount = 1;
    public static final String falseString = "false";
    public static final String trueString = "true";
    /**
     * Language tags mostly take the language-region form; langTibetan is a bare language code.
     */
    public static final String langEnglishUk = "en-UK";
    public static final String langTibetan = "bo";
    public static final String langUyghur = "ug-CN";
    public static final String plusSign = "+";
    public static final String semicolon = ";";
    public static final String groupType = "GROUP";
    public static final String dashRSuffix = "-r";
    public static final String emptyString = "";
    public static final int zeroY = 0;
    public static final int zeroZ = 0;
    /**
     * Negative codes run down by one from -1 to -4; codeMinusOne equals codeUnknown, negOneQ and
     * negOneS, so a comparison with any of them matches the same value.
     */
    public static final int codeMinusOne = -1;
    public static final int codeMinusTwo = -2;
    public static final int codeMinusThree = -3;
    public static final int codeMinusFour = -4;
    public static final int httpOk = 200;
    public static final String puuidKey = "puuid";
    public static final int negOneQ = -1;
    public static final int negOneS = -1;
    /**
     * Chinese appears both with its region (zh-CN) and as the bare language code (zh).
     */
    public static final String langChineseCn = "zh-CN";
    public static final String langChinese = "zh";
    public static final String negotiationKey = "negotiation";

    // Timestamp format: yyyyMMddTHHmmssZ
    public static final String timestampRegex = "^\\d{4}([0][1-9]|(1[0-2]))([1-9]|([012]\\d)|(3[01]))[T](([0-1]{1}[0-9]{1})|([2]{1}[0-3]{1}))([0-5]{1}[0-9]{1})(([0-5]{1}[0-9]{1}))[Z]$";
    // lineSeparator
    public static final String lineSeparator = System.lineSeparator();

    /**
     * Vendor values are reached as Constants2.Vendor; its type codes are 1, 0 and -1, and its
     * version is the text "1.1", not a number.
     */
    public static class Vendor {
        public static final String brandName = "ACME"; //品牌
        public static final int typeLegacy = 1;
        public static final int typeModern = 0;
        public static final int typeNegOne = -1;
        public static final String versionString = "1.1"; //版本号
    }
}
