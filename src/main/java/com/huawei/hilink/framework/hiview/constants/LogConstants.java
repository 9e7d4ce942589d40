package com.huawei.hilink.framework.hiview.constants;

public class LogConstants {
    /**
     * default int zero
     */
    public static final int DEFAULT_INT_ZERO = 0;

    /**
     * default int one
     */
    public static final int DEFAULT_INT_ONE = 1;

    /**
     * default int two
     */
    public static final int DEFAULT_INT_TWO = 2;

    /**
     * default int three
     */
    public static final int DEFAULT_INT_THREE = 3;

    /**
     * default int four
     */
    public static final int DEFAULT_INT_FOUR = 4;

    /**
     * default int eight
     */
    public static final int DEFAULT_INT_EIGHT = 8;

    /**
     * default int ten
     */
    public static final int DEFAULT_INT_TEN = 10;

    /**
     * default int five
     */
    public static final int DEFAULT_INT_FIVE = 5;

    /**
     * default int six
     */
    public static final int DEFAULT_INT_SIX = 6;

    /**
     * default int negative one
     */
    public static final int DEFAULT_INT_NEGATIVE_ONE = -1;

    /**
     * default long zero
     */
    public static final long DEFAULT_LONG_ZERO = 0L;

    /**
     * default String and
     */
    public static final String STRING_AND = "&";

    /**
     * default String equal
     */
    public static final String STRING_EQUAL = "=";

    /**
     * default String empty
     */
    public static final String EMPTY_STRING = "";

    public static final String ZERO_STRING = "0";

    /**
     * default charset name
     */
    public static final String DEFAULT_CHARSET_NAME = "UTF-8";

    /**
     * default 10 second
     */
    public static final long DELAY_MILLIS_TEN_THOUSAND = 10 * 1000L;
    public static final int BUFFER_INITIAL_CAPACITY = 16;

    /**
     * CrashHandler compares this with the SSID length after stripping the surrounding quotes; 32
     * is the 802.11 maximum SSID length.
     */
    public static final int DEVICE_SSID_LEN = 32;

    public static final int DEFAULT_INIT_VALUE = 0;

    /**
     * Message code 1001. Keep it distinct from other message codes handled by the same handler.
     */
    public static final int MSG_UPLOAD_LOG = 1001;

    /**
     * Key whose value is SERVICE_START_FOREGROUND (0) or SERVICE_START_BACKGROUND (1).
     */
    public static final String SERVICE_START_MODE = "service_start_mode";

    public static final int SERVICE_START_FOREGROUND = 0;

    public static final int SERVICE_START_BACKGROUND = 1;

    public static final int DEFAULT_CAPACITY = 10;

    public static final int DEFAULT_INITIAL_CAPACITY = 10;
}
