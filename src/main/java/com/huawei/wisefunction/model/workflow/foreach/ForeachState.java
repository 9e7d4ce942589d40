/*
 * Reads the configuration of a loop state over a collection and keeps its settings both as fields
 * and in a parameters map. The constructor parses the nested state list with ModelCreator. When
 * DurationParse accepts timeDelay, the delay is turned into a number string. The delay, output
 * collection, concurrency limit, input parameter filter and input collection all go into the map.
 * Running the state is not supported: runSelf always throws FgcActionException with code -1 and
 * skips the base repeat check.
 */
package com.huawei.wisefunction.model.workflow.foreach;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.model.Runner;
import com.huawei.wisefunction.model.workflow.common.StateBase;
import com.huawei.wisefunction.model.workflow.common.StateCommon;
import com.huawei.wisefunction.model.workflow.exception.ModelException;
import com.huawei.wisefunction.model.workflow.utils.DurationParse;
import com.huawei.wisefunction.model.workflow.utils.ModelCreator;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class ForeachState extends StateCommon {
    // 循环延迟
    private String timeDelay;

    // 起始状态
    private String startAt;

    // 输出合集
    private String outputCollection;

    // 并发最大数
    private int max;

    // 循环元素的参数过滤器
    private String inputParameter;

    // 循环合集
    private String inputCollection;

    // 状态合集
    public List<StateBase> states;

    // 本地参数信息
    private HashMap<String, Object> parameters;

    public ForeachState(JSONObject jsonObject) throws ModelException {
        super(jsonObject);

        this.timeDelay = jsonObject.getString("timeDelay");

        this.startAt = jsonObject.getString("startAt");

        this.outputCollection = jsonObject.getString("outputCollection");

        // getIntValue gives 0 when max is missing.
        this.max = jsonObject.getIntValue("max");

        this.inputParameter = jsonObject.getString("inputParameter");

        this.inputCollection = jsonObject.getString("inputCollection");

        this.outputCollection = jsonObject.getString("outputCollection");

        // The raw JSON text of the states array is handed to ModelCreator to build the nested
        // states.
        this.states = ModelCreator.buildStateBaseArrayProperty(jsonObject.getString("states"));

        // The trailing braces make an anonymous HashMap subclass, which behaves like a plain
        // HashMap.
        this.parameters = new HashMap<String, Object>() {};
        if (StringUtils.isNotBlank(timeDelay)) {
            // When parsing yields a value, timeDelay becomes its decimal string, so a parsed
            // duration of 5000 is stored as "5000"; when it yields nothing, the original text is
            // kept.
            DurationParse.parse(timeDelay).ifPresent(duration -> {
                timeDelay = Long.toString(duration);
            });
        }
        // Missing string settings are stored as null values, while max is always stored as an
        // Integer, 0 when absent.
        this.parameters.put("timeDelay", timeDelay);
        this.parameters.put("outputCollection", outputCollection);
        this.parameters.put("max", max);
        this.parameters.put("inputParameter", inputParameter);
        this.parameters.put("inputCollection", inputCollection);
    }

    @Override
    public void runSelf(HashMap<String, Runner> runners, Event event, HashMap<String, Object> localVariables, String traceId) {
        throw new FgcActionException(-1, "foreach state not support!");
    }
}
