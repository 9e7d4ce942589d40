/*
 * Evaluates a condition by invoking an action endpoint and testing its return value against an
 * expression containing {$.result...} placeholders. eval checks the endpoint, parameters and
 * expression in args, attaches async parameters when the condition is async, and invokes the
 * endpoint through a new ActionInvoker with the event and parameters. It then adjusts one result
 * path for the latest-weather action and passes the value to checkReturnValue. That method turns
 * JSON strings into maps, evaluateResult prepares the value, getExpression substitutes it into the
 * placeholders, and the resulting string goes to checkCondition.
 */
package com.huawei.wisefunction.condition;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.framework.invoker.ActionInvoker;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 调用动作并用表达式校验其返回值的条件
 */
public class ActionRange extends AbsCondition<JSObject> {
    /**
     * Non-greedy, so '{$.result.a} > {$.result.b}' yields two separate placeholders rather than
     * one match spanning both.
     */
    public static final String PLACEHOLDER_REGEX = "\\{\\$\\..*?\\}";
    public static final String LATEST_WEATHER_ACTION_ID = "actions.huawei.cloud.queryWeatherDetailByRegion.$latest";
    public static final String EVENT_KEY = "event";
    public static final String EXPRESSION_KEY = "expression";
    public static final String IS_ASYNC_KEY = "isAsync";
    public static final String TIMEOUT_KEY = "timeout";
    public static final String CONDITION_ID_KEY = "conditionId";

    /**
     * constructor
     */
    public ActionRange() {
        // Appends to the inherited typeName value instead of replacing it.
        this.typeName = typeName + ".ActionRange";
    }

    @Override
    public boolean eval(JSObject event, JSObject args) {
        // Each invalid argument yields false, so a malformed configuration leaves the condition
        // unmet instead of throwing.
        if (event == null || args == null) {
            Logger.error("FGC_Condition","illegal event or args");
            return false;
        }

        Object endpoint = args.get("endpoint");
        if (!(endpoint instanceof String)) {
            Logger.error("FGC_Condition","illegal endpoint");
            return false;
        }
        Object parameters = args.get("parameters");
        if (!(parameters instanceof JSObject)) {
            Logger.error("FGC_Condition","illegal parameters");
            return false;
        }
        // check表达式
        Object expression = args.get(EXPRESSION_KEY);
        if (!(expression instanceof String)) {
            Logger.error("FGC_Condition","illegal expression");
            return false;
        }

        // Runs before the invocation so that, for async conditions, the parameters sent to the
        // endpoint already carry asyncParams.
        wrapAsyncParams(event, args);

        ActionInvoker actionInvoker = new ActionInvoker();
        actionInvoker.setJsEngine(jsEngine);
        // The endpoint receives the event wrapped as an Event, followed by the action parameters.
        Object[] values = {new Event(event.toMap()), parameters};
        actionInvoker.checkEndpoint((String) endpoint);
        Object returnValue = actionInvoker.invokeEndpoint((String) endpoint, values);
        String fixedExpression = fixWeatherResultPath((JSObject) parameters, (String) expression);
        return checkReturnValue(fixedExpression, returnValue);
    }

    public final String fixWeatherResultPath(JSObject parameterObject, String expression) {
        Object actionId = parameterObject.get("actionId");
        // Example: for LATEST_WEATHER_ACTION_ID, '{$.result.result.temp} > 20' becomes
        // '{$.result.temp} > 20'; any other actionId leaves the expression unchanged.
        if (actionId instanceof String && LATEST_WEATHER_ACTION_ID.equals(actionId) && expression.contains("$.result.result")) {
            return expression.replace("$.result.result", "$.result");
        }
        return expression;
    }

    public final boolean checkReturnValue(String expression, Object returnValue) {
        if (returnValue == null) {
            Logger.error("FGC_Condition", "illegal ret");
            return false;
        }

        // Numbers, booleans and maps need no parsing and go straight to evaluation.
        if (returnValue instanceof Number || returnValue instanceof Boolean || returnValue instanceof Map) {
            return evaluateResult(expression, returnValue);
        }

        if (returnValue instanceof String) {
            try {
                // A string is first tried as a JSON object, and its top-level entries are copied
                // into a plain map so evaluateResult takes its Map branch.
                JSONObject jsonObject = JSON.parseObject((String) returnValue);
                Map<String, Object> retMap = new HashMap<>();
                parseJsonToMap(jsonObject, retMap);
                return evaluateResult(expression, retMap);
            } catch (JSONException e) {
                // Text that is not JSON is evaluated as a plain string, so each result placeholder
                // is replaced by the whole string.
                Logger.info("FGC_Condition",
                    "ret parse to Map failed, ret Type maybe is String.");
                return evaluateResult(expression, returnValue);
            } catch (Exception e) {
                Logger.error("FGC_Condition", "parse ret throw Exception");
                return false;
            }
        }

        // 其他返回类型不支持，返回false
        Logger.error("FGC_Condition", "ret Type is not support by isVerificationTrue!");
        return false;
    }

