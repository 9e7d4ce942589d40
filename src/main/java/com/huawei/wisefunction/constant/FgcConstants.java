/*
 * Holds shared constants: string keys, string values, broadcast action names, file names and small
 * integers, with no methods or state. Interface fields are implicitly public static final, so
 * callers read them without an instance. Primitive and string constants like these are
 * compile-time constants and are inlined into the classes that use them, so changing a value takes
 * effect only after those classes are recompiled.
 */
package com.huawei.wisefunction.constant;

/**
 * constant
 */
public interface FgcConstants {
    /**
     * The value joins the ENTER and EXIT strings with a hyphen, but it is a separate literal, so
     * editing either of those does not change it.
     */
    String ENTER_EXIT = "enter-exit";
    String ENTER = "enter";
    String EXIT = "exit";
    /**
     * one minute 60 seconds
     */
    int SECONDS_PER_MINUTE = 60;
    /**
     * five minutes 300 seconds
     */
    int SECONDS_PER_FIVE_MINUTES = 300;

    /**
     * onehour 3600 seconds
     */
    int SECONDS_PER_HOUR = 3600;

    /**
     * one day 86400 seconds
     */
    int SECONDS_PER_DAY = 86400;

    String APPLICATION = "application";
    /**
     * traceId key
     */
    String TRACE_ID = "traceId";
    String FLOW_ID = "flowId";
    String VA_LOG = "VA_log";
    String SCENARIO_ID = "scenarioId";
    String VIRTUAL_APP_ID = "virtualAppId";
    String RULE_ID = "ruleId";
    /**
     * Differs from FLOW_TIMESTAMP_END only by the "_end" suffix, and both carry the "fgc." prefix,
     * unlike most plain camel-case keys here.
     */
    String FLOW_TIMESTAMP = "fgc.flow_timestamp";
    String FLOW_TIMESTAMP_END = "fgc.flow_timestamp_end";
    String SCENARIOS = "scenarios";
    String ACTION_RESULTS = "actionResults";
    String ACTION_RESULT_LIST = "actionResultList";
    String ACTION_ID = "actionId";
    String ACTION_UID = "actionUid";
    String ACTION_RECORDS = "action_records";
    String VERSION = "version";
    String REVERSE = "reverse";
    String CA_PACKAGE = "huawei.ca";
    String DTE_PACKAGE = "huawei.dte";
    String FGC_CLOUD_PACKAGE = "com.huawei.fgcCloud";
    String REFERENCES = "references";
    String CARD_TYPE = "cardType";
    String SCENARIO_CARD_ID = "scenarioCardId";
    String SCENARIO_CARD_NAME = "scenarioCardName";
    String EVENT_NOTIFICATION = "fgc.event_notification";
    String EVENT_ABSTRACT = "eventAbstract";
    String EVENT_MESSAGE = "eventMessage";
    String EVENT_ID = "eventId";
    String EVENT_NAME = "eventName";
    String EVENT_TYPE = "eventType";
    String EVENT_TIMESTAMP = "fgc.event_timestamp";
    String EVENT_REGISTER_TIMESTAMP = "eventRegisterTimestamp";
    String EVENT_EXTENSION = "event.extension";
    String DEPLOY_SOURCE = "deploySource";
    /**
     * These three values start with the DEPLOY_SOURCE string plus a dot. Because each is its own
     * literal, a rename of DEPLOY_SOURCE must be repeated in each of them.
     */
    String DEPLOY_SOURCE_LOCAL = "deploySource.local";
    String DEPLOY_SOURCE_OTHER = "deploySource.other";
    String DEPLOY_SOURCE_CUT_OVER = "deploySource.cutOver";
    String RUN_SINGLE_ACTION_SCENARIO = "RunSingleActionScenario";
    String EXECUTE_LOCAL = "executeLocal";
    String SKIP_CONDITION = "fgc.skip_condition";
    String FLOW_STATE = "fgc.flow_state";
    String FLOW_ENV = "flowEnv";
    String FLOW_TYPE = "flowType";
    String SOURCE_PKG_NAME = "sourcePkgName";
    String IS_DEVICE_WORK_FLOW = "isDeviceWorkFlow";
    String IS_RESTRICTED_ACTION = "isRestrictedAction";
    /**
     * Most action strings from here down share the "com.huawei.fgc.action." prefix, but
     * ACTION_HWID_REMOVE_ACCOUNT uses a different namespace. Matching is by the exact full string,
     * so a change to either side's spelling breaks the match.
     */
    String ACTION_FGC_DISABLED = "com.huawei.fgc.action.FGC_DISABLED";
    String ACTION_HWID_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";
    String ACTION_INVOKE = "com.huawei.fgc.action.invoke";
    String ACTION_MANUAL_STATE = "com.huawei.fgc.action.manual_state";
    String ACTION_EXECUTE_STATE = "com.huawei.fgc.action.execute_state";
    String ACTION_EXECUTE_CONFIRM = "com.huawei.fgc.action.execute_confirm";
    String ACTION_UI_CALLBACK = "com.huawei.fgc.action.ui_callback";
    String ACTION_LOCALE_CHANGED = "com.huawei.fgc.action.locale_changed";
    String ACTION_AUTH_INIT = "com.huawei.fgc.action.AUTH_INIT";
    String ACTION_AUTH_UPDATE = "com.huawei.fgc.action.AUTH_UPDATE";
    String ACTION_CONFIRM_STATE = "com.huawei.fgc.action.confirm_state";
    String ACTION_CLOUD_STATE = "com.huawei.fgc.action.cloud_state";
    String ACTION_DOMAIN_CHANGE = "com.huawei.fgc.action.DOMAIN_CHANGE";
    String ACTION_UNLOCK_EXECUTE_CONFIRM = "com.huawei.fgc.action.unlock_execute_confirm";
    /**
     * Has the form of an Android permission name.
     */
    String INNER_RECEIVER_PERMISSION = "com.huawei.android.permission.INNER_RECEIVER";

