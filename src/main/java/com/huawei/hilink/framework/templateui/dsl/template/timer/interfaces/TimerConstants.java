package com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces;

/**
 * Basic constants for timer
 */
public interface TimerConstants {
    String TIMER = "timer";

    /**
     * Default maximum number of timers
     */
    int TIMER_DEFAULT_MAX_COUNT = 8;

    /**
     * Timer enable status
     */
    int TIMER_ENABLE = 1;

    /**
     * Timer disable status
     */
    int TIMER_DISABLE = 0;

    /**
     * Timer default step value.
     */
    int TIMER_DEFAULT_STEP = 1;

    /**
     * Short key of the service ID.
     */
    String SERVICE_ID_SHORT = "sid";

    /**
     * functionMode String
     */
    String KEY_FUNCTION_MODE = "functionMode";

    /**
     * functionSwitch String
     */
    String KEY_FUNCTION_SWITCH = "functionSwitch";

    String KEY_TEXT = "text";

    String KEY_VALUE = "value";

    int ONE_TIME_EXECUTE = 0;

    /**
     * All seven low bits are set, which is 127, the same as WEEKDAY_EXECUTE | WEEKEND_EXECUTE.
     */
    int EVERYDAY_EXECUTE = 0B1111111;

    /**
     * The low five bits, which is 31.
     */
    int WEEKDAY_EXECUTE = 0B11111;

    /**
     * Bits 5 and 6, which is 96; these do not overlap WEEKDAY_EXECUTE.
     */
    int WEEKEND_EXECUTE = 0B1100000;

    String ID = "id";

    String START = "start";

    String END = "end";

    String ENABLE = "enable";

    String WEEK = "week";

    String PARA = "para";

    int ONE_HOUR_IN_MINUTES = 60;

    String PARA_VALUE = "paraValue";

    String DEFAULT_TIME = "00:00";

    /**
     * Action codes passed to sendCommand.
     */
    int ACTION_UPDATE = 0;

    int ACTION_CREATE = 1;

    int ACTION_DELETE = 2;

    /**
     * Equals 24 * 60 - 1, the largest minute-of-day value.
     */
    int TIMER_MAX_TIME = 1439;
}
