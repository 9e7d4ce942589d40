/*
 * Runs one action step of a workflow. runSelf fills the step's parameters template from the data
 * gathered by earlier steps, then calls the action through ActionBridge while EngineSDK holds a
 * lock on the endpoint. It merges the response into the shared sourceData map under the step's
 * name. It then hands the same runners and sourceData to the runner named by the transition, so a
 * chain of steps runs as nested runSelf calls.
 */
package com.huawei.wisefunction.model.workflow.operation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.framework.action.EngineSDK;
import com.huawei.wisefunction.framework.bridge.ActionBridge;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.model.Runner;
import com.huawei.wisefunction.model.parser.expression.ExpressionException;
import com.huawei.wisefunction.model.workflow.common.StateCommon;
import com.huawei.wisefunction.model.workflow.common.Transition;
import com.huawei.wisefunction.model.workflow.exception.ModelException;
import com.huawei.wisefunction.model.workflow.utils.DataFilter;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.Optional;

/**
 * 执行节点
 *
 */
public class OperationState extends StateCommon {
    /**
     * Appended to the action id taken from resource, so a resource of a:b:c yields actionId
     * b.$latest.
     */
    private static final String SUFFIX_RESOURCE = ".$latest";

    private String resource;

    // 静态json,$. 引用表达式解析
    private String parameters;

    public OperationState(JSONObject jsonObject) {
        super(jsonObject);
        this.resource = jsonObject.getString("resource");
        this.parameters = jsonObject.getString("parameters");
    }

    /**
     * Overwrites the parameters field. actionUid becomes the step name, actionId becomes the
     * second-to-last colon-separated segment of resource plus the suffix, and inputParameter is
     * resolved against inputData. Because the field is replaced, a later run starts from the
     * rebuilt string and not the first template. A blank template, or a resource with fewer than
     * two segments, leaves the field unchanged.
     */
    private void reBuildParamter(HashMap<String, Object> inputData) {
        if (StringUtils.isBlank(parameters)) {
            return;
        }
        JSONObject param = JSON.parseObject(parameters);
        param.put("actionUid", this.name);
        String[] parts = this.resource.split(":");
        if (parts.length < 2) {
            Logger.warn("FGC_Flow", "resource is error!");
            return;
        }
        String actionId = parts[parts.length - 2];
        param.put("actionId", actionId + SUFFIX_RESOURCE);
        Optional<Object> stringOp = rebuildInputParameter(param, inputData);
        if (stringOp.isPresent()) {
            param.put("inputParameter", stringOp);
        }
        this.parameters = JSON.toJSONString(param);
    }

    /**
     * 重新构建action的输入参数
     *
     * @param param 参数原包体
     * @param inputData 上游节点的数据
     * @return 解析后的入参
     */
    private Optional<Object> rebuildInputParameter(JSONObject param, HashMap<String, Object> inputData) {
        Object inputParameter = param.get("inputParameter");
        if (inputParameter == null) {
            return Optional.empty();
        }
        // An array is resolved element by element and changed in place; an element that DataFilter
        // cannot turn into a JSON object keeps its original value.
        if (inputParameter instanceof JSONArray) {
            JSONArray paramArray = (JSONArray) inputParameter;
            int size = paramArray.size();
            Optional<JSONObject> jsonObjectOptional;
            for (int i = 0; i < size; i++) {
                jsonObjectOptional = DataFilter.filterJSONObject(paramArray.get(i), inputData);
                if (jsonObjectOptional.isPresent()) {
                    paramArray.set(i, jsonObjectOptional.get());
                }
            }
        } else {
            Optional<JSONObject> jsonObjectOptional = DataFilter.filterJSONObject(inputParameter, inputData);
            if (jsonObjectOptional.isPresent()) {
                inputParameter = jsonObjectOptional.get();
            }
        }
        return Optional.of(inputParameter);
    }

    @Override
    public void buildChildren() {
    }

    @Override
    public void runSelf(HashMap<String, Runner> runners, Event event, HashMap<String, Object> sourceData,
                        String flowEventID) throws ModelException, ExpressionException {
        super.runSelf(runners, event, sourceData, flowEventID);

        // 数据处理
        reBuildParamter(sourceData);

        // 调用action
        Object response = null;
        try {
            // The lock is taken before the call and released in finally, so it is freed even when
            // callDsl throws and dealException handles the error.
            EngineSDK.lockDSLFunction(endpoint, JSObject.fromJSON(parameters));
            response = ActionBridge.getInstance().callDsl(endpoint, event,
                    JSObject.fromJSON(parameters));
        } catch (Exception e) {
            HiAnalyticsReporter.getInstance().logError("function flow operation state run error! endpoint#" + endpoint);
            dealException(e);
        } finally {
            EngineSDK.unlockDSLFunction(endpoint);
        }
        // 是否中止推进
        if (end != null && end) {
            return;
        }

        // 数据填充
        Optional<HashMap<String, Object>> resultObj = DataFilter.fillResult(response, "$." +
                DataFilter.replaceDash(name, name));
        resultObj.ifPresent(sourceData::putAll);
        // The flow continues only when the transition names a runner present in runners; otherwise
        // the chain ends after this step.
        if (transition != null && runners.containsKey(transition.getNextState())) {
            runners.get(transition.getNextState()).runSelf(runners, event, sourceData, flowEventID);
        }
    }
}
