/*
 * Routes named function calls, whose arguments arrive as Intent extras, to registered handlers and
 * returns each answer as a new Intent. One FgcService, created lazily through InstanceHolder,
 * fills functionHandlers in its constructor with 46 distinct names in scenario, core and
 * virtual-app groups. callFunction looks up a name, writes the caller's package into the
 * arguments, wraps them in a SafeIntent and runs the handler. The static methods take an argument
 * Intent and return a reply Intent, the same shape as FunctionHandler.handle. They read extras,
 * reject missing ids, call ScenarioManager, VirtualAppManager, SmartHomeServiceImpl or related
 * singletons, and put any answer under the shared RESULT key.
 */
package com.huawei.fgc.service;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.bean.ExecuteCmd;
import com.huawei.wisefunction.exception.TipIllegalArgumentException;
import com.huawei.wisefunction.framework.ability.DteAbility;
import com.huawei.wisefunction.framework.bridge.ConditionBridge;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;
import com.huawei.wisefunction.util.AwarenessConnector;
import com.huawei.wisefunction.util.BuildUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.virtual.ScenarioManager;
import com.huawei.wisefunction.virtual.SmartHomeServiceImpl;
import com.huawei.wisefunction.virtual.VirtualAppManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppVersionAdapter;
import unnamed.IntentTransformer;
import unnamed.ExecuteProgressAdapter;
import unnamed.DeviceIdAdapter;
import unnamed.StopExecutingAdapter;
import unnamed.CaVersionCodeAdapter;
import unnamed.IntentAdapter;
import unnamed.FgcIntentAdapter;
import unnamed.ServiceIntentAdapter;
import unnamed.ClearActionResultHandler;
import unnamed.QueryAllScenariosHandler;
import unnamed.PushMessageAdapter;
import unnamed.ScenarioDeployingAdapter;
import unnamed.VaDeployingAdapter;
import unnamed.ScenarioDeployedAdapter;
import unnamed.VaBatchStatusAdapter;
import unnamed.ScenarioExecutingAdapter;
import unnamed.VaListAdapter;
import unnamed.ConfirmResultAdapter;
import unnamed.VaCloudListAdapter;
import unnamed.PreDeployScenarioAdapter;
import unnamed.ActionExecutionAdapter;
import unnamed.ScenarioDeployAdapter;
import unnamed.ServiceIntentProcessor;
import unnamed.ServiceIntentHandler;
import unnamed.ScenarioDeleteAdapter;
import unnamed.VaVersionAdapter;
import unnamed.IntentProcessor;
import unnamed.VaExecutingAdapter;
import unnamed.AutoEventUnregisterAdapter;
import unnamed.IntentRedirector;
import unnamed.VaDeployAdapter;
import unnamed.PrivacySignedAdapter;
import unnamed.VaBatchDeployAdapter;
import unnamed.LearnedLabelAdapter;
import unnamed.IntentConverter;
import unnamed.AbilityQueryAdapter;
import unnamed.VaExecuteAdapter;
import unnamed.IntentHandlerAdapter;
import unnamed.StopVirtualAppsHandler;
import unnamed.AppLocaleHandler;
import unnamed.ScenariosDeployAdapter;
import unnamed.ActionConnectDomainAdapter;
import unnamed.FaSceneQueryAdapter;
import unnamed.ServiceIntentForwarder;
import unnamed.ServiceVersionAdapter;

public class FgcService {
    private static final String TAG = "FGC_TAG";

    /**
     * Every reply that carries a value uses this one extra key, so a caller reads the same key
     * whatever function it called.
     */
    private static final String RESULT = "com.huawei.fgc.result";

    /**
     * Besides single scenario ids, deployVirtualApps reads its per-app data array from this key,
     * so the key is shared by two meanings.
     */
    private static final String PARAM_SCENARIO_ID = "com.huawei.fgc.param.scenarioId";

    private static final String PARAM_VA_ID = "com.huawei.fgc.param.virtualAppId";

    private static final String PARAM_REASON = "com.huawei.fgc.param.reason";

    /**
     * callFunction writes this extra, and executeVirtualApp reads it back to fill the command's
     * calling package.
     */
    private static final String CALLING_PACKAGE = "sourcePkgName";

    private static final String PARAM_VERSION = "com.huawei.fgc.param.version";

    private static final String PARAM_CODE = "com.huawei.fgc.param.code";

