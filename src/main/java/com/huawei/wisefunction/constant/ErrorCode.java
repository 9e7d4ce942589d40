package com.huawei.wisefunction.constant;

import androidx.annotation.Keep;

/**
 * fgc错误码：
 * PARAM: 参数异常；
 * LOCAL_HTTP: 调起端侧http能力时，外部抛出的错误;
 * ACTION: action 执行异常；
 * HISCENARIO：场景调起端侧异常服务返回的异常码;
 * FGC_MAYBE_IS_FROZEN: FGC 被冰冻的可能原因;
 */
@Keep
public interface ErrorCode {
    // success
    int EXECUTE_RET_SUCCESS = 0;
    // execution started
    int EXECUTE_STATE_START = 1;
    // 通用
    int EXECUTE_RET_COMMON_ERROR = -1;
    // execute pending
    int EXECUTE_RET_DEPLOYING = -2;
    // executing
    int EXECUTE_RET_EXECUTING = -3;
    // not init
    int EXECUTE_RET_NOT_INIT = -4;
    // cancel
    int EXECUTE_RET_CANCEL = -5;
    // not deploy
    int EXECUTE_RET_NOT_DEPLOY = -6;
    // not match
    int EXECUTE_RET_NOT_MATCH = -7;
    // illegal parameter
    int EXECUTE_RET_ILLEGAL_PARAM = -8;
    // not support
    int EXECUTE_RET_NOT_SUPPORT = -9;
    // not found
    int EXECUTE_RET_NOT_FOUND = -10;
    // partial fail
    int EXECUTE_RET_FAIL_PARTIAL = -11;
    // system fault
    int EXECUTE_RET_FAULT = -12;
    // flow quantity limit
    int EXECUTE_RET_LIMIT = -13;
    // permission denied
    int EXECUTE_RET_NOT_PERMISSION = -14;
    // location permission denied
    int EXECUTE_RET_NOT_LOCATION_PERMISSION = -15;

    // scenario parameters
    int PARAM_SCENARIO_ID_EMPTY_ERROR = -101;
    // vaId parameters
    int PARAM_VA_ID_EMPTY_ERROR = -102;
    // flow id parameter
    int PARAM_FLOW_ID_EMPTY_ERROR = -103;
    // manager null
    int PARAM_MANAGER_EMPTY_ERROR = -106;
    // context resolves to empty
    int PARAM_CONTEXT_RESOLVE_EMPTY_ERROR = -105;
    // net response error
    int PARAM_NET_RESPONSE_ERROR = -107;
    // context empty
    int PARAM_CONTEXT_EMPTY_ERROR = -108;
    // general action parameter exception
    int PARAM_COMMON_ERROR = -100;
    // high version API calls low version system
    int PARAM_HW_API_VERSION_ERROR = -109;

    // generic http exception(本地Http访问错误码)
    int LOCAL_HTTP_DOMAIN_EMPTY = -20501;
    /**
     * The local HTTP codes run from -20501 to -20506. Having five digits, they cannot collide with
     * the two- and three-digit codes. Interface fields are compile-time constants copied into each
     * caller, so a changed value reaches a caller only once it is recompiled.
     */
    int LOCAL_HTTP_REQUEST_METHOD_ERROR = -20502;
    int LOCAL_HTTP_REQUEST_BODY_EMPTY = -20503;
    int LOCAL_HTTP_RESPONSE_NULL = -20504;
    /**
     * The HTTP_RESPONSE_* values below are plain HTTP status numbers such as 200 and 404. They are
     * positive, as is EXECUTE_STATE_START = 1, so a positive value alone does not tell an HTTP
     * status from an execution state.
     */
    int LOCAL_HTTP_RESPONSE_NOT_OK = -20505;
    int LOCAL_HTTP_RESPONSE_PARSE_ERROR = -20506;

    // Request succeeded
    int HTTP_RESPONSE_SUCCESS = 200;
    // Not found
    int HTTP_RESPONSE_ERROR_404 = 404;
    // Server error
    int HTTP_RESPONSE_ERROR_500 = 500;
    // Service unavailable
    int HTTP_RESPONSE_ERROR_503 = 503;
    // Bad gateway
    int HTTP_RESPONSE_ERROR_502 = 502;

