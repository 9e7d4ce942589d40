/*
 * Holds the shared key names, event type and id values, buffer and size limits, and date-time
 * patterns used when building and writing event records.
 */
package com.huawei.hilink.framework.hiview.constants;

public class EventConstants {
    public static final String DEVICE_CONTROL_REQUEST_ID = "requestid";
    public static final String EVENT_TYPE = "etype";
    public static final String EVENT_ID = "eventid";
    public static final String HAPPEN_TIME = "happentime";
    public static final String PARAM = "param";
    public static final String EVENT_TYPE_FAULT = "fault";
    public static final String STACK_INFO = "stackInfo";

    public static final int BUFFER_INITIAL_CAPACITY = 16;
    /**
     * 10 * 1024 * 1024 gives 10,485,760, a cap on content length in units counted by its user.
     */
    public static final int MAX_CONTENT_LENGTH = 10 * 1024 * 1024;

    public static final String LOG_DATE = "yyyyMMdd";
    /**
     * Millisecond timestamp pattern; a value written with it is 17 characters, for example
     * 20240101123045123.
     */
    public static final String LOG_TIME = "yyyyMMddHHmmssSSS";

    /**
     * crash event id
     */
    public static final String EVENT_ID_CRASH = "980000007";

    public static final int DEFAULT_INT_ZERO = 0;
    public static final int DEFAULT_INT_ONE = 1;
    public static final int DEFAULT_INT_TWO = 2;

}
