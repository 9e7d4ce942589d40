/*
 * Holds one trigger rule for an event and runs it: chained setters fill the public fields,
 * executeAsync hands the event to the shared default executor, and runInCacheScope calls
 * prepareEvent and then validateAndRun. prepareEvent copies rule fields onto the event and chooses
 * the callback, a VirtualAppWorkflow when the event has a virtualAppId and a ScenarioWorkflow
 * otherwise. validateAndRun then checks the flow version remotely through that callback, evaluates
 * the DSL trigger conditions and records the event in a rate limiter before runWorkflow passes
 * everything to a WorkflowExecutor. The callback field is state that prepareEvent sets and the
 * later steps read, so prepareEvent must run first. The static limiters map is shared by every
 * rule.
 */
package com.huawei.wisefunction.engine;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.action.bean.ActionReq;
import com.huawei.wisefunction.action.bean.EdgeRequest;
import com.huawei.wisefunction.action.service.ScenarioService;
import com.huawei.wisefunction.action.service.VirtualAppService;
import com.huawei.wisefunction.bean.ExecuteCmd;
import com.huawei.wisefunction.cache.ExecutingVaCounter;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.condition.handler.ConditionExecutor;
import com.huawei.wisefunction.condition.util.ArgumentErrors;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.model.parser.expression.ExpressionException;
import com.huawei.wisefunction.model.parser.expression.ExpressionParser;
import com.huawei.wisefunction.network.bean.ValidateRequest;
import com.huawei.wisefunction.service.EmptyAvoidService;
import com.huawei.wisefunction.sqlite.ConditionDao;
import com.huawei.wisefunction.util.BuildUtil;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.ForegroundNotifier;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.NetworkUtil;
import com.huawei.wisefunction.util.PowerUtil;
import com.huawei.wisefunction.util.RateLimiter;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.SystemPropertiesUtil;
import com.huawei.wisefunction.util.ThreadNamer;
import com.huawei.wisefunction.virtual.ScenarioManager;
import com.huawei.wisefunction.virtual.ScenarioRepo;
import com.huawei.wisefunction.virtual.VirtualAppManager;
import com.huawei.wisefunction.virtual.VirtualAppRepo;
import com.huawei.wisefunction.virtual.utils.DeployedVisitor;
import com.huawei.wisefunction.workflow.EventWorkflow;
import com.huawei.wisefunction.workflow.FlowValidator;
import com.huawei.wisefunction.workflow.WorkflowExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * event object: classified by whether it has a virtualAppId for special logic
 *
 */
public class EventTriggerRule {
    private static final String TAG = "FGC_Event";

    /**
     * Matches placeholders written as {$.path}. The match is non-greedy, so two placeholders on
     * one line are found separately; buildExpression strips the braces, turning {$.c1} into the
     * JSONPath $.c1.
     */
    public static final String placeholderPattern = "\\{\\$\\..*?\\}";

    /**
     * A condition whose metadata.endpoint equals this value is held back by onSuccess and
     * evaluated only after the other conditions.
     */
    public static final String ongoingConfirmEndpoint = "OngoingConfirm.execute";

    /**
     * DSL rule whose triggers array findTriggerFilter searches; runWorkflow passes it unchanged to
     * the executor as dslModel.
     */
    public JSONObject rule;

    public String scenarioId;

    public String scenarioCardName;

    public String flowId;

    public String contractId;

    public String flowDirection;

    public String eventId;

    public String modelTypes;

    public Map<String, ?> options;

    /**
     * runWorkflow copies this value to the executor's runMode.
     */
    public int priority;

    /**
     * Used as the trigger id searched in the rule, as the key of the shared rate limiter and as
     * triggerSource for the executor; prepareEvent also writes it onto the event.
     */
    public String eventName;

    public String workAppKey;

    public String versionInfo;

    public String deviceId;

    public Map<String, ?> extension;

    /**
     * Sent to analytics with each failure code, and handed to the executor as its eventName.
     */
    public String eventTag;

    /**
     * When this is manualEvent, checkFlowInfo does not fail on validation code 1.
     */
    public String eventType;

    /**
     * Starts as a scenario workflow. prepareEvent replaces it for each event, so checkFlowInfo and
     * runWorkflow use the workflow chosen for the current event.
     */
    public EventWorkflow callback = new ScenarioWorkflow();

    /**
     * Static, so rules with the same event name share one limiter. checkCondition reads and fills
     * it only while holding this map's lock.
     */
    public static Map<String, RateLimiter> limiters = new HashMap<>();

    public EventTriggerRule setType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public String getType() {
        return eventType;
    }

    /**
     * setScenarioIdOrNull
     *
     * @param scenario scenario
     * @return EventTriggerRule
     */
    public EventTriggerRule setScenarioIdOrNull(String scenario) {
        this.scenarioId = scenario;
        return this;
    }