    // Local parameters are abnormal
    int ACTION_ILLEGAL_PARAM_BASE = -400;
    // Illegal action parameter
    int ACTION_ILLEGAL_PARAM_ERROR = -401;
    // Action execution timeout
    int ACTION_EXECUTION_TIMEOUT = -402;
    // Long service timeout
    int ACTION_EXECUTION_LONG_TIMEOUT = -40201;
    // Short service timeout
    int ACTION_EXECUTION_SHORT_TIMEOUT = -40202;
    // Endpoint error
    int ACTION_ENDPOINT_ERROR = -410;
    // The Confirm dialog box times out
    int EXECUTE_CONFIRM_TIMEOUT = -408;

    // Inquiry call event request error
    int ACTION_DEEPLINK_CLOUD_QUERY_ERRORS = -412;
    // QueryDestination Error Code
    int ACTION_QUERY_DESTINATION_ERROR = -413;
    // The face data is not logged in
    int ACTION_QUERY_FACESTATE_ERROR = -415;
    // General deeplink exception
    int ACTION_DEEPLINK_COMMON_ERROR = -414;
    // Bind the Service timeout
    int ACTTION_BIND_TIMEOUT = -417;
    // Settings Exception
    int ACTTION_HISETTING_SET_ERROR = -418;
    // Error playing ring
    int ACTTION_PLAY_RING_ERROR = -419;
    // Failed to obtain the media control object
    int ACTTION_GET_MEDIA_CONTORLLER_ERROR = -420;
    // The control end crashes when the interface is invoked remotely
    int ACTTION_REMOTE_ERROR = -421;
    // Failed to obtain the active activity
    int ACTTION_GET_ACTIVITY_ERROR = -422;
    // The camera flashlight is abnormal
    int ACTION_CAMERA_FLASH_ERROR = -423;
    // Queries the media information error
    int ACTTION_GET_MEDIA_INFO_ERROR = -424;
    // Query the media duration error
    int ACTTION_GET_MEDIA_DURATION_ERROR = -425;
    // Query the media id error
    int ACTTION_GET_MEDIA_ID_ERROR = -426;
    // Pause the current playback error
    int ACTTION_AAM_ACTIVE_PAUSE_ERROR = -427;
    // Passive pause error
    int ACTTION_AAM_PASSIVE_PAUSE_ERROR = -428;
    // Flashlight parameter is abnormal
    int ACTION_FLASH_ARGUMENT_ERROR = -429;
    // Failed to obtain the settings
    int ACTION_GET_SETTINGS_ERROR = -430;
    // Failed to obtain the NFC status
    int ACTION_GET_NFC_STATE_ERROR = -431;
    // Failed to obtain the mobile network status
    int ACTION_GET_MOBILE_DATA_STATE_ERROR = -432;
    // The startup app xx execution exception
    int ACTION_START_APP_ERROR = -433;
    //  Closes the app xx execution exception
    int ACTION_CLOSE_APP_ERROR = -434;
    // The GetCameraFlashAccess interface obtains the execution exception
    int ACTION_CAMERA_FLASH_ACCESS_ERROR = -435;
    // The queryAudioFocus API obtains the audio focus exception
    int ACTION_MEDIA_QUERY_AUDIO_FOCUS_ERROR = -436;

    // Failed to obtain the query mode status
    int ACTION_GET_ZEN_MODE_STATE_ERROR = -451;

