/*
 * Runs one scenario flow for an incoming Event, either on the device or in the cloud, chosen from
 * runMode. Callers configure the instance through the chaining setters and then call fireDevice.
 * fireDevice takes the WorkFlowLock, dispatches to executeFlowDevice or executeFlowCloud, and in a
 * finally block releases the lock and may start a delayed version check on car devices. Around a
 * run, notifyExecuteStart broadcasts a 0.0 progress and an ongoing state intent, and finishFlow
 * merges the per-action results held by FunctionLockManager into one code, broadcasts 1.0 progress
 * and reports to analytics. Keys on the Event, such as the flow timestamp, reason and flow state,
 * carry state between these steps, while the instance fields supply the ids written into intents
 * and ExecutionLog records.
 */
package com.huawei.wisefunction.workflow;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fgc.service.LogUtil;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.action.InfoLogger;
import com.huawei.wisefunction.action.manager.IdListManager;
import com.huawei.wisefunction.cache.ActionTraceCache;
import com.huawei.wisefunction.cache.WorkFlowLock;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.condition.util.ArgumentErrors;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.FunctionLockManager;
import com.huawei.wisefunction.exception.ExecuteCancelException;
import com.huawei.wisefunction.exception.FlowEndException;
import com.huawei.wisefunction.framework.invoker.CloudActionInvoker;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.model.parser.expression.ExpressionException;
import com.huawei.wisefunction.model.workflow.WorkflowSpec;
import com.huawei.wisefunction.model.workflow.exception.ModelException;
import com.huawei.wisefunction.network.bean.ActionResult;
import com.huawei.wisefunction.receiver.JobAlarmService;
import com.huawei.wisefunction.report.ExecutionLogReporter;
import com.huawei.wisefunction.report.OngoingServiceClient;
import com.huawei.wisefunction.report.bean.ActionLog;
import com.huawei.wisefunction.report.bean.EventLog;
import com.huawei.wisefunction.report.bean.EventRunStatus;
import com.huawei.wisefunction.report.bean.ExecutionLog;
import com.huawei.wisefunction.report.bean.RunStatus;
import com.huawei.wisefunction.sqlite.TriggerRecordDao;
import com.huawei.wisefunction.trigger.bean.TriggerInfo;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.ForegroundNotifier;
import com.huawei.wisefunction.util.KeyguardUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.NetworkUtil;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.SystemPropertiesUtil;
import com.huawei.wisefunction.virtual.SmartHomeServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.BroadcastRegistry;

/**
 * 工作流执行器
 */
public class WorkflowExecutor {
    private static final String TAG = "FGC_WorkFlow";

    private static final String DETAILER = "Exception";

    private static final String REASON = "reason";

    private static final String AUTO_EVENT = "autoEvent";

    private static final String FROM = "from";

    private static final String EVENT_EXTENSION = "event.extension";

    /**
     * Event key set to true by confirmUnlockAction; a later run whose event carries it skips the
     * unlock confirmation.
     */
    private static final String ON_GOING_CONFIRMED = "onGoingConfirmed";

    /**
     * Event key holding an Integer error code from an asynchronous condition; when present,
     * fireDevice only reports a log and never runs the flow.
     */
    private static final String AYNC_ERROR_CODE = "asyncErrorCode";

    private static final String FLOW_TIMESTAMP = "fgc.flow_timestamp";

    private static final String FLOW_TIMESTAMP_END = "fgc.flow_timestamp_end";

    /**
     * Event key with an optional Boolean; a missing or non-Boolean value means the execution log
     * is reported.
     */
    private static final String IS_NEED_REPORT_EXECUTE_LOG = "isNeedReportExecuteLog";

    /**
     * Event key holding the flow state as an Integer; the values 4 to 7 count as end states in
     * isFlowEndState.
     */
    private static final String FLOW_STATE = "fgc.flow_state";

    private static final String EVENT_NAME_VOICE = "voiceControl";

    private static final String EVENT_NAME_NFC = "nfcTouchEvent";

    private static final String DSL_MODEL = "DSL";

    private static final String JS_MODEL = "JS";

    /**
     * flowDirection value that marks a reverse flow, which takes a separate lock and sends no
     * start or finish notifications.
     */
    public static final String REVERSE = "reverse";

    // 执行请求参数Map
    public Map<String, ?> executeParams;

    /**
     * Copied into intents and ExecutionLog names and shown in the foreground notification.
     */
    public String scenarioCardName;

    /**
     * Used as the cloud event name when it is set and is not the manual event, and reported to
     * analytics in finishFlow.
     */
    public String eventName = null;

    public String eventType;

    public String eventId;

    /**
     * Key for the WorkFlowLock and NetworkUtil records; checkInitialState rejects a run when it is
     * null.
     */
    public String flowId;

    public String deviceId;

    public String workingKey;

    // 模型类型
    public String modelType;

    /**
     * Receives onFailure when the delayed version check in updateFlowInfo returns 2.
     */
    public EventWorkflow callback;

    public String versionInfo;

    public String scenarioId;