    /**
     * Keyed by the full function name string and filled only from the constructor's
     * registerFunctions call. Putting a name again replaces its handler, so calling a register
     * method twice just swaps in fresh adapters.
     */
    public final Map<String, FunctionHandler> functionHandlers = new HashMap<>();

    public FgcService() {
        // The three register methods use disjoint names, so their order does not matter for which
        // handler wins.
        registerFunctions();
    }

    /**
     * Call function.
     *
     * @param method function name
     * @param params function params
     * @return Intent
     */
    public Intent callFunction(String method, Intent params) {
        // A null argument Intent is rejected before lookup, so no handler ever receives null.
        if (params == null) {
            return ErrorIntentFactory.errorIntent(TAG, "callFunction#param is null");
        }
        // HashMap accepts a null key, so a null method name simply finds nothing and falls through
        // to the unsupported path below.
        FunctionHandler handler = functionHandlers.get(method);
        if (handler != null) {
            // The caller's package is written into params itself, before wrapping, and replaces
            // any sourcePkgName the caller supplied. That way the value a handler reads there is
            // always the one reported by AppCertVerifier.
            String className = AppCertVerifier.getCallingPackageOrEmpty();
            params.putExtra(CALLING_PACKAGE, className);
            // Status-polling names are skipped here so frequent polls do not flood the log; all
            // other names are logged with the caller's package.
            if (shouldLogFunction(method)) {
                Logger.info(TAG, className + "->" + "call function#" + method);
            }
            try {
                // Only TipIllegalArgumentException is turned into an error reply; any other
                // exception thrown by a handler propagates to the caller of callFunction.
                return handler.handle(new SafeIntent(params));
            } catch (TipIllegalArgumentException e) {
                // An argument error is logged as such, not as an unknown name.
                return ErrorIntentFactory.errorIntent(TAG, "callFunction args error#" + e.getTip());
            }
        }
        // An unknown name returns a blank Intent, not an error intent, so callers see no RESULT
        // extra rather than an error marker.
        Logger.error(TAG, "not support#" + method);
        return new Intent();
    }

