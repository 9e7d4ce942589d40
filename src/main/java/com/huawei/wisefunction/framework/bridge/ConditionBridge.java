/*
 * Condition operations called from scripts: evaluating a condition endpoint, telling whether it is
 * asynchronous, storing and reading condition results, and forwarding ongoing-confirmation
 * results. call validates the event and args, then runs the endpoint through an ActionInvoker that
 * shares the inherited jsEngine. record stores one ConditionInfo per evaluation in ConditionDao,
 * and getRecord reads back the stored result for a trace and condition id. dealConfirmResult
 * checks a confirmation intent's extras, retargets it to ConditionCallBackService and starts that
 * service.
 */
package com.huawei.wisefunction.framework.bridge;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fgc.service.InfoLogger;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.action.OngoingConfirm;
import com.huawei.wisefunction.condition.AbsCondition;
import com.huawei.wisefunction.condition.bean.ConditionInfo;
import com.huawei.wisefunction.condition.manager.ConditionCallBackService;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.framework.invoker.ActionInvoker;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.sqlite.ConditionDao;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * ConditionBridge
 */
public class ConditionBridge extends AbsCondition<JSObject> {

    /**
     * Returns false on invalid input. On success it returns the endpoint result, which is also
     * logged.
     */
    public final Object call(String endpoint, JSObject event, JSObject args) {
        InfoLogger.logInfo("call->", endpoint, "FGC_Condition");
        if (event == null || args == null) {
            Logger.error("FGC_Condition", "illegal event or args");
            return false;
        }
        if (endpoint == null) {
            Logger.error("FGC_Condition", "illegal endpoint");
            return false;
        }

        // Validation requires args to carry a JSObject "parameters" and a String "expression";
        // only the parameters are passed on.
        final Object parameters = args.get("parameters");
        if (!(parameters instanceof JSObject)) {
            Logger.error("FGC_Condition", "illegal parameters");
            return false;
        }
        if (!(args.get("expression") instanceof String)) {
            Logger.error("FGC_Condition", "illegal expression");
            return false;
        }

        ActionInvoker actionInvoker = new ActionInvoker();
        actionInvoker.setJsEngine(jsEngine);

        // The endpoint receives two arguments: an Event rebuilt from the event's map, and the
        // parameters object.
        Object[] arguments = {new Event(event.toMap()), parameters};
        actionInvoker.checkEndpoint(endpoint);
        Object result = actionInvoker.invokeEndpoint(endpoint, arguments);
        Logger.info("FGC_Condition", "RET: " + result);
        return result;
    }

    /**
     * True only when args holds a Boolean true under "isAsync"; null args or a missing or
     * non-Boolean value give false.
     */
    public final boolean isAsync(String s, JSObject event, JSObject args) {
        InfoLogger.logInfo("isAsync->", s, "FGC_Condition");
        if (args == null) {
            return false;
        }
        final Object isAsync = args.get("isAsync");
        if (!(isAsync instanceof Boolean)) {
            return false;
        }
        return (Boolean) isAsync;
    }

    public final void record(String s, JSObject event, JSObject args) {
        InfoLogger.logInfo("record->", s, "FGC_Condition");
        try {
            // ConditionInfo fields hold differently named values: name is the flow id, expression
            // the scenario id, type the event name, timeout the event time, resource the trace id,
            // endpoint the condition id and async the condition result.
            ConditionInfo recordResult = new ConditionInfo();
            recordResult.name = event.getString("flowId");
            recordResult.expression = event.getString("scenarioId");
            recordResult.type = event.getString("eventName");
            Object eventTime = event.get("fgc.event_timestamp");
            // A missing or non-numeric event timestamp falls back to the current time.
            recordResult.timeout = eventTime instanceof Number ? ((Number) eventTime).longValue() : System.currentTimeMillis();
            recordResult.resource = event.getString("traceId");
            recordResult.endpoint = args.getString("conditionId");
            recordResult.async = (Boolean) args.get("result");
            ConditionDao.getInstance().insert(recordResult);
            Logger.info("FGC_Condition", "record size: " + ConditionDao.ConditionDaoHolder.getInstance().queryAll().size());
        } catch (IllegalArgumentException e) {
            // A missing string field stops the method before the insert; the failure is only
            // logged.
            Logger.error("FGC_Condition", "record failed#IllegalArgumentException");
        }
    }

