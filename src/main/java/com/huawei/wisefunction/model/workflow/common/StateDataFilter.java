/*
 * Holds three JSON path strings read from config and uses the input path to rewrite an action's
 * input parameters. filterActionDataInput resolves dataInputPath against the local variables once
 * through DataFilter and parses the action config JSON. It then passes the inputParameter object,
 * or each element of an inputParameter array, to DataFilter.filterParamPath together with that
 * resolved value. A parameter is replaced only when a new value comes back, and the whole config
 * is then written back to a string.
 */
package com.huawei.wisefunction.model.workflow.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.model.workflow.utils.DataFilter;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.Optional;

public class StateDataFilter {
    public String dataOutputPath;
    public String dataInputPath;
    public String dataResultsPath;

    public StateDataFilter() {
    }

    public StateDataFilter(JSONObject jsonObject) {
        // A null or empty object leaves all three paths null, the same as the no-argument
        // constructor.
        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }
        this.dataOutputPath = jsonObject.getString("dataOutputPath");
        this.dataInputPath = jsonObject.getString("dataInputPath");
        this.dataResultsPath = jsonObject.getString("dataResultsPath");
    }

    public StateDataFilter(String dataOutputPath, String dataInputPath, String dataResultsPath) {
        this.dataOutputPath = dataOutputPath;
        this.dataInputPath = dataInputPath;
        this.dataResultsPath = dataResultsPath;
    }

    /**
     * filter inputParamPath in actionUnit by StateDataFilter
     *
     * @param actionDataInput actionUnit config input parameter
     * @param localVariables  local data
     * @return Optional<String>
     * filtered actionUnit config input parameters
     */
    public Optional<String> filterActionDataInput(String actionDataInput, HashMap<String, Object> localVariables) {
        if (StringUtils.isBlank(actionDataInput)) {
            return Optional.empty();
        }
        // The path is resolved once, before parsing, so every array element is filtered against
        // the same value.
        Object jsonPathCase = DataFilter.filterDataInputPath(localVariables, this.dataInputPath);
        JSONObject jsonObject = JSON.parseObject(actionDataInput);
        Object input = jsonObject.get("inputParameter");
        // A config without inputParameter yields empty rather than the unchanged string, so
        // callers see the same result as for blank input.
        if (input == null) {
            return Optional.empty();
        }
        // For an array, each element that yields a value is replaced in place by that value; the
        // other elements stay as they are.
        if (input instanceof JSONArray) {
            JSONArray inputArray = (JSONArray) input;
            for (int i = 0; i < inputArray.size(); i++) {
                // The loop index is copied into a final local so the lambda below can capture it.
                final int index = i;
                // Each array element is cast to JSONObject, so the elements must be objects; any
                // other value throws ClassCastException here.
                JSONObject obj = (JSONObject) inputArray.get(index);
                DataFilter.filterParamPath(obj, jsonPathCase).ifPresent(newDataInputParameter -> inputArray.set(index, newDataInputParameter));
            }
        } else {
            DataFilter.filterParamPath((JSONObject) input, jsonPathCase).ifPresent(newDataInputParameter -> jsonObject.put("inputParameter", newDataInputParameter));
        }
        return Optional.of(JSON.toJSONString(jsonObject));
    }
}