    /**
     * Registers the 16 general functions: versions, locale, action domain, app version, device id,
     * action results, push messages, actions, scenes, confirmation, privacy and label checks, and
     * ability queries. It is public and can be called again, which only replaces existing entries.
     */
    public final void registerCoreFunctions() {
        // get version
        functionHandlers.put("com.huawei.fgc.function.getServiceVersion", new ServiceVersionAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.getServiceVersionName", new IntentHandlerAdapter(0));

        // set app locale
        functionHandlers.put("com.huawei.fgc.function.setAppLocale", new AppLocaleHandler(0));

        // action connect domain
        functionHandlers.put("com.huawei.fgc.function.setActionConnectDomain", new ActionConnectDomainAdapter(0));

        functionHandlers.put("com.huawei.fgc.function.setAppVersion", new AppVersionAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.getDeviceId", new DeviceIdAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.getCAVersionCode", new CaVersionCodeAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.getActionResult", new FgcIntentAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.clearActionResult", new ClearActionResultHandler(0));

        // push
        functionHandlers.put("com.huawei.fgc.function.notifyPushMessage", new PushMessageAdapter(0));

        // core
        functionHandlers.put("com.huawei.fgc.function.executeAction", new ActionExecutionAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.queryFaScene", new FaSceneQueryAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.execute.confirm", new ConfirmResultAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.isPrivacySigned", new PrivacySignedAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.isLearnedLabel", new LearnedLabelAdapter(0));

        // queryAbility
        functionHandlers.put("com.huawei.fgc.function.queryAbility", new AbilityQueryAdapter(0));
    }

    // smart home scenario
    public final void registerFunctions() {
        // Registers the 17 scenario names itself, then adds the core and virtual-app groups, so
        // this one call fills the whole table.
        functionHandlers.put("com.huawei.fgc.function.deployScenarios", new ScenariosDeployAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.isDeploying", new ScenarioDeployingAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.isDeployed", new ScenarioDeployedAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.isExecuting", new ScenarioExecutingAdapter(0));

        // deploy
        functionHandlers.put("com.huawei.fgc.function.preDeployScenario", new PreDeployScenarioAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.deployScenario", new ScenarioDeployAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.deleteScenarios", new ServiceIntentHandler(0));
        functionHandlers.put("com.huawei.fgc.function.deleteScenario", new ScenarioDeleteAdapter(0));

        functionHandlers.put("com.huawei.fgc.function.registerAutoEvents", new IntentProcessor(0));
        functionHandlers.put("com.huawei.fgc.function.unRegisterAutoEvents", new AutoEventUnregisterAdapter(0));

        // execution
        functionHandlers.put("com.huawei.fgc.function.executeScenario", new ServiceIntentForwarder(0));
        functionHandlers.put("com.huawei.fgc.function.deployAndExecuteScenario", new IntentTransformer(0));
        functionHandlers.put("com.huawei.fgc.function.queryExecuteProgress", new ExecuteProgressAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.stopExecuting", new StopExecutingAdapter(0));

        // query
        functionHandlers.put("com.huawei.fgc.function.queryAllScenarios", new IntentAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.queryAllScenariosFromCloud", new ServiceIntentAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.queryBatchStatus", new QueryAllScenariosHandler(0));
        // core
        registerCoreFunctions();
        // virtual app
        registerVirtualAppFunctions();
    }

    /**
     * Registers the 13 virtual-app names; these all end in VA or VAs, so they never collide with
     * the scenario names.
     */
    public final void registerVirtualAppFunctions() {
        functionHandlers.put("com.huawei.fgc.function.isDeployingVA", new VaDeployingAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.isDeployedVA", new ServiceIntentProcessor(0));
        functionHandlers.put("com.huawei.fgc.function.isDeployedVAWithVersion", new VaVersionAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.isExecutingVA", new VaExecutingAdapter(0));

        // deploy
        functionHandlers.put("com.huawei.fgc.function.preDeployVAs", new IntentRedirector(0));
        functionHandlers.put("com.huawei.fgc.function.deployVA", new VaDeployAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.deployVAs", new VaBatchDeployAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.deleteVAs", new IntentConverter(0));

        // execute
        functionHandlers.put("com.huawei.fgc.function.executeVA", new VaExecuteAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.stopExecuteVAs", new StopVirtualAppsHandler(0));

        // query
        functionHandlers.put("com.huawei.fgc.function.queryBatchStatusVA", new VaBatchStatusAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.queryAllVAs", new VaListAdapter(0));
        functionHandlers.put("com.huawei.fgc.function.queryAllVAsFromCloud", new VaCloudListAdapter(0));
    }

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first initialised, and JVM class
     * initialisation guarantees it is built once even under concurrent first calls.
     */
    public static final class InstanceHolder {
        public static final FgcService INSTANCE = new FgcService();

        public static FgcService getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Get FgcService instance.
     *
     * @return FgcService
     */
    public static FgcService getInstance() {
        // Each call returns the same FgcService, so functionHandlers is shared by every caller.
        return InstanceHolder.getInstance();
    }

    public final boolean shouldLogFunction(String method) {
        // Returns false only for these six exact names and true for every other, for example true
        // for isDeployedVAWithVersion, which is not in the list.
        return !"com.huawei.fgc.function.isDeploying".equals(method) &&
                !"com.huawei.fgc.function.isDeployed".equals(method) &&
                !"com.huawei.fgc.function.isExecuting".equals(method) &&
                !"com.huawei.fgc.function.isDeployingVA".equals(method) &&
                !"com.huawei.fgc.function.isDeployedVA".equals(method) &&
                !"com.huawei.fgc.function.isExecutingVA".equals(method);
    }

    /**
     * The single-method contract that every value in functionHandlers implements: an argument
     * Intent in, a reply Intent out.
     */
    public interface FunctionHandler {
        Intent handle(Intent params);
    }

    /**
     * Like the other scenario handlers, a missing or empty scenarioId returns an error intent
     * without touching ScenarioManager. Registered for unRegisterAutoEvents.
     */
    public static Intent queryScenarioDetail(Intent intent) {
        String scenarioId = intent.getStringExtra(PARAM_SCENARIO_ID);
        if (TextUtils.isEmpty(scenarioId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal scenarioId");
        }
        Intent result = new Intent();
        // The reply holds whatever isScenarioEnabled returns for the id, under RESULT.
        result.putExtra(RESULT, ScenarioManager.getInstance().isScenarioEnabled(scenarioId));
        return result;
    }

    /**
     * Rejects an empty or missing id, otherwise asks ScenarioManager to delete that one scenario;
     * the reply carries no RESULT extra.
     */
    public static Intent deleteScenario(Intent intent) {
        String scenarioId = intent.getStringExtra(PARAM_SCENARIO_ID);
        if (TextUtils.isEmpty(scenarioId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal scenarioId");
        }

        ScenarioManager.getInstance().deleteScenario(scenarioId);
        return new Intent();
    }

    public static Intent deployScenario(Intent intent) {
        String scenarioId = intent.getStringExtra(PARAM_SCENARIO_ID);
        if (TextUtils.isEmpty(scenarioId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal scenarioId");
        }
        Intent result = new Intent();
        // code and version are not checked here and may be null; only the id is required.
        String code = intent.getStringExtra(PARAM_CODE);
        String version = intent.getStringExtra(PARAM_VERSION);
        // An absent autoEvent extra defaults to true, so deployment registers auto events unless
        // the caller passes false.
        boolean autoEvent = intent.getBooleanExtra("com.huawei.fgc.param.autoEvent", true);
        boolean deployed = ScenarioManager.getInstance()
                .updateScenario(scenarioId, code, version, autoEvent);
        LogUtil.logMessage("deploy#", deployed, TAG);
        // The same boolean that was logged is returned, so the log and the reply agree.
        result.putExtra(RESULT, deployed);
        return result;
    }

    /**
     * Registered for deleteScenarios.
     */
    public static Intent queryDeployedScenarios(Intent param) {
        Intent result = new Intent();
        // The argument is ignored; the reply holds whatever deleteAllScenarios returns.
        result.putExtra(RESULT, ScenarioManager.getInstance().deleteAllScenarios());
        return result;
    }

    public static Intent isScenarioExecuting(Intent intent) {
        String scenarioId = intent.getStringExtra(PARAM_SCENARIO_ID);
        if (TextUtils.isEmpty(scenarioId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal scenarioId");
        }
        Intent result = new Intent();
        // The id must be non-empty; the reply holds the value of isScenarioDeployed for it.
        result.putExtra(RESULT, ScenarioManager.getInstance().isScenarioDeployed(scenarioId));
        return result;
    }

    /**
     * Registered for registerAutoEvents.
     */
    public static Intent isScenarioDeployed(Intent intent) {
        String scenarioId = intent.getStringExtra(PARAM_SCENARIO_ID);
        if (TextUtils.isEmpty(scenarioId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal scenarioId");
        }
        Intent result = new Intent();
        // The reply holds the value of isScenarioExpired for the non-empty id.
        result.putExtra(RESULT, ScenarioManager.getInstance().isScenarioExpired(scenarioId));
        return result;
    }

    public static Intent isScenarioDeploying(Intent intent) {
        String scenarioId = intent.getStringExtra(PARAM_SCENARIO_ID);
        if (TextUtils.isEmpty(scenarioId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal scenarioId");
        }
        Intent result = new Intent();
        // The reply holds whether ScenarioManager hasScenario for the non-empty id.
        result.putExtra(RESULT, ScenarioManager.getInstance().hasScenario(scenarioId));
        return result;
    }

    /**
     * Registered for isDeployingVA.
     */
    public static Intent queryVirtualApp(Intent intent) {
        String vaId = intent.getStringExtra(PARAM_VA_ID);
        if (TextUtils.isEmpty(vaId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal vaId");
        }
        Intent result = new Intent();
        // The reply holds the value of isVaRunning for the non-empty virtual app id.
        result.putExtra(RESULT, VirtualAppManager.getInstance().isVaRunning(vaId));
        return result;
    }

    /**
     * Registered for isDeployedVA.
     */
    public static Intent queryVirtualAppStatus(Intent intent) {
        String vaId = intent.getStringExtra(PARAM_VA_ID);
        if (TextUtils.isEmpty(vaId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal vaId");
        }
        Intent result = new Intent();
        // requirePrivacySigned runs before the deployment lookup and before any reply value is
        // set.
        SafeHiLinkInterface.getInstance().requirePrivacySigned();
        result.putExtra(RESULT, VirtualAppManager.getInstance().isVaDeployed(vaId));
        return result;
    }

    /**
     * Both the id and the version must be non-empty; the id is checked first, so a request missing
     * both reports an illegal vaId.
     */
    public static Intent isVirtualAppDeployedWithVersion(Intent intent) {
        String vaId = intent.getStringExtra(PARAM_VA_ID);
        if (TextUtils.isEmpty(vaId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal vaId");
        }
        String version = intent.getStringExtra(PARAM_VERSION);
        if (TextUtils.isEmpty(version)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal version");
        }
        Intent result = new Intent();
        // The reply holds checkVaVersion's answer for this id and version pair.
        result.putExtra(RESULT, VirtualAppManager.getInstance().checkVaVersion(vaId, version));
        return result;
    }

    /**
     * Registered for isExecutingVA.
     */
    public static Intent queryVirtualAppVersion(Intent intent) {
        String vaId = intent.getStringExtra(PARAM_VA_ID);
        if (TextUtils.isEmpty(vaId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal vaId");
        }
        Intent result = new Intent();
        // The reply holds the value of isVaEnabled for the non-empty id.
        result.putExtra(RESULT, VirtualAppManager.getInstance().isVaEnabled(vaId));
        return result;
    }

    public static Intent preDeployVirtualApps(Intent intent) {
        // The array is read as given, with no null or empty check here, so what happens with an
        // absent extra depends on removeVas.
        String[] arr = intent.getStringArrayExtra(PARAM_VA_ID);
        VirtualAppManager.getInstance().removeVas(arr);
        return new Intent();
    }

    public static Intent deployVirtualApp(Intent intent) {
        String vaId = intent.getStringExtra(PARAM_VA_ID);
        String version = intent.getStringExtra(PARAM_VERSION);
        String detail = intent.getStringExtra("com.huawei.fgc.param.detail");
        // None of the three strings is checked here; all are passed to recordVaEvent as read,
        // possibly null.
        VirtualAppManager.getInstance().recordVaEvent(vaId, version, detail);
        return new Intent();
    }

    /**
     * Reads three parallel arrays: ids, versions, and data from the scenarioId key. No length
     * check happens here, so matching them up is left to deployVasBatch.
     */
    public static Intent deployVirtualApps(Intent intent) {
        String[] vaIdArr = intent.getStringArrayExtra(PARAM_VA_ID);
        String[] versionArr = intent.getStringArrayExtra(PARAM_VERSION);
        String[] dataArr = intent.getStringArrayExtra(PARAM_SCENARIO_ID);
        VirtualAppManager.getInstance().deployVasBatch(vaIdArr, versionArr, dataArr);
        return new Intent();
    }

    public static Intent deleteVirtualApps(Intent intent) {
        String[] vaIpArr = intent.getStringArrayExtra(PARAM_VA_ID);
        // The id array is passed to cancelVas as read; the reply is always blank.
        VirtualAppManager.getInstance().cancelVas(vaIpArr);
        return new Intent();
    }

    public static Intent executeVirtualApp(Intent intent) {
        String vaId = intent.getStringExtra(PARAM_VA_ID);
        if (TextUtils.isEmpty(vaId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal vaId");
        }
        Intent result = new Intent();
        // An absent reason defaults to 0 and an absent shouldDeploy to false, so a bare request
        // executes without deploying.
        int reason = intent.getIntExtra(PARAM_REASON, 0);
        boolean shouldDeploy = intent.getBooleanExtra("com.huawei.fgc.param.shouldDeploy", false);
        String extension = intent.getStringExtra("com.huawei.fgc.param.extension");
        String eventType = intent.getStringExtra("com.huawei.fgc.param.from");
        // The privacy requirement applies only when the virtual app is not already known; an app
        // that hasVa reports as present runs without this step.
        if (!VirtualAppManager.getInstance().hasVa(vaId)) {
            SafeHiLinkInterface.getInstance().requirePrivacySigned();
        }
        // This is the package callFunction wrote, not one the caller chose, when the request came
        // through callFunction.
        String callingPkg = intent.getStringExtra(CALLING_PACKAGE);
        ExecuteCmd executeCmd = new ExecuteCmd()
                .setVaId(vaId)
                .setReason(reason)
                .setEventType(eventType)
                .setExtension(extension)
                .setCallingPkg(callingPkg);
        // With shouldDeploy true the reply stays blank, since deployAndExecute's outcome is not
        // returned. With false, for example, the reply's RESULT is executeCmd's return value.
        if (shouldDeploy) {
            VirtualAppManager.SingletonHolder.getInstance().deployAndExecute(executeCmd);
        } else {
            result.putExtra(RESULT, VirtualAppManager.getInstance().executeCmd(executeCmd));
        }
        return result;
    }

    public static Intent stopExecutingVirtualApps(Intent intent) {
        String[] vaIdArr = intent.getStringArrayExtra(PARAM_VA_ID);
        String extension = intent.getStringExtra("com.huawei.fgc.param.extension");
        // The ids and the optional extension are handed to bindVas; the reply never carries a
        // result.
        VirtualAppManager.getInstance().bindVas(vaIdArr, extension);
        return new Intent();
    }

    public static Intent queryVaStates(Intent intent) {
        Intent result = new Intent();
        // The cast picks the Serializable overload of putExtra; if getVaStates returned a
        // non-Serializable object this line would throw ClassCastException.
        result.putExtra(RESULT, (Serializable) VirtualAppManager.getInstance().getVaStates());
        return result;
    }

    /**
     * Rejects every request the same way, whatever extras it carries.
     */
    public static Intent queryVirtualAppBatchStatus(Intent intent) {
        return ErrorIntentFactory.errorIntent(TAG, "not support now");
    }

    /**
     * Like the batch-status query above, this always returns an error intent.
     */
    public static Intent queryAllVirtualAppsFromCloud(Intent intent) {
        return ErrorIntentFactory.errorIntent(TAG, "not support now");
    }

    /**
     * Neither pkg nor version is validated; both are logged and passed to setAppVersion2 even if
     * null.
     */
    public static Intent setAppVersion(Intent intent) {
        String pkg = intent.getStringExtra("com.huawei.fgc.param.pkg");
        Logger.info(TAG, "appId#" + pkg);
        String appVersion = intent.getStringExtra(PARAM_VERSION);
        Logger.info(TAG, "appVersion#" + appVersion);
        SmartHomeServiceImpl.getInstance().setAppVersion2(pkg, appVersion);
        return new Intent();
    }

    public static Intent getDeviceId(Intent intent) {
        Intent result = new Intent();
        SmartHomeServiceImpl.getInstance();
        // The reply is the value BuildUtil.getUDID returns; the argument Intent is not read.
        result.putExtra(RESULT, BuildUtil.getUDID());
        return result;
    }

    public static Intent getCAVersionCode(Intent intent) {
        Intent result = new Intent();
        SmartHomeServiceImpl.getInstance();
        // The reply is the version code reported by AwarenessConnector.
        result.putExtra(RESULT, AwarenessConnector.getInstance().getVersionCode());
        return result;
    }

    public static Intent getActionResults(Intent intent) {
        Intent result = new Intent();
        ArrayList<Integer> actionResults = SmartHomeServiceImpl.getInstance().getActionIds();
        // putIntegerArrayListExtra needs an ArrayList of Integer, which getActionIds returns, so
        // callers read it with getIntegerArrayListExtra.
        result.putIntegerArrayListExtra(RESULT, actionResults);
        return result;
    }

    public static Intent clearActionResult(Intent intent) {
        // Clearing is done by refreshActionManager; the reply is blank.
        SmartHomeServiceImpl.getInstance().refreshActionManager();
        return new Intent();
    }

    public static Intent notifyPushMessage(Intent intent) {
        String message = intent.getStringExtra("com.huawei.fgc.param.message");
        // An empty or missing message is rejected before SmartHomeServiceImpl is reached.
        if (TextUtils.isEmpty(message)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal message");
        }
        SmartHomeServiceImpl.getInstance().onPushMessage(message);
        return new Intent();
    }

    /**
     * Registered for executeAction.
     */
    public static Intent submitActionCode(Intent intent) {
        // The action payload is read from the code key, and an empty or missing payload is
        // rejected.
        String actions = intent.getStringExtra(PARAM_CODE);
        if (TextUtils.isEmpty(actions)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal code");
        }
        // The reply is blank; the actions' outcome is not returned here.
        SmartHomeServiceImpl.getInstance().executeActions2(actions);
        return new Intent();
    }

    public static Intent queryFaScene(Intent intent) {
        // The scene name comes from the type key and must be non-empty.
        String scene = intent.getStringExtra("com.huawei.fgc.param.type");
        if (TextUtils.isEmpty(scene)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal fa type");
        }
        Intent result = new Intent();
        // The reply holds queryFaScene's answer for that scene.
        result.putExtra(RESULT, SmartHomeServiceImpl.getInstance().queryFaScene(scene));
        return result;
    }

    public static Intent dealConfirmResult(Intent intent) {
        // The whole argument Intent is passed on, so ConditionBridge reads whatever extras it
        // needs; the reply is blank.
        ConditionBridge.dealConfirmResult(intent);
        return new Intent();
    }

    public static Intent isPrivacySigned(Intent intent) {
        Intent result = new Intent();
        SmartHomeServiceImpl.getInstance();
        // This only reads the privacy state, unlike the requirePrivacySigned calls elsewhere,
        // which enforce it.
        result.putExtra(RESULT, SafeHiLinkInterface.getInstance().isPrivacySigned());
        return result;
    }

    public static Intent isLearnedLabel(Intent intent) {
        // The label must be non-empty; the reply holds isActionEnabled's answer for it.
        String label = intent.getStringExtra("com.huawei.fgc.param.label");
        if (TextUtils.isEmpty(label)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal profile label");
        }
        Intent result = new Intent();
        result.putExtra(RESULT, SmartHomeServiceImpl.getInstance().isActionEnabled(label));
        return result;
    }

    public static Intent setAppLocale(Intent intent) {
        // Language and country are not checked and may be null when passed to setLocale.
        String lang = intent.getStringExtra("com.huawei.fgc.param.language");
        String country = intent.getStringExtra("com.huawei.fgc.param.country");
        SmartHomeServiceImpl.getInstance().setLocale(lang, country);
        return new Intent();
    }

    public static Intent sendMessage(Intent intent) {
        // Reads the same message key as notifyPushMessage but sends the value to
        // setActionConnectDomain2 instead.
        String message = intent.getStringExtra("com.huawei.fgc.param.message");
        if (TextUtils.isEmpty(message)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal message");
        }
        SmartHomeServiceImpl.getInstance().setActionConnectDomain2(message);
        return new Intent();
    }

    /**
     * The argument is ignored and the reply is an int, unlike the String version name returned by
     * the next method.
     */
    public static Intent getServiceVersion(Intent intent) {
        Intent result = new Intent();
        SmartHomeServiceImpl.getInstance();
        // the service version code is a fixed value
        result.putExtra(RESULT, 1031103);
        return result;
    }

    /**
     * Registered for getServiceVersionName.
     */
    public static Intent getSmartHomeVersion(Intent intent) {
        // The reply is a String, so callers must read it with getStringExtra.
        Intent result = new Intent();
        SmartHomeServiceImpl.getInstance();
        // the service version name is a fixed value
        result.putExtra(RESULT, "1.0.31.103");
        return result;
    }

    public static Intent queryAbility(Intent intent) {
        Intent result = new Intent();
        // The source key has no com.huawei.fgc.param prefix; an absent value reaches queryAbility
        // as null.
        result.putExtra(RESULT, DteAbility.getInstance().queryAbility(intent.getStringExtra("source")));
        return result;
    }

    public static Intent deployScenarios(Intent intent) {
        // Scenario ids and versions are read as parallel arrays and passed on unchecked; the reply
        // is blank.
        String[] scenarioIdArr = intent.getStringArrayExtra(PARAM_SCENARIO_ID);
        String[] versionArr = intent.getStringArrayExtra(PARAM_VERSION);
        ScenarioManager.getInstance().deployScenarios(scenarioIdArr, versionArr);
        return new Intent();
    }

    /**
     * Registered for isDeployed.
     */
    public static Intent queryScenarioStatus(Intent intent) {
        String scenarioId = intent.getStringExtra(PARAM_SCENARIO_ID);
        if (TextUtils.isEmpty(scenarioId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal scenarioId");
        }
        Intent result = new Intent();
        // The reply holds isScenarioValid's answer for the non-empty id.
        result.putExtra(RESULT, ScenarioManager.getInstance().isScenarioValid(scenarioId));
        return result;
    }

    public static Intent executeScenario(Intent intent) {
        String scenarioId = intent.getStringExtra(PARAM_SCENARIO_ID);
        if (TextUtils.isEmpty(scenarioId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal scenarioId");
        }
        Intent result = new Intent();
        // An absent reason defaults to 0; the from value is only used to label the log line and
        // the execution.
        int reason = intent.getIntExtra(PARAM_REASON, 0);
        String eventType = intent.getStringExtra("com.huawei.fgc.param.from");
        Logger.info(TAG, "only execute by#" + eventType);
        // Unlike executeVirtualApp, which enforces privacy only for unknown apps, scenario
        // execution always requires it before running.
        SafeHiLinkInterface.getInstance().requirePrivacySigned();
        String extension = intent.getStringExtra("com.huawei.fgc.param.extension");
        // The reply holds what executeScenario returns for the id, reason, event type and
        // extension.
        result.putExtra(RESULT, ScenarioManager.getInstance()
                .executeScenario(scenarioId, reason, eventType, extension));
        return result;
    }

    public static Intent executeDeployedScenario(Intent intent) {
        String scenarioId = intent.getStringExtra(PARAM_SCENARIO_ID);
        if (TextUtils.isEmpty(scenarioId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal scenarioId");
        }
        // Same inputs and privacy step as executeScenario, but the values are saved through
        // saveScenarioValue, and the reply carries no result.
        int reason = intent.getIntExtra(PARAM_REASON, 0);
        String eventType = intent.getStringExtra("com.huawei.fgc.param.from");
        Logger.info(TAG, "deploy execute by#" + eventType);
        SafeHiLinkInterface.getInstance().requirePrivacySigned();
        ScenarioManager.getInstance().saveScenarioValue(scenarioId, reason, eventType);
        return new Intent();
    }

    public static Intent queryExecuteProgress(Intent intent) {
        String scenarioId = intent.getStringExtra(PARAM_SCENARIO_ID);
        // The id is still validated, so an empty id yields an error rather than a progress value.
        if (TextUtils.isEmpty(scenarioId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal scenarioId");
        }
        Intent result = new Intent();
        ScenarioManager.getInstance();
        // progress is always reported as zero
        result.putExtra(RESULT, 0.0F);
        return result;
    }

    public static Intent stopExecuting(Intent intent) {
        String scenarioId = intent.getStringExtra(PARAM_SCENARIO_ID);
        if (TextUtils.isEmpty(scenarioId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal scenarioId");
        }
        // Stopping is done by disableScenario on the non-empty id; the reply is blank.
        ScenarioManager.getInstance().disableScenario(scenarioId);
        return new Intent();
    }

    /**
     * Registered for queryAllScenarios.
     */
    public static Intent triggerManualEvent(Intent intent) {
        // The manualEvent flag is only logged; the query below always passes false, whatever the
        // flag says.
        boolean onDeviceView = intent.getBooleanExtra("com.huawei.fgc.param.manualEvent", false);
        Logger.info(TAG, "manualEvent#" + onDeviceView);
        Intent result = new Intent();
        result.putExtra(RESULT, ScenarioManager.getInstance().getScenarioIdsByState(false));
        return result;
    }

    /**
     * Registered for queryAllScenariosFromCloud.
     */
    public static Intent queryAppStatus(Intent intent) {
        String pkgName = intent.getStringExtra("com.huawei.fgc.param.pkg");
        InfoLogger.logInfo("pkg#", pkgName, TAG);
        // An absent type defaults to -1, and the package may be null; both go to
        // queryAllScenariosFromCloud as read.
        int typeFlag = intent.getIntExtra("com.huawei.fgc.param.type", -1);
        Logger.info(TAG, "type#" + typeFlag);
        Intent result = new Intent();
        result.putExtra(RESULT, ScenarioManager.getInstance().queryAllScenariosFromCloud(pkgName, typeFlag));
        return result;
    }

    /**
     * Registered for queryBatchStatus.
     */
    public static Intent queryAllScenarios(Intent intent) {
        Intent result = new Intent();
        // As in queryVaStates, the cast selects the Serializable putExtra overload and requires
        // the returned states object to be Serializable.
        result.putExtra(RESULT, (Serializable) ScenarioManager.getInstance().getScenarioStates());
        return result;
    }

    /**
     * Registered for preDeployScenario.
     */
    public static Intent queryScenarioResult(Intent intent) {
        String scenarioId = intent.getStringExtra(PARAM_SCENARIO_ID);
        if (TextUtils.isEmpty(scenarioId)) {
            return ErrorIntentFactory.errorIntent(TAG, "illegal scenarioId");
        }
        // The privacy requirement is applied before the scenario is marked.
        SafeHiLinkInterface.getInstance().requirePrivacySigned();
        // Enabling happens only after the id check and the privacy step; the reply is blank.
        ScenarioManager.getInstance().enableScenario(scenarioId);
        return new Intent();
    }
}
