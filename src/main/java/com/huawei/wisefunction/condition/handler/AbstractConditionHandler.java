/*
 * Base class for condition handlers. It keeps the raw condition JSON, an endpoint name and the
 * parameters that a subclass derives from the condition, and runs the endpoint through a
 * ConditionInvoker in DSL mode. setCondition stores the JSON and calls the subclass init right
 * away, which rebuilds parameters. getParameters calls init again whenever parameters is still
 * null.
 */
package com.huawei.wisefunction.condition.handler;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.framework.invoker.ConditionInvoker;
import com.huawei.wisefunction.framework.invoker.ConditionInvoker.ConditionInvokeException;
import com.huawei.wisefunction.framework.invoker.ConditionInvoker.ConditionLookupException;

public abstract class AbstractConditionHandler implements ConditionHandler {
    public String endpoint;
    public JSONObject parameters;
    public JSONObject condition;

    public AbstractConditionHandler setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public AbstractConditionHandler setParameters(JSONObject parameters) {
        this.parameters = parameters;
        return this;
    }

    public JSONObject getCondition() {
        return condition;
    }

    /**
     * invoke endpoint
     *
     * @param event event
     * @return result
     * @throws ConditionLookupException is not supply endpoint
     * @throws ConditionInvokeException exception when invoke endpoint
     */
    @Override
    public Object invoke(JSONObject event) throws ConditionLookupException, ConditionInvokeException {
        // Each call builds a new ConditionInvoker and wraps both the event and the current
        // parameters in fresh JSObject instances, so no invoker state survives between calls.
        return new ConditionInvoker("DSL").invokeEndpoint(getEndpoint(), new JSObject(event), new JSObject(parameters));
    }

    public JSONObject getParameters() {
        if (parameters == null) {
            init();
        }
        return parameters;
    }


    public AbstractConditionHandler setCondition(JSONObject condition) {
        this.condition = condition;
        // init runs every time the condition is replaced, so parameters set earlier through
        // setParameters are overwritten by the rebuilt ones.
        init();
        return this;
    }

    /**
     * get endpoint
     *
     * @return endpoint
     */
    public String getEndpoint() {
        return endpoint;
    }

}
