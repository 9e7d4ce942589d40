/*
 * Receives intents in a background service and routes them by their extras. A non-empty flow-next
 * extra or an empty endpoint sends the intent to one of two dispatch methods. Each rebuilds an
 * Event from a serialized HashMap, checks flow and scenario ids, drops it if that flow is already
 * running or, on car devices, if its scheduled time misses the configured tolerance, then hands it
 * to EventProxy. An endpoint containing a dot is instead invoked as a Java method with the event
 * and parsed parameters. The WorkFlowLock singleton, keyed by flow id, is the state shared between
 * these paths.
 */
package com.huawei.wisefunction.action.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.cache.WorkFlowLock;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.framework.invoker.ActionInvoker;
import com.huawei.wisefunction.service.BackgroundService;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SystemPropertiesUtil;

import java.io.Serializable;
import java.util.HashMap;

import androidx.annotation.Nullable;

public class ActionCallBackService extends BackgroundService {
    /**
     * Extra keys read by this service; senders must put values under exactly these names.
     */
    public static final String ACTION_ARG_PARAMETER_KEY = "action_arg_parameter";
    public static final String ACTION_ARG_EVENT_KEY = "action_arg_event";
    public static final String ACTION_ENDPOINT_KEY = "action_endpoint";
    public static final String SCENARIO_ID_KEY = "scenario_id";
    public static final String FLOW_ID_KEY = "flow_id";
    public static final String FUNCTION_FLOW_NEXT_KEY = "function_flow_next";
    public static final String DELAY_DESTINATION_TIME_KEY = "delay_destination_time";
    public static final String LAST_NODE_KEY = "workflow.last_node";
    public static final int ZERO_VALUE = 0;
    public static final int ONE_VALUE = 1;

    public ActionCallBackService() {
        super("ActionCallBackService");
    }

    @Override
    public void handleIntent(@Nullable Intent intent) {
        if (intent == null) {
            Logger.error("FGC_Action", "ActionCallBackService#illegal intent");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        // Checked first, so a flow-next intent is dispatched even when it also carries an
        // endpoint.
        if (!TextUtils.isEmpty(safeIntent.getStringExtra(FUNCTION_FLOW_NEXT_KEY))) {
            dispatchFlowNextEvent(safeIntent);
            return;
        }
        String actionEndpoint = safeIntent.getStringExtra(ACTION_ENDPOINT_KEY);
        if (TextUtils.isEmpty(actionEndpoint)) {
            dispatchActionEvent(safeIntent);
            return;
        }

        // Each check below logs and returns before the lock is touched, so a malformed intent
        // leaves WorkFlowLock unchanged.
        String args = safeIntent.getStringExtra(ACTION_ARG_PARAMETER_KEY);
        if (args == null) {
            Logger.error("FGC_Action", "illegal args from intent");
            return;
        }
        Serializable serializable = safeIntent.getSerializableExtra(ACTION_ARG_EVENT_KEY);
        // The instanceof test also rejects a missing extra, since null is not an instance of
        // HashMap.
        if (!(serializable instanceof HashMap)) {
            Logger.error("FGC_Action", "illegal event from intent");
            return;
        }
        JSObject params = JSObject.fromJSON(args);
        if (params == null) {
            Logger.error("FGC_TAG", "illegal args length from intent");
            return;
        }
        String flowId = safeIntent.getStringExtra(FLOW_ID_KEY);
        if (TextUtils.isEmpty(flowId)) {
            Logger.error("FGC_Action", "illegal flowId from intent");
            return;
        }
        // The cast relies on the check above; key and value types inside the map are not checked.
        Event event = new Event((HashMap<String, Object>) serializable);
        String endpoint = actionEndpoint;
        // A dotted endpoint is treated as a Java method to call; any other endpoint only passes
        // the scenario check and then logs that it is not supported.
        if (endpoint.contains(".")) {
            // The flow key is unlocked before invoking, and release in the finally block runs
            // whether the call succeeds or throws.
            WorkFlowLock.getInstance().unlockKey(flowId);
            // Argument order is fixed: the event first, then the parsed parameters.
            Object[] finalArgs = {event, params};
            try {
                Logger.info("FGC_Event", "invoke java function");
                ActionInvoker actionInvoker = new ActionInvoker();
                actionInvoker.checkEndpoint(endpoint);
                actionInvoker.invokeEndpoint(endpoint, finalArgs);
            } catch (Throwable e) {
                Logger.error("FGC_Action", "fail to call java action#" + endpoint);
            } finally {
                WorkFlowLock.getInstance().release(flowId, false);
                AppendInfoLogger.appendEncodedAndLogInfo(flowId,
                        new StringBuilder("finish executing.fid#"), "FGC_Event");
            }
        } else {
            String scenarioId = safeIntent.getStringExtra(SCENARIO_ID_KEY);
            if (TextUtils.isEmpty(scenarioId)) {
                Logger.error("FGC_Action", "illegal scenarioId from intent");
                return;
            }
            Logger.error("FGC_Action", "onHandleIntentImpl not support for js mode");
        }
    }

    /**
     * Takes flow and scenario ids from the deserialized event itself, not from intent extras.
     */
    public final void dispatchFlowNextEvent(SafeIntent safeIntent) {
        Serializable serializable = safeIntent.getSerializableExtra(ACTION_ARG_EVENT_KEY);
        if (!(serializable instanceof HashMap)) {
            Logger.error("FGC_Action", "illegal event from intent");
            return;
        }
        Event event = new Event((HashMap<String, Object>) serializable);

        String flowId = event.getFlowId();
        if (TextUtils.isEmpty(flowId)) {
            Logger.error("FGC_Action", "illegal flowId from intent");
            return;
        }

        String scenarioId = event.getScenarioId();
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_Action", "illegal scenarioId from intent");
            return;
        }

        WorkFlowLock workFlowLock = WorkFlowLock.getInstance();
        // A flow that is still running causes the event to be dropped silently, with no log entry.
        if (workFlowLock.isRunning(flowId)) {
            return;
        }

        // Default 0 skips the timing check. Because the difference is absolute, early and late
        // arrivals are both rejected: with tolerance 5000 ms and a destination 6000 ms in the
        // past, 6000 > 5000 drops the event.
        long delayDestinationTime = safeIntent.getLongExtra(DELAY_DESTINATION_TIME_KEY, 0L);
        EngineConfig engineConfig = EngineConfig.InstanceHolder.getInstance();
        long delayTimeTolerance = engineConfig.getDelayDestinationTimeTolerances();
        if (SystemPropertiesUtil.isCarDevice() && delayDestinationTime > 0L) {
            if (Math.abs(System.currentTimeMillis() - delayDestinationTime) > delayTimeTolerance) {
                Logger.error("FGC_Action", "delay action time tolerance exceeded");
                return;
            }
        }

        // Both markers are set on the rebuilt event before handleEvent so the proxy receives them.
        // The last node is copied only when the intent has that extra.
        event.set("fgc.skip_condition", true);
        if ( safeIntent.hasExtra(LAST_NODE_KEY) ) {
            event.set(LAST_NODE_KEY, safeIntent.getStringExtra(LAST_NODE_KEY));
        }
        EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
    }

