/*
 * Base for conditions: subclasses override eval, whose second argument has type T, while this
 * class supplies the DSL expression check they share. checkCondition evaluates an expression only
 * when modelType is "DSL". Any other model type, including an unset one, logs an error and yields
 * false.
 */
package com.huawei.wisefunction.condition;

import com.huawei.wisefunction.engine.JSEngine;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.model.parser.expression.ExpressionException;
import com.huawei.wisefunction.model.parser.expression.ExpressionParser;
import com.huawei.wisefunction.util.Logger;

public abstract class AbsCondition<T> {
    /**
     * Subclass constructors append their own suffix, e.g. ActionRange turns this into
     * JS.Condition.ActionRange.
     */
    public String typeName = "JS.Condition";
    public JSEngine jsEngine = null;

    public String modelType;

    /**
     * 模型类型为DSL时判断表达式
     * @param expression -
     * @return -
     */
    public boolean checkCondition(String expression) {
        if ("DSL".equals(modelType)){
            return checkDslExpression(expression);
        }else {
            Logger.error("FGC_Condition",
                "JS condition is not support");
        }
        return false;
    }

    /**
     * 判断条件
     * @param event 输入的事件
     * @return 条件是否满足
     */
    public boolean eval(JSObject event, T args) {
        // Default for conditions that do not override eval: never satisfied.
        return false;
    }

    /**
     * 判断DSL表达式
     * @param expression 表达式
     * @return 条件是否满足
     */
    public final boolean checkDslExpression(String expression) {
        // Expressions longer than 2048 characters are refused before parsing. A null expression
        // passes this check and goes on to the parser.
        if (expression != null && expression.length() > 2048) {
            Logger.error("FGC_Condition", "check dsl condition's expression#condition expression over size");
            return false;
        }
        // Starts as FALSE, so a parse failure ends in the false-result branch. Only a Boolean TRUE
        // from parseAndRun returns true; a non-Boolean result such as a number returns false.
        Object value = Boolean.FALSE;
        try {
            ExpressionParser expressionParser = new ExpressionParser(expression);
            value = expressionParser.parseAndRun();
        } catch (ExpressionException e) {
            Logger.error("FGC_Condition","check dsl condition's expression#ExpressionException");
        }
        if (!(value instanceof Boolean)) {
            Logger.warn("FGC_Condition","Illegal dsl condition");
            return false;
        }
        if (!((Boolean) value)) {
            Logger.warn("FGC_Condition","result is false");
            return false;
        }
        return true;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setJsEngine(JSEngine jsEngine) {
        this.jsEngine = jsEngine;
    }

    public String getModelType(){
        return this.modelType;
    }
}