    /**
     * Must hold a "flow" object with a "definition" object for a device run; a null value is
     * rejected by checkInitialState.
     */
    public JSONObject dslModel;

    public String triggerSource;

    /**
     * Built from dslModel by parseWorkflowSpec just before each device run and then executed.
     */
    public WorkflowSpec workflowSpec;

    /**
     * Passed to FlowEnvUtil.isLocalRunMode to choose between the device and cloud paths.
     */
    public int runMode;

    public String flowDirection;

    /**
     * Serialized with fastjson into the "extension" intent extra and attached unchanged to each
     * ExecutionLog.
     */
    public Map<String, ?> extension;

    /**
     * 设置runMode
     *
     * @param runMode runMode
     * @return this
     */
    public WorkflowExecutor setRunMode(int runMode) {
        // Each setter stores its value and returns this, so a caller can configure the executor in
        // one chained expression before calling fireDevice.
        this.runMode = runMode;
        return this;
    }

    /**
     * 获取dslModel
     *
     * @return dslModel
     */
    public JSONObject getDslModel() {
        return dslModel;
    }

    /**
     * 设置触发来源
     *
     * @param triggerSource 触发来源
     * @return this
     */
    public WorkflowExecutor setTriggerSource(String triggerSource) {
        this.triggerSource = triggerSource;
        return this;
    }

    /**
     * 设置事件类型
     *
     * @param eventType 事件类型
     * @return this
     */
    public WorkflowExecutor setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    /**
     * 设置flowId
     *
     * @param flowId flowId
     * @return this
     */
    public WorkflowExecutor setFlowId(String flowId) {
        this.flowId = flowId;
        return this;
    }

    /**
     * 设置flow类型
     *
     * @param flowDirection 流程类型
     * @return this
     */
    public WorkflowExecutor setFlowDirection(String flowDirection) {
        this.flowDirection = flowDirection;
        return this;
    }

    /**
     * 设置模型类型
     *
     * @param modelType 模型类型
     * @return this
     */
    public WorkflowExecutor setModelType(String modelType) {
        this.modelType = modelType;
        return this;
    }

    /**
     * 设置工作任务key
     *
     * @param workingKey 工作任务key
     * @return this
     */
    public WorkflowExecutor setWorkingKey(String workingKey) {
        this.workingKey = workingKey;
        return this;
    }

