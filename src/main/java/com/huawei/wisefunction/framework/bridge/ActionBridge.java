/*
 * Bridges script DSL calls to native actions, with per-trace result replay and cancellation. Both
 * callDsl forms funnel into executeAction, which checks the action lock and cancellation, then
 * asks ActionTraceCache for a stored result under the trace id and action uid. A stored entry is
 * returned and its code reported without running the action. Otherwise a BridgeActionInvoker with
 * a fresh JSEngine runs it, and the result or error code is cached. Codes reach
 * FunctionLockManager.notifyResult keyed by the property's actionId, and flow-ending exceptions
 * are rethrown.
 */
package com.huawei.wisefunction.framework.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.fgc.service.InfoLogger;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.cache.ActionTraceCache;
import com.huawei.wisefunction.cache.WorkFlowLock;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.FunctionLockManager;
import com.huawei.wisefunction.engine.JSEngine;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.ExecuteCancelException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.exception.FlowEndException;
import com.huawei.wisefunction.framework.invoker.BridgeActionInvoker;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.TwoStringConcat;

/**
 * action call bridge
 */

public final class ActionBridge extends AbstractAction {

    // static holder initializer
    public static final class Holder {
        public static final ActionBridge INSTANCE = new ActionBridge();

        public static ActionBridge getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Get single instance
     *
     * @return ActionBridge
     */
    public static ActionBridge getInstance() {
        return Holder.getInstance();
    }

    /**
     * DSL调用
     *
     * @param actionName action name
     * @param event      event
     * @param property   args
     * @return result
     */
    public final Object callDsl(String actionName, Event event, JSObject property) {
        InfoLogger.logInfo("DSL call->", actionName, "FGC_Action");
        // Passing a null type makes executeAction take the name-based invoke branch.
        Object result = executeAction(null, null, actionName, event, property);
        try {
            // 转为JSON对象
            result = JSON.parseObject(JSON.toJSONString(result));
        } catch (Exception e) {
            // 无法转换时返回原结果
        }
        return result;
    }

    /**
     * 动作调用
     *
     * @param type     native action type
     * @param method   native method name
     * @param event    event
     * @param property args
     * @return result
     */
    public final Object callDsl(String type, String method, Event event, JSObject property) {
        InfoLogger.logInfo("DSL call->", type, "FGC_Action");
        // actionName is empty here, so the lock check uses "" and, without an "actionUid"
        // property, so does the cache key.
        return executeAction(type, method, "", event, property);
    }

    /**
     * 上报动作结果
     *
     * @param property js变量
     * @param code     错误码
     */
    public final void reportResult(JSObject property, int code) {
        // 上报用
        String actionId;
        // A property that cannot supply "actionId" as a string, or supplies an empty one, is only
        // logged and nothing is reported.
        try {
            actionId = property.getString("actionId");
        } catch (IllegalArgumentException e) {
            Logger.error("FGC_Action", "action id is illegal, not report");
            return;
        }
        if ("".equals(actionId)) {
            Logger.error("FGC_Action", "action id is empty, not report");
            return;
        }
        FunctionLockManager.getInstance().notifyResult(actionId, code);
    }

