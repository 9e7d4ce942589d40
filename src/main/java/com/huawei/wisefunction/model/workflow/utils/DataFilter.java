/*
 * Moves values between step outputs and JSON path strings of the form $.a.b. fillResult wraps a
 * step's response into nested maps keyed by a path. filterJSONObject, filterParamPath and
 * filterStringPath walk a parameter template and replace each $. string with the value it selects
 * from the source data. replaceDash turns dashes in the first path segment into underscores before
 * each lookup.
 */
package com.huawei.wisefunction.model.workflow.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

/**
 * 数据处理
 *
 */
public class DataFilter {
    /**
     * 设置jsonpath的结果值
     *
     * @param value data value
     * @param dataInputPath json path
     * @return json object
     */
    public static Optional<HashMap<String, Object>> fillResult(Object value, String dataInputPath) {
        if (value == null || StringUtils.isBlank(dataInputPath)) {
            return Optional.empty();
        }
        // 校验输入参数格式
        String[] parts = dataInputPath.split("\\.");
        // This split drops trailing empty strings, so $.a. acts like $.a, while $. alone leaves a
        // single part and gives empty.
        if (parts.length <= 1 || !parts[0].equals("$")) {
            return Optional.empty();
        }
        // 从路径末尾逐层构建嵌套的结果
        HashMap<String, Object> finalResult = null;
        // Built from the last segment inward: value 5 with $.a.b gives {b: 5}, then {a: {b: 5}}. A
        // blank middle segment, as in $.a..b, gives empty.
        for (int i = parts.length - 1; i > 0; i--) {
            if (StringUtils.isBlank(parts[i])) {
                return Optional.empty();
            }
            finalResult = new HashMap<>();
            finalResult.put(parts[i], value);
            value = finalResult;
        }
        return Optional.of(finalResult);
    }

    /**
     * 过滤schema
     *
     * @param sourceData 原始schema
     * @param dataInputPath 数据过滤路径
     * @return 处理后的数据
     */
    public static Object filterDataInputPath(HashMap<String, Object> sourceData, String dataInputPath) {
        if (StringUtils.isBlank(dataInputPath)) {
            return sourceData;
        }
        // 校验输入参数格式
        String[] parts = dataInputPath.split("\\.", -1);
        // A path with no dot that is not $ itself returns sourceData unchanged.
        if (parts.length <= 1 && !parts[0].equals("$")) {
            return sourceData;
        }
        // 直接返回
        if (parts.length == 2 && parts[0].equals("$") && parts[1].equals("")) {
            return sourceData;
        }
        // json path过滤处理
        return JSONPath.eval(sourceData, dataInputPath);
    }

    public static Optional<JSONObject> filterJSONObject(Object original, Object sourceData) {
        try {
            // Serialising and parsing again produces a new JSONObject, so the template element is
            // not changed. Any exception, such as an element that is not a JSON object, is logged
            // and gives empty, and callers then keep the original element.
            String stringObj = JSON.toJSONString(original);
            JSONObject inputObj = JSON.parseObject(stringObj);
            return filterParamPath(inputObj, sourceData);
        } catch (Exception e) {
            Logger.warn("FGC_Flow", "illegal input");
            return Optional.empty();
        }
    }

    public static Optional<JSONObject> filterParamPath(JSONObject paramPath, Object sourceData) {
        JSONObject finalResult = new JSONObject();
        paramPath.forEach((final String key, Object value) -> {
            if (value instanceof String) {
                // The key is set to an empty string first, so a path that selects nothing leaves
                // "" instead of dropping the key.
                finalResult.put(key, "");
                filterStringPath((String) value, sourceData).ifPresent(filterStringPathValue ->
                     finalResult.put(key, filterStringPathValue));
                return;
            } else if (value instanceof List) {
                // List elements are resolved in place in the list taken from paramPath, and that
                // same list is then stored under the key.
                List<Object> filterValueList = (List<Object>) value;
                int length = filterValueList.size();
                for (int i = 0; i < length; i++) {
                    Optional<JSONObject> filterJsonObj = filterJSONObject(filterValueList.get(i), sourceData);
                    if (filterJsonObj.isPresent()) {
                        filterValueList.set(i, filterJsonObj.get());
                    }
                }
                value = filterValueList;
            } else if (value instanceof JSONObject) {
                Optional<JSONObject> filterJsonObj = filterJSONObject(value, sourceData);
                // A nested object that cannot be resolved is stored as it was.
                finalResult.put(key, filterJsonObj.orElse((JSONObject) value));
                return;
            }
            finalResult.put(key, value);
        });

        return Optional.of(finalResult);
    }

    /**
     * 对模板的value进行赋值
     *
     * @param filterValue 需要过滤的value
     * @param sourceData 过滤模板
     * @return 过滤后的值
     */
    private static Optional<Object> filterStringPath(String filterValue, Object sourceData) {
        // The -1 limit keeps the empty part after a trailing dot, so exactly $. returns the whole
        // source data.
        String[] dataInputPathStrs = filterValue.split("\\.", -1);
        // 直接返回
        if (dataInputPathStrs.length == 2 && dataInputPathStrs[0].equals("$") && dataInputPathStrs[1].equals("")) {
            return Optional.of(sourceData);
        }
        // 直接返回
        if (dataInputPathStrs.length < 2 || !dataInputPathStrs[0].equals("$")) {
            // Strings that do not start with $. are literals and come back unchanged.
            return Optional.of(filterValue);
        }
        // json path 处理
        String name = DataFilter.replaceDash(dataInputPathStrs[1], filterValue);
        // $.user-info.name has first segment user-info and is looked up as $.user_info.name; a
        // null lookup result or an exception gives empty.
        try {
            if (sourceData instanceof String) {
                return Optional.ofNullable(JSONPath.eval((String) sourceData, name));
            }
            return Optional.ofNullable(JSONPath.eval(sourceData, name));
        } catch (Exception e) {
            Logger.warn("FGC_Flow", "json path value is empty!");
            return Optional.empty();
        }
    }

    /**
     * 替换jsonpath中的-
     *
     * @param dataPath jsonpath
     * @param originInput 原json path
     * @return 处理后的jsonpath
     */
    public static String replaceDash(String dataPath, String originInput) {
        // Every occurrence of dataPath inside originInput is replaced, not only the first segment.
        if (dataPath.contains("-")) {
            return originInput.replace(dataPath, dataPath.replaceAll("-", "_"));
        }
        return originInput;
    }
}