    /**
     * 设置版本信息
     *
     * @param versionInfo 版本信息
     * @return this
     */
    public WorkflowExecutor setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
        return this;
    }

    /**
     * 设置场景ID
     *
     * @param scenarioId 场景ID
     * @return this
     */
    public WorkflowExecutor setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
        return this;
    }

    /**
     * 设置场景卡片名字
     *
     * @param scenarioCardName 场景卡片名字
     * @return this
     */
    public WorkflowExecutor setScenarioCardName(String scenarioCardName) {
        this.scenarioCardName = scenarioCardName;
        return this;
    }

    /**
     * 设置事件名
     *
     * @param eventName 事件名
     * @return this
     */
    public WorkflowExecutor setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     * @return this
     */
    public WorkflowExecutor setCallback(EventWorkflow callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置dslModel
     *
     * @param dslModel dslModel
     * @return this
     */
    public WorkflowExecutor setDslModel(JSONObject dslModel) {
        this.dslModel = dslModel;
        return this;
    }

    /**
     * 获取类型
     *
     * @return String
     */
    public String getModelType() {
        return modelType;
    }

    /**
     * 设置设备ID
     *
     * @param deviceId 设备ID
     * @return this
     */
    public WorkflowExecutor setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    /**
     * 设置事件ID
     *
     * @param eventId 事件ID
     * @return this
     */
    public WorkflowExecutor setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    /**
     * 设置扩展信息
     *
     * @param extension 扩展信息
     * @return this
     */
    public WorkflowExecutor setExtension(Map<String, ?> extension) {
        this.extension = extension;
        return this;
    }

    /**
     * 设置执行请求参数
     *
     * @param executeParams 执行请求参数
     * @return this
     */
    public WorkflowExecutor setExecuteParams(Map<String, ?> executeParams) {
        // Only the Boolean "unlock" entry of this map is read, by checkUnlockAllowed; a null map
        // means no unlock confirmation.
        this.executeParams = executeParams;
        return this;
    }

    /**
     * 执行流程
     *
     * @param event 流程事件对象
     */
    public void fireDevice(Event event) {
        // When the notifier decides this event needs a foreground notification, it is updated with
        // the scenario card name before anything else runs.
        if (ForegroundNotifier.ForegroundNotifierHolder.getInstance().shouldStartForeground(event)) {
            ForegroundNotifier.ForegroundNotifierHolder.getInstance().updateNotification(scenarioCardName);
        }

        // An Integer under the async error key means the condition already failed elsewhere; the
        // result is mapped to a VA result string, logged asynchronously, and the method returns
        // before taking the lock, so no finish broadcast or version check follows.
        Object errorCodeObj = event.get(AYNC_ERROR_CODE);
        if (errorCodeObj instanceof Integer) {
            int errCode = (Integer) errorCodeObj;
            String vaResult = FlowEnvUtil.toVaResult(errCode);
            Logger.info(TAG, "async condition not match, errCode:" + errCode + ", vaResult: " + vaResult);
            ExecutionLogReporter.getInstance().reportLogAsync(buildExecutionLog(event, vaResult));
            return;
        }

        StringBuilder msg = new StringBuilder("fire device.fid#");
        AppendInfoLogger.appendEncodedAndLogInfo(flowId, msg, TAG);
        // The finally block runs on every exit from the try, including the early return when
        // tryEnter reports the flow as already working.
        try {
            boolean isReverse = REVERSE.equals(flowDirection);
            // A true result from tryEnter is treated as the flow already running, so this event is
            // dropped; reverse flows are passed separately through isReverse.
            if (WorkFlowLock.getInstance().tryEnter(flowId, workingKey, isReverse)) {
                Logger.warn(TAG, "flow is already working.fid#" + StringUtils.maskSensitive(flowId));
                return;
            }
            boolean isLocal = FlowEnvUtil.isLocalRunMode(runMode);
            // Both keys get the same value, and reportExecuteState later copies executeLocal into
            // its intent.
            event.set("executeLocal", isLocal);
            event.set("isDeviceWorkFlow", isLocal);
            if (isLocal) {
                executeFlowDevice(event);
            } else {
                executeFlowCloud(event);
            }
        } finally {
            NetworkUtil.removeCheckRecord(flowId);
            WorkFlowLock.getInstance().release(flowId, false);
            Logger.info(TAG, "finish executing device.fid#" + StringUtils.maskSensitive(flowId));
            // Called after the lock is released, so a delayed version check never holds the flow
            // lock.
            updateFlowInfo(event);
        }
    }

    public final void executeFlowDevice(Event event) {
        try {
            // A missing flowId, a JS model or a null dslModel ends the run here, reported as a
            // cut-over failure with code "-4" and without any finish broadcast.
            checkInitialState();
        } catch (IllegalStateException e) {
            Logger.error(TAG, "executeFlowDevice#IllegalStateException");
            HiAnalyticsReporter.getInstance().reportCutOverFailure(scenarioId, String.valueOf(-4));
            return;
        }
        if (!JS_MODEL.equals(modelType)) {
            try {
                // The JS model is already rejected by checkInitialState, so the spec is parsed on
                // every run that gets here; a parse error that surfaces as IllegalStateException
                // ends the run with no result broadcast.
                parseWorkflowSpec(dslModel);
            } catch (IllegalStateException e) {
                Logger.error(TAG, "executeFlowDevice#IllegalStateException");
                return;
            }
        }

        // Only the first run of an event stamps it, so a run repeated after unlock confirmation
        // keeps the original start time that later logs and intents use.
        if (!event.contains(FLOW_TIMESTAMP)) {
            event.set(FLOW_TIMESTAMP, System.currentTimeMillis());
        }
        boolean hasConfirmed = event.optBoolean(ON_GOING_CONFIRMED);

        // When an unlock confirmation is sent, the flow stops here and nothing is broadcast as
        // finished; the confirmation request was already sent by confirmUnlockAction.
        if (!hasConfirmed && confirmUnlockAction(event)) {
            return;
        } else {
            if (hasConfirmed) {
                Logger.info(TAG, "execute flow by sure");
                // A confirmed run whose flow state is 4 is finished with -403 and reported,
                // without running the workflow.
                if (getFlowState(event) == 4) {
                    finishFlow(event, -403, true);
                    return;
                }
            }
            notifyExecuteStart(event);
            recordAutoTrigger(event);
            int ret = 0;
            // Each exception type maps to its own result code: expression -400, model -13, cancel
            // -5, flow end and any other exception -12; a normal run that leaves flow state 7
            // gives -406, otherwise 0.
            try {
                if (DSL_MODEL.equals(modelType)) {
                    workflowSpec.run(event, event.getTraceId());
                } else {
                    HiAnalyticsReporter.ReporterHolder.getInstance()
                            .logError("workflow not support js model");
                }
                if (getFlowState(event) == 7) {
                    ret = -406;
                }
            } catch (ExpressionException e) {
                Logger.error(TAG, "express run error #" + e.getTip());
                ret = -400;
            } catch (ModelException e) {
                Logger.error(TAG, "ModelException run error #" + e.getTip());
                ret = -13;
            } catch (ExecuteCancelException ece) {
                Logger.error(TAG, "ExecuteCancelException");
                ret = -5;
            } catch (FlowEndException fe) {
                Logger.error(TAG,"FgcRuntimeException");
                ret = -12;
            } catch (Exception e) {
                Logger.error(TAG, DETAILER);
                ret = -12;
            } finally {
                // Locks are released before finishFlow so the finish broadcast and analytics run
                // after the workflow's function locks are freed, on success and failure alike.
                FunctionLockManager.getInstance().releaseLocks();
                finishFlow(event, ret, true);
            }
        }
    }

    public final void executeFlowCloud(Event event) {
        if (!event.contains(FLOW_TIMESTAMP)) {
            event.set(FLOW_TIMESTAMP, System.currentTimeMillis());
        }
        String virtualAppId = event.getVirtualAppId();
        // A named event has its ".$latest" suffix removed, for example "a.b.$latest" becomes
        // "a.b"; an empty name or the manual event falls back to resolveEventName.
        String name = !TextUtils.isEmpty(eventName) && !eventName.equals("huawei.events.manualEvent.$latest")
                ? eventName.replace(".$latest", "") : resolveEventName(event);
        int executeCloudWorkflow;
        // Events without a virtual app id run the scenario flow by scenario and flow id; otherwise
        // the virtual app is invoked with the instance extension and the event.
        if (TextUtils.isEmpty(virtualAppId)) {
            executeCloudWorkflow = CloudActionInvoker.executeFlow(scenarioId, flowId, name);
        } else {
            executeCloudWorkflow = CloudActionInvoker.executeVirtualApp(virtualAppId, name, extension, event);
        }
        // Result 1 means the cloud flow started, so only the start is announced here; -500
        // finishes without reporting, and every other code, including -100 and -201, finishes with
        // a failure report.
        if (executeCloudWorkflow != -100 && executeCloudWorkflow != -201) {
            if (executeCloudWorkflow == -500) {
                Logger.warn(TAG, "cloud flow not start#" + executeCloudWorkflow);
                finishFlow(event, executeCloudWorkflow, false);
            } else if (executeCloudWorkflow != 1) {
                Logger.warn(TAG, "cloud flow execute fail#" + executeCloudWorkflow);
                finishFlow(event, executeCloudWorkflow, true);
            } else {
                notifyExecuteStart(event);
                recordAutoTrigger(event);
            }
        } else {
            Logger.warn(TAG, "cloud flow execute fail#" + executeCloudWorkflow);
            finishFlow(event, executeCloudWorkflow, true);
        }
    }

    /**
     * Picks the event name sent to the cloud from the Integer reason: 1 gives voiceControl, 3
     * gives nfcTouchEvent, another Integer gives eventName or, when empty, eventType, and a
     * missing or non-Integer reason gives eventType.
     */
    public final String resolveEventName(Event event) {
        Object reason = event.get(REASON);
        if (!(reason instanceof Integer)) {
            return eventType;
        } else if (1 == (int) reason) {
            return EVENT_NAME_VOICE;
        } else if (3 == (int) reason) {
            return EVENT_NAME_NFC;
        } else {
            return !TextUtils.isEmpty(eventName) ? eventName : eventType;
        }
    }

    /**
     * Returns -1 when the state key is missing or not an Integer, which matches none of the state
     * checks that use it.
     */
    public final int getFlowState(Event event) {
        Object state = event.get(FLOW_STATE);
        return state instanceof Integer ? (int) state : -1;
    }

    /**
     * Writes a trigger record with the current time only when the event's autoEvent value is
     * Boolean true; a missing or false value records nothing.
     */
    public final void recordAutoTrigger(Event event) {
        Object autoEvent = event.get(AUTO_EVENT);
        if (autoEvent instanceof Boolean && (Boolean) autoEvent) {
            TriggerInfo trigger = new TriggerInfo(scenarioId, flowId, triggerSource, System.currentTimeMillis());
            TriggerRecordDao.SingletonHolder.getInstance().insertTrigger(trigger);
        }
    }

    /**
     * Returns true when the run must wait for an unlock confirmation; before returning it marks
     * the event as confirmed and sends the confirmation intent and log, so the caller only has to
     * stop.
     */
    public final boolean confirmUnlockAction(Event event) {
        if (!checkUnlockAllowed(event)) {
            return false;
        }
        Logger.info(TAG, "contains unlock action, need confirm");
        event.set(ON_GOING_CONFIRMED, Boolean.TRUE);
        reportUnlockConfirm(event);
        return true;
    }

    /**
     * Returns true only when the unlock switch is on, lock notifications are supported, the flow
     * state is not an end state, executeParams holds a Boolean "unlock" that is true, and the
     * screen is locked; each failed check logs its reason and returns false.
     */
    public final boolean checkUnlockAllowed(Event event) {
        if (!EngineConfig.InstanceHolder.getInstance().isUnlockAction()) {
            Logger.info(TAG, "unlock switch in closed");
            return false;
        } else if (!AndroidUtil.isLockNotificationSupported()) {
            Logger.info(TAG, "vassistant not support unlock action");
            return false;
        } else if (isFlowEndState(event.get(FLOW_STATE))) {
            Logger.info(TAG, "skip confirm");
            return false;
        } else if (this.executeParams == null) {
            return false;
        } else {
            Object unlockObj = this.executeParams.get("unlock");
            if (!(unlockObj instanceof Boolean)) {
                Logger.error(TAG, "unlock invalid");
                return false;
            } else {
                boolean unlock = (Boolean) unlockObj;
                Logger.info(TAG, "unlock#" + unlock);
                boolean isLockScreen = KeyguardUtil.isScreenLocked();
                LogUtil.logMessage("keyguard restricted input mode#", isLockScreen, TAG);
                return unlock && isLockScreen;
            }
        }
    }

    /**
     * States 4, 5, 6 and 7 count as ended; any other number or a non-Integer value, including a
     * missing state, does not.
     */
    public final boolean isFlowEndState(Object state) {
        if (!(state instanceof Integer)) {
            return false;
        }
        int value = (int) state;
        return value == 4
                || value == 5
                || value == 6
                || value == 7;
    }

    /**
     * Defaults to reporting, so only an explicit Boolean false turns the execution log off.
     */
    public final boolean shouldReportExecuteLog(Event event) {
        Object isNeedReport = event.get(IS_NEED_REPORT_EXECUTE_LOG);
        if (!(isNeedReport instanceof Boolean)) {
            return true;
        } else {
            return (boolean) isNeedReport;
        }
    }

    /**
     * Reverse flows return before both the progress broadcast and reportExecuteState, so they
     * produce no start state or log.
     */
    public final void notifyExecuteStart(Event event) {
        if (REVERSE.equals(flowDirection)) {
            Logger.warn(TAG, "reverse flow not notify");
            return;
        }
        // Without an Application the 0.0 progress broadcast is skipped, but the ongoing state
        // report below is still sent.
        Application application = AndroidUtil.getApplication();
        if (application != null) {
            Intent intent = new Intent("com.huawei.fgc.action.manual_state");
            putFlowExtras(event, intent);
            intent.putExtra("executeProgress", 0.0F);
            Logger.info(TAG, "execute progress#0.0");
            BroadcastRegistry.getInstance(application).sendBroadcast(intent);
        }
        reportExecuteState(event);
    }

    /**
     * Sends the ongoing service an executeResult of 1 as the start state, marked restricted when
     * the unlock check still passes, as it can for a run resumed after confirmation.
     */
    public final void reportExecuteState(Event event) {
        Intent intent = new Intent("com.huawei.fgc.action.execute_state");
        intent.putExtra("executeResult", 1);
        Object executeLocal = event.get("executeLocal");
        if (executeLocal instanceof Boolean) {
            intent.putExtra("executeLocal", (boolean) executeLocal);
        }
        putEventExtras(event, intent);

        if (checkUnlockAllowed(event)) {
            intent.putExtra("isRestrictedAction", true);
        }

        OngoingServiceClient.InstanceHolder.getInstance().enqueue(intent);
        // The start log is uploaded only when reporting is allowed and the event is a device
        // execution, and it uses result code 1.
        if (!shouldReportExecuteLog(event)) {
            Logger.warn(TAG, "offline va, not report execute log");
        } else if (event.isDeviceExecute()) {
            String vaResult = FlowEnvUtil.toVaResult(1);
            ExecutionLogReporter.getInstance().uploadLogWhenOnline(buildExecutionLog(event, vaResult));
        }
    }

    /**
     * Sends the confirmation request carrying the event's own "eventName" value and logs the flow
     * with result code 1.
     */
    public final void reportUnlockConfirm(Event event) {
        Intent intent = new Intent("com.huawei.fgc.action.unlock_execute_confirm");
        intent.putExtra("eventName", event.optString("eventName"));
        putEventExtras(event, intent);
        OngoingServiceClient.InstanceHolder.getInstance().enqueue(intent);

        String vaResult = FlowEnvUtil.toVaResult(1);
        ExecutionLogReporter.getInstance().reportLogAsync(buildExecutionLog(event, vaResult));
    }

    /**
     * Checks run in order: a null flowId, then a JS model, then a null dslModel, each throwing
     * IllegalStateException; only the JS case is also logged to analytics.
     */
    public final void checkInitialState() {
        if (flowId == null) {
            throw new IllegalStateException("Haven't initialized. Flow id is null.");
        }
        if (JS_MODEL.equals(modelType)) {
            HiAnalyticsReporter.ReporterHolder.getInstance().logError(
                    "checkInitialState failed, not support js mode!");
            throw new IllegalStateException("checkInitialState failed, not support js mode.");
        }
        if (dslModel == null) {
            throw new IllegalStateException("Haven't initialized. DSL Model is null.");
        }
    }

    /**
     * The action trace is removed and saved before the reverse check, so reverse flows also drop
     * their trace, while their action results are only cleared.
     */
    public final void finishFlow(Event event, int eventRet, boolean report) {
        ActionTraceCache.getInstance().removeTrace(event.getTraceId());
        ActionTraceCache.getInstance().save();
        if (REVERSE.equals(flowDirection)) {
            FunctionLockManager.getInstance().clearActionResults();
            Logger.warn(TAG, "reverse flow not notify");
            return;
        }
        FunctionLockManager functionLockManager = FunctionLockManager.getInstance();
        // The collected results are read and merged before clearing, so this finish reflects the
        // actions of the run that just ended.
        List<ActionResult> actionResults = functionLockManager.getActionResults();
        int executeResult = mergeExecuteResult(eventRet, actionResults);
        functionLockManager.clearActionResults();
        if (report) {
            reportFlowResult(event, executeResult, actionResults);
        }
        Application application = AndroidUtil.getApplication();
        if (application != null) {
            Intent intent = new Intent("com.huawei.fgc.action.manual_state");
            // The broadcast lists each action's numeric error code next to the merged result and a
            // progress of 1.0, closing the 0.0 progress sent at start.
            intent.putIntegerArrayListExtra("actionResults", parseErrorCodes(actionResults));
            intent.putExtra("executeResult", executeResult);
            putFlowExtras(event, intent);
            intent.putExtra("executeProgress", 1.0F);
            Logger.info(TAG, "execute progress#1.0");
            BroadcastRegistry.getInstance(application).sendBroadcast(intent);
        }
        // Action errors are serialized before being cleared, and the LinkedHashMap keeps the
        // analytics keys in the order they are put.
        String actionErrors = JSON.toJSONString(functionLockManager.getActionErrors());
        functionLockManager.clearActionErrors();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("SCENARIO_ID", scenarioId);
        params.put("FLOW_ID", flowId);
        params.put("EVENT_NAME", eventName);
        params.put("EVENT_RET", String.valueOf(eventRet));
        params.put("EXECUTE_RET", String.valueOf(executeResult));
        params.put("ACTION_RESULTS", actionErrors);
        HiAnalyticsReporter.ReporterHolder.getInstance().reportMap(params);
    }

    /**
     * Turns each result's error code string into an int in list order; a code that is null or not
     * numeric, such as "abc", becomes -1.
     */
    public final ArrayList<Integer> parseErrorCodes(List<ActionResult> actionResults) {
        ArrayList<Integer> errCodes = new ArrayList<Integer>();
        Iterator<ActionResult> iterator = actionResults.iterator();
        while (iterator.hasNext()) {
            ActionResult actionResult = iterator.next();
            int errCode;
            try {
                errCode = Integer.parseInt(actionResult.getErrCode());
            } catch (NumberFormatException e) {
                Logger.error(TAG, "NumberFormatException");
                errCode = -1;
            }
            errCodes.add(errCode);
        }
        return errCodes;
    }

    public final void putFlowExtras(Event event, Intent intent) {
        intent.putExtra("scenarioCardId", scenarioId);
        intent.putExtra("scenarioId", scenarioId);
        if (event.get(REASON) instanceof Number) {
            intent.putExtra(REASON, ((Number) event.get(REASON)).intValue());
        }

        String virtualAppId = event.getVirtualAppId();
        if (!TextUtils.isEmpty(virtualAppId)) {
            intent.putExtra("virtualAppId", virtualAppId);
        }
        intent.putExtra("flowId", flowId);

    }

    /**
     * Reads dslModel.flow.definition; any Throwable, including a failure on a missing "flow" key
     * in the chained call, is replaced by the error from ArgumentErrors, and workflowSpec is left
     * unchanged in that case.
     */
    public final void parseWorkflowSpec(JSONObject dslModel) {
        try {
            JSONObject definition = dslModel.getJSONObject("flow").getJSONObject("definition");
            workflowSpec = new WorkflowSpec(definition);
        } catch (Throwable e) {
            throw ArgumentErrors.createErrorWithLog(TAG, "parseWorkflowSpec fail", "parseWorkflowSpec fail");
        }

    }

    /**
     * A non-zero eventRet wins as is; otherwise the action codes decide, so codes 0 and 2 give -11
     * for a mix, only failures such as 2 give -1, any -5 returns -5 at once, and an empty list
     * gives 0.
     */
    public final int mergeExecuteResult(int eventRet, List<ActionResult> actionResults) {
        if (eventRet != 0) {
            return eventRet;
        }
        boolean existSuccess = false;
        boolean existFail = false;
        // A code that is not numeric counts as -1, as parseErrorCodes gives it.
        for (int errCode : parseErrorCodes(actionResults)) {
            if (errCode == 0) {
                existSuccess = true;
            } else if (errCode == -5) {
                return -5;
            } else {
                existFail = true;
            }
        }
        if (existFail && existSuccess) {
            return -11;
        } else if (!existSuccess && existFail) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Sends the final state intent to the ongoing service and, unless reporting is turned off, an
     * execution log with one ActionLog per action.
     */
    public final void reportFlowResult(Event event, int executeResult, List<ActionResult> actionResults) {
        Intent intent = new Intent("com.huawei.fgc.action.execute_state");
        // The JSON and action logs are built before toResultJson masks action ids in place for the
        // log line, so the intent and execution log keep unmasked ids.
        String resultJson = buildActionResultJson(actionResults);
        List<ActionLog> actionLogs = buildActionLogs(actionResults);
        // buildActionResultJson returns either the wrapped array or "{}", never an empty string,
        // so this extra is always set.
        if (!TextUtils.isEmpty(resultJson)) {
            intent.putExtra("actionResultList", resultJson);
            Logger.info(TAG, "report action resultList# " + toResultJson(actionResults));
        }
        intent.putIntegerArrayListExtra("actionResults", parseErrorCodes(actionResults));
        IdListManager.IdListHolder.getInstance();
        intent.putExtra("executeResult", executeResult);
        intent.putExtra("eventType", eventType);
        // An empty event type or id is only logged; the intent is still sent with the empty value.
        if (TextUtils.isEmpty(eventType)) {
            Logger.error(TAG, "illegal event type");
        }
        intent.putExtra("eventId", eventId);
        if (TextUtils.isEmpty(eventId)) {
            Logger.error(TAG, "illegal event id");
        }
        intent.putExtra("flowId", flowId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra(FLOW_TIMESTAMP_END, System.currentTimeMillis());
        putEventExtras(event, intent);
        OngoingServiceClient.InstanceHolder.getInstance().enqueue(intent);

        if (!shouldReportExecuteLog(event)) {
            Logger.warn(TAG, "offline va, not report execute log");
        } else {
            String vaResult = FlowEnvUtil.toVaResult(executeResult);
            ExecutionLogReporter.getInstance().reportLogAsync(buildExecutionLog(event, actionLogs, vaResult));
        }
    }

    /**
     * Copies the shared scenario and event fields into an intent; each event value is added only
     * when it has the expected type, for example a Long timestamp, written under both "timestamp"
     * and the flow timestamp key.
     */
    public final void putEventExtras(Event event, Intent intent) {
        intent.putExtra("scenarioCardName", scenarioCardName);

        String virtualAppId = event.getVirtualAppId();
        if (!TextUtils.isEmpty(virtualAppId)) {
            intent.putExtra("virtualAppId", virtualAppId);
        }
        intent.putExtra("scenarioCardId", scenarioId);
        intent.putExtra("scenarioId", scenarioId);
        Object timeStamp = event.get(FLOW_TIMESTAMP);
        if (timeStamp instanceof Long) {
            intent.putExtra("timestamp", (Long) timeStamp);
            intent.putExtra(FLOW_TIMESTAMP, (Long) timeStamp);
            Logger.info(TAG, "report ongoing.tid#" + timeStamp);
        }
        Object autoEvent = event.get(AUTO_EVENT);
        if (autoEvent instanceof Boolean) {
            intent.putExtra(AUTO_EVENT, (Boolean) autoEvent);
        }
        Object reason = event.get(REASON);
        if (reason instanceof Integer) {
            intent.putExtra(REASON, (Integer) reason);
        }
        Object from = event.get(FROM);
        if (from instanceof String) {
            intent.putExtra(FROM, (String) from);
        }
        Object extension = event.get(EVENT_EXTENSION);
        if (extension instanceof String) {
            intent.putExtra(EVENT_EXTENSION, (String) extension);
        }
        if (this.extension != null) {
            intent.putExtra("extension", JSON.toJSONString(this.extension));
        }
    }

    /**
     * Builds one ActionLog per result, using the action id as both name and id, the current time
     * as start and completion, a {"code": errCode} output and a status mapped from the error code.
     */
    public final List<ActionLog> buildActionLogs(List<ActionResult> actionResults) {
        List<ActionLog> actionLogs = new ArrayList<>();

        for (ActionResult actionResult : actionResults) {
            ActionLog actionLog = new ActionLog();
            actionLog.setName(actionResult.getActionId());
            actionLog.setId(actionResult.getActionId());
            actionLog.setExtension(actionResult.getExtension());
            RunStatus runStatus = new RunStatus();
            runStatus.setStartTime(System.currentTimeMillis());
            runStatus.setCompleteTime(System.currentTimeMillis());
            runStatus.setOutput(new Object());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", actionResult.getErrCode());
            runStatus.setOutput(jsonObject);
            String status = FlowEnvUtil.toVaResult(actionResult.getErrCode());
            runStatus.setStatus(status);
            actionLog.setRunStatus(runStatus);
            actionLogs.add(actionLog);
        }
        return actionLogs;
    }

    /**
     * Produces {"actionResultList":[...]} with actionId, errCode and, when not null, extension for
     * each result; an empty list gives an empty array, and a JSONException gives "{}".
     */
    public final String buildActionResultJson(List<ActionResult> actionResults) {
        JSONArray resArray = new JSONArray();
        Iterator<ActionResult> iterator = actionResults.iterator();
        while (iterator.hasNext()) {
            ActionResult actionResult = iterator.next();
            Map<String, Object> resMap = new HashMap();
            resMap.put("actionId", actionResult.getActionId());
            resMap.put("errCode", actionResult.getErrCode());
            if (actionResult.getExtension() != null) {
                resMap.put("extension", actionResult.getExtension());
            }
            resArray.put(new org.json.JSONObject(resMap));
        }
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.putOpt("actionResultList", resArray);
            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "JSONException");
            return "{}";
        }
    }

    /**
     * Masks each action id in place on the list's own objects before serializing, so later readers
     * of these objects see masked ids; a null or empty list gives "".
     */
    public final String toResultJson(List<ActionResult> actionResults) {
        if (actionResults != null && !actionResults.isEmpty()) {
            Iterator<ActionResult> iterator = actionResults.iterator();
            while (iterator.hasNext()) {
                ActionResult actionResult = iterator.next();
                actionResult.setActionId(StringUtils.maskSensitive(actionResult.getActionId()));
            }
            return JSON.toJSONString(actionResults);
        } else {
            return "";
        }
    }

    /**
     * Builds the common log for a flow: event, rule and flow run status, instance extension and a
     * device context with a new random run id per log; the flow timestamp is read with a cast, so
     * it must be a Long or absent.
     */
    public final ExecutionLog buildExecutionLog(Event event, String vaResult) {
        ExecutionLog executionLog = new ExecutionLog();
        executionLog.setVirtualAppId(event.getVirtualAppId()).setName(scenarioCardName)
                .setForeignId(event.getScenarioId());
        EventLog eventLog = new EventLog();
        eventLog.setId(eventId);
        eventLog.setResource(eventType);
        if (event.get(REASON) instanceof Number) {
            eventLog.setReason(((Number) event.get(REASON)).intValue());
        }
        EventRunStatus eventRunStatus = new EventRunStatus();
        eventRunStatus.setStartTime((Long) event.get(FLOW_TIMESTAMP));
        eventRunStatus.setSourceDataId(event.getDeviceId());
        eventLog.setRunStatus(eventRunStatus);
        ExecutionLog.RuleLog ruleLog = new ExecutionLog.RuleLog().setEvent(eventLog);
        ruleLog.setId(event.getPushRuleId());
        executionLog.setRule(ruleLog);
        ExecutionLog.FlowLog flowLog = new ExecutionLog.FlowLog();
        flowLog.setActions(new ArrayList<>());
        RunStatus runStatus = new RunStatus();
        runStatus.setStartTime((Long) event.get(FLOW_TIMESTAMP));
        // Completion time is taken when the log is built, so an early log such as the start log
        // marks the moment of reporting.
        runStatus.setCompleteTime(System.currentTimeMillis());
        runStatus.setOutput("");
        runStatus.setStatus(vaResult);
        flowLog.setRunStatus(runStatus);
        executionLog.setFlow(flowLog);
        executionLog.setExtension(this.extension);
        // 添加context字段
        ExecutionLog.Context context = new ExecutionLog.Context();
        context.setTraceId(event.getTraceId());
        context.setRunId(UUID.randomUUID().toString());
        context.setExecutionEnvironment("device");
        ExecutionLog.Context.PassThrough passThrough = new ExecutionLog.Context.PassThrough();
        String deviceType = SystemPropertiesUtil.getSystemProperty("ro.build.characteristics");
        passThrough.setDeviceCharacteristics(deviceType);
        String machineType = SystemPropertiesUtil.getSystemProperty("hw_sc.build.os.devicetype");
        passThrough.setDeviceType(machineType);
        SmartHomeServiceImpl.InstanceHolder.getInstance();
        passThrough.setHilinkVersion(1031103);
        passThrough.setNetworkStatus("online");
        passThrough.setSourcePkgName(event.getSourcePkgName());
        passThrough.setModelType(this.modelType);
        context.setPassThrough(passThrough);
        executionLog.setContext(context);

        return executionLog;
    }

    /**
     * Reuses the common log, then puts in the given action logs and refreshes the completion time
     * to the moment these actions are attached.
     */
    public final ExecutionLog buildExecutionLog(Event event, List<ActionLog> actionLogs, String vaResult) {
        ExecutionLog executionLog = buildExecutionLog(event, vaResult);

        ExecutionLog.FlowLog flowLog = executionLog.getFlow();
        flowLog.setActions(actionLogs);
        flowLog.getRunStatus().setCompleteTime(System.currentTimeMillis());
        executionLog.setFlow(flowLog);

        return executionLog;
    }

    /**
     * Runs only on car devices and is skipped when the event explicitly sets checkVersionFromCloud
     * to false; a missing value lets it run.
     */
    public final void updateFlowInfo(Event event) {
        Object checkVersionEvent = event.get("checkVersionFromCloud");
        if (checkVersionEvent instanceof Boolean && !(Boolean) checkVersionEvent) {
            return;
        }

        if (!SystemPropertiesUtil.isCarDevice()) {
            Logger.info(TAG, "not car, do not updateFlowInfo after execute flow");
            return;
        }

        // The check runs on a pool thread after a 3000 ms wait, so fireDevice returns without
        // waiting, and a validation result of 2 reports the event as failed to the callback.
        ThreadPools.defaultExecutor.execute(() -> {
            int waitTime = 3000;
            JobAlarmService.waitForTimeout((long) waitTime);
            int ret = FlowValidator.validate(event, versionInfo, callback);
            InfoLogger.logInfoWithNumber("updateFlowInfo, validCode#", ret, TAG);
            if (ret == 2) {
                callback.onFailure(event);
            }
        });
    }
}