    // tts is empty
    int ACTION_TTS_TEXT_EMPTY = -47101;
    // The tts text exceeds the length limit
    int ACTION_TTS_TEXT_OVER_LIMIT = -47102;
    // tts subscription error
    int ACTION_TTS_SUBSCRIBE_ERROR = -47103;
    // tts subscription failed
    int ACTION_TTS_SUBSCRIBE_FAIL = -47104;
    // Failed to declare tts
    int ACTION_TTS_START_DONATE_ERROR = -47105;
    // tts declaration failed
    int ACTION_TTS_START_DONATE_FAIL = -47106;
    // Failed to cancel tts
    int ACTION_TTS_STOP_DONATE_ERROR = -47107;
    // tts is not supported
    int ACTION_TTS_NOT_SUPPORT_ERROR = -47108;
    // tts obtains the audio focus exception
    int ACTION_TTS_QUERY_AUDIO_FOCUS_ERROR = -47109;

    // tts execution failed
    int ACTION_TTS_EXECUTE_FAILED = -471;

    // aams text is empty
    int ACTION_AAMS_TEXT_EMPTY = -461;

    // The battery power is empty
    int ACTION_BATTERY_EMPTY_ERROR = -210;

    // Guard Space Exception
    int ACTION_CA_DISPATCH_ERROR = -240;
    // the guard space is not opened
    int ACTION_CA_FENCE_EMPTY_ERROR = -241;
    // The wearing state of the intelligent watch
    int ACTION_CA_WEAR_STATE_ERROR = -242;

    // Get location info error
    int ACTION_GET_LOCATION_ERROR = -221;
    // Location parameter error
    int ACTION_LOCATION_PRAM_ERROR = -220;

    // Saving music matching ringtone exception
    int ACTION_MUSIC_MATCH_RING_TONE_ERROR = -250;

    // Weather abnormal
    int ACTION_GET_WEATHER_INFO_ERROR = -230;
    // Failed to obtain the weather query app
    int ACTION_GET_WEATHER_INFO_FROM_WEATHER_APP_ERROR = -231;

    // Network access restrictions are abnormal
    int ACTION_NETWORK_LIMITED_ERROR = -200;
    // A high-quality network cannot be obtained
    int ACTION_NETWORK_NOT_AVAILABLE = -201;
    // Failed to obtain the HttpClient
    int ACTION_GET_NETWORK_HTTP_CLIENT_NULL = -204;
    // Failed to obtain the RestClient
    int ACTION_GET_NETWORK_REST_CLIENT_NULL = -202;
    // An error occurs during IO when HttpClient initiates a request
    int ACTION_NETWORK_IO_EXCEPTION = -203;

    // Record is not initialized
    int ACTION_RECORD_ILLEGAL_STATE_EXCEPTION = -261;
    // IO exception when reading data from the network
    int ACTION_RECORD_IO_EXCEPTION = -260;
    // Invoke the BFF scenario card status pipe interface failed
    int ACTION_RECORD_CLOUD_STATE_ERROR = -262;
    // The invoking BFF scenario card status switch interface returns an empty response body
    int ACTION_RECORD_CLOUD_RESPONSE_BODY_EMPTY_ERROR = -265;
    // The invoking BFF scenario card status switch interface returns an empty response
    int ACTION_RECORD_CLOUD_RESPONSE_EMPTY_ERROR = -263;
    // The invoking BFF scenario card status switch interface returns an invalid getResponseCode
    int ACTION_RECORD_CLOUD_RESPONSE_CODE_ERROR = -264;
    //  The format of the response body cannot be converted to CloudRecord
    int ACTION_RECORD_CLOUD_RESPONSE_BODY_FORMAT_ERROR = -266;
    //  Cloud service URL is empty
    int ACTION_RECORD_CLOUD_URL_EMPTY_ERROR = -267;

    // HiLink open kit errors
    int ACTION_HILINK_OPEN_KIT_GET_DEVICE_FAILED = -709;
    /**
     * Several groups share the -7xx range. HiLink holds -709 to -711, the DTE codes hold -712,
     * -713 and -715 to -717, and smart travel holds -714. A new HiLink code therefore cannot
     * simply take the next number.
     */
    int ACTION_HILINK_OPEN_KIT_CONNECT_BLE_FAILED = -710;
    /**
     * This SEND_COMMAND_FAILED (-711) is a different value from the smart travel one (-714) and
     * the DTE one (-712), so pick the code of the calling group.
     */
    int ACTION_HILINK_OPEN_KIT_SEND_COMMAND_FAILED = -711;

