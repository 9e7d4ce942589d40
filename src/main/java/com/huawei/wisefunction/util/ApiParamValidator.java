/*
 * Checks the string fields of flow definitions, execute commands and id arrays against the
 * patterns in ApiRegexValidator, walking nested JSON from the top entry points down to the leaves.
 * validateFlowInfo descends into triggers (event source, filter expression and filter actions) and
 * into flow.definition (states, transitions, endpoint metadata). Missing or empty nested objects
 * and arrays are skipped, and absent string fields pass because the pattern check accepts null or
 * empty. Whether a mismatch throws TipIllegalArgumentException or is only logged and reported
 * depends on the shared validation switch, so callers must not assume a return means the input is
 * valid.
 */
package com.huawei.wisefunction.util;

import static com.huawei.wisefunction.util.ApiRegexValidator.REG_ENDPOINT;
import static com.huawei.wisefunction.util.ApiRegexValidator.REG_EXPRESSION;
import static com.huawei.wisefunction.util.ApiRegexValidator.REG_ID_COMMON;
import static com.huawei.wisefunction.util.ApiRegexValidator.REG_PERMISSION;
import static com.huawei.wisefunction.util.ApiRegexValidator.REG_RESOURCE;
import static com.huawei.wisefunction.util.ApiRegexValidator.REG_SOURCE;
import static com.huawei.wisefunction.util.ApiRegexValidator.REG_STRING_COMMON;
import static com.huawei.wisefunction.util.ApiRegexValidator.REG_TITLE;
import static com.huawei.wisefunction.util.ApiRegexValidator.REG_VERSION_COMMON;
import static com.huawei.wisefunction.util.ApiRegexValidator.isValidationThrowEnabled;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.bean.ExecuteCmd;
import com.huawei.wisefunction.exception.TipIllegalArgumentException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;

/**
 * 参数检查接口
 *
 */
public class ApiParamValidator {
    /**
     * 字符串最大长度
     */
    public static final int STRING_MAX_LENGTH = 512 * 1024;
    /**
     * 数组最大长度
     */
    public static final int ARRAY_MAX_LENGTH = 10000;

    public ApiParamValidator() {
    }

    /**
     * Each element of actions must be a JSON object; name, type and timeout share the generic
     * token pattern, while resource and expression use wider character sets, and the action's
     * metadata object is checked for an endpoint.
     */
    public static void validateActions(JSONArray actions) {
        if (actions == null || actions.isEmpty()) {
            return;
        }

        for (int i = 0; i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            REG_STRING_COMMON.validate(action.getString("name"));
            REG_STRING_COMMON.validate(action.getString("type"));
            REG_RESOURCE.validate(action.getString("resource"));
            REG_EXPRESSION.validate(action.getString("expression"));
            REG_STRING_COMMON.validate(action.getString("timeout"));
            validateEndpoint(action.getJSONObject("metadata"));
        }
    }

    /**
     * Validates an event source: its name uses the 128-character id pattern, while resource and
     * source allow ':' and '/', and resource also allows '$'.
     */
    public static void validateSourceInfo(JSONObject sourceInfo) {
        if (sourceInfo == null || sourceInfo.isEmpty()) {
            return;
        }

        REG_ID_COMMON.validate(sourceInfo.getString("name"));
        REG_RESOURCE.validate(sourceInfo.getString("resource"));
        REG_SOURCE.validate(sourceInfo.getString("source"));
    }

    /**
     * The actions checked here are read from the array stored under "filter" inside the filter
     * object itself.
     */
    public static void validateFilter(JSONObject filter) {
        if (filter == null || filter.isEmpty()) {
            return;
        }

        REG_EXPRESSION.validate(filter.getString("expression"));
        validateActions(filter.getJSONArray("filter"));
    }

    /**
     * 对流程信息中的参数进行合法性检查
     *
     * @param flowInfo 流程定义
     */
    public static void validateFlowInfo(JSONObject flowInfo) {
        // flowInfo must be non-null because it is dereferenced without a check; the checks run in
        // order, so with throwing enabled the first bad field stops the rest.
        REG_TITLE.validate(flowInfo.getString("name"));
        REG_STRING_COMMON.validate(flowInfo.getString("targetDeviceId"));
        REG_VERSION_COMMON.validate(flowInfo.getString("revisionId"));
        REG_ID_COMMON.validate(flowInfo.getString("relatedFlowId"));
        REG_PERMISSION.validate(flowInfo.getString("permissions"));
        REG_STRING_COMMON.validate(flowInfo.getString("status"));
        validateEvents(flowInfo.getJSONArray("triggers"));
        validateDefinition(flowInfo.getJSONObject("flow"));
    }

