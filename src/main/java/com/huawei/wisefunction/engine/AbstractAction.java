/*
 * Gives script-called actions shared checks and access to their engine. The static checks reject
 * NaN, null, empty-string, wrongly typed or oversized arguments with an FgcActionArgsException
 * carrying -401. The permission check reads the RequiresPermission annotation on the action's
 * method. getInputParams pulls the "inputParameter" object out of a call's argument. Each instance
 * keeps the JSEngine given to setJsEngine, and reads its scenario id and flow id from it.
 */
package com.huawei.wisefunction.engine;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.lang.RequiresPermission;
import com.huawei.wisefunction.permission.PermissionUtil;
import com.huawei.wisefunction.util.ApiParamValidator;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;

/**
 * Every getter on an instance depends on jsEngine, so setJsEngine must be called first; until then
 * both ids come back as "" with an error log.
 */
public abstract class AbstractAction implements IAction {
    @Keep
    public AbstractAction() {

    }

    /**
     * Only NaN is rejected, so positive and negative infinity pass this check.
     */
    @Keep
    public static void checkIllegalArgument(double value, String message) throws FgcActionArgsException {
        if (Double.isNaN(value)) {
            throw new FgcActionArgsException(-401, message);
        }
    }

    @Keep
    public static void checkIllegalArgument(float value, String message) throws FgcActionArgsException {
        if (Float.isNaN(value)) {
            throw new FgcActionArgsException(-401, message);
        }
    }

    /**
     * Rejects three cases: null, a value that is not an instance of clazz (for example an Integer
     * 5 checked against String.class), or a value whose String.valueOf form is over the
     * validator's size limit.
     */
    @Keep
    public static void checkIllegalArgument(Class<?> clazz, Object value, String message) throws FgcActionArgsException {
        if (value == null
                || !clazz.isInstance(value)
                || !ApiParamValidator.isWithinSizeLimit(String.valueOf(value))) {
            throw new FgcActionArgsException(-401, message);
        }
    }

    /**
     * The empty check matches only an empty String, since "".equals is false for every other type;
     * other values are checked only for null and for the size of their String.valueOf form.
     */
    @Keep
    public static void checkIllegalArgument(Object value, String message) throws FgcActionArgsException {
        if (value == null || "".equals(value) || !ApiParamValidator.isWithinSizeLimit(String.valueOf(value))) {
            throw new FgcActionArgsException(-401, message);
        }
    }

    /**
     * Nothing is checked when the method has no annotation or the annotation lists no permissions.
     * The permissions are checked in the listed order, and the first non-zero status is thrown as
     * an FgcActionException with that status as its code. That exception is not declared, so it
     * reaches the caller unchecked.
     */
    @Keep
    public static void checkEssentialPermissions(Method method, Object... objectNotEmpty) {
        RequiresPermission requiresPermission = method.getAnnotation(RequiresPermission.class);
        if (Objects.isNull(requiresPermission)) {
            return;
        }

        String[] permissions = requiresPermission.permission();
        if (Objects.isNull(permissions) || permissions.length == 0) {
            return;
        }

        // The permissions apply only when the call carries the annotation's input value; on a
        // mismatch the action runs without the check.
        if (isInputMismatch(requiresPermission, objectNotEmpty)) {
            return;
        }

        for (String permission : permissions) {
            int result = PermissionUtil.checkPermissionStatus(permission);
            if (result != 0) {
                throw new FgcActionException(result,
                        "action permission not granted#" + method.getName() + "#" + result);
            }
        }
    }

    @Keep
    public static JSObject getInputParams(JSObject js) throws FgcActionArgsException {
        final Object inputParameter = js.get("inputParameter");
        if (inputParameter instanceof JSObject && ApiParamValidator.isWithinSizeLimit(String.valueOf(inputParameter))) {
            return (JSObject) inputParameter;
        }
        final String illegalInputParameter = "illegal inputParameter";
        throw new FgcActionArgsException(illegalInputParameter);
    }

    // True when the annotation binds the permission to an input argument value that the call does not carry.
    public static boolean isInputMismatch(RequiresPermission actionAnno, Object... objectNotEmpty) {
        // Without both a key and a value in the annotation, the permission is not tied to any
        // input, so it always applies.
        if (StringUtils.isBlank(actionAnno.inputArgKey()) || StringUtils.isBlank(actionAnno.inputArgValue())) {
            return false;
        }

        // Index 1 of the varargs is taken as the script's call object; with fewer than two
        // arguments, or a non-JSObject there, the permission is enforced.
        if (objectNotEmpty.length < 2) {
            return false;
        }

        Object jsObj = objectNotEmpty[1];
        if (!(jsObj instanceof JSObject)) {
            return false;
        }

        JSObject js = (JSObject) jsObj;
        JSONObject jsonObject = js.toJSONObject();
        // The path "inputParameter.<key>" is compared with the annotation's String value by
        // equals, so a numeric 1 in the input does not equal "1" and counts as a mismatch.
        return !actionAnno.inputArgValue().equals(JSONPath.eval(jsonObject, "inputParameter." + actionAnno.inputArgKey()));
    }

    /**
     * Null until setJsEngine is called; public, so subclasses may also read it directly.
     */
    public JSEngine jsEngine = null;

    public JSEngine getJsEngine() {
        return jsEngine;
    }

    @Override
    public String getScenarioId() {
        if (jsEngine == null) {
            Logger.error("FGC_Action", "illegal engine");
            return "";
        }
        // The scenario id is whatever the engine was given under the "scenarioId" option; null and
        // empty values both fall through to "".
        Map<String, String> options = jsEngine.options;
        String scenarioId = options.get("scenarioId");
        if (!TextUtils.isEmpty(scenarioId)) {
            return scenarioId;
        }
        Logger.error("FGC_Action", "illegal scenario id");
        return "";
    }

    @Override
    public String getFlowId() {
        if (jsEngine == null) {
            Logger.error("FGC_Action", "illegal engine");
            return "";
        }
        // The engine's script name stands in for the flow id.
        String flowId = jsEngine.getScriptName();
        if (!TextUtils.isEmpty(flowId)) {
            return flowId;
        }
        Logger.error("FGC_Action", "illegal flow id");
        return "";
    }

    public void setJsEngine(JSEngine engine) {
        this.jsEngine = engine;
    }
}