    /**
     * Returns null for null args, a non-string conditionId or traceId, or no match; otherwise
     * returns the async flag of the first record for that trace and condition.
     */
    public final Object getRecord(String endpoint, JSObject event, JSObject args) {
        if (args == null) {
            Logger.error("FGC_Condition", "illegal args");
            return null;
        }
        Logger.info("FGC_Condition", "getRecord args endpoint->" + args.get("endpoint"));
        Object conditionId = args.get("conditionId");
        if (!(conditionId instanceof String)) {
            return null;
        }
        Object traceId = event.get("traceId");
        if (!(traceId instanceof String)) {
            Logger.error("FGC_Condition", "illegal traceId");
            return null;
        }
        List<ConditionInfo> res = ConditionDao.getInstance().queryByTraceAndCondition((String) traceId, (String) conditionId);
        // A miss is sent as a debug log through HiAnalyticsReporter, with the condition id masked.
        if (res.size() == 0) {
            HiAnalyticsReporter.ReporterHolder.getInstance().logDebug(Thread.currentThread().getName() +
                    "no record for condition: " + endpoint + ", cid: " + StringUtils.maskSensitive((String) conditionId));
            return null;
        }
        return res.get(0).isAsync();
    }

    /**
     * 交互结果
     *
     * @param extra intent
     */
    public static void dealConfirmResult(Intent extra) {
        // The trace and condition ids must pass isSafeToken; confirmResult defaults to -1, so a
        // missing value and an explicit -1 are both rejected.
        if (extra == null) {
            Logger.error("FGC_Condition", "ConditionBridge#illegal intent");
            return;
        }
        SafeIntent intent = new SafeIntent(extra);
        String traceId = intent.getStringExtra("traceId");
        if (!StringUtils.isSafeToken(traceId)) {
            Logger.error("FGC_Condition", "illegal param 'traceId'");
            return;
        }
        String conditionId = intent.getStringExtra("conditionId");
        if (!StringUtils.isSafeToken(conditionId)) {
            Logger.error("FGC_Condition", "illegal param 'conditionId'");
            return;
        }
        int confirmResult = intent.getIntExtra("confirmResult", -1);
        if (confirmResult == -1) {
            Logger.error("FGC_Condition", "illegal param 'confirmResult'");
            return;
        }
        Logger.info("FGC_Condition", "confirmResult: " + confirmResult);
        // The action and target class are set on the caller's intent, which is the one later
        // started, so a later rejection still leaves that intent retargeted.
        extra.setAction(
                OngoingConfirm.getIntentAction(
                        traceId, conditionId
                )
        );
        Context application = AndroidUtil.getApplication();
        extra.setClass(application, ConditionCallBackService.class);
        // The "event" and "asyncParams" extras are JSON strings; if either parses to null, the
        // method stops without starting the service.
        JSONObject eventJson = JSON.parseObject(intent.getStringExtra("event"));
        Map<String, Object> eventMap = eventJson == null ? null : eventJson.getInnerMap();
        if (eventMap == null) {
            Logger.error("FGC_Condition", "illegal intent extra 'event'");
            return;
        }
        Event event = new Event(eventMap);
        JSONObject asyncJson = JSON.parseObject(intent.getStringExtra("asyncParams"));
        Map<String, Object> asyncMap = asyncJson == null ? null : asyncJson.getInnerMap();
        if (asyncMap == null) {
            Logger.error("FGC_Condition", "illegal intent extra 'asyncParams'");
            return;
        }
        // Writes the event and async parameters into the intent before the service is started.
        OngoingConfirm.inflateIntentParams(event, asyncMap, extra, "deal with confirm result from ongoing");
        application.startService(extra);
    }

}
