/*
 * Writes integer or string values into the Android Settings provider's global, secure or system
 * tables for scripted actions. The two systemSetting entry points supply settingMode, key and
 * value and pick a table by mode. The event-based one validates them from the parsed input first;
 * the annotated one takes them as given. They then dispatch to the matching set…SettingValue
 * writer. Every writer first gets the ContentResolver from requireContentResolver, which throws
 * when none exists, then calls putInt or putString and turns a false result into an
 * FgcActionException with code -600. The hiVoice overloads forward a request string to the
 * HiSettingAction singleton while holding a lock on that instance.
 */
package com.huawei.wisefunction.action;

import android.content.ContentResolver;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.action.bean.ActionMsg;
import com.huawei.wisefunction.action.util.HiSettingAction;
import com.huawei.wisefunction.action.util.InputParameterParser;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.Objects;

/**
 * 实现setting设置
 */
public final class Settings extends AbstractAction {
    /**
     * Prefix used in this class's log lines and argument-exception messages.
     */
    public static final String MODULE_TAG = Settings.class.getSimpleName();

    /**
     * The three mode strings are matched with equals, so matching is case-sensitive; "Global", for
     * example, matches none of them and falls into the unsupported branch.
     */
    public static final String GLOBAL_MODE = "global";

    public static final String SECURE_MODE = "secure";

    public static final String SYSTEM_MODE = "system";

    /**
     * Key inside inputParameter whose JSObject the event-based hiVoice serializes and forwards.
     */
    public static final String REQUEST_KEY = "request";

