/*
 * Evaluates one condition against an event through a shared singleton. The factory picks a handler
 * from the condition type, and ConditionBridge is asked for a recorded Boolean result first; the
 * endpoint is invoked only when there is none. Synchronous results are parsed from JSON where
 * possible, recorded back through the bridge and returned. Asynchronous conditions return the
 * string "null" after invocation, or false when the endpoint has no dot. Any exception, including
 * an unsupported condition type from the factory, yields false.
 */
package com.huawei.wisefunction.condition.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.framework.bridge.ConditionBridge;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.util.Logger;

/**
 * Description: Condition Executor. Through the given condition, use the correct processor to handle the condition
 */
public class ConditionExecutor {

    /**
     * get instance
     *
     * @return ConditionExecutor
     */
    public static ConditionExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    public Object evaluate(JSONObject event, JSONObject condition) {
        try {
            AbstractConditionHandler handler = ConditionHandlerFactory.getInstance().createHandler(condition);
            JSObject paramObj = new JSObject(handler.getParameters());
            JSObject eventObj = new JSObject(event);
            ConditionBridge conditionBridge = new ConditionBridge();
            // The lookup uses the endpoint plus the event and parameter objects, and only a
            // Boolean record counts as a hit, so any other stored value leads to a fresh
            // evaluation.
            Object cache = conditionBridge.getRecord(handler.getEndpoint(), eventObj, paramObj);
            if (cache instanceof Boolean) {
                Logger.info("FGC_Condition", "has record, result: " + cache);
                return cache;
            }

            Logger.info("FGC_Condition", "no record, execute condition");
            boolean async = conditionBridge.isAsync(handler.getEndpoint(), eventObj, paramObj);
            Logger.info("FGC_Condition", "condition is async: " + async);
            if (async) {
                if (handler.getEndpoint().lastIndexOf(".") != -1) {
                    handler.invoke(event);
                    // The async call's own return value is discarded, and the caller receives the
                    // four-letter string "null", not a Java null.
                    return "null";
                } else {
                    return Boolean.FALSE;
                }
            }
            // A return value whose text is "true" becomes Boolean.TRUE through parseJson, while
            // text that is not valid JSON is returned unchanged.
            Object result = parseJson(handler.invoke(event));
            HiAnalyticsReporter.getInstance().logDebug(Thread.currentThread().getName() + "result:" + result);
            // The result is written into the same parameter object used for the lookup before it
            // is recorded.
            paramObj.set("result", result);
            conditionBridge.record(handler.getEndpoint(), eventObj, paramObj);
            return result;
        } catch (Exception e) {
            HiAnalyticsReporter.getInstance().logError(Thread.currentThread().getName() + "call condition exception");
            return Boolean.FALSE;
        }
    }

    /**
     * Parse failures, including the exception from calling toString on a null result, are
     * swallowed, and the original object comes back as given.
     */
    public final Object parseJson(Object result) {
        try {
            result = JSON.parse(result.toString());
        } catch (Exception e) {
            // do noting
        }

        return result;
    }

    /**
     * A nested holder class whose static field creates the single executor when the holder is
     * first used.
     */
    public static final class InstanceHolder {
        public static final ConditionExecutor INSTANCE = new ConditionExecutor();

        /**
         * get instance
         *
         * @return ConditionExecutor Instance
         */
        public static ConditionExecutor getInstance() {
            return INSTANCE;
        }

    }
}
