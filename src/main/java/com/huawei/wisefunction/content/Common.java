package com.huawei.wisefunction.content;

import androidx.annotation.Keep;

/**
 * Common interface
 */
@Keep
public interface Common {
    /**
     * Explicit broadcast, notify after success
     */
    String FGC_ACTION_EXECUTE_STATE = "com.huawei.fgc.action.execute_state";

    /**
     * local explicit broadcast, notify trigger state after success
     */
    String FGC_ACTION_CLOUD_STATE = "com.huawei.fgc.action.cloud_state";

    /**
     * local explicit broadcast, notify manual state after success
     */
    String FGC_ACTION_MANUAL_STATE = "com.huawei.fgc.action.manual_state";

    /**
     * broadcast action, ui interact callback
     */
    String FGC_ACTION_UI_CALLBACK = "com.huawei.fgc.action.ui_callback";

    /**
     * broadcast action, wise space invoke to function according to
     * this action
     */
    String FGC_ACTION_INVOKE = "com.huawei.fgc.action.invoke";

    /**
     * Broadcast action for a locale change. Senders and receivers must use this exact string, so
     * changing it breaks delivery between them.
     */
    String FGC_ACTION_LOCALE_CHANGE = "com.huawei.fgc.action.locale_changed";

    /**
     * key, service execute result state, success or failure
     */
    String KEY_EXECUTE_RET = "executeResult";

    /**
     * key, service execute progress
     */
    String KEY_EXECUTE_PROGRESS = "executeProgress";

    /**
     * http response code, 200 denotes success
     */
    int HTTP_RESPONSE_SUCCESS = 200;

    /**
     * http response error code
     */
    int HTTP_RESPONSE_ERROR_500 = 500;

    /**
     * execute success
     */
    int EXECUTE_RET_SUCCESS = 0;

    /**
     * common error, normally before executing function
     */
    int EXECUTE_RET_COMMON_ERROR = -1;

    /**
     * function or object is deploying, cannot be executed
     */
    int EXECUTE_RET_DEPLOYING = -2;

    /**
     * function or object is executing
     */
    int EXECUTE_RET_EXECUTING = -3;

    /**
     * function or object is not initialized
     */
    int EXECUTE_RET_NOT_INIT = -4;

    /**
     * execute cancel because of condition not meet
     */
    int EXECUTE_RET_CANCEL = -5;

    /**
     * function or object is not deployed, cannot be executed
     */
    int EXECUTE_RET_NOT_DEPLOY = -6;

    /**
     * execute code not match
     */
    int EXECUTE_RET_NOT_MATCH = -7;

    /**
     * execute parameter is illegal
     */
    int EXECUTE_RET_ILLEGAL_PARAM = -8;

    /**
     * execute not support
     */
    int EXECUTE_RET_NOT_SUPPORT = -9;

    /**
     * function or object not found
     */
    int EXECUTE_RET_NOT_FOUND = -10;

    /**
     * execute function is fail partial
     */
    int EXECUTE_RET_FAIL_PARTIAL = -11;

    /**
     * execute state notify state of start
     */
    int EXECUTE_STATE_START = 1;

    /**
     * execute action error, device not exist
     */
    int ACTION_DEVICE_NOT_EXIST = -300;

    /**
     * execute action error, bt switch is off
     */
    int ACTION_BT_SWITCH_IS_OFF = -301;

    /**
     * execute action error, bt state is not idle or connecting
     */
    int ACTION_BT_STATE_ILLEGAL = -302;

    /**
     * execute action error, network limited
     */
    int ACTION_NETWORK_LIMITED_ERROR = -200;

    /**
     * execute action error, network not available
     */
    int ACTION_NETWORK_NOT_AVAILABLE = -201;

    /**
     * execute action error, illegal
     */
    int ACTION_ILLEGAL_PARAM_BASE = -400;

    /**
     * execute action error, illegal
     */
    int ACTION_ILLEGAL_PARAM_ERROR = -401;

    /**
     * execute action error, fgc sdk param error
     */
    int ACTION_FGC_PARAM_ERROR = -500;

    /**
     * execute action error, iot sdk param error
     */
    int ACTION_IOT_PARAM_ERROR = -501;

    /**
     * execute action error, system setting error
     */
    int ACTION_SYSTEM_SETTING_ERROR = -600;
}