    /**
     * Every settings write in this class goes through here, so none reaches the provider with a
     * null resolver; a null resolver becomes an action exception with code -105.
     */
    public final ContentResolver requireContentResolver() throws FgcActionException {
        ContentResolver result = AndroidUtil.getApplication().getContentResolver();
        if (result == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "contentResolver is null!", -105,
                    "illegal contentResolver");
        }
        return result;
    }

    /**
     * 系统设置方法
     *
     * @param event evnet
     * @param actionParams actionParams
     * @throws FgcActionException ActionException
     */
    public void systemSetting(Event event, JSObject actionParams) throws FgcActionException {
        // Rejecting nulls first means parseInputObject is only reached with a non-null
        // actionParams.
        if (event == null || actionParams == null) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                new StringBuilder(), MODULE_TAG, "#js object is null!", "FGC_Action", "illegal input param");
        }
        JSONObject inputParameter = InputParameterParser.parseInputObject(actionParams);
        Object settingMode = inputParameter.get("settingMode");
        // instanceof is false for null, so a missing settingMode or key is rejected the same way
        // as one of the wrong type.
        if (!(settingMode instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                new StringBuilder(), MODULE_TAG, "#inputParameter.settingMode is not String", "FGC_Action",
                "illegal input param");
        }
        Object key = inputParameter.get("key");
        if (!(key instanceof String)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                new StringBuilder(), MODULE_TAG, "#inputParameter.key is not String", "FGC_Action",
                "illegal input param");
        }
        // An absent value comes back as null and is rejected, so this entry point always passes an
        // Integer and only reaches the putInt branch of the writers.
        Integer value = inputParameter.getInteger("value");
        if (value == null) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                new StringBuilder(), MODULE_TAG, "#inputParameter.value is not Integer", "FGC_Action",
                "illegal input param");
        }

        // An unknown mode is only logged: nothing is written and no exception is thrown, so the
        // caller sees a normal return.
        if (GLOBAL_MODE.equals(settingMode)) {
            setGlobalSettingValue((String)key, value);
        } else if (SECURE_MODE.equals(settingMode)) {
            setSecureSettingValue((String)key, value);
        } else if (SYSTEM_MODE.equals(settingMode)) {
            setSystemSettingValue((String)key, value);
        } else {
            Logger.error("FGC_Action", MODULE_TAG + "#settingMode not support");
        }
    }

    /**
     * global设置接口
     *
     * @param key key
     * @param value value
     * @throws FgcActionException ActionException
     */
    public final void setGlobalSettingValue(String key, Object value) throws FgcActionException {
        ContentResolver contentResolver = requireContentResolver();
        // Logs the table, key and value before writing.
        Logger.info("FGC_Action", "global#" + key + "&value#" + value);
        // Stays false unless the value is an Integer or a String. A Long such as 5L, or null,
        // therefore ends in the -600 exception instead of being skipped.
        boolean isSuccess = false;
        if (value instanceof Integer) {
            isSuccess = android.provider.Settings.Global.putInt(contentResolver, key, (Integer)value);
        } else if (value instanceof String) {
            isSuccess = android.provider.Settings.Global.putString(contentResolver, key, (String)value);
        }

        if (!isSuccess) {
            throw new FgcActionException(-600, "setting global fail");
        }
    }

    /**
     * secure设置接口
     *
     * @param key key
     * @param value value
     * @throws FgcActionException ActionException
     */
    public final void setSecureSettingValue(String key, Object value) throws FgcActionException {
        // Same type rules and failure code as the global writer, applied to the secure table.
        ContentResolver contentResolver = requireContentResolver();
        Objects.toString(value);
        boolean isSuccess = false;
        if (value instanceof Integer) {
            isSuccess = android.provider.Settings.Secure.putInt(contentResolver, key, (Integer)value);
        } else if (value instanceof String) {
            isSuccess = android.provider.Settings.Secure.putString(contentResolver, key, (String)value);
        }

        if (!isSuccess) {
            throw new FgcActionException(-600, "setting secure fail");
        }
    }

    /**
     * system设置接口
     *
     * @param key key
     * @param value value
     * @throws FgcActionException ActionException
     */
    public final void setSystemSettingValue(String key, Object value) throws FgcActionException {
        // Same type rules and failure code as the global writer, applied to the system table.
        ContentResolver contentResolver = requireContentResolver();
        Objects.toString(value);
        boolean isSuccess = false;
        if (value instanceof Integer) {
            isSuccess = android.provider.Settings.System.putInt(contentResolver, key, (Integer)value);
        } else if (value instanceof String) {
            isSuccess = android.provider.Settings.System.putString(contentResolver, key, (String)value);
        }

        if (!isSuccess) {
            throw new FgcActionException(-600, "setting system fail");
        }
    }

    /**
     * global设置接口
     *
     * @param key key
     * @param value value
     * @throws FgcActionException ActionException
     */
    public void global(String key, int value) throws FgcActionException {
        // The primitive int parameter skips the type dispatch; a false putInt result still raises
        // -600.
        ContentResolver contentResolver = requireContentResolver();
        if (!android.provider.Settings.Global.putInt(contentResolver, key, value)) {
            throw new FgcActionException(-600, "setting global fail");
        }
    }

    /**
     * secure设置接口
     *
     * @param key key
     * @param value value
     * @throws FgcActionException ActionException
     */
    public void secure(String key, int value) throws FgcActionException {
        // Secure-table counterpart of global(String, int), with the same failure code.
        ContentResolver contentResolver = requireContentResolver();
        if (!android.provider.Settings.Secure.putInt(contentResolver, key, value)) {
            throw new FgcActionException(
                -600,
                "setting secure fail"
            );
        }
    }

    /**
     * 语音调起的动作
     *
     * @param event event
     * @param actionParams actionParams
     * @throws FgcActionException ActionException
     */
    public void hiVoice(Event event, JSObject actionParams) throws FgcActionException {
        if (event == null || actionParams == null) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                new StringBuilder(), MODULE_TAG, "#js object is null!", "FGC_Action", "illegal input param");
        }

        // With no inputParameter, the whole actionParams serialized as a string is forwarded
        // unchanged.
        Object inputParameterObject = actionParams.get("inputParameter");
        if (inputParameterObject == null) {
            HiSettingAction action = HiSettingAction.getInstance();
            String eventParams = actionParams.toString();
            // Both hiVoice overloads lock the same singleton, so handleRequest calls from either
            // path run one at a time.
            synchronized (action) {
                action.handleRequest(eventParams);
            }
            return;
        }
        // An inputParameter that is present but is not a JSObject is an error, not a fallback to
        // the raw form.
        if (!(inputParameterObject instanceof JSObject)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                new StringBuilder(), MODULE_TAG, "#inputParameter is not JSObject!", "FGC_Action",
                "illegal input param");
        }

        // Only the serialized request object is forwarded; other fields of inputParameter are
        // dropped.
        Object request = ((JSObject)inputParameterObject).get(REQUEST_KEY);
        if (!(request instanceof JSObject)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(
                new StringBuilder(), MODULE_TAG, "#request is not JSObject!", "FGC_Action", "illegal input param");
        }

        hiVoice(((JSObject)request).toString());
    }

    /**
     * 语音调起的动作
     *
     * @param actionParams actionParams
     */
    public void hiVoice(String actionParams) {
        // Takes the same singleton lock as the event-based overload before handling the request.
        HiSettingAction action = HiSettingAction.getInstance();
        synchronized (action) {
            action.handleRequest(actionParams);
        }
    }

    /**
     * 系统设置方法
     *
     * @param settingMode settingMode from action config
     * @param key key from action config
     * @param value value from action config
     * @throws FgcActionException ActionException
     */
    public void systemSetting(
            @ActionMsg.ParametersMatch(key = "settingMode") String settingMode,
            @ActionMsg.ParametersMatch(key = "key") String key,
            @ActionMsg.ParametersMatch(key = "value") Object value
    ) throws FgcActionException {
        // No validation happens here. value stays an Object, so a String reaches putString. A null
        // settingMode matches no constant and is only logged.
        if (GLOBAL_MODE.equals(settingMode)) {
            setGlobalSettingValue(key, value);
        } else if (SECURE_MODE.equals(settingMode)) {
            setSecureSettingValue(key, value);
        } else if (SYSTEM_MODE.equals(settingMode)) {
            setSystemSettingValue(key, value);
        } else {
            Logger.error("FGC_Action", MODULE_TAG + "#settingMode not support");
        }
    }

}
