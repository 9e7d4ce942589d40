package com.huawei.hiscenario.scenarioservice.util;

/**
 * constants
 *
 */
public class Constants {
    /**
     * mark empty string
     */
    public static final String EMPTY_STR = "";

    /**
     * mark , string
     */
    public static final String COMMA = ",";

    /**
     * mark \n string
     */
    public static final String NEWLINE = "\n";

    /**
     * mark " string
     */
    public static final String DOUBLE_QUOTES = "\"";

    /**
     * trigger type encapsulated in execute interface
     */
    public interface ExecuteType {
        /**
         * Manual Trigger
         */
        int TYPE_MANUAL = 0;

        /**
         * Voice Trigger
         */
        int TYPE_VOICE = 1;

        /**
         * auto Trigger
         */
        int TYPE_AUTO = 2;

        /**
         * TYPE NFC
         */
        int TYPE_NFC = 3;
    }

    /**
     * ErrInfo
     */
    public interface ErrInfo {
        /**
         * ErrCode : executeScenario exception
         */
        int ERR_CODE_EXECUTE_EXCEPTION = -1;

        /**
         * ErrCode : scenarioId is empty
         */
        int ERR_CODE_SCENARIO_ID_EMPTY = -2;

        /**
         * ErrCode : getScenarios exception
         */
        int ERR_CODE_GET_SCENARIO_EXCEPTION = -3;

        /**
         * ErrCode : executeType is illegal
         */
        int ERR_CODE_EXECUTE_TYPE_ILLEGAL = -4;

        /**
         * ErrCode : bind service failure exception
         */
        int ERR_CODE_BIND_FAILURE_EXCEPTION = -5;

        /**
         * ErrorMessage : executeScenario exception
         */
        String ERR_MSG_EXECUTE_EXCEPTION = "executeScenario exception";

        /**
         * ErrorMessage : scenarioId is empty
         */
        String ERR_MSG_SCENARIO_ID_EMPTY = "scenarioId is empty";

        /**
         * ErrorMessage : getScenarios exception
         */
        String ERR_MSG_GET_SCENARIO_EXCEPTION = "getScenarios exception";

        /**
         * ErrorMessage : executeType is illegal
         */
        String ERR_MSG_EXECUTE_ILLEGAL_EXCEPTION = "executeType is illegal";

        /**
         * ErrorMessage : bind service failure exception
         */
        String ERR_MSG_BIND_FAILURE = "bind service failure";
    }

    /**
     * Trigger method
     */
    public enum ExecType {
        /**
         * Manual Trigger
         */
        MANUAL(0, "event_manualEvent"),
        /**
         * Voice Trigger
         */
        VOICE(1, ""),
        /**
         * Automatic Trigger
         */
        AUTO(2, ""),
        /**
         * NFC Trigger
         */
        NFC(3, "event_nfcTouchEvent");

        /**
         * Reason codes equal the ExecuteType ints: MANUAL 0, VOICE 1, AUTO 2, NFC 3.
         */
        private int mReason;
        private String mEvent;

        /**
         * Every constant has a non-null event string, so getEvent never returns null.
         */
        ExecType(int reason, String event) {
            this.mReason = reason;
            this.mEvent = event;
        }

        /**
         * according to code ,get event string
         *
         * @param code reason
         * @return event
         */
        public static String getEventByReason(int code) {
            // Scans constants in declaration order and returns the first match, so each reason
            // must stay unique. Reasons 0 to 3 match the ExecuteType values TYPE_MANUAL to
            // TYPE_NFC.
            for (ExecType value : values()) {
                if (value.getReason() == code) {
                    return value.getEvent();
                }
            }
            // An unknown code, such as 7 or -1, gives the empty string. VOICE (1) and AUTO (2)
            // give the same result, so callers cannot tell an unmatched code from a trigger that
            // has no event.
            return "";
        }

        public final int getReason() {
            return mReason;
        }

        public final String getEvent() {
            return mEvent;
        }
    }
}
