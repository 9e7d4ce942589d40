package com.huawei.wisefunction.condition.handler;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.framework.invoker.ConditionInvoker.ConditionInvokeException;
import com.huawei.wisefunction.framework.invoker.ConditionInvoker.ConditionLookupException;

/**
 * Contract for condition handlers: init builds invocation data from the condition json, and invoke
 * calls the endpoint with an event.
 */
public interface ConditionHandler {

    /**
     * initialize Data
     */
    void init();

    /**
     * invoke endpoint
     *
     * @param event event
     * @return invoke result
     * @throws ConditionLookupException  endpoint not found
     * @throws ConditionInvokeException exception when invoke endpoint
     */
    Object invoke(JSONObject event) throws ConditionLookupException, ConditionInvokeException;

}