    /**
     * Performs the same checks and steps as dispatchFlowNextEvent. It is reached from the
     * empty-endpoint branch of handleIntent, so a change to one method should be weighed against
     * the other.
     */
    public final void dispatchActionEvent(SafeIntent safeIntent) {
        Serializable serializable = safeIntent.getSerializableExtra(ACTION_ARG_EVENT_KEY);
        if (!(serializable instanceof HashMap)) {
            Logger.error("FGC_Action", "illegal event from intent");
            return;
        }
        Event event = new Event((HashMap<String, Object>) serializable);

        String flowId = event.getFlowId();
        if (TextUtils.isEmpty(flowId)) {
            Logger.error("FGC_Action", "illegal flowId from intent");
            return;
        }

        String scenarioId = event.getScenarioId();
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_Action", "illegal scenarioId from intent");
            return;
        }

        WorkFlowLock workFlowLock = WorkFlowLock.getInstance();
        if (workFlowLock.isRunning(flowId)) {
            return;
        }

        long delayDestinationTime = safeIntent.getLongExtra(DELAY_DESTINATION_TIME_KEY, 0L);
        EngineConfig engineConfig = EngineConfig.InstanceHolder.getInstance();
        long delayTimeTolerance = engineConfig.getDelayDestinationTimeTolerances();
        if (SystemPropertiesUtil.isCarDevice() && delayDestinationTime > 0L) {
            if (Math.abs(System.currentTimeMillis() - delayDestinationTime) > delayTimeTolerance) {
                Logger.error("FGC_Action", "delay action time tolerance exceeded");
                return;
            }
        }

        event.set("fgc.skip_condition", true);
        if ( safeIntent.hasExtra(LAST_NODE_KEY) ) {
            event.set(LAST_NODE_KEY, safeIntent.getStringExtra(LAST_NODE_KEY));
        }
        EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
    }
}
