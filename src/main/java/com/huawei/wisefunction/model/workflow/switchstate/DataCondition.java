/*
 * Evaluates one branch of a switch step. The $. paths in the condition are replaced by literal
 * values looked up in the data from earlier steps, and ExpressionParser runs the rewritten text. A
 * true result yields the branch's nextState. A failed substitution, or a non-Boolean or false
 * result, yields an empty string, which SwitchState reads as branch not taken.
 */
package com.huawei.wisefunction.model.workflow.switchstate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.model.Runner;
import com.huawei.wisefunction.model.parser.expression.ExpressionException;
import com.huawei.wisefunction.model.parser.expression.ExpressionParser;
import com.huawei.wisefunction.model.workflow.common.Expression;
import com.huawei.wisefunction.model.workflow.utils.DataFilter;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * DataCondition
 *
 */
public class DataCondition {
    public String name;

    public String condition;

    public String nextState;

    public boolean end;

    /**
     * JSON.parseArray in SwitchState can build instances through this constructor and fill the
     * public fields by name.
     */
    public DataCondition() {
    }

    public DataCondition(JSONObject jsonObject) {
        this.name = jsonObject.getString("name");
        this.condition = jsonObject.getString("condition");
        this.nextState = jsonObject.getString("nextState");
        this.end = jsonObject.getBooleanValue("end");
    }

    public DataCondition(String name, String condition, String nextState, boolean end) {
        this.name = name;
        this.condition = condition;
        this.nextState = nextState;
        this.end = end;
    }

    /**
     * 获取实际的值
     *
     * @param actualvalue 实际值
     * @return 适合表达式处理的值
     */
    private String getActualValue(Object actualvalue) {
        // Turns a looked-up value into expression text. Numbers and Booleans become their string
        // form. A string is wrapped in double quotes unless it is blank or already starts with
        // one, so abc becomes "abc". An array becomes the string form of its first element. null
        // and unsupported types give an empty string, which replaceExpressionPath treats as
        // failure.
        String actualValueRes;
        if (actualvalue == null) {
            return "";
        } else if (actualvalue instanceof Number) {
            actualValueRes = String.valueOf(actualvalue);
        } else if (actualvalue instanceof String) {
            String value = (String) actualvalue;
            if (!StringUtils.isBlank(value) && (value.charAt(0) != '\"')) {
                actualValueRes = "\"" + actualvalue + "\"";
            } else {
                actualValueRes = value;
            }
        } else if ((actualvalue instanceof Boolean) || (actualvalue instanceof JSONArray)) {
            if (actualvalue instanceof JSONArray) {
                actualvalue = ((JSONArray) actualvalue).get(0);
            }
            actualValueRes = String.valueOf(actualvalue);
        } else {
            Logger.error("FGC_Flow", "not support the data type.");
            return "";
        }
        return actualValueRes;
    }

    private String replaceExpressionPath(Map<String, Object> inputData) {
        // A condition with no $ needs no lookup and goes to the parser as written.
        if (TextUtils.isEmpty(condition) || !condition.contains("$")) {
            return condition;
        }
        String res = "";
        List<String> express = new ArrayList<>(Expression.handleExpression(condition.trim()));
        if (express.size() <= 0) {
            return res;
        }
        // Longer paths first, so a path that is a prefix of another does not rewrite part of it.
        Collections.sort(express, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        res = condition;
        for (String value : express) {
            // 对表达式的value分割一下，如果不满足$.的格式，不处理。
            String[] dataInputPathStrs = value.split("\\.");
            // Only paths of the form $.something are substituted; any other path text stays in the
            // condition as written.
            if (dataInputPathStrs.length < 2
                || !dataInputPathStrs[0].equals("$")) {
                continue;
            }
            // json path 处理
            String name = DataFilter.replaceDash(dataInputPathStrs[1], value);
            Object actualvalue;
            try {
                // A lookup that throws aborts the whole rewrite with an empty result, so no partly
                // substituted expression is ever parsed.
                actualvalue = JSONPath.eval(inputData, name);
            } catch (Exception e) {
                Logger.error("FGC_Flow", "replaceExpressionPath json path value is empty!");
                return "";
            }
            String actualValueRes = getActualValue(actualvalue);
            // A blank value also aborts, for example a missing key that evaluates to null, so the
            // condition counts as not met.
            if (StringUtils.isBlank(actualValueRes)) {
                Logger.error("FGC_Flow", "illegal actual value");
                return actualValueRes;
            }
            // If the extracted path is $.temp and inputData maps temp to 35, the condition $.temp
            // > 30 becomes 35 > 30; replace changes every occurrence of the path text.
            res = res.replace(value, actualValueRes);
        }
        return res;
    }

    /**
     * 节点的逻辑执行函数
     *
     * @param runners 节点状态
     * @param event 事件
     * @param dataInputPath 上一个状态的结果
     * @param flowEventID 事件ID
     * @return 下一个状态的key
     * @throws ExpressionException 表达式错误
     */
    public String runSelf(Map<String, Runner> runners, Event event, Map<String, Object> dataInputPath, String flowEventID)
        throws ExpressionException {
        // A blank condition or the bare $. never selects this branch.
        if (StringUtils.isBlank(condition) || "$.".equals(condition)) {
            return "";
        }
        String realExpressionStr;
        try {
            realExpressionStr = replaceExpressionPath(dataInputPath);
            if (StringUtils.isBlank(realExpressionStr)) {
                return "";
            }
        } catch (Exception e) {
            Logger.error("FGC_Flow", flowEventID + "replaceExpressionPath express error");
            return "";
        }
        // 表达式处理
        ExpressionParser expressionParser = new ExpressionParser(realExpressionStr);
        // An ExpressionException from parsing or running is not caught here and reaches the
        // caller, unlike substitution errors, which are logged and give an empty result.
        Object result = expressionParser.parseAndRun();
        if (result instanceof Boolean) {
            Logger.info("FGC_Flow", flowEventID + "dataCondition parse result#" + result);
            if ((Boolean) result) {
                return nextState;
            }
        }
        return "";
    }
}
