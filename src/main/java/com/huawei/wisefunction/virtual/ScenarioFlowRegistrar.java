/*
 * Registers scenario flow scripts with EventManager and records each registered flow name under
 * its scenario in DeployedStateCache. One path loads a single script and its properties through
 * ScenarioRepo and registers it under the stored flowId. The other registers every entry of a
 * name-to-script map, taking the flow name from the key through JsNameUtil.stripJsSuffix.
 */
package com.huawei.wisefunction.virtual;

import android.text.TextUtils;

import com.huawei.wisefunction.cache.DeployedStateCache;
import com.huawei.wisefunction.engine.EventManager;
import com.huawei.wisefunction.virtual.utils.JsNameUtil;

import java.util.Map;
import java.util.Properties;

import com.huawei.fgc.service.ErrorLogger;
import unnamed.PairMapUtil;
import unnamed.MapUtils;

public final class ScenarioFlowRegistrar{
    /**
     * Requests the scenario script by scenario id and registers it
     * @param scenarioId scenario Id
     * @param autoEvent autoEvent flag passed to the registered flow
     * @param deploySource scenario deploySource
     */
    public static void requestScenarioScript(String scenarioId, boolean autoEvent, String deploySource) {
        ScenarioRepo.getInstance()
                .visitScenario(scenarioId, (properties, scenarioScript) -> {
                    registerScenario(scenarioId, deploySource, autoEvent, properties, scenarioScript);
                });
    }

    /**
     * An empty script is logged, and nothing is registered or recorded.
     */
    public static void registerScenario(String scenarioId, String deploySource, boolean autoEvent,
                                         Properties properties, String scenarioScript) {
        if (TextUtils.isEmpty(scenarioScript)) {
            ErrorLogger.logError("illegal script to register.sid#", scenarioId, "FGC_TAG");
            return;
        }
        Map<String, String> params = PairMapUtil
                .newPairMap("scenarioId", scenarioId, "deploySource", deploySource);
        params.put("autoEvent", String.valueOf(autoEvent));
        // May be null when the properties lack virtualAppModelType.
        params.put("virtualAppModelType", properties.getProperty("virtualAppModelType"));
        String mappingName = properties.getProperty("flowId");
        EventManager.getInstance().registerFlow(mappingName, scenarioScript, params);
        // Recorded only after registerFlow returns, so a flow is marked deployed after it was
        // handed to EventManager.
        DeployedStateCache.getInstance().addDeployedId(scenarioId, mappingName);
    }

    /**
     * Each entry is registered on its own, with deploySource fixed to "deploySource.other" and no
     * virtualAppModelType; scripts are passed as given, and an empty map registers nothing.
     */
    public static void deployVirtualAppMap(String scenarioId, Map<String, String> vaMap, boolean autoEvent) {
        for (Map.Entry<String, String> entry : vaMap.entrySet()) {
            String mappingName = JsNameUtil.stripJsSuffix(entry.getKey());
            String script = entry.getValue();
            Map<String, String> params = MapUtils.singletonMap("scenarioId", scenarioId);
            params.put("autoEvent", String.valueOf(autoEvent));
            params.put("deploySource", "deploySource.other");
            EventManager.getInstance().registerFlow(mappingName, script, params);
            DeployedStateCache.getInstance().addDeployedId(scenarioId, mappingName);
        }
    }
}