    public EventTriggerRule setScenarioCardName(String scenarioCardName) {
        this.scenarioCardName = scenarioCardName;
        return this;

    }

    /**
     * setFlowIdOrModel
     *
     * @param flow flow
     * @return EventTriggerRule
     */
    public EventTriggerRule setFlowIdOrModel(String flow) {
        this.flowId = flow;
        return this;
    }

    public EventTriggerRule setContractId(String contractId) {
        this.contractId = contractId;
        return this;
    }

    public EventTriggerRule setFlowDirection(String flowDirection) {
        this.flowDirection = flowDirection;
        return this;
    }

    public EventTriggerRule setModelTypes(String model) {
        this.modelTypes = model;
        return this;
    }

    /**
     * setPriority
     *
     * @param priority priority
     * @return EventTriggerRule
     */
    public EventTriggerRule setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public EventTriggerRule setOptions(Map<String, ?> options) {
        this.options = options;
        return this;
    }

    public EventTriggerRule setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public EventTriggerRule setEvent(String event) {
        this.eventName = event;
        return this;
    }

    public EventTriggerRule setEventTag(String eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public EventTriggerRule setApp(String app) {
        this.workAppKey = app;
        return this;
    }

    /**
     * setVersionInfoOrNull
     *
     * @param version version
     * @return EventTriggerRule
     */
    public EventTriggerRule setVersionInfoOrNull(String version) {
        this.versionInfo = version;
        return this;
    }

    /**
     * setDeviceIdOrNull
     *
     * @param deviceId deviceId
     * @return EventTriggerRule
     */
    public EventTriggerRule setDeviceIdOrNull(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    /**
     * setExtension
     *
     * @param extension extension
     * @return EventTriggerRule
     */
    public EventTriggerRule setExtension(Map<String, ?> extension) {
        this.extension = extension;
        return this;
    }

    public EventTriggerRule setRuleJson(JSONObject ruleJson) {
        this.rule = ruleJson;
        return this;
    }

    public JSONObject getRuleJson() {
        return rule;
    }

    public String getModelTypes() {
        return modelTypes;
    }

    /**
     * Returns true only when extension holds a String cardType equal to preSet. A missing
     * extension, a missing key or a non-String value gives false, because a failed cast is caught.
     */
    public boolean isPreSet() {
        if (extension != null && extension.containsKey("cardType")) {
            String cardType = "";
            try {
                cardType = (String) extension.get("cardType");
            } catch (Exception e) {
                Logger.error("FGC_TAG", "get cardType fail.");
                return false;
            }
            if ("preSet".equals(cardType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips validation for preset cards, for events carrying checkVersionFromCloud=false and on
     * car devices. Otherwise the FlowValidator code decides: -1 and 0 pass; 1 throws only for
     * non-manual events; 2 and 3 call callback.onFailure and throw; -2 and any other code throw.
     * Callers see each failure as an IllegalArgumentException.
     */
    public final void checkFlowInfo(Event event) throws IllegalArgumentException {
        if (isPreSet()) { // preSet card, no need checkFlowInfo
            Logger.info(TAG, "preSet, do not checkFlowInfo");
            return;
        }
        Object checkVersionFromCloud = event.get("checkVersionFromCloud");
        // Only an explicit Boolean false skips the check; a missing or non-Boolean value leaves
        // validation on.
        if (checkVersionFromCloud instanceof Boolean && !((Boolean) checkVersionFromCloud)) {
            return;
        }
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info(TAG, "car, do not checkFlowInfo");
            return;
        }
        // An auto event fails at once when the rule names a deviceId that does not match this
        // device. An empty deviceId means no device restriction.
        if (event.isAutoEvent() && !TextUtils.isEmpty(deviceId) && !BuildUtil.isDeviceMatch(deviceId)) {
            throw ArgumentErrors.createErrorWithLog(TAG, "checkFlowInfo failed, deviceId not match", "deviceId not match");
        }
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info(TAG, "car, do not checkFlowInfo");
            return;
        }
        // The current callback goes to the validator, so the workflow chosen by prepareEvent
        // determines which validation request applies.
        int rawValidCode = FlowValidator.validate(event, versionInfo, callback);
        if (rawValidCode == -2) {
            Logger.error(TAG, "illegal params, validCode#" + rawValidCode);
            throw new IllegalArgumentException("illegal params#" + rawValidCode);
        }
        if (rawValidCode == -1) {
            // Code -1 is only logged, and the rule continues to run.
            Logger.info(TAG, "network not access to trigger");
        } else if (rawValidCode == 0) {
            Logger.info(TAG, "success to validate flow");
        } else if (rawValidCode == 1) {
            if (!"manualEvent".equals(eventType)) {
                // For non-manual events the workflow's prepare runs before the failure, which cuts
                // over the scenario or virtual app.
                callback.prepare(event);
                Logger.error(TAG, "illegal deviceId!");
                throw new IllegalArgumentException("illegal deviceId!");
            }
        } else if (rawValidCode == 2 || rawValidCode == 3) {
            callback.onFailure(event);
            Logger.error(TAG, "revisionId not match!");
            throw new IllegalArgumentException("revisionId not match!");
        } else {
            Logger.error(TAG, "not support validCode#" + rawValidCode);
            throw new IllegalArgumentException("not support validCode#" + rawValidCode);
        }
    }

    /**
     * Workflow for events without a virtualAppId. It validates through the scenario service and
     * recovers through ScenarioManager, keyed by the event's scenarioId, and reads deviceId and
     * versionInfo from the enclosing rule.
     */
    public class ScenarioWorkflow implements EventWorkflow {
        @Override
        public void prepare(Event event) {
            String scenarioId = event.getScenarioId();
            // An empty scenarioId skips the cut-over without an error.
            if (!TextUtils.isEmpty(scenarioId)) {
                ScenarioManager.getInstance().cutOverScenario(scenarioId);
            }
        }

        @Override
        public Response<String> execute(Event event, RestClient restClient) throws IOException {
            // Builds a validateFlow action whose input holds the flow id, this rule's deviceId and
            // versionInfo, and posts it synchronously. An empty scenarioId or flowId throws before
            // any request is made.
            String sid = event.getScenarioId();
            if (TextUtils.isEmpty(sid)) {
                throw ArgumentErrors.createErrorWithLog(TAG, "scenario validate# illegal sid", "illegal scenarioId");
            } else {
                String fid = event.getFlowId();
                if (TextUtils.isEmpty(fid)) {
                    throw ArgumentErrors.createErrorWithLog(TAG, "scenario validate# illegal fid", "illegal flowId");
                } else {
                    JSONObject body = new ValidateRequest(fid)
                            .setDeviceId(deviceId)
                            .setRevisionId(versionInfo).toJSONObject();
                    ActionReq request = new ActionReq()
                            .setActionId("validateFlow")
                            .setType("application").setInputParameter(body);
                    return restClient.create(ScenarioService.class).actionInvoke(sid, fid, request).execute();
                }
            }
        }

        @Override
        public void onSuccess(Event event) {
            // Success takes the same path as failure, so both re-query and execute the scenario.
            this.onFailure(event);
        }

        @Override
        public void onFailure(Event event) {
            String sid = event.getScenarioId();
            if (!TextUtils.isEmpty(sid)) {
                // The reason is 0 for non-auto events and 4 for auto events. An auto event whose
                // eventAbstract is 0 first has its code recomputed by release, and the command
                // then reads the refreshed value, because optInt runs again below.
                int actionType = 0;
                if (event.isAutoEvent()) {
                    int eventAbstractCode = event.optInt("eventAbstract");
                    if (eventAbstractCode == 0) {
                        this.release(event);
                    }
                    actionType = 4;
                }
                Logger.info(TAG, "update and execute#" + actionType);
                ExecuteCmd exeCmd = new ExecuteCmd()
                        .setScenarioId(sid)
                        .setReason(actionType)
                        .setEventAbstractCode(event.optInt("eventAbstract"));
                ScenarioManager.getInstance().queryAndExecute(exeCmd);
            }
        }

        @Override
        public void release(Event event) {
            // Visits the scenario or its reference. The abstract code that EventManager derives
            // from the event name, phase and data is stored back on the event as eventAbstract.
            ScenarioRepo.getInstance().visitScenarioOrReference(event.getScenarioId(), (data, phase) -> {
                String eventName = event.optString("eventName");
                int abstractCode = EventManager.getInstance().getEventAbstractCode(eventName, phase, data);
                event.set("eventAbstract", abstractCode);
            });
        }

    }

    /**
     * Workflow for events carrying a virtualAppId. It validates through the virtual app service's
     * edge call and recovers by cutting the app over through VirtualAppManager.
     */
    public class VirtualAppWorkflow implements EventWorkflow {
        @Override
        public void prepare(Event event) {
            // No visitor and no type are passed, so problems go only to the log and nothing runs
            // after the cut-over.
            this.checkVirtualApp(event, null, null);
        }

        @Override
        public void onSuccess(Event event) {
            VirtualAppManager.getInstance().cutOverAndExecuteAsync(event);
        }

        /**
         * Cuts over one virtual app, using one-element arrays with its id, an empty version and a
         * JSON payload that holds only the scenarioId. A non-blank type sends errors to the
         * analytics reporter instead of the log, and a missing id stops the call without throwing.
         */
        public final void checkVirtualApp(Event event, DeployedVisitor<Properties, String> visitor, String type) {
            String virtualAppId = event.getVirtualAppId();
            if (TextUtils.isEmpty(virtualAppId)) {
                Logger.error(TAG, "illegal virtualAppId");
            } else {
                String scenarioId = event.getScenarioId();
                if (TextUtils.isEmpty(scenarioId)) {
                    if (!StringUtils.isBlank(type)) {
                        HiAnalyticsReporter.getInstance().logError("CutOverJS#illegal scenarioId,Type#" + type);
                    } else {
                        Logger.error(TAG, "illegal scenarioId");
                    }
                } else {
                    // fetch params
                    String[] vaIds = new String[]{virtualAppId};
                    String[] versions = new String[]{""};
                    String[] payloads = new String[1];
                    // This uses the platform org.json class, not the JSON library's JSONObject
                    // used elsewhere; its put declares a checked exception, and that exception
                    // ends the cut-over.
                    org.json.JSONObject params = new org.json.JSONObject();
                    try {
                        params.put("scenarioId", scenarioId);
                    } catch (org.json.JSONException e) {
                        if (!StringUtils.isBlank(type)) {
                            HiAnalyticsReporter.getInstance().logError("CutOverJS#JSONException,Type#" + type);
                        } else {
                            Logger.error(TAG, "JSONException");
                        }
                        return;
                    }
                    payloads[0] = params.toString();
                    VirtualAppManager.getInstance().cutOverWithType(vaIds, versions, payloads, visitor, type);
                }
            }
        }

        @Override
        public Response<String> execute(Event event, RestClient restClient) throws IOException {
            // Wraps a POST to /validate, carrying this rule's deviceId and versionInfo as
            // revisionId, in an edge request together with the rule's extension. The request runs
            // synchronously for the event's virtualAppId; an empty id throws first.
            String vaId = event.getVirtualAppId();
            if (TextUtils.isEmpty(vaId)) {
                throw ArgumentErrors.createErrorWithLog(TAG, "va validate# illegal vaId", "illegal virtualAppId");
            } else {
                JSONObject body = new JSONObject();
                body.put("method", "POST");
                body.put("path", "/validate");
                JSONObject inputParameter = new JSONObject();
                inputParameter.put("deviceId", deviceId);
                inputParameter.put("revisionId", versionInfo);
                body.put("body", inputParameter);
                EdgeRequest request = new EdgeRequest()
                        .setInputParameter(body).setExtension(extension);
                return restClient.create(VirtualAppService.class).edge(vaId, request, "validate").execute();
            }
        }
        @Override
        public void onFailure(Event event) {
            // The abstract code is refreshed before cut-over for auto events whose eventAbstract
            // is 0. The visitor copies a non-empty deployed virtualAppId onto the event and then
            // picks the rule builder: for a DSL model, auto events use buildRuleByAbstractCode,
            // manual DSL apps use buildRuleByRuleId and other manual apps use buildRule;
            // anything else goes through buildRuleAndFire. A missing rule is only logged.
            if (event.isAutoEvent() && event.optInt("eventAbstract") == 0) {
                this.release(event);
            }
            // The visitor gets the deployed properties and phase. A deployed virtualAppId
            // overrides the one on the event before a rule is built.
            checkVirtualApp(event, (data, phase) -> {
                try {
                    String version = data.getProperty("virtualAppId");
                    if (!TextUtils.isEmpty(version)) {
                        event.set("virtualAppId", version);
                    }
                    if (event.isDslModelFromLocalProperties()) {
                        EventTriggerRule eventTriggerRule;
                        if (event.isAutoEvent()) {
                            eventTriggerRule = EventManager.getInstance().buildRuleByAbstractCode(event, phase, data);
                        } else if (data.containsKey("virtualAppModelType") && "DSL".equals(data.getProperty("virtualAppModelType"))) {
                            eventTriggerRule = EventManager.getInstance().buildRuleByRuleId(event, phase, data);
                        } else {
                            eventTriggerRule = EventManager.getInstance().buildRule(event, phase, data);
                        }
                        if (eventTriggerRule != null) {
                            eventTriggerRule.executeAsync(event);
                        } else {
                            Logger.error(TAG, "deployLatestAndExecute#eventTrigger is null");
                        }
                    } else {
                        buildRuleAndFire(event, phase, data);
                    }
                } catch (IllegalArgumentException e) {
                    Logger.error(TAG, "rule not exist#"
                            + IllegalArgumentException.class.getSimpleName());
                }
            }, null);
        }

        @Override
        public void release(Event event) {
            // Does the same abstract-code refresh as the scenario workflow, but reads the deployed
            // virtual app looked up by the event's scenarioId.
            new VirtualAppRepo().visitVirtualApp(event.getScenarioId(), (data, phase) -> {
                String eventName = event.optString("eventName");
                int abstractCode = EventManager.getInstance().getEventAbstractCode(eventName, phase, data);
                event.set("eventAbstract", abstractCode);
            });
        }
    }

    /**
     * prepare the event and cut over when the network is available
     */
    public void cutOver(Event event) {
        // Without network nothing happens. Otherwise prepareEvent picks the workflow, and its
        // onSuccess runs: an async cut-over for a virtual app, or a re-query and execute for a
        // scenario.
        if (NetworkUtil.isNetworkUnavailable()) {
            Logger.info(TAG, "do cutOver on execute failed, no network.");
        } else {
            prepareEvent(event);
            this.callback.onSuccess(event);
        }
    }

    /**
     * Counterpart of applyDefaultResource in runInCacheScope; it runs only after the last
     * concurrent run has finished.
     */
    public static void releasePowerLock() {
        PowerUtil.getInstance().cancelDefaultResource();
    }

    /**
     * execute
     *
     * @param event Event
     */
    public void executeAsync(Event event) {
        // When the event needs a foreground notification, the card name is stored as the service's
        // extra info. If the service is already bound, only its notification text is updated;
        // otherwise binding starts.
        if (ForegroundNotifier.getInstance().shouldStartForeground(event)) {
            EmptyAvoidService.setExtraInfo(scenarioCardName);
            if (EmptyAvoidService.bound.get()) {
                ForegroundNotifier.getInstance().updateNotification(scenarioCardName);
            } else {
                EmptyAvoidService.bind();
            }
        }
        // All checks and the workflow run on the shared default executor, not on the caller's
        // thread.
        ThreadPools.defaultExecutor.execute(() -> runInCacheScope(event));
    }

    /**
     * runInCacheScope
     *
     * @param event Event
     */
    public final void runInCacheScope(Event event) {
        // The counter spans the whole run, including runs that throw. Example: two overlapping
        // runs raise it to 2; the first to finish leaves 1, and only the second unbinds the
        // service and releases the power lock.
        ExecutingVaCounter.getInstance().increment();
        try {
            PowerUtil.getInstance().applyDefaultResource();
            // Runs under a thread tag made from the virtualAppId. prepareEvent must come before
            // validateAndRun because it sets the callback that validation and the workflow use.
            ThreadNamer.runWithThreadTag(event.getVirtualAppId(),
                    () -> {
                        prepareEvent(event);
                        validateAndRun(event);
                    });
        } finally {
            ExecutingVaCounter.getInstance().decrement();
            if (ExecutingVaCounter.getInstance().getCount() == 0) {
                EmptyAvoidService.tryUnbind();
                ForegroundNotifier.getInstance().stopForegroundThenRun(EventTriggerRule::releasePowerLock);
            }
        }
    }

    public final int validateAndRun(Event event) {
        // The "fgc.skip_condition" flag or an existing asyncErrorCode bypasses flow, condition and
        // rate checks, and the workflow runs directly. Failures are reported as -4 for the flow
        // check, -7 for a condition failure and -13 for the rate limit, and are also returned; 0
        // means the workflow ran.
        boolean skipCondition = event.optBoolean("fgc.skip_condition");
        // Only the presence of asyncErrorCode matters; any value, even 0, skips all the checks.
        if (!skipCondition && event.get("asyncErrorCode") == null) {
            try {
                checkFlowInfo(event);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "check flow info " + IllegalArgumentException.class.getSimpleName());
                String errorCode = String.valueOf(-4);
                HiAnalyticsReporter.getInstance().reportScenarioEvent(scenarioId, flowId, eventTag, errorCode);
                return -4;
            }
            try {
                // prepare evaluates the DSL conditions, and checkCondition then records the event
                // in the rate limiter. The catch blocks below tell a failed condition
                // (IllegalArgumentException, -7) from the over-limit case (IllegalStateException,
                // -13).
                this.prepare(event);
                this.checkCondition(event);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "check condition or threshold " + IllegalArgumentException.class.getSimpleName());
                // The function lock is released before returning, because no workflow will run for
                // this event.
                FunctionLockManager.getInstance().unlock();
                String errorCode = String.valueOf(-7);
                HiAnalyticsReporter.getInstance().reportScenarioEvent(scenarioId, flowId, eventTag, errorCode);
                return -7;
            } catch (IllegalStateException e) {
                Logger.error(TAG, "checkExecuteThreshold is over limit");
                FunctionLockManager.getInstance().unlock();
                String errorCode = String.valueOf(-13);
                HiAnalyticsReporter.getInstance().reportScenarioEvent(scenarioId, flowId, eventTag, errorCode);
                return -13;
            }
        }
        runWorkflow(event);
        return 0;
    }

    /**
     * Copies this rule onto a new executor for each run, renaming several fields: priority becomes
     * runMode, eventName becomes triggerSource, eventTag becomes eventName, options become
     * executeParams and the rule JSON becomes dslModel.
     */
    public final void runWorkflow(Event event) {
        WorkflowExecutor executor = new WorkflowExecutor();
        executor.scenarioId = scenarioId;
        executor.scenarioCardName = scenarioCardName;
        executor.flowId = flowId;
        executor.flowDirection = flowDirection;
        executor.runMode = priority;
        executor.eventId = eventId;
        executor.eventType = eventType;
        executor.triggerSource = eventName;
        executor.deviceId = deviceId;
        executor.extension = extension;
        executor.executeParams = options;
        executor.eventName = eventTag;
        executor.workingKey = workAppKey;
        executor.versionInfo = versionInfo;
        executor.callback = callback;
        executor.dslModel = rule;
        executor.modelType = modelTypes;
        executor.fireDevice(event);
    }

    /**
     * Sets eventId and deviceId only when the event lacks them, with an empty string when the rule
     * has no deviceId. It overwrites scenarioCardName when the rule has one and always overwrites
     * eventName, even with null.
     */
    public final void prepareEvent(Event event) {
        if (TextUtils.isEmpty(eventId)) {
            Logger.warn(TAG, "illegal event id");
        } else if (!event.contains("eventId")) {
            event.set("eventId", eventId);
        }
        if (!event.contains("deviceId")) {
            event.set("deviceId", TextUtils.isEmpty(deviceId) ? "" : deviceId);
        }
        if (!TextUtils.isEmpty(scenarioCardName)) {
            event.set("scenarioCardName", scenarioCardName);
        }
        event.set("eventName", eventName);
        String virtualAppId = event.getVirtualAppId();
        EventWorkflow newer;
        if (!TextUtils.isEmpty(virtualAppId)) {
            AppendInfoLogger.appendEncodedAndLogInfo(virtualAppId, new StringBuilder("fired .vid#"), "FGC_TAG");
            // Only virtual app events get the rule's extension merged into them before their
            // workflow is chosen.
            addExtensionToEvent(event, this.extension);
            newer = new VirtualAppWorkflow();
        } else {
            newer = new ScenarioWorkflow();
        }
        // The workflow is stored on the rule, so the checkFlowInfo and runWorkflow calls for this
        // event use this choice.
        this.callback = newer;
    }

    public final void prepare(Event event) {
        // JS models skip condition evaluation and only log, so they pass this step.
        if ("JS".equals(modelTypes)) {
            Logger.error(TAG, "checkCondition.js engine eval not support");
        } else {
            this.onSuccess(event);
        }
    }

    /**
     * Finds the filter for this rule's eventName. No filter, no conditions key or an empty list
     * counts as a match. Each condition is evaluated against a fresh JSON copy of the event and
     * stored under its name, then the filter expression's placeholders are replaced with those
     * results and parsed. Any Boolean result first deletes the condition records for the event's
     * trace id; false then throws, and true returns.
     */
    public final void onSuccess(Event event) {
        JSONObject returnValue = new JSONObject();
        Object result;
        try {
            JSONObject triggerFilter = findTriggerFilter(rule, eventName);
            if (triggerFilter == null || !triggerFilter.containsKey("conditions")) {
                Logger.info(TAG, "match for empty condition");
                return;
            }
            String expression = triggerFilter.getString("expression");
            JSONArray jsonArray = triggerFilter.getJSONArray("conditions");
            if (jsonArray.size() == 0) {
                Logger.info(TAG, "match for empty condition");
                return;
            }
            JSONObject ongoingJson = null;
            // An ongoing-confirm condition is kept aside instead of evaluated; if several exist,
            // the last one is used.
            for (int j = 0; j < jsonArray.size(); j++) {
                JSONObject ruleJsonItem = jsonArray.getJSONObject(j);
                if (isOngoingConfirm(ruleJsonItem)) {
                    ongoingJson = ruleJsonItem;
                } else {
                    Object conditionResult = ConditionExecutor.getInstance().evaluate(JSON.parseObject(event.toJSONString()), ruleJsonItem);
                    returnValue.put(ruleJsonItem.getString("name"), conditionResult);
                }
            }
            Object ongoingObj = null;
            if (ongoingJson != null) {
                //trigger only when the condition before "ongoing" has been achieved
                boolean canStillMatch = checkOngoingCondition(expression, ongoingJson, returnValue);
                if (canStillMatch) {
                    ongoingObj = ConditionExecutor.getInstance().evaluate(JSON.parseObject(event.toJSONString()), ongoingJson);
                } else    {
                    ongoingObj = false;
                    Logger.info(TAG, "condition before ongoing not match,set ongoing result to false");
                }
                // The real or forced result replaces the temporary true that checkOngoingCondition
                // wrote under the same name.
                returnValue.put(ongoingJson.getString("name"), ongoingObj);
            }
            // build expression
            String conditionStandardized = buildExpression(returnValue, expression);
            // The 2048-character limit applies to the expression after substitution.
            if (conditionStandardized.length() > 2048) {
                Logger.error(TAG, "condition expression size over");
                throw new IllegalArgumentException("condition expression size over");
            }
            result = new ExpressionParser(conditionStandardized).parseAndRun();
        } catch (Throwable e) {
            throw ArgumentErrors.createErrorWithLog(TAG, "check dsl condition failed", "check condition dsl " + IllegalArgumentException.class.getSimpleName());
        }
        // A non-Boolean result is rejected without deleting the condition records.
        if (result instanceof Boolean) {
            ConditionDao.getInstance().deleteByTraceId(event.getTraceId());
            Thread curThread = Thread.currentThread();
            if ((boolean) result) {
                HiAnalyticsReporter.getInstance().logDebug(curThread.getName() + "condition match");
            } else {
                HiAnalyticsReporter.getInstance().logDebug(curThread.getName() + "condition not match");
                throw new IllegalArgumentException("condition not match");
            }
        } else {
            Logger.error(TAG, "check condition illegal ret#" + Logger.desc(result));
            throw new IllegalArgumentException("illegal ret#" + Logger.desc(result));
        }
    }

    /**
     * Returns the filter of the first trigger that has filter and event keys and whose id equals
     * triggerId. A trigger without an id is skipped, and null is returned when the rule, its
     * triggers or a match are missing.
     */
    public final JSONObject findTriggerFilter(JSONObject ruleJson, String triggerId) {
        if (ruleJson != null && ruleJson.containsKey("triggers")) {
            JSONArray triggers = ruleJson.getJSONArray("triggers");
            for (int i = 0; i < triggers.size(); i++) {
                JSONObject trigger = triggers.getJSONObject(i);
                if (trigger.containsKey("filter") && trigger.containsKey("event")) {
                    JSONObject filter = trigger.getJSONObject("filter");
                    if (trigger.containsKey("id") && trigger.getString("id").equals(triggerId)) {
                        return filter;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Assumes the ongoing condition passes by writing true under its name into the caller's result
     * map, then evaluates the whole expression. True means the other conditions still allow a
     * match.
     */
    public final boolean checkOngoingCondition(String expression, JSONObject ongoingJson,
                                          JSONObject returnVal) {
        returnVal.put(ongoingJson.getString("name"), true);
        //返回表达式进行计算
        String conditionStandardized = buildExpression(returnVal, expression);
        if (conditionStandardized.length() > 2048) {
            // An oversized expression and a parse error both throw instead of returning false.
            throw ArgumentErrors.createErrorWithLog(TAG, "condition expression size over", "condition expression size over");
        }
        Object result;
        try {
            result = new ExpressionParser(conditionStandardized).parseAndRun();
        } catch (ExpressionException e) {
            throw ArgumentErrors.createErrorWithLog(TAG, "check dsl condition before ongoing failed",
                    "check dsl condition before ongoing " + IllegalArgumentException.class.getSimpleName());
        }
        if (result instanceof Boolean) {
            //表达式计算结果为true或者false后，直接返回
            if (!(boolean) result) {
                Logger.warn(TAG, "condition before ongoing not match");
                return false;
            } else {
                return true;
            }
        } else {
            Logger.error(TAG, "check condition before ongoing illegal ret#"
                    + Logger.desc(result));
            throw new IllegalArgumentException("illegal ret#" + Logger.desc(result));
        }
    }

    /**
     * True only when metadata.endpoint equals OngoingConfirm.execute; missing metadata or a
     * missing endpoint gives false.
     */
    public final boolean isOngoingConfirm(JSONObject ruleJsonItem) {
        boolean isOngoingConfirmJson = false;
        if (ruleJsonItem.containsKey("metadata")) {
            JSONObject metadata = ruleJsonItem.getJSONObject("metadata");
            if (metadata.containsKey("endpoint") && ongoingConfirmEndpoint.equals(metadata.getString("endpoint"))) {
                isOngoingConfirmJson = true;
            }
        }
        return isOngoingConfirmJson;
    }

    /**
     * Manual events, recognised by the event name event_manualEvent or the type manualEvent,
     * bypass the limiter. Any other event records one occurrence against this rule's eventName.
     */
    public final void checkCondition(Event event) throws IllegalStateException {
        if (event.optString("eventName").equals("event_manualEvent")) {
            return;
        }
        if (event.optString("eventType").equals("manualEvent")) {
            return;
        }
        // The lock covers both creation and recording, so concurrent runs for one event name share
        // one limiter. The limiter is built from engine config with the period multiplied by 1000.
        synchronized (limiters) {
            RateLimiter limiter = limiters.get(eventName);
            if (limiter == null) {
                limiter = new RateLimiter(
                        EngineConfig.getInstance().getEventMaxNum(),
                        EngineConfig.getInstance().getEventPeriod() * 1000,
                        EngineConfig.getInstance().getEventMaxNumFactor(),
                        EngineConfig.getInstance().getEventPeriodFactor(),
                        EngineConfig.getInstance().getEventThresholdIterationCount());
                limiters.put(eventName, limiter);
            }
            limiter.recordEvent();
        }
    }

    /**
     * Substitutes each JSONPath with its value from result. Numbers and booleans become text,
     * strings are quoted unless they already start with a quote, and arrays contribute their first
     * element. Any other type, including a missing value, makes the method return an empty string.
     * Example: with result {"c1":true,"c2":5}, "{$.c1} && {$.c2} > 3" becomes "true && 5 > 3".
     */
    public final String replacePlaceholders(List<String> placeholders, JSONObject result,
                                       String expression) {
        for (String placeholder : placeholders) {
            Object actualValue = JSONPath.eval(result, placeholder);
            String eValue;
            if (actualValue instanceof Number) {
                eValue = String.valueOf(actualValue);
            } else if (actualValue instanceof String) {
                String stringValue = (String) actualValue;
                eValue = stringValue.charAt(0) == '"' ? stringValue : "\"" + actualValue + "\"";
            } else if (actualValue instanceof Boolean) {
                eValue = String.valueOf(actualValue);
            } else if (actualValue instanceof JSONArray) {
                actualValue = ((JSONArray) actualValue).get(0);
                eValue = String.valueOf(actualValue);
            } else {
                Logger.error(TAG, "not support the data type.");
                return "";
            }
            if (!TextUtils.isEmpty(eValue)) {
                // String.replace swaps every occurrence of the placeholder, not only the first.
                expression = expression.replace("{" + placeholder + "}", eValue);
            } else {
                Logger.error(TAG, "illegal actual value");
                return "";
            }
        }
        return expression;
    }

    /**
     * Collects each {$.…} match, strips the braces to get a JSONPath, and drops duplicates and
     * blanks before substitution. Example: "{$.a} || {$.a}" yields the single path $.a, whose
     * value then fills both places.
     */
    public final String buildExpression(JSONObject result, String expression) {
        Matcher matcher = Pattern.compile(placeholderPattern)
                .matcher(expression);
        List<String> stringList = new ArrayList<>();
        while (matcher.find()) {
            stringList.add(matcher.group().replaceAll("[{}]", ""));
        }
        return replacePlaceholders(stringList.stream()
                .distinct()
                .filter(EventTriggerRule::hasText)
                .collect(Collectors.toList()), result, expression);
    }

    public static boolean hasText(String value) {
        return !StringUtils.isBlank(value);
    }

    /**
     * Merges the rule's extension over a Map extension already on the event by round-tripping that
     * map through JSON, so the rule's keys win on conflict. A null rule extension sets null; a
     * non-Map value, or a JSON failure, is replaced by the rule's extension.
     */
    public final void addExtensionToEvent(Event event, Map<String, ?> extension) {
        if (null == extension) {
            event.set("extension", extension);
            return;
        }
        if (event.contains("extension")) {
            Object object = event.get("extension");
            if (object instanceof Map) {
                try {
                    String extensionStr = JSON.toJSONString(object);
                    JSONObject jsonObject = JSON.parseObject(extensionStr);
                    jsonObject.putAll(extension);
                    event.set("extension", jsonObject);
                    return;
                } catch (JSONException e) {
                    Logger.error(TAG, "addExtensionToEvent#JSONException");
                }
            }
        }
        event.set("extension", extension);
    }

    /**
     * Auto events fall back to buildMockRule when buildRuleForCutOver rejects the data, and manual
     * events use buildRuleByRuleId. A null rule is logged and not fired.
     */
    public void buildRuleAndFire(Event event, String phase, Properties data) {
        // Here this is reached from the virtual app cut-over visitor when the event is not a DSL
        // model from local properties.
        HiAnalyticsReporter.getInstance().logInfo("not dsl model, buildRule for cutover");
        EventTriggerRule eventTriggerRule;
        if (event.isAutoEvent()) {
            try {
                eventTriggerRule = EventManager.getInstance().buildRuleForCutOver(event, phase, data);
            } catch (IllegalArgumentException e) {
                Logger.info(TAG, "buildMockRule for cutover");
                eventTriggerRule = EventManager.getInstance().buildMockRule(event, phase, data);
            }
        } else {
            eventTriggerRule = EventManager.getInstance().buildRuleByRuleId(event, phase, data);
        }
        if (eventTriggerRule != null) {
            // The built rule runs in full through executeAsync, including its own prepareEvent and
            // all checks.
            eventTriggerRule.executeAsync(event);
        } else {
            Logger.error(TAG, "buildRuleForCurOverAndFireEvent#eventTrigger is null");
        }
    }
}
