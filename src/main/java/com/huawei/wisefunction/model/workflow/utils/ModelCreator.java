/*
 * Turns a workflow's JSON array of state definitions into state objects and picks the single start
 * state among them. buildStateBaseArrayProperty chooses the class from each element's type key,
 * matched without regard to case, and keeps the array order. findStartAction then scans that list
 * for the start flag.
 */
package com.huawei.wisefunction.model.workflow.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.model.workflow.common.StateBase;
import com.huawei.wisefunction.model.workflow.delay.DelayState;
import com.huawei.wisefunction.model.workflow.exception.ModelException;
import com.huawei.wisefunction.model.workflow.operation.OperationState;
import com.huawei.wisefunction.model.workflow.switchstate.SwitchState;
import com.huawei.wisefunction.util.StringUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * 模型构建类
 *
 */
public class ModelCreator {
    /**
     * 根据json数组生成对应的节点指针数组
     *
     * @param json json包
     * @return 节点指针数组
     * @throws ModelException 模型异常
     */
    public static List<StateBase> buildStateBaseArrayProperty(final String json) throws ModelException {
        List<StateBase> ret = new LinkedList<>();
        // A blank string gives an empty list and not an error.
        if (StringUtils.isBlank(json)) {
            return ret;
        }
        JSONArray states = JSON.parseArray(json);
        int length = states.size();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = (JSONObject) states.get(i);
            String type = jsonObject.getString("type");
            // Elements with a blank type are skipped, so the list can be shorter than the array.
            if (StringUtils.isBlank(type)) {
                continue;
            }
            // Locale.ROOT keeps lower-casing independent of the device locale, so Switch, SWITCH
            // and switch all map to SwitchState.
            String realCompareType = type.toLowerCase(Locale.ROOT);
            StateBase chaoticState = null;
            switch (realCompareType) {
                case "switch":
                    chaoticState = new SwitchState(jsonObject);
                    break;
                case "operation":
                    chaoticState = new OperationState(jsonObject);
                    break;
                case "delay":
                    chaoticState = new DelayState(jsonObject);
                    break;
                // Unknown types leave chaoticState null and are dropped without error.
                default:
                    break;
            }

            if (chaoticState != null) {
                ret.add(chaoticState);
            }
        }
        return ret;
    }

    /**
     * 从节点数组中获得开始节点
     *
     * @param statBases 节点结构数组
     * @return 起始节点
     */
    public static Optional<StateBase> findStartAction(List<StateBase> statBases) {
        int length = statBases.size();
        int startStateCount = 0;
        StateBase startState = null;
        for (int i = 0; i < length; i++) {
            // 找到开始节点
            if ("true".equals(statBases.get(i).start)) {
                startStateCount++;
                startState = statBases.get(i);
            }
        }

        // 没有开始节点,返回错误
        if (startStateCount == 0) {
            return Optional.empty();
        }

        // 开始节点大于1,返回错误
        if (startStateCount > 1) {
            return Optional.empty();
        }
        return Optional.ofNullable(startState);
    }
}