    public final void parseJsonToMap(JSONObject jsonObject, Map<String, Object> retMap) {
        // An empty object leaves retMap empty, so there is nothing for the paths to resolve
        // against later.
        if (jsonObject.isEmpty()) {
            Logger.info("FGC_Condition", "parseToMap failed# jsonObject is empty!");
            return;
        }
        Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            // Copies only the top-level keys; nested values are stored as they are.
            retMap.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 异步条件时，将异步参数放入动作的parameters中
     *
     * @param event 传过来的事件
     * @param args   args
     */
    public final void wrapAsyncParams(JSObject event, JSObject args) {
        Object isAsync = args.get(IS_ASYNC_KEY);
        // Only a Boolean true enables async mode; a missing value or the string "true" does not.
        if (isAsync instanceof Boolean && ((Boolean) isAsync).booleanValue()) {
            Logger.info("FGC_Condition", "async condition, trans AsyncPrams into args");
            Map<String, Object> asyncParams = new HashMap<>();
            // Bundles the event as a map together with the condition's own settings into one map
            // that travels inside the action parameters.
            asyncParams.put(EVENT_KEY, event.toMap());
            asyncParams.put(EXPRESSION_KEY, args.get(EXPRESSION_KEY));
            asyncParams.put(IS_ASYNC_KEY, args.get(IS_ASYNC_KEY));
            asyncParams.put(TIMEOUT_KEY, args.get(TIMEOUT_KEY));
            asyncParams.put(CONDITION_ID_KEY, args.get(CONDITION_ID_KEY));
            Object parameters = args.get("parameters");

            // check参数
            if (!(parameters instanceof JSObject)) {
                Logger.error("FGC_Condition", "illegal parameters of action");
                return;
            }
            ((JSObject) parameters).set("asyncParams", asyncParams);
            args.set("parameters", (JSObject) parameters);
        }
    }

    /**
     * 判断是否为回流值path
     *
     * @param path path
     * @return 是否以$.result开头
     */
    public static boolean isResultPath(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }

        // A plain prefix test, so '$.resultCode' also passes; blank paths are rejected before it.
        return path.startsWith("$.result");
    }

    /**
     * 用结果替换表达式中的占位符并判断条件是否满足
     *
     * @param expression 表达式
     * @param result 结果
     * @return 条件是否满足
     */
    public final boolean evaluateResult(String expression, Object result) {
        if (TextUtils.isEmpty(expression)) {
            Logger.warn("FGC_Condition", "expression is empty!");
            return false;
        }
        if (result == null) {
            Logger.warn("FGC_Condition", "result is empty!");
            return false;
        }

        String parsedExpression = null;
        // Scalars are substituted whole, and the placeholder path is ignored.
        if (result instanceof Number || result instanceof String || result instanceof Boolean) {
            // 直接回流数字String，或Boolean
            parsedExpression = getExpression(result, expression, false);
        } else if (result instanceof Map) {
            // Entries with non-String keys are dropped while copying into a JSONObject, which
            // JSONPath then evaluates paths against.
            JSONObject jsonObject = new JSONObject();
            Set<? extends Map.Entry<?, ?>> entrySet = ((Map<?, ?>) result).entrySet();
            for (Map.Entry<?, ?> entry : entrySet) {
                if (!(entry.getKey() instanceof String)) {
                    continue;
                }
                jsonObject.put((String) entry.getKey(), entry.getValue());
            }
            // Map results are resolved as JSON paths; if getExpression fails it returns an empty
            // string, and that is what checkCondition receives.
            parsedExpression = getExpression(jsonObject, expression, true);
        } else {
            // 其他类型不支持
            return false;
        }

        return checkCondition(parsedExpression);
    }

    /**
     * 获取表达式的实际值
     *
     * @param result 结果
     * @param fullExpression 表达式
     * @param isJsonPath  是否为json path
     * @return 值
     */
    public String getExpression(Object result, String fullExpression, boolean isJsonPath) {
        Pattern pattern = Pattern.compile(PLACEHOLDER_REGEX);
        Matcher matcher = pattern.matcher(fullExpression);
        List<String> placeholders = new ArrayList<>();
        // Example: '{$.result.temp} > {$.result.min}' collects '$.result.temp' and '$.result.min'
        // with the braces removed.
        while (matcher.find()) {
            placeholders.add(matcher.group().replaceAll("[{}]", ""));
        }
        // Duplicates are removed because each replace below substitutes every occurrence.
        // Placeholders that do not start with $.result stay in the expression untouched.
        List<String> replacements =
                placeholders.stream()
                        .distinct()
                        .filter(ActionRange::isResultPath)
                        .collect(Collectors.toList());
        for (String placeholder : replacements) {
            // The map holds the result's own fields, so '$.result.temp' becomes '$.temp'; a bare
            // '$.result' has no trailing dot and stays unchanged.
            String newPlaceholder = isJsonPath ? placeholder.replace("$.result.", "$.") : placeholder;
            Object value = isJsonPath ? JSONPath.eval(result, newPlaceholder) : result;
            String replacement = "";
            // Example: 25 gives 25, abc becomes 'abc' in single quotes, a string already starting
            // with a double quote is kept as it is, and a non-empty list gives the text of its
            // first element.
            if (value instanceof Number) {
                replacement = String.valueOf(value);
            } else if (value instanceof String) {
                // 若已为拼双引号的String，则不需要前后拼单引号
                replacement = (String) value;
                if (!((String) value).isEmpty() && ((String) value).charAt(0) != '"') {
                    replacement = '\'' + String.valueOf(value) + '\'';
                }
            } else if (value instanceof Boolean) {
                replacement = String.valueOf(value);
            } else if (value instanceof List) {
                if (((List<?>) value).isEmpty()) {
                    replacement = "";
                } else {
                    replacement = String.valueOf(((List<?>) value).get(0));
                }
            } else {
                // A null or unsupported value aborts the whole substitution with an empty string
                // rather than leaving the placeholder in place.
                Logger.error("FGC_Condition", "not support the data type.");
                return "";
            }
            // An empty string or empty list also aborts, because it has no usable literal.
            if (TextUtils.isEmpty(replacement)) {
                Logger.error("FGC_Condition", "get actual express value fail");
                return "";
            }
            fullExpression =
                    fullExpression.replace("{" + placeholder + "}", replacement); // 这里用replace 会把所有的都替换了
        }
        return fullExpression;
    }
}
