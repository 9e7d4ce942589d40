/*
 * Runs a switch step. After the common step work, the data conditions are tried in list order
 * against sourceData. The first one that returns a non-blank state name has that runner run with
 * the same runners, event and sourceData. If no condition names a state, the runner of the default
 * transition runs instead, when one is configured; with neither, the flow ends at this step.
 */
package com.huawei.wisefunction.model.workflow.switchstate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.model.Runner;
import com.huawei.wisefunction.model.parser.expression.ExpressionException;
import com.huawei.wisefunction.model.workflow.common.StateCommon;
import com.huawei.wisefunction.model.workflow.common.Transition;
import com.huawei.wisefunction.model.workflow.exception.ModelException;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * switch节点
 *
 */
public class SwitchState extends StateCommon {
    public List<DataCondition> dataConditions;

    public Transition defaultTransition;

    @Override
    public void runSelf(HashMap<String, Runner> runners, Event event, HashMap<String, Object> sourceData,
                        String flowEventID) throws ModelException, ExpressionException {
        super.runSelf(runners, event, sourceData, flowEventID);
        // 因为switch 可以不是 end 节点，所以如果没有分支满足，则给出日志提示。
        boolean executeCon = false;
        // 逐行处理dataCondition
        if (dataConditions != null && dataConditions.size() > 0) {
            for (DataCondition dataCondition : dataConditions) {
                String nextState = dataCondition.runSelf(runners, event, sourceData, flowEventID);
                if (StringUtils.isBlank(nextState)) {
                    continue;
                }
                // 推进下一个节点
                runners.get(nextState).runSelf(runners, event, sourceData, flowEventID);
                executeCon = true;
                break;
            }
        }

        Logger.info("FGC_Flow", flowEventID + "#no condition hit,run default state");

        // 无分支满足，则执行缺省分支
        if (!executeCon && defaultTransition != null) {
            runners.get(defaultTransition.getNextState()).runSelf(runners, event, sourceData, flowEventID);
        }
    }

    public SwitchState(JSONObject jsonObject) {
        super(jsonObject);
        this.end = jsonObject.getBoolean("end");
        // fastjson binds each array element's name, condition, nextState and end keys to the
        // matching DataCondition fields.
        this.dataConditions = JSON.parseArray(jsonObject.getString("dataConditions"), DataCondition.class);
        this.type = "SWITCH";
        this.defaultTransition = jsonObject.getObject("default", Transition.class);
    }
}