    /**
     * VALUE_THREE_SECOND equals VALUE_THREE, and VALUE_FOUR, VALUE_FOUR_SECOND and
     * VALUE_FOUR_THIRD all equal 4. Callers get the same number whichever name they use, but
     * editing one name leaves the others unchanged.
     */
    int VALUE_ZERO = 0;
    int VALUE_ONE = 1;
    int VALUE_TWO = 2;
    int VALUE_THREE = 3;
    int VALUE_THREE_SECOND = 3;
    int VALUE_FOUR_SECOND = 4;
    int VALUE_FOUR = 4;
    int VALUE_FOUR_THIRD = 4;

    int VALUE_FIVE = 5;
    int VALUE_SIX = 6;
    int VALUE_SEVEN = 7;
    int VALUE_TEN = 10;
    int VALUE_FIFTEEN = 15;
    /**
     * 2048
     */
    int VALUE_2048 = 2 * 1024;

    String ON_GOING_CONFIRMED = "onGoingConfirmed";
    String REASON = "reason";
    String VASSISTANT_PACKAGE = "com.huawei.vassistant";
    String FROM = "from";
    String DATA = "data";
    String LAT = "lat";
    String LON = "lon";
    String RADIUS = "radius";
    String EXPRESSION = "expression";
    String REQUIRE = "require";
    /**
     * The "$" here is a literal character in the Java string, not a template placeholder.
     */
    String QUERY_CONFIG_ACTION = "actions.huawei.cloud.queryConfig.$latest";
    String VIRTUAL_APP_MODEL_TYPE = "virtualAppModelType";
    /**
     * EXTENSION and EXTENSION_KEY hold the same string "extension", so either name reads or writes
     * the same key.
     */
    String EXTENSION = "extension";
    String EXTENSION_KEY = "extension";
    String AUTO_EVENT = "autoEvent";
    String ENABLE = "enable";
    String INPUT_PARAMETER = "inputParameter";
    String BEACON_EVENT = "beaconEvent";
    String BEACON_ON_FOUND_FLAG = "beaconOnFoundFlag";
    String BEACON_ID = "beaconId";
    String APP_EVENT = "appEvent";
    String TIME_EVENT = "timeEvent";
    String BLUETOOTH_CONNECT_EVENT = "bluetoothConnectEvent";
    String CA_EVENT = "cAEvent";
    String DTE_EVENT = "dteEvent";
    String REMAINING_MILEAGE_EVENT = "remainingMileageEvent";
    String LOCATION_EVENT = "locationEvent";
    String FENCE_TYPE = "fenceType";
    String RELATED_FLOW_ID = "relatedFlowId";
    String ONCE_TRY = "onceTry";
    String ONCE_TRY_EXPIRE_TIME = "onceTryExpireTime";
    String RESOURCE = "resource";
    String BLUETOOTH_NAME = "bluetoothName";
    String SHOULD_DEPLOY = "shouldDeploy";
    String CHECK_VERSION_FROM_CLOUD = "checkVersionFromCloud";
    String IS_NEED_REPORT_EXECUTE_LOG = "isNeedReportExecuteLog";
    String TTS_AK_SK = "tts-ak-sk";
    String AUTO_EXE_INQUIRY = "autoExeInquiry";
    String INTENT_ARGS = "intentArgs";
    String FORECAST = "forecast";

    /**
     * Plain file names with no directory part; the location comes from whatever code opens them.
     */
    String SCENARIO_CONFIG_FILE = "scenario.config";
    String SCENARIO_META_FILE = "scenario.meta";
    String KEYSTORE_FILE = "keystore.json";
    String DEVICE_ID = "deviceId";
    String IS_SUPPORT_LOCK_NOTIFICATION = "is_support_lock_notification";
    String EXECUTE_PROGRESS = "executeProgress";
    String EXECUTE_RESULT = "executeResult";
    String DSL = "DSL";
    String JS = "JS";
    String HOLIDAY_INFO_CONFIG_ID = "com.huawei.configplatform_calendar_holidayInfo";
    /**
     * Both values write hour and minute separated by "H" with no leading zeros. 0 hours 0 minutes
     * and 23 hours 59 minutes bound a whole day to the minute.
     */
    String DAY_START_TIME = "0H0";
    String DAY_END_TIME = "23H59";

    String FGC = "fgc";
    /**
     * Holds a fully qualified class name as a plain string, so the compiler does not track it if
     * that class is renamed or moved.
     */
    String AWARENESS_EVENT_SERVICE = "com.huawei.wisefunction.trigger.service.AwarenessEventService";
    String OTHER_CHANNEL_ID = "com.huawei.fgc.channel.other";


    // 日志文件后缀
    String LOG_FILE_SUFFIX = ".fgc_log";
    /**
     * The underscores are only digit separators; the value is 1000030416. It still fits in an int,
     * whose maximum is 2147483647.
     */
    int LONG_VERSION_CODE = 1_000_030_416;

    String PRE_SET = "preSet";
}
