/*
 * Keeps device-side scenarios in step with the cloud and runs them. It fetches scenario briefs and
 * details, deploys each card through a validating deployer, registers stored flows with the event
 * engine and deletes scenarios the cloud no longer lists. Brief answers go to handleBriefs, which
 * passes id/version pairs to updateScenarios; updateScenarios calls queryDetails, whose callback
 * queues one deploy per returned card on ThreadPools.serialExecutor. Execution either builds a
 * trigger rule from the stored flow script or starts a cut-over that fetches the scenario's
 * virtual app list, falling back to the local flow when that fails. Two concurrent collections
 * shared with network callbacks, scenarioVersions and cuttingOverIds, suppress duplicate requests,
 * so an entry left behind blocks later requests for that id.
 */
package com.huawei.wisefunction.virtual;

import android.text.TextUtils;

import com.huawei.fgc.service.AppCertVerifier;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.bean.ExecuteCmd;
import com.huawei.wisefunction.cache.WorkFlowLock;
import com.huawei.wisefunction.cache.DeployedStateCache;
import com.huawei.wisefunction.cache.CameraEventCache;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.EventManager;
import com.huawei.wisefunction.engine.EventTriggerRule;
import com.huawei.wisefunction.framework.invoker.CloudActionInvoker;
import com.huawei.wisefunction.framework.invoker.ErrorLogAppender;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.network.HeaderProvider;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.network.AuthNotifierImpl;
import com.huawei.wisefunction.network.AuthProviders;
import com.huawei.wisefunction.sqlite.TriggerRecordDao;
import com.huawei.wisefunction.trigger.proxy.EventHandler;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.ApiRegexValidator;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.NetworkUtil;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.virtual.network.ScenarioBriefRes;
import com.huawei.wisefunction.virtual.network.ScenarioCardRes;
import com.huawei.wisefunction.virtual.network.ScenarioDetailReq;
import com.huawei.wisefunction.virtual.network.ScenarioDetailRes;
import com.huawei.wisefunction.virtual.network.ScenariosService;
import com.huawei.wisefunction.virtual.network.VirtualAppBody;
import com.huawei.wisefunction.virtual.network.VirtualAppListRes;
import com.huawei.wisefunction.virtual.utils.DeployedVisitor;
import com.huawei.wisefunction.virtual.utils.RemainingJsCutOver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.fgc.service.ErrorLogger;
import unnamed.PairMapUtil;
import androidx.annotation.NonNull;

/**
 * manager is for virtual application.
 *
 */
public final class ScenarioManager implements FgcSettings, EventHandler {


    /**
     * Deployer that updateScenario gives every DeployRequest to. The constructor builds it as a
     * ValidatingDeployer wrapped around localStore, so it is the only deploy path used by this
     * class.
     */
    public ScenarioDeployHandler deployer;

    /**
     * Used by handleEvent to check whether the virtual app that ReferenceStore records for a
     * scenario exists; when it does, the event is dropped.
     */
    public VirtualAppRepo scenarioChecker;

    /**
     * Ids of scenarios whose virtual app list request is in flight. fireScenario and
     * cutOverScenario add an id before the request and call unmarkCuttingOver when it ends, and a
     * failed add turns a second request for the same id away. It is a copy-on-write set, so
     * callback threads and callers can read and write it without extra locking.
     */
    public final Set<String> cuttingOverIds;

    /**
     * Visitor applied to each stored flow of a deleted scenario. The constructor points it at
     * removeScenarioData, so deleteScenario, deleteAllScenarios and deleteScenarios all clean up
     * in the same way.
     */
    public DeployedVisitor<Properties, String> scenarioCallback;

    /**
     * Maps a scenario id to the version whose detail download is pending. updateScenarios skips an
     * id whose new version equals its entry here, so an entry left in place blocks a re-download
     * of that version; queryDetails removes entries when a request fails and after each card is
     * deployed.
     */
    public final Map<String, String> scenarioVersions;

    /**
     * Returns the shared instance from InstanceHolder. fireScenario and cutOverScenario always use
     * that instance's cuttingOverIds, whichever instance they are called on.
     */
    public static ScenarioManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Stored deployer created first in the constructor; deployer wraps it and is the one
     * updateScenario calls.
     */
    public ScenarioDeployHandler localStore;

    /**
     * Holder of the shared instance.
     */
    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized, which the JVM does once on first use of
         * the class, so getInstance creates the singleton lazily and once without explicit
         * locking.
         */
        public static final ScenarioManager INSTANCE = new ScenarioManager();
        public static ScenarioManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * localStore must be assigned before deployer, because the ValidatingDeployer is built from
     * it, cast to ScenarioDeployer.
     */
    public ScenarioManager() {
        localStore = new ScenarioDeployer();
        deployer = new ValidatingDeployer((ScenarioDeployer) localStore);
        scenarioChecker = new VirtualAppRepo();
        cuttingOverIds = new CopyOnWriteArraySet<>(); // 缓存正在切换的场景ID，防止重复请求
        scenarioVersions = new ConcurrentHashMap<>(); // 缓存场景版本号，防止重复下载
        // A method reference to the static removeScenarioData, so every delete path runs that
        // cleanup for each visited flow.
        scenarioCallback = ScenarioManager::removeScenarioData;
    }

    /**
     * ids and versions are parallel arrays of equal length; deployScenarios and handleBriefs both
     * build or check them that way. Example: ids [a, b, c], versions [1, null, 2], with local data
     * for a at version 1. Then a is redeployed from local storage, b is skipped and c goes to
     * queryDetails([c]).
     */
    public final void updateScenarios(String[] ids, String[] versions) {
        // Collects the ids that still need a cloud detail download; ids skipped or served from
        // local storage are left out.
        List<String> newIds = new ArrayList<>();
        for (int index = 0; index < ids.length; index++) {
            String newVersion = versions[index];
            // A missing version is skipped rather than compared, so that id is neither redeployed
            // nor downloaded.
            if (newVersion == null) {
                Logger.error("FGC_TAG", "version is null");
                continue;
            }
            // An id whose download of this same version is already pending is skipped, which stops
            // a duplicate detail request while the first is in flight.
            String oldVersion = scenarioVersions.get(ids[index]);
            if (newVersion.equals(oldVersion)) {
                continue;
            }
            // When local storage already holds this version, the scenario is redeployed from it on
            // the serial executor instead of being downloaded, and scenarioVersions is not changed
            // on this path.
            if (ScenarioRepo.getInstance()
                    .isVersionMatch(ids[index], versions[index])) {
                // Copied into a local variable so the lambda captures this id and not the loop
                // index.
                String scenarioId = ids[index];
                ThreadPools.serialExecutor.execute(() -> deployFromLocal(scenarioId));
                continue;
            }
            // Recorded before the request is sent; queryDetails removes the entry when the request
            // fails or the card is deployed.
            scenarioVersions.put(ids[index], versions[index]);
            newIds.add(ids[index]);
        }
        // Empty when every pair was skipped or served locally, in which case no network request is
        // made.
        if (newIds.isEmpty()) {
            Logger.warn("FGC_TAG", "has no scenario to update");
            return;
        }
        queryDetails(newIds.toArray(new String[newIds.size()]));
    }

    /**
     * method to verify deploy status.
     *
     * @return if scenarios are deployed, return true
     */
    @Override
    public boolean isReady() {
        // Readiness depends only on the repository reporting any stored scenario, not on flows
        // being registered with the event engine.
        return ScenarioRepo.getInstance().hasScenarios();
    }

    /**
     * init scenarios from local
     */
    public final void initScenarios() {
        // Passes the properties and script of every stored flow to deployLocalScenario, which
        // either registers the flow with the event engine or starts a cut-over. deployAll queues
        // this method on the serial executor.
        ScenarioRepo.getInstance().visitAllFlows(this::deployLocalScenario);
        Logger.info("FGC_TAG", "initial scenarios end");
    }