    /**
     * 对ExecuteCmd中参数合法性进行检查
     *
     * @param executeCmd 调用命令
     */
    public static void validateExecuteCmd(ExecuteCmd executeCmd) {
        // executeCmd must be non-null; the extension is checked only for length, not for
        // characters.
        REG_ID_COMMON.validate(executeCmd.getVaId());
        REG_STRING_COMMON.validate(executeCmd.getEventType());
        REG_STRING_COMMON.validate(executeCmd.getCallingPkg());
        checkStringSize(executeCmd.getExtension());
    }

    /**
     * 校验id数组中每个id是否合法
     *
     * @param vaIds 流程id数组
     */
    public static void validateIds(String[] vaIds) {
        // vaIds must be non-null; more than ARRAY_MAX_LENGTH (10000) ids is rejected as a whole
        // before any id is matched.
        REG_ID_COMMON.validateArray(vaIds, ARRAY_MAX_LENGTH);
    }

    /**
     * 校验id列表中每个id是否合法
     *
     * @param idList 流程id列表
     */
    public static void validateIdList(String[] idList) {
        REG_ID_COMMON.validateArray(idList, ARRAY_MAX_LENGTH);
    }

    /**
     * 对字符串长度进行检查
     *
     * @param text 字符串入参
     * @return 字符串长度符合要求返回true，否则返回false
     */
    public static boolean isWithinSizeLimit(String text) {
        // Null and empty text count as within the limit.
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        // The limit counts chars, not bytes: a string of 524288 chars passes and one of 524289
        // fails.
        if (text.length() > STRING_MAX_LENGTH) {
            Logger.error("FGC_TAG", "apivalidation failed, string size over limit {%s}, apiValidation throw exception switch is {%s}",
                    STRING_MAX_LENGTH, isValidationThrowEnabled());
            HiAnalyticsReporter.getInstance().logInfo("apivalidation failed, string size over limit {" + STRING_MAX_LENGTH + "}, "
                    + "apiValidation throw exception switch is {" + isValidationThrowEnabled() + "}");
            return false;
        }
        return true;
    }

    public static void checkStringSize(String text) {
        // The size is tested first, so an oversized string is always logged and reported, and it
        // throws only when the switch is enabled.
        if (!isWithinSizeLimit(text) && isValidationThrowEnabled()) {
            throw new TipIllegalArgumentException("string size over limit");
        }
    }

    /**
     * Only flow.definition is examined; its name uses the id pattern and its states are validated
     * one by one.
     */
    public static void validateDefinition(JSONObject flow) {
        if (flow == null || flow.isEmpty()) {
            return;
        }

        JSONObject definition = flow.getJSONObject("definition");
        if (definition == null || definition.isEmpty()) {
            return;
        }

        REG_ID_COMMON.validate(definition.getString("name"));
        validateStates(definition.getJSONArray("states"));
    }

    public static void validateEndpoint(JSONObject endpoint) {
        if (endpoint == null || endpoint.isEmpty()) {
            return;
        }

        // Only the "endpoint" key is checked, against a pattern of letters, digits, '-', '_' and
        // '.' up to 128 chars.
        REG_ENDPOINT.validate(endpoint.getString("endpoint"));
    }

    public static void validateStates(JSONArray states) {
        if (states == null || states.isEmpty()) {
            return;
        }

        // Each state is checked for its id-style name, generic type and timeDelay, resource,
        // transition target and endpoint metadata.
        for (int i = 0; i < states.size(); i++) {
            JSONObject state = states.getJSONObject(i);
            REG_ID_COMMON.validate(state.getString("name"));
            REG_STRING_COMMON.validate(state.getString("type"));
            validateTransition(state.getJSONObject("transition"));
            REG_STRING_COMMON.validate(state.getString("timeDelay"));
            REG_RESOURCE.validate(state.getString("resource"));
            validateEndpoint(state.getJSONObject("metadata"));
        }
    }

    public static void validateEvents(JSONArray triggers) {
        if (triggers == null || triggers.isEmpty()) {
            return;
        }

        // Each trigger needs an id matching the id pattern; its event and filter sub-objects are
        // optional.
        for (int i = 0; i < triggers.size(); i++) {
            JSONObject trigger = triggers.getJSONObject(i);
            REG_ID_COMMON.validate(trigger.getString("id"));
            validateSourceInfo(trigger.getJSONObject("event"));
            validateFilter(trigger.getJSONObject("filter"));
        }
    }

    public static void validateTransition(JSONObject transition) {
        if (transition == null || transition.isEmpty()) {
            return;
        }

        // The next-state reference uses the same id pattern as state names, so any name that
        // passes validateStates is also a valid transition target.
        REG_ID_COMMON.validate(transition.getString("nextState"));
    }
}