    // Some smart travel services failed to deliver commands
    int ACTION_SMARTTRAVEL_CONTROL_SEND_COMMAND_FAILED = -714;

    // Car voice control invocation error
    int ACTION_INVOKE_CAR_VOICE_CTL_ERROR = -701;
    // Car voice TTS invocation error
    int ACTION_INVOKE_CAR_VOICE_TTS_ERROR = -702;
    // Some interfaces of the Carkit service fail to be invoked
    int ACTION_INVOKE_CAR_KIT_ERROR = -704;
    // Confirmation results
    int ACTION_CONFIRM_TIMEOUT = -404;
    /**
     * Each confirm outcome has an EXECUTE_ and an ACTION_ code with different numbers: timeout is
     * -408 and -404, no notification is -407 and -406, and ignore is -409 and -403. A check
     * written against one family will not match the other.
     */
    int EXECUTE_CONFIRM_NO_NOTIFICATION = -407;
    int ACTION_CONFIRM_NO_NOTIFICATION = -406;
    /**
     * The ignore codes also differ from the cancel codes EXECUTE_RET_CANCEL (-5) and
     * ACTION_RET_CANCEL (-50), so by value an ignored confirmation never reads as a cancel.
     */
    int EXECUTE_CONFIRM_IGNORE = -409;
    int ACTION_CONFIRM_IGNORE = -403;
    // Carkit returned an error result
    int ACTION_INVOKE_CAR_KIT_RESULT_ERROR = -703;
    // Invoking the car map failed
    int ACTION_INVOKE_CAR_AMAP_ERROR = -705;
    // hiscenary 服务绑定超时
    int ACTION_HISCENARIO_SERVICE_BIND_TIME_OUT = -70701;
    // hiscenary 服务绑定失败
    int ACTION_HISCENARIO_SERVICE_BIND_FAILED = -70702;
    // hiscenary 执行失败
    int ACTION_HISCENARIO_SERVICE_EXECUTE_FAILED = -707;
    // 执行蓝牙开关返回蓝牙开关处于其他状态
    int ACTION_BT_STATE_ILLEGAL = -302;
    // 蓝牙名称为空
    int ACTION_BT_NAME_EMPTY = -303;
    // 蓝牙开关处于关闭状态
    int ACTION_BT_SWITCH_IS_OFF = -301;
    // 蓝牙设备不存在
    int ACTION_BT_DEVICE_NOT_EXIST = -300;
    // 蓝牙连接错误
    int ACTION_BT_CONNECT_ERROR = -304;
    // 蓝牙连接超时
    int ACTION_BT_CONNECT_TIMEOUT = -305;

    // prettify beacon info result is empty
    int ACTION_BEACON_INFO_EMPTY = -491;
    // beacon info query failed
    int ACTION_GET_BEACON_INFO_FAILED = -492;
    // report beacon outside failed
    int ACTION_REPORT_BEACON_OUTSIDE_FAILED = -493;

    //手环位置hihealthkit传递数据异常
    int ACTION_DTE_CONTROL_SEND_COMMAND_FAILED = -712;

    //hihealthkit传递数据异常
    int ACTION_DTE_CONTROL_GET_STATUS_DATA_FAILED = -713;

    //hihealthkit 订阅健康数据异常
    int ACTION_DTE_CONTROL_SUBSCRIBE_STATUS_DATA_FAILED = -716;

    //未检测到有效状态数据异常
    int ACTION_DTE_CONTROL_CHECK_STATUS_DATA_FAILED = -715;

    //参数异常
    int ACTION_DTE_CONTROL_PARAMS_ERROR = -717;

    // 系统设置异常
    int ACTION_SYSTEM_SETTING_ERROR = -600;
    // 触发fgc进程冰冻的可能原因
    int FGC_MAYBE_IS_FROZEN = -800;

    // 标识取消类型
    int ACTION_RET_CANCEL = -50;

    // FGC 参数异常
    int ACTION_FGC_PARAM_ERROR = -500;
}