    /**
     * execute Scenario.
     *
     * @param scenarioId scenario id
     * @param reason mapping to event's reason
     * @param eventType eventType
     * @param eventExtJson event extension
     * @return 0-success or <0 error code
     */
    @Override
    public int executeScenario(String scenarioId, int reason, String eventType,
                               String eventExtJson) {
        // A null or empty id returns -101 before any pattern check.
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_TAG", "execute->illegal scenario id");
            return -101;
        }
        // Both the id and the event type are checked against the common id pattern before the
        // repository is read.
        ApiRegexValidator.REG_ID_COMMON.validate(scenarioId);
        ApiRegexValidator.REG_ID_COMMON.validate(eventType);
        // isScenarioDeployed is true when any flow of the scenario holds a running lock, so a
        // second execution while one is running is refused with -3.
        if (isScenarioDeployed(scenarioId)) {
            ErrorLogger.logError("execute->executing#", scenarioId, "FGC_TAG");
            return -3;
        }
        // visitScenarioOrReference reports whether anything was visited, and its visitor runs
        // executeFlow with the visited properties and script. Example: an id with nothing stored
        // visits nothing, result is false, a cut-over failure is reported and -6 is returned.
        boolean result = ScenarioRepo.getInstance().visitScenarioOrReference(scenarioId,
                (properties, flowScript) -> executeFlow(
                        scenarioId, reason, eventType, eventExtJson, properties, flowScript));
        if (result) {
            return 0;
        } else {
            HiAnalyticsReporter.ReporterHolder.getInstance().reportCutOverFailure(scenarioId, "1003");
            return -6;
        }
    }

    public final void executeFlow(String scenarioId, int reason, String eventType,
                                  String eventExtJson, Properties properties, String flowScript) {
        // With no script there is no rule to build, so the call goes out as an ExecuteCmd to the
        // virtual app that ReferenceStore records for this scenario, with the extension JSON
        // passed on unparsed.
        if (TextUtils.isEmpty(flowScript)) {
            Logger.error("FGC_TAG", "illegal script to execute.sid#"
                    + StringUtils.maskSensitive(scenarioId));
            // no local script, hand the command over to the virtual app
            VirtualAppManager.getInstance().executeCmd(new ExecuteCmd()
                    .setVaId(ReferenceStore.getInstance().getReference(scenarioId))
                    .setReason(reason)
                    .setEventType(eventType)
                    .setExtension(eventExtJson));
            return;
        }
        // concat event with scenarioId and event type
        // forward it to trigger engine
        Event event = new Event();
        event.set("from", "com.huawei.scenario");
        event.set("reason", reason);
        event.set("autoEvent", Boolean.FALSE);
        event.set("eventName", eventType);
        event.set("eventType", "manualEvent");
        event.set("scenarioId", scenarioId);
        // fireCutOverFail later uses the event's flow id to find the local flow if a cut-over
        // fails.
        event.set("flowId", properties.getProperty("flowId"));
        // Whether this value is empty decides below between building the rule directly and
        // starting a cut-over.
        String vaId = properties.getProperty("virtualAppId");
        if (!TextUtils.isEmpty(vaId)) {
            event.set("virtualAppId", vaId);
        }
        // Stays null when the JSON is empty or cannot be parsed; the raw string is still stored on
        // the event whenever it is non-empty.
        JSONObject extension = null;
        if (!TextUtils.isEmpty(eventExtJson)) {
            try {
                extension = new JSONObject(eventExtJson);
            } catch (JSONException ex) {
                Logger.warn("FGC_TAG", "JSONException");
            }
            event.set("event.extension", eventExtJson);
        }
        try {
            // Example: extension {fgc.flow_state: 1, fgc.flow_timestamp: 5000} copies both values
            // onto the event. If flow_state is missing or not an int, getInt throws, flow_state is
            // left unset and the timestamp becomes the current time; if only the timestamp is
            // unreadable, flow_state is kept and the timestamp is replaced.
            if (extension != null && extension.has("fgc.flow_timestamp")) {
                // an extension with a flow timestamp marks a confirmed ongoing flow
                try {
                    event.set("fgc.flow_state", extension.getInt("fgc.flow_state"));
                    event.set("fgc.flow_timestamp", extension.getLong("fgc.flow_timestamp"));
                } catch (JSONException ex) {
                    event.set("fgc.flow_timestamp", System.currentTimeMillis());
                }
                event.set("fgc.skip_condition", Boolean.TRUE);
                event.set("reason", 2);
                event.set("from", "huawei.ca");
                event.set("autoEvent", Boolean.TRUE);
                event.set("onGoingConfirmed", Boolean.TRUE);
            } else {
                // Event names are made to start with event_: a null or unprefixed type such as tap
                // becomes event_manualEvent, while event_tap is kept as it is.
                if (eventType == null || !eventType.startsWith("event_")) {
                    event.set("eventName", "event_manualEvent");
                }
            }
            // if vaId is empty, start cutting-over, execute caller
            // else , forward flow-executing to trigger engine
            if (TextUtils.isEmpty(vaId)) {
                HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("manual execute scenario");
                fireScenario(scenarioId, event);
            } else {
                // buildRuleByRuleId may return null, in which case the event is logged and
                // dropped.
                EventTriggerRule eventTrigger = EventManager.getInstance()
                        .buildRuleByRuleId(event, flowScript, properties);
                if (eventTrigger != null) {
                    eventTrigger.executeAsync(event);
                } else {
                    Logger.error("FGC_Event", "executeScenario#eventTrigger is null");
                }
            }
        } catch (IllegalArgumentException ex) {
            Logger.error("FGC_TAG", "execute scenario IllegalArgumentException");
        }
    }

    /**
     * Starts a cut-over for one execution. It asks the cloud for the scenario's virtual app list;
     * a virtual app model goes to handleVaListFailureWithEvent, which deploys the apps and runs
     * the event through them, and every other outcome runs the stored flow through
     * fireCutOverFail. Once the id is added to cuttingOverIds, each exit from this method or its
     * callback removes it again.
     */
    public void fireScenario(String scenarioId, Event event) {
        // a cut-over of this scenario is already running
        if (!InstanceHolder.getInstance().cuttingOverIds.add(scenarioId)) {
            Logger.warn("FGC_TAG", "Scenario is cutting over#" + StringUtils.maskSensitive(scenarioId));
            return;
        }
        RestClient client = NetworkManager.getNetworkKitManager().getRestClient();
        // Without a client no request can be made, so the local flow runs at once and the mark is
        // released.
        if (client == null) {
            Logger.warn("FGC_TAG", "client is null by detail");
            fireCutOverFail(scenarioId, event);
            InstanceHolder.getInstance().unmarkCuttingOver(scenarioId);
            return;
        }
        client.create(ScenariosService.class).getVaList(scenarioId)
                .enqueue(new ResultCallback<VirtualAppListRes>() {
                    @Override
                    public void onResponse(Response<VirtualAppListRes> response) {
                        // A non-200 code reports a failure, logs whether a body came back and runs
                        // the local flow.
                        if (response.getCode() != 200) {
                            handleVaFailureWithEvent(response, scenarioId, event);
                            InstanceHolder.getInstance().unmarkCuttingOver(scenarioId);
                            return;
                        }
                        VirtualAppListRes vaListRes = response.getBody();
                        // isVaModel chooses between cut-over and the local flow; a 200 body that
                        // is not a virtual app model is reported as a failure and the local flow
                        // runs.
                        if (vaListRes.isVaModel()) {
                            handleVaListFailureWithEvent(vaListRes, scenarioId, event);
                        } else {
                            HiAnalyticsReporter.ReporterHolder.getInstance()
                                    .reportCutOverFailure(scenarioId, "1001");
                            fireCutOverFail(scenarioId, event);
                        }
                        // The mark is released on this path too, so a later execution can start a
                        // new cut-over.
                        InstanceHolder.getInstance().unmarkCuttingOver(scenarioId);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A transport failure is reported with its own failure code and the local
                        // flow runs, as on a non-200 code.
                        Logger.error("FGC_TAG", "fail to getVas sid#" + StringUtils.maskSensitive(scenarioId));
                        HiAnalyticsReporter.ReporterHolder.getInstance()
                                .reportCutOverFailure(scenarioId, "1002");
                        fireCutOverFail(scenarioId, event);
                        InstanceHolder.getInstance().unmarkCuttingOver(scenarioId);
                    }
                });

    }

    /**
     * fire the local flow of the event when cutting over fails
     *
     * @param scenarioId scenario id
     * @param event scenario event
     */
    public final void fireCutOverFail(String scenarioId, Event event) {
        // Without a flow id on the event the stored flow cannot be looked up, so nothing runs.
        String flowId = event.getFlowId();
        if (TextUtils.isEmpty(flowId)) {
            Logger.error("FGC_TAG", "onCutOverFail#illegal fid, can not fire Scenario");
            return;
        }
        // The visitor checks again that the visited properties carry the same flow id before
        // firing, so a flow stored under a different id is logged and skipped.
        ScenarioRepo.getInstance().visitFlow(scenarioId,
                flowId, (fProps, fScript) -> {
                    if (TextUtils.isEmpty(fScript)) {
                        ErrorLogger.logError("illegal script to auto.sid#", scenarioId, "FGC_TAG");
                        return;
                    }
                    String curFlowId = fProps.getProperty("flowId");
                    if (!flowId.equals(curFlowId)) {
                        ErrorLogger.logError("not match.fid#", curFlowId, "FGC_TAG");
                        return;
                    }
                    AppendInfoLogger.appendEncodedAndLogInfo(flowId, new StringBuilder("fire by fid#"), "FGC_TAG");
                    try {
                        // The rule is built from the stored script and run asynchronously with the
                        // same event, so fields set earlier, such as reason and extension, are
                        // kept.
                        EventTriggerRule eventTrigger = EventManager.getInstance()
                                .buildRuleByRuleId(event, fScript, fProps);
                        if (eventTrigger != null) {
                            eventTrigger.executeAsync(event);
                        } else {
                            Logger.error("FGC_Event",
                                    "executeWhenCutOverFail#eventTrigger is null");
                        }
                    } catch (IllegalArgumentException ex) {
                        Logger.error("FGC_Event", "build rule by id IllegalArgumentException");
                    }
                });
    }

    /**
     * register auto event into event engine.
     *
     * @param scenarioId scenario id
     * @return true if auto flows were registered
     */
    @Override
    public boolean isScenarioExpired(String scenarioId) {
        // An empty id returns false before the pattern check.
        if (TextUtils.isEmpty(scenarioId)) {
            // handle empty string
            Logger.warn("FGC_TAG", "register auto event#illegal scenario id");
            return false;
        }
        ApiRegexValidator.REG_ID_COMMON.validate(scenarioId);
        // query auto flow by scenarioId
        Set<String> autoFlows = DeployedStateCache.getInstance().getDeployedIds(scenarioId);
        if (autoFlows != null && !autoFlows.isEmpty()) {
            Logger.info("FGC_TAG", "register auto event#" + StringUtils.maskSensitive(scenarioId));
            EventManager eventManager = EventManager.getInstance();
            // Each flow id is passed to the event manager's isBlocked; the returned values are not
            // used, and the method returns true whenever at least one flow id exists.
            for (String flowId : autoFlows) {
                eventManager.isBlocked(flowId);
            }
            return true;
        }
        Logger.warn("FGC_TAG", "register auto event#flows is empty");
        return false;
    }

    /**
     * check whether a scenario is known locally.
     *
     * @param scenarioId scenario id
     * @return true if it is an auto scenario or its data is stored
     */
    @Override
    public boolean isScenarioValid(String scenarioId) {
        ApiRegexValidator.REG_ID_COMMON.validate(scenarioId);
        // A scenario counts as known as soon as the deployed-state cache has it, without reading
        // the repository; otherwise the repository decides.
        if (DeployedStateCache.getInstance().isDeployed(scenarioId)) {
            return true;
        }
        return ScenarioRepo.getInstance().hasScenario(scenarioId);
    }

    /**
     * unregister auto event into event engine.
     *
     * @param scenarioId scenario id
     * @return true if auto flows were unregistered
     */
    @Override
    public boolean isScenarioEnabled(String scenarioId) {
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.warn("FGC_TAG", "illegal params");
            return false;
        }
        // Same checks as isScenarioExpired: an empty id returns false before validation, and a
        // scenario with no cached flow ids returns false.
        ApiRegexValidator.REG_ID_COMMON.validate(scenarioId);
        // query auto flow by scenarioId
        Set<String> autoFlows = DeployedStateCache.getInstance().getDeployedIds(scenarioId);
        if (autoFlows == null || autoFlows.isEmpty()) {
            Logger.warn("FGC_TAG", "has not flows");
            return false;
        }
        Logger.info("FGC_TAG", "unregister auto event#" + StringUtils.maskSensitive(scenarioId));
        EventManager eventManager = EventManager.getInstance();
        // Each flow id is passed to the event manager's isActive; the results are not used, and
        // true is returned whenever the set is non-empty.
        for (String flowId : autoFlows) {
            eventManager.isActive(flowId);
        }
        return true;
    }

    /**
     * run a Scenario with reason 0 and no event type
     *
     * @param scenarioId scenario id
     */
    @Override
    public void deployAndExecuteScenario(String scenarioId) {
        ApiRegexValidator.REG_ID_COMMON.validate(scenarioId);
        // Runs with reason 0 and an empty event type; when the scenario is stored and has a
        // script, executeFlow turns that empty type into event_manualEvent.
        saveScenarioValue(scenarioId, 0, "");
    }

    /**
     * stop the running manual flows of a Scenario
     *
     * @param scenarioId scenario id
     */
    @Override
    public void disableScenario(String scenarioId) {
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_TAG", "scenarioId is empty!");
            return;
        }
        ApiRegexValidator.REG_ID_COMMON.validate(scenarioId);
        // Records whether any local flow was running; only when none was does the stop request go
        // through CloudActionInvoker, with the scenario id passed as both arguments.
        boolean execute = false;
        for (String flowId : ScenarioRepo.getInstance()
                .listFlowIds(scenarioId)) {
            WorkFlowLock flowStateCache = WorkFlowLock.getInstance();
            if (!flowStateCache.isRunning(flowId)) {
                continue;
            }
            // Only flows whose lock is currently running are released, and each release is logged
            // with its encoded flow id.
            flowStateCache.release(flowId, true);
            AppendInfoLogger.appendEncodedAndLogInfo(flowId, new StringBuilder("stop fid#"), "FGC_TAG");
            execute = true;
        }
        if (!execute) {
            CloudActionInvoker.stopFlow(scenarioId, scenarioId);
        }
    }

    /**
     * mark a Scenario as pre-deployed
     *
     * @param scenarioId scenario id
     */
    @Override
    public void enableScenario(String scenarioId) {
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.warn("FGC_TAG", "empty scenario id");
            return;
        }
        ApiRegexValidator.REG_ID_COMMON.validate(scenarioId);
        AppendInfoLogger.appendEncodedAndLogInfo(scenarioId, new StringBuilder("pre deploy#"), "FGC_TAG");
        // Only records the id as pending in the deployed-state cache; hasScenario reads that mark
        // back, and nothing is deployed here.
        DeployedStateCache.getInstance().addPending(scenarioId);
    }

    /**
     * collect the Scenarios that have a running flow
     *
     * @return scenario id mapped to true
     */
    @Override
    public Map<String, Boolean> getScenarioStates() {
        // Only scenarios with a running flow appear, always mapped to TRUE, so a missing key means
        // not running.
        Map<String, Boolean> states = new HashMap<>();
        // Virtual app properties are visited first, then the local flows; a scenario running in
        // both places is put twice with the same value, which leaves the map unchanged.
        new VirtualAppRepo().visitAllProperties((scenarioId, props) ->
                putScenarioStateByProps(states, scenarioId, props));
        ScenarioRepo.getInstance().visitFlowIds((scenarioId, flowId) ->
                putScenarioState(states, scenarioId, flowId));
        return states;
    }

    public static void putScenarioState(Map<String, Boolean> states, String scenarioId,
                                        String flowId) {
        if (WorkFlowLock.getInstance().isRunning(flowId)) {
            states.put(scenarioId, Boolean.TRUE);
        }
    }

    public static void putScenarioStateByProps(Map<String, Boolean> states, String scenarioId,
                                               Properties props) {
        // The key comes from the scenarioId property of the virtual app, not from the scenarioId
        // argument of the visit.
        String flowId = props.getProperty("flowId");
        if (WorkFlowLock.getInstance().isRunning(flowId)) {
            states.put(props.getProperty("scenarioId"), Boolean.TRUE);
        }
    }

    /**
     * cut a Scenario over to its virtual apps
     *
     * @param scenarioId scenario id
     */
    @Override
    public void cutOverScenario(String scenarioId) {
        // a cut-over of this scenario is already running
        if (!InstanceHolder.getInstance().cuttingOverIds.add(scenarioId)) {
            Logger.warn("FGC_TAG", "Scenario is cutting over#" + StringUtils.maskSensitive(scenarioId));
            return;
        }
        RestClient client = NetworkManager.getNetworkKitManager().getRestClient();
        // Without a client the stored flows are deployed locally, as on the failure paths below.
        if (client == null) {
            Logger.warn("FGC_TAG", "client is null by detail");
            deployFromLocal(scenarioId);
            InstanceHolder.getInstance().unmarkCuttingOver(scenarioId);
            return;
        }
        client.create(ScenariosService.class).getVaList(scenarioId)
                .enqueue(new ResultCallback<VirtualAppListRes>() {
                    @Override
                    public void onResponse(Response<VirtualAppListRes> response) {
                        // A non-200 code reports a failure and deploys the stored flows through
                        // handleVaListFailure.
                        if (response.getCode() != 200) {
                            handleVaListFailure(response, scenarioId);
                            InstanceHolder.getInstance().unmarkCuttingOver(scenarioId);
                            return;
                        }
                        VirtualAppListRes vaListRes = response.getBody();
                        // A virtual app model goes to runVaList; any other 200 body only logs and
                        // reports a failure, and on this path no stored flow is deployed.
                        if (vaListRes.isVaModel()) {
                            runVaList(vaListRes, scenarioId);
                        } else {
                            Logger.error("FGC_TAG", "fail to getVas sid#" + StringUtils.maskSensitive(scenarioId));
                            HiAnalyticsReporter.ReporterHolder.getInstance()
                                    .reportCutOverFailure(scenarioId, "1001");
                        }
                        InstanceHolder.getInstance().unmarkCuttingOver(scenarioId);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Logger.error("FGC_TAG", "fail to getVas sid#" + StringUtils.maskSensitive(scenarioId));
                        HiAnalyticsReporter.ReporterHolder.getInstance()
                                .reportCutOverFailure(scenarioId, "1002");
                        // A transport failure deploys the stored flows, passing the repository's
                        // auto-event flag for this scenario.
                        ScenarioDeployHandler.deployLocal2(scenarioId,
                                ScenarioRepo.getInstance().isAutoEvent(scenarioId));
                        InstanceHolder.getInstance().unmarkCuttingOver(scenarioId);
                    }
                });
    }

    /**
     * Deploys a scenario's stored flows through ScenarioDeployHandler with the repository's
     * auto-event flag; updateScenarios queues it on the serial executor and cutOverScenario calls
     * it directly when no client exists.
     */
    public static void deployFromLocal(String scenarioId) {
        ScenarioDeployHandler.deployLocal2(scenarioId,
                ScenarioRepo.getInstance().isAutoEvent(scenarioId));
    }

    /**
     * query scenario briefs from the cloud for the source package
     *
     * @param type package name
     * @param code query code
     * @return response body, or empty string on failure
     */
    @Override
    public String queryAllScenariosFromCloud(String type, int code) {
        // type is checked against the package-name pattern before any request is made.
        ApiRegexValidator.REG_PKG_NAME.validate(type);
        RestClient client = NetworkManager.getNetworkKitManager().getRestClient();
        if (client == null) {
            Logger.error("FGC_TAG", "illegal client for scenarios");
            return "";
        }
        try {
            Logger.info("FGC_TAG", "query scenario's brief by hiPlay");
            // The calling package, or an empty string, is sent with the brief request as the
            // source package.
            String hiPlay = AppCertVerifier.getCallingPackageOrEmpty();
            Logger.info("FGC_TAG", "source pkg name#" + hiPlay);
            // execute is synchronous, so the calling thread waits for the response or an
            // IOException.
            Response<String> response = client.create(ScenariosService.class)
                    .getBrief(hiPlay, type, code).execute();
            // Each failure path returns an empty string instead of throwing, so the caller sees
            // the same value for a missing client, a failed code and an IOException.
            if (response.isOK()) {
                return response.getBody();
            }
            Logger.error("FGC_TAG", "query scenarios#" + response.getCode());
            return "";
        } catch (IOException ex) {
            Logger.error("FGC_TAG", "queryAllScenariosFromCloud fail, scenarios IOException");
            return "";
        }
    }

    /**
     * execute a Scenario locally if stored, otherwise through its virtual app
     *
     * @param scenarioId scenario id
     * @param reason reason of the event
     * @param eventType event type
     */
    @Override
    public void saveScenarioValue(String scenarioId, int reason, String eventType) {
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_TAG", "deploy execute->illegal scenario id");
            return;
        }
        ApiRegexValidator.REG_ID_COMMON.validate(scenarioId);
        ApiRegexValidator.REG_STRING_COMMON.validate(eventType);
        // check local store database exists
        if (ScenarioRepo.getInstance().hasScenario(scenarioId)) {
            executeScenario(scenarioId, reason, eventType, "");
            return;
        }
        // Without a client the request is dropped after a log line; nothing is executed.
        RestClient client = NetworkManager.getNetworkKitManager().getRestClient();
        if (client == null) {
            Logger.warn("FGC_TAG", "illegal client sid#" + StringUtils.maskSensitive(scenarioId));
            return;
        }
        Logger.info("FGC_TAG", "getVas for sid#" + StringUtils.maskSensitive(scenarioId));
        client.create(ScenariosService.class).getVaList(scenarioId)
                .enqueue(new ResultCallback<VirtualAppListRes>() {
                    @Override
                    public void onResponse(Response<VirtualAppListRes> response) {
                        // A non-200 code with no body falls back to a detail query and execution,
                        // while a non-200 code with a body counts as not found and stops.
                        if (response.getCode() != 200) {
                            if (response.getBody() == null) {
                                ErrorLogAppender.appendAndLog(scenarioId,
                                        new StringBuilder("interface not deploy for getVas.sid#"), "FGC_TAG");
                                queryAndExecute(new ExecuteCmd().setScenarioId(scenarioId)
                                        .setReason(reason)
                                        .setEventType(eventType));
                            } else {
                                ErrorLogAppender.appendAndLog(scenarioId,
                                        new StringBuilder("not found sid#"), "FGC_TAG");
                            }
                            return;
                        }
                        VirtualAppListRes vaListRes = response.getBody();
                        // A virtual app model executes through its manual virtual app, with the
                        // scenario id in a JSON extension such as {"scenarioId":"s1"}; a missing
                        // app, a blank app id or a JSON error ends the call after a log.
                        if (vaListRes.isVaModel()) {
                            VirtualAppBody body = vaListRes.getManualVa();
                            if (body == null) {
                                ErrorLogAppender.appendAndLog(scenarioId,
                                        new StringBuilder("illegal manualVa for getVas.sid#"), "FGC_TAG");
                                return;
                            }
                            String vaId = body.getId();
                            if (TextUtils.isEmpty(vaId)) {
                                ErrorLogAppender.appendAndLog(scenarioId,
                                        new StringBuilder("illegal vaId for getVas.sid#"), "FGC_TAG");
                                return;
                            }
                            // get ScenarioID for Executor
                            JSONObject extension = new JSONObject();
                            try {
                                extension.put("scenarioId", scenarioId);
                            } catch (JSONException ex) {
                                Logger.error("FGC_TAG", "JSONException");
                                return;
                            }
                            Logger.info("FGC_TAG", "success to getVas.sid#"
                                    + StringUtils.maskSensitive(scenarioId));
                            VirtualAppManager.getInstance().dispatchCmd(new ExecuteCmd()
                                    .setVaId(vaId)
                                    .setReason(reason)
                                    .setEventType(eventType)
                                    .setExtension(extension.toString()));
                            return;
                        }
                        // A 200 body that is not a virtual app model falls back to downloading,
                        // deploying and executing the scenario through queryAndExecute.
                        queryAndExecute(new ExecuteCmd().setScenarioId(scenarioId)
                                        .setReason(reason)
                                        .setEventType(eventType));
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A transport failure also falls back to queryAndExecute with the same id,
                        // reason and event type.
                        ErrorLogAppender.appendAndLog(scenarioId,
                                new StringBuilder("fail to getVas sid#"), "FGC_TAG");
                        queryAndExecute(new ExecuteCmd().setScenarioId(scenarioId)
                                .setReason(reason)
                                .setEventType(eventType));
                    }
                });
    }

    /**
     * init device runtime, scenarios are loaded from local in the background
     */
    @Override
    public void deployAll() {
        Logger.info("FGC_TAG", "init device runtime");
        // Loading is queued on ThreadPools.serialExecutor, the executor this class also uses for
        // deploys and removals, so this call may return before any scenario is loaded.
        ThreadPools.serialExecutor.execute(this::initScenarios);
    }

    /**
     * query scenario briefs asynchronously and sync local scenarios
     *
     * @param enable whether changed versions are deployed
     */
    @Override
    public void queryBriefs(boolean enable) {
        RestClient client = NetworkManager.getNetworkKitManager().getRestClient();
        if (client == null) {
            Logger.error("FGC_TAG", "illegal client for brief");
            return;
        }
        Logger.info("FGC_TAG", "query scenario's brief and deploy#" + enable);
        // Asynchronous; the response goes to handleBriefs with enable as its startup flag, and a
        // transport failure is only logged.
        client.create(ScenariosService.class).getBrief()
                .enqueue(new ResultCallback<List<ScenarioBriefRes>>() {
                    @Override
                    public void onResponse(Response<List<ScenarioBriefRes>> response) {
                        handleBriefs(response, enable);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Logger.error("FGC_TAG", "fail to brief");
                    }
                });
    }

    /**
     * query scenario briefs synchronously and sync local scenarios
     *
     * @param isStartUp whether changed versions are deployed
     */
    @Override
    public void verifySync(boolean isStartUp) {
        RestClient client = NetworkManager.getNetworkKitManager().getRestClient();
        if (client == null) {
            Logger.error("FGC_TAG", "illegal client for brief");
            return;
        }
        Logger.info("FGC_TAG", "query scenario's brief sync");
        Response<List<ScenarioBriefRes>> response;
        try {
            // Blocking form of queryBriefs; an IOException ends the sync without touching local
            // scenarios.
            response = client.create(ScenariosService.class)
                    .getBrief().execute();
        } catch (IOException ex) {
            Logger.error("FGC_TAG", "verifyScenariosSync fail, IOException");
            return;
        }
        handleBriefs(response, isStartUp);
    }

    /**
     * deploy scenarios by id and version.
     *
     * @note without versions, details of all ids are queried
     *
     * @param ids scenario id array
     * @param versions scenario version array
     */
    @Override
    public void deployScenarios(String[] ids, String[] versions) {
        Logger.info("FGC_TAG", "deploy#" + StringUtils.maskArray(ids));
        // Example: ids [a, b] with null versions fetch details for both without version checks or
        // pattern validation, while ids [a, b] with versions [1] stop on the length check.
        if (ids == null || ids.length == 0) {
            Logger.error("FGC_TAG", "ids empty, use brief");
            return;
        }
        if (versions == null || versions.length == 0) {
            Logger.error("FGC_TAG", "illegal version list");
            queryDetails(ids);
            return;
        }
        if (ids.length != versions.length) {
            Logger.error("FGC_TAG", "id and version is not match");
            return;
        }
        // Both arrays are validated against the common id pattern before updateScenarios compares
        // versions.
        ApiRegexValidator.REG_ID_COMMON.validateArray(ids, 10000);
        ApiRegexValidator.REG_ID_COMMON.validateArray(versions, 10000);
        updateScenarios(ids, versions);
    }

    /**
     * clean local scenarios against the given ids.
     *
     * @param scenarioIds scenario ids
     */
    private void deleteScenarios(List<String> scenarioIds) {
        // Needs the application context because removeScenarioData edits shared preferences
        // through it; without one nothing is deleted.
        if (AndroidUtil.getApplication() == null) {
            Logger.error("FGC_TAG", "illegal context");
            return;
        }
        // Visits stored scenarios against the ids the cloud still lists, each visited flow being
        // removed through scenarioCallback.
        ScenarioRepo.getInstance().visitScenariosExcept(scenarioIds, scenarioCallback);
    }

    /**
     * Requests details for the given ids and queues a deploy for each returned card on the serial
     * executor. The ids' scenarioVersions entries are removed when no client exists, on a non-OK
     * code, on an empty detail list and on a transport failure; on success only the ids of
     * returned cards are removed, each after its deploy.
     */
    public final void queryDetails(String[] ids) {
        RestClient client = NetworkManager.getNetworkKitManager().getRestClient();
        if (client == null) {
            Logger.warn("FGC_TAG", "client is null by detail");
            for (String scenarioId : ids) {
                scenarioVersions.remove(scenarioId);
            }
            return;
        }
        Logger.info("FGC_TAG", "query scenario's detail");
        client.create(ScenariosService.class)
                .getDetail(new ScenarioDetailReq().setScenarioCardIds(ids))
                .enqueue(new ResultCallback<List<ScenarioDetailRes>>() {
                    @Override
                    public void onResponse(Response<List<ScenarioDetailRes>> response) {
                        if (!response.isOK()) {
                            Logger.error("FGC_TAG", "sync detail#" + response.getCode());
                            for (String scenarioId : ids) {
                                scenarioVersions.remove(scenarioId);
                            }
                            return;
                        }
                        List<ScenarioDetailRes> detailList = response.getBody();
                        if (detailList == null || detailList.isEmpty()) {
                            Logger.warn("FGC_TAG", "details is empty");
                            // A null or empty list is handled the same way, by handleEmpty.
                            handleEmpty();
                            return;
                        }
                        for (ScenarioDetailRes detail : detailList) {
                            deployCardAsync(detail.getScenarioCard());
                        }
                    }
                    // An empty answer to a non-empty request releases every version entry and,
                    // when HeaderProvider reports the token as timed out, asks AuthProviders for a
                    // token update with the deploy flag set.
                    private void handleEmpty() {
                        if (ids.length == 0) {
                            return;
                        }
                        Logger.warn("FGC_TAG", "scenario ids not empty");
                        for (String scenarioId : ids) {
                            scenarioVersions.remove(scenarioId);
                        }
                        HeaderProvider headerProvider = HeaderProvider.getInstance();
                        if (headerProvider.isTokenTimeout()) {
                            AuthProviders.getInstance().updateToken(new AuthNotifierImpl().setDeploy(true));
                        }
                    }

                    // Queues deployCard on the serial executor so the deploy runs there and not
                    // inside the response callback.
                    private void deployCardAsync(ScenarioCardRes scenarioCard) {
                        ThreadPools.serialExecutor.execute(() -> deployCard(scenarioCard));
                    }

                    //handle each detail response
                    private void deployCard(ScenarioCardRes scenarioCard) {
                        // The version entry is removed only after updateScenario returns, whether
                        // or not the deploy succeeded, so the same version arriving during the
                        // deploy is still skipped; trigger records for the scenario are deleted
                        // afterwards.
                        updateScenario(scenarioCard.getScenarioCardId(), scenarioCard.getUrl(),
                                scenarioCard.getVersion(), scenarioCard.getEnabled());
                        scenarioVersions.remove(scenarioCard.getScenarioCardId());
                        TriggerRecordDao.getInstance()
                                .deleteByTraceId(scenarioCard.getScenarioCardId());
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A transport failure releases every requested id so a later update can
                        // retry them.
                        Logger.error("FGC_TAG", "fail to detail sids#" + StringUtils.maskArray(ids));
                        for (String scenarioId : ids) {
                            scenarioVersions.remove(scenarioId);
                        }
                    }
                });
    }

    /**
     * deploy a scenario card.
     *
     * @param scenarioId scenario id
     * @param downloadUrl scenario url
     * @param version scenario version
     * @param valid whether the scenario is enabled
     *
     * @return true if deployed
     */
    @Override
    public boolean updateScenario(String scenarioId, String downloadUrl,
                                  String version, boolean valid) {
        // The id and the version are validated before the size check.
        ApiRegexValidator.REG_ID_COMMON.validate(scenarioId);
        ApiRegexValidator.REG_VERSION_COMMON.validate(version);
        // The length of downloadUrl is compared with the configured flow size limit; a longer
        // value is logged as oversize and false is returned without deploying.
        if (downloadUrl.length() > EngineConfig.InstanceHolder.getInstance().getFlowSizeLimit()) {
            HiAnalyticsReporter.ReporterHolder.getInstance().logError(
                    "deployScenario#single flow size over");
            return false;
        }
        // The version goes into sceneName and the URL into payload, and valid becomes the force
        // flag of the request.
        ScenarioDeployHandler.DeployRequest request = new ScenarioDeployHandler.DeployRequest();
        request.setScenarioId(scenarioId);
        request.setSceneName(version);
        request.setPayload(downloadUrl);
        request.setForce(valid);
        return deployer.deploy(request);
    }

    /**
     * Applies a brief list: a non-200 code changes nothing, an empty list deletes every local
     * scenario, and otherwise, when isStartUp is true, the id/version pairs go through
     * updateScenarios; in both of the last two cases local scenarios missing from the list are
     * removed. Example: briefs [a v2, b v1] at startup with local a and c update a and b as
     * needed, then remove c.
     */
    public final void handleBriefs(Response<List<ScenarioBriefRes>> response, boolean isStartUp) {
        if (200 != response.getCode()) {
            Logger.error("FGC_TAG", "brief code#" + response.getCode() + "&" + response.getMessage());
            return;
        }
        // check response
        List<ScenarioBriefRes> briefList = response.getBody();
        // A successful but empty list removes all local scenarios instead of keeping them.
        if (briefList.isEmpty()) {
            Logger.warn("FGC_TAG", "success to briefs, but is empty, delete local scenarios!");
            deleteAllScenarios();
            return;
        }
        Logger.info("FGC_TAG", "success to brief");
        // ids is filled in both branches because deleteScenarios below needs the full list, even
        // when versions are not compared.
        String[] ids = new String[briefList.size()];
        if (isStartUp) {
            String[] versions = new String[briefList.size()];
            int flag = 0;
            for (ScenarioBriefRes brief : briefList) {
                ids[flag] = brief.getScenarioCardId();
                versions[flag] = brief.getVersion();
                flag++;
            }
            updateScenarios(ids, versions);
        } else {
            int flag = 0;
            for (ScenarioBriefRes brief : briefList) {
                ids[flag] = brief.getScenarioCardId();
                flag++;
            }
        }
        deleteScenarios(Arrays.asList(ids));
    }

    /**
     * delete all scenarios
     *
     * @return false if there is no context
     */
    @Override
    public boolean deleteAllScenarios() {
        // Returns false without deleting when there is no application context, which
        // removeScenarioData needs for shared preferences.
        if (AndroidUtil.getApplication() == null) {
            Logger.warn("FGC_TAG", "invalid context");
            return false;
        }
        Logger.info("FGC_TAG", "delete all scenarios");
        ScenarioRepo.getInstance().visitAllScenarios(scenarioCallback);
        return true;
    }

    /**
     * delete scenario.
     *
     * @param id scenario.
     */
    @Override
    public boolean deleteScenario(String id) {
        if (TextUtils.isEmpty(id)) {
            Logger.warn("FGC_TAG", "illegal params");
            return false;
        }
        ApiRegexValidator.REG_ID_COMMON.validate(id);
        Logger.info("FGC_TAG", "delete.sid#" + StringUtils.maskSensitive(id));
        // Visits only this scenario's stored flows; true is returned whether or not any flow was
        // found.
        ScenarioRepo.getInstance().visitScenario(id, scenarioCallback);
        return true;
    }

    /**
     * check whether a Scenario is pre-deployed
     *
     * @param scenarioId scenario id
     *
     * @return true if pre-deployed
     */
    @Override
    public boolean hasScenario(String scenarioId) {
        ApiRegexValidator.REG_ID_COMMON.validate(scenarioId);
        // Reads only the pending set that enableScenario fills; the repository is not consulted.
        return DeployedStateCache.getInstance().containsPending(scenarioId);
    }

    /**
     * get Scenario ids
     *
     * @return Scenario ids
     */
    @Override
    public String[] getScenarioIds() {
        // Delegates with isAuto false, so the result comes from the cache's scenario id set rather
        // than its deployed scenarios.
        return getScenarioIdsByState(false);
    }

    /**
     * check whether a manual flow of a Scenario is running
     *
     * @param scenarioId scenario id
     *
     * @return true if a flow is running
     */
    @Override
    public boolean isScenarioDeployed(String scenarioId) {
        ApiRegexValidator.REG_ID_COMMON.validate(scenarioId);
        // Returns true as soon as one of the scenario's flows holds a running lock; a scenario
        // with no listed flows gives false.
        for (String flowId : ScenarioRepo.getInstance()
                .listFlowIds(scenarioId)) {
            if (WorkFlowLock.getInstance().isRunning(flowId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * get Scenario ids
     *
     * @return Scenario ids
     */
    @Override
    public String[] getScenarioIdsByState(boolean isAuto) {
        DeployedStateCache scenarioCache = DeployedStateCache.getInstance();
        Set<String> ids;
        if (isAuto) {
            // The deployed scenarios are copied into a HashSet, which also drops duplicates before
            // the array is built.
            ids = new HashSet<>(scenarioCache.getDeployedScenarios());
        } else {
            ids = scenarioCache.getScenarioIds();
        }
        // The array is sized to the set, so toArray fills it in place.
        String[] result = new String[ids.size()];
        ids.toArray(result);
        return result;
    }

    /**
     * get config value.
     *
     * @param key key of config
     * @return always 0
     */
    @Override
    public float getConfigFloat(String key) {
        // Every key yields 0; the key is not read.
        return 0;
    }

    /**
     * deploy a stored flow, or cut the scenario over when it is a cloud model and network is usable
     *
     * @param properties flow properties
     * @param flowScript flow script
     */
    public final void deployLocalScenario(Properties properties, String flowScript) {
        // Stored flows of a non-DSL model type are cut over instead of registered when the network
        // is available; with no network they are registered locally like DSL flows.
        String scenarioId = properties.getProperty("scenarioId");
        if (RemainingJsCutOver.isNotDslType(properties.getProperty("virtualAppModelType"))
                && !NetworkUtil.isNetworkUnavailable()) {
            cutOverScenario(scenarioId);
            return;
        }
        // Registration arguments mark the source as local and pass on the stored autoEvent
        // property, which may be null.
        HashMap<String, String> args = PairMapUtil.newPairMap("scenarioId", scenarioId,
                "deploySource", "deploySource.local");
        args.put("autoEvent", properties.getProperty("autoEvent"));
        String flowId = properties.getProperty("flowId");
        EventManager.getInstance().registerFlow(flowId, flowScript, args);
        // The flow id is recorded against its scenario in the deployed-state cache after
        // registration.
        DeployedStateCache.getInstance().addDeployedId(scenarioId, flowId);
    }

    /**
     * Cuts a scenario over to every virtual app in the list with a non-blank id, giving each an
     * empty version and the same extension JSON carrying the scenario id; its callback only
     * reports success. Example: apps with ids v1, blank and v2 give ids [v1, v2], versions ["",
     * ""] and two copies of the extension.
     */
    public final void runVaList(VirtualAppListRes vaListRes, String scenarioId) {
        Collection<VirtualAppBody> vaList = vaListRes.getVas();
        // get ScenarioID for Executor
        JSONObject extension = new JSONObject();
        try {
            extension.put("scenarioId", scenarioId);
        } catch (JSONException ex) {
            Logger.error("FGC_TAG", "JSONException");
            return;
        }
        List<String> vaIds = new ArrayList<>();
        List<String> vaVersions = new ArrayList<>();
        List<String> vaCommonEvents = new ArrayList<>();
        // The three lists stay parallel because each valid body adds one entry to each list.
        vaList.stream().filter(ScenarioManager::isVaBodyValid)
                .forEach(body -> {
                    vaIds.add(body.getId());
                    vaVersions.add("");
                    vaCommonEvents.add(extension.toString());
                });
        AppendInfoLogger.appendEncodedAndLogInfo(scenarioId, new StringBuilder("success to getVas.sid#"), "FGC_TAG");
        DeployedVisitor<Properties, String> virtualAppCallback =
                (props, flowScript) -> cutOverSuccess(scenarioId, props, flowScript);
        VirtualAppManager.getInstance()
                .cutOverWithCallback(vaIds.toArray(new String[0]),
                        vaVersions.toArray(new String[0]),
                        vaCommonEvents.toArray(new String[0]),
                        virtualAppCallback);
    }

    /**
     * True when the body's id is not blank; runVaList uses it to filter the virtual app list.
     */
    public static boolean isVaBodyValid(VirtualAppBody body) {
        return !StringUtils.isBlank(body.getId());
    }

    /**
     * Same test as isVaBodyValid; handleVaListFailureWithEvent uses it as its filter.
     */
    public static boolean isVaIdPresent(VirtualAppBody body) {
        return !StringUtils.isBlank(body.getId());
    }

    /**
     * Runs an event through a virtual app's flow after a cut-over. An empty script falls back to
     * the scenario's local flow, and the rule is built by buildRuleForCutOver rather than
     * buildRuleByRuleId.
     */
    public final void cutOverFlow(Properties properties, String flowScript,
                                  String vaId, String scenarioId, Event baseEvent) {
        if (TextUtils.isEmpty(flowScript)) {
            ErrorLogger.logError("illegal script to auto.vid#", vaId, "FGC_TAG");
            fireCutOverFail(scenarioId, baseEvent);
            return;
        }
        AppendInfoLogger.appendEncodedAndLogInfo(vaId, new StringBuilder("fire by .vid#"), "FGC_TAG");
        try {
            EventTriggerRule eventTrigger = EventManager.getInstance()
                    .buildRuleForCutOver(baseEvent, flowScript, properties);
            if (eventTrigger != null) {
                eventTrigger.executeAsync(baseEvent);
            } else {
                Logger.error("FGC_Event", "executeAutoEvent#eventTrigger is null");
            }
        } catch (IllegalArgumentException ex) {
            Logger.error("FGC_Event", "build rule IllegalArgumentException");
        }
    }

    /**
     * fireScenario's path for a non-200 code: reports the failure, logs whether a body came back,
     * then runs the local flow for the event.
     */
    public final void handleVaFailureWithEvent(Response<VirtualAppListRes> response, String scenarioId,
                                               Event event) {
        HiAnalyticsReporter.ReporterHolder.getInstance().reportCutOverFailure(scenarioId, "1002");
        if (response.getBody() == null) {
            ErrorLogger.logError("interface not deploy for getVas.sid#", scenarioId, "FGC_TAG");
        } else {
            ErrorLogger.logError("not found sid#", scenarioId, "FGC_TAG");
        }
        fireCutOverFail(scenarioId, event);
    }

    /**
     * cutOverScenario's path for a non-200 code: the same reporting as handleVaFailureWithEvent,
     * but the stored flows are deployed instead of an event being fired.
     */
    public final void handleVaListFailure(Response<VirtualAppListRes> response, String scenarioId) {
        HiAnalyticsReporter.ReporterHolder.getInstance().reportCutOverFailure(scenarioId, "1002");
        if (response.getBody() == null) {
            ErrorLogger.logError("interface not deploy for getVas.sid#", scenarioId, "FGC_TAG");
        } else {
            ErrorLogger.logError("not found sid#", scenarioId, "FGC_TAG");
        }
        ScenarioDeployHandler.deployLocal2(scenarioId,
                ScenarioRepo.getInstance().isAutoEvent(scenarioId));
    }

    /**
     * Handles fireScenario's virtual-app-model answer. Like runVaList it cuts the scenario over to
     * every app with a non-blank id, but a JSON error falls back to the local flow and the
     * callback executes the waiting event through cutOverFlowResult.
     */
    public final void handleVaListFailureWithEvent(VirtualAppListRes vaListRes, String scenarioId, Event event) {
        Collection<VirtualAppBody> vaList = vaListRes.getVas();
        // get ScenarioID for Executor
        JSONObject extension = new JSONObject();
        try {
            extension.put("scenarioId", scenarioId);
        } catch (JSONException ex) {
            Logger.error("FGC_TAG", "JSONException");
            fireCutOverFail(scenarioId, event);
            return;
        }
        List<String> vaIds = new ArrayList<>();
        List<String> vaVersions = new ArrayList<>();
        List<String> vaCommonEvents = new ArrayList<>();
        vaList.stream().filter(ScenarioManager::isVaIdPresent)
                .forEach(body -> {
                    vaIds.add(body.getId());
                    vaVersions.add("");
                    vaCommonEvents.add(extension.toString());
                });

        AppendInfoLogger.appendEncodedAndLogInfo(scenarioId, new StringBuilder("success to getVas.sid#"), "FGC_TAG");

        // The callback captures vaIds, so cutOverFlowResult always targets the first app
        // collected; ids [v1, v2] send the event to v1.
        DeployedVisitor<Properties, String> virtualAppCallback =
                (props, flowScript) -> cutOverFlowResult(vaIds, event, scenarioId,
                        extension, props, flowScript);

        VirtualAppManager.getInstance()
                .cutOverWithCallback(vaIds.toArray(new String[0]),
                        vaVersions.toArray(new String[0]),
                        vaCommonEvents.toArray(new String[0]),
                        virtualAppCallback);
    }

    /**
     * Runs for each flow the cut-over visits. It tags the event with the first virtual app id;
     * auto events then run through that flow's rule, while other events become an ExecuteCmd to
     * the app with the event's reason and the scenario-id extension. Success is reported in both
     * cases.
     */
    public final void cutOverFlowResult(List<String> vaIds, Event event,
                                        String scenarioId, JSONObject extension, Properties properties,
                                        String flowScript) {
        HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("deployForCutOverAndExecute#va deployed");
        String vaId = vaIds.get(0);
        event.set("virtualAppId", vaId);
        if (event.isAutoEvent()) {
            cutOverFlow(properties, flowScript, vaId, scenarioId, event);
        } else {
            VirtualAppManager.getInstance().executeCmd(new ExecuteCmd()
                    .setVaId(vaId).setReason(event.optInt("reason"))
                    .setExtension(extension.toString()));
        }
        HiAnalyticsReporter.ReporterHolder.getInstance().reportCutOverSuccess(scenarioId, "cutOver and execute success");
    }

    /**
     * runVaList's callback; it only reports success, and the flow properties and script are not
     * used.
     */
    public static void cutOverSuccess(String scenarioId, Properties properties, String flowScript) {
        HiAnalyticsReporter.ReporterHolder.getInstance().reportCutOverSuccess(scenarioId, "cutOver and success");
    }

    /**
     * Handles an event passed to this EventHandler. The event needs flow and scenario ids, is
     * dropped when ReferenceStore names an existing virtual app for the scenario, and otherwise is
     * marked as an auto event and sent through fireScenario.
     */
    @Override
    public void handleEvent(@NonNull Event event) {
        HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("callback execute scenario");
        if (TextUtils.isEmpty(event.getFlowId())) {
            Logger.error("FGC_TAG", "illegal fid, can not fire Scenario");
            return;
        }
        String scenarioId = event.getScenarioId();
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_TAG", "illegal sid, can not fire scenario");
            return;
        }
        String vaId = ReferenceStore.getInstance().getReference(scenarioId);
        // A blank reference, or one whose app does not exist, lets the cut-over go ahead.
        if (!StringUtils.isBlank(vaId) && scenarioChecker.existsVirtualApp(vaId)) {
            Logger.error("FGC_TAG", "ScenarioMgr.callback#va exist, abort scenario callback");
            return;
        }
        event.set("eventType", "autoEvent");
        fireScenario(scenarioId, event);
    }

    /**
     * query the detail of a scenario, deploy it and execute the command
     *
     * @param cmd command to execute
     */
    public void queryAndExecute(ExecuteCmd cmd) {
        // Without a client the command is dropped after a log line.
        RestClient client = NetworkManager.getNetworkKitManager().getRestClient();
        if (client == null) {
            Logger.warn("FGC_TAG", "illegal client");
            return;
        }
        // Details are requested for the single scenario named by the command.
        String[] ids = {cmd.getScenarioId()};
        Logger.info("FGC_TAG", "query scenario and execute");
        ScenarioDetailReq req = new ScenarioDetailReq().setScenarioCardIds(ids);
        client.create(ScenariosService.class).getDetail(req)
                .enqueue(new ResultCallback<List<ScenarioDetailRes>>() {
                    // Deploys the returned card and executes it only if updateScenario reports
                    // success. When the reason is 4 it is rewritten first: the stored flow's
                    // script gives an event type through getRuleIdByAbstractCode, and the reason
                    // becomes 2.
                    private void deployAndExecute(ScenarioCardRes scenarioCard, ExecuteCmd executeCmd) {
                        if (!updateScenario(scenarioCard.getScenarioCardId(), scenarioCard.getUrl(),
                                scenarioCard.getVersion(), scenarioCard.getEnabled().booleanValue())) {
                            return;
                        }
                        if (executeCmd.getReason() == 4) {
                            ScenarioRepo.getInstance().visitScenarioOrReference(
                                    executeCmd.getScenarioId(), (properties, flowScript) -> {
                                        executeCmd.setEventType(EventManager.getInstance().getRuleIdByAbstractCode(
                                                executeCmd.getEventAbstractCode(), flowScript, properties));
                                        executeCmd.setReason(2);
                                    });
                        }
                        // executeScenario reads the stored flow again, so a running flow or a
                        // failed lookup still produces an error code, which is not used here.
                        executeScenario(executeCmd.getScenarioId(), executeCmd.getReason(),
                                executeCmd.getEventType(), "");
                    }

                    // Each card's deploy and execution are queued on the serial executor with the
                    // command captured from queryAndExecute, so the reason rewrite changes that
                    // shared command.
                    private void deployAsync(ScenarioCardRes scenarioCard) {
                        ThreadPools.serialExecutor.execute(() -> deployAndExecute(scenarioCard, cmd));
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Logger.error("FGC_TAG", "fail to detail sid#"
                                + StringUtils.maskSensitive(cmd.getScenarioId()));
                    }

                    @Override
                    public void onResponse(Response<List<ScenarioDetailRes>> response) {
                        if (!response.isOK()) {
                            Logger.error("FGC_TAG", "sync detail#" + response.getCode());
                            return;
                        }
                        List<ScenarioDetailRes> detailList = response.getBody();
                        // An empty list only logs; nothing is deployed or executed.
                        if (detailList.isEmpty()) {
                            Logger.warn("FGC_TAG", "success but details is empty");
                            return;
                        }
                        for (ScenarioDetailRes detail : detailList) {
                            deployAsync(detail.getScenarioCard());
                        }
                    }
                });
    }

    /**
     * markCuttingOver and isCuttingOver act on this instance's set, while fireScenario and
     * cutOverScenario use the singleton's.
     */
    public void markCuttingOver(String scenarioId) {
        cuttingOverIds.add(scenarioId);
    }

    public boolean isCuttingOver(String scenarioId) {
        return cuttingOverIds.contains(scenarioId);
    }

    /**
     * Releases a cut-over mark so a later fireScenario or cutOverScenario for the id can proceed.
     */
    public void unmarkCuttingOver(String scenarioId) {
        if (cuttingOverIds.contains(scenarioId)) {
            cuttingOverIds.remove(scenarioId);
        }
    }

    /**
     * Runs for each flow of a deleted scenario. The flow is unregistered from the event engine on
     * the serial executor, while trigger records, the camera event cache entry, the deployed state
     * and the flow's validCode preference are cleared right away on the calling thread.
     */
    private static void removeScenarioData(Properties properties, String flowScript) {
        String flowId = properties.getProperty("flowId");
        String scenario = properties.getProperty("scenarioId");
        ThreadPools.serialExecutor.execute(() -> {
            HashMap<String, String> args = PairMapUtil.newPairMap(
                    "flowId", flowId,
                    "scenarioId", scenario);
            EventManager.getInstance().unregisterDsl(flowId, flowScript, args);
        });
        TriggerRecordDao.getInstance().deleteByTraceId(scenario);
        CameraEventCache.getInstance().removeScenario(scenario);
        DeployedStateCache.getInstance().removeDeployed(scenario);
        // Requires the application context, which deleteScenarios and deleteAllScenarios check
        // before visiting; mode 0 opens the app-private preferences file.
        AndroidUtil.getApplication().getSharedPreferences("$fgc_config", 0).edit()
                .remove(flowId + "-validCode").apply();
    }
}