    /**
     * Cancellation is checked before the cache lookup, so a stopped flow never replays a cached
     * result.
     */
    public final Object executeAction(String type, String method, String actionName, Event event, JSObject property) {
        Object result = null;
        // 校验动作锁
        FunctionLockManager.getInstance().checkLock(actionName);
        // 采用ActionId校验取消
        checkCancel(event.getFlowId(), type, property);
        // 拆出uid，传递给cache层缓存
        final String uid = getActionUid(actionName, property);
        final String traceId = event.getTraceId();
        final Object[] args = new Object[]{null};
        try {
            // 有缓存结果则直接返回
            ActionTraceCache.getInstance().readResult(traceId, uid,
                    (nullResult, cacheCode) -> {
                        AppendInfoLogger.appendEncodedAndLogInfo(uid, new StringBuilder("don't execute action#"), "FGC_Action");
                        // A replayed result is reported again with its cached code, so
                        // notifyResult runs just as it does after a real run.
                        reportResult(property, cacheCode);
                        args[0] = nullResult;
                    });
        } catch (IllegalStateException e) {
            // 无缓存结果时执行动作
            Logger.info("FGC_Action", "do execute action#" + StringUtils.maskSensitive(uid));
            BridgeActionInvoker actionInvoker = new BridgeActionInvoker();
            // 传递scenarioId
            Map<String, String> options = new HashMap<>();
            final String scenarioId = event.getScenarioId();
            options.put("scenarioId", scenarioId);
            // Each run gets its own JSEngine bound to the flow id, with the scenario id passed as
            // an option.
            actionInvoker.setJsEngine(new JSEngine(event.getFlowId(), options));
            try {
                if (TextUtils.isEmpty(type)) {
                    result = actionInvoker.invoke(actionName, event, property);
                } else {
                    // 拆出uid传递给invoker
                    result = actionInvoker.invoke(type, method, event, getActionUid(type, property));
                }
                // 将结果产物和错误码缓存
                ActionTraceCache.getInstance().putResult(traceId, uid, result, 0);
                reportResult(property, 0);
            } catch (Throwable t) {
                int code = handleError(t, type, property);
                // 结果产物为空，缓存错误码
                ActionTraceCache.getInstance().putResult(traceId, uid, null, code);
                // Handled failures give the script an empty string, and the error code is cached
                // with a null result.
                return "";
            }
            return result;
        }
        return args[0];
    }

    /**
     * exception handle
     *
     * @param t        error
     * @param type     type
     * @param property params
     * @return code
     * @throws FlowEndException f
     */
    public final int handleError(Throwable t, String type, JSObject property) throws FlowEndException {
        // Maps t to a code: an FgcActionException gives its own code, and anything else, null
        // included, gives -1. A FlowEndException is instead notified (-50 for
        // ExecuteCancelException, -12 otherwise) and rethrown.
        int code;
        if (t instanceof FgcActionException) {
            FgcActionException ae = (FgcActionException) t;
            Logger.error("FGC_Action", "exception to invoke action#" + ae.getTip());
            code = ae.getCode();
        } else {
            if (t instanceof FlowEndException) {
                final String actionId = getActionId(type, property);
                if (t instanceof ExecuteCancelException) {
                    FunctionLockManager.getInstance().notifyResult(actionId, -50);
                } else {
                    FunctionLockManager.getInstance().notifyResult(actionId, -12);
                }
                // Rethrowing skips reportResult here and the putResult in executeAction, so
                // nothing is cached for a flow that ended.
                throw (FlowEndException) t;
            }
            code = -1;
            if (t != null) {
                Logger.error("FGC_Action", "unknown throwable#" + t.getClass().getName());
            }
        }
        reportResult(property, code);
        return code;
    }

    /**
     * Unlike EngineSDK's checkCancel, this notifies -50 for the actionId before throwing; for
     * example actionId "a1" gives "a1 has cancel".
     */
    public final void checkCancel(String flowId, String type, JSObject property) {
        // A running flow goes on
        if (WorkFlowLock.getInstance().isRunning(flowId)) {
            return;
        }
        // Unless it is a single action run, the flow was cancelled
        if (!"RunSingleActionScenario".equals(flowId)) {
            final String actionId = getActionId(type, property);
            FunctionLockManager.getInstance().notifyResult(actionId, -50);
            throw new ExecuteCancelException(TwoStringConcat.concat(actionId, " has cancel"));
        }
    }

    /**
     * Falls back to type when getString throws IllegalArgumentException; for name-based calls that
     * fallback is null.
     */
    public final String getActionId(String type, JSObject property) {
        String actionId;
        try {
            actionId = property.getString("actionId");
        } catch (IllegalArgumentException e) {
            actionId = type;
        }
        return actionId;
    }

    public final String getActionUid(String type, JSObject property) {
        String uid;
        try {
            uid = property.getString("actionUid");
        } catch (IllegalArgumentException e) {
            uid = type;
        }
        return uid;
    }

}
