/*
 * Turns a Base64 payload that holds a JSON object into a string map and deploys the scenario from
 * it. deploy decodes and parses the payload and keeps only string-to-string entries. It falls back
 * to ScenarioDeployHandler.deployLocal2 whenever decoding or parsing fails or no usable entry is
 * left. A non-empty map goes to deployWithMap, which first lets the scenario repository report
 * stored records through reportFlowResult, then registers the map, then saves it. reportFlowResult
 * unregisters a flow on a serial executor and drops its cached valid code.
 */
package com.huawei.wisefunction.virtual;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.wisefunction.cache.DeployedStateCache;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.engine.EventManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.virtual.exception.VirtualServiceException;
import unnamed.MapUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ScenarioDeployer implements ScenarioDeployHandler {
    /**
     * Needs the application context for saving; without it the method returns false before any
     * registration.
     */
    private boolean deployWithMap(DeployRequest request, Map<String, String> stringMap) {
        Application app = AndroidUtil.getApplication();
        if (app == null) {
            Logger.warn("FGC_TAG", "invalid context");
            return false;
        }
        Logger.info("FGC_TAG", "start deploy sid#" + StringUtils.maskSensitive(request.getScenarioId()));
        try {
            if (stringMap != null && !stringMap.isEmpty()) {
                // Runs before deployVirtualAppMap, so flows handed to reportFlowResult are
                // unregistered before the new map is registered.
                ScenarioRepo.getInstance().visitScenario(request.getScenarioId(),
                        (pps, tag) -> reportFlowResult(request, pps, tag));
                ScenarioFlowRegistrar.deployVirtualAppMap(request.getScenarioId(), stringMap, request.isForce());
                Logger.info("FGC_TAG", "finish register from map.sid#"
                        + StringUtils.maskSensitive(request.getScenarioId()));
                try {
                    ScenarioRepo.getInstance().saveScenario(app, request.getScenarioId(), request.getSceneName(),
                            request.isForce(), stringMap);
                    Logger.info("FGC_TAG", "finish save from map.sid#"
                            + StringUtils.maskSensitive(request.getScenarioId()));
                } catch (VirtualServiceException e) {
                    Logger.warn("FGC_TAG", "SaveException#");
                }
            } else {
                // Reached only for a null or empty map, which deploy never passes; the branch
                // mirrors deployLocal2 but tags the source as other.
                Logger.info("FGC_TAG", "empty map, use local");
                DeployedStateCache deployedStateCache = DeployedStateCache.getInstance();
                if (!deployedStateCache.isDeployed(request.getScenarioId())) {
                    ScenarioFlowRegistrar.requestScenarioScript(request.getScenarioId(), request.isForce(), "deploySource.other");
                    Logger.info("FGC_TAG", "finish register.sid#"
                            + StringUtils.maskSensitive(request.getScenarioId()));
                } else {
                    Logger.info("FGC_TAG", "has deployed.sid#"
                            + StringUtils.maskSensitive(request.getScenarioId()));
                }
            }
        } finally {
            // the pending mark for this scenario is cleared on every path
            DeployedStateCache.getInstance().removePending(request.getScenarioId());
        }
        return true;
    }

    @Override
    public boolean deploy(DeployRequest request) {
        byte[] payload;
        try {
            // Flag 0 is Base64.DEFAULT; malformed input such as bad padding throws
            // IllegalArgumentException and falls back to the local script.
            payload = Base64.decode(request.getPayload(), 0);
        } catch (IllegalArgumentException e) {
            //invalid base64, treat as local
            Logger.info("FGC_TAG", "illegal base64, use local#" + StringUtils.maskSensitive(request.getScenarioId()));
            return ScenarioDeployHandler.deployLocal2(request.getScenarioId(), request.isForce());
        }
        Map payLoadMap;
        try {
            payLoadMap = JSON.parseObject(new String(payload, StandardCharsets.UTF_8), Map.class);
        } catch (JSONException e) {
            //invalid json, treat as local
            Logger.info("FGC_TAG", "js map is invalid#" + StringUtils.maskSensitive(request.getScenarioId()));
            return ScenarioDeployHandler.deployLocal2(request.getScenarioId(), request.isForce());
        }
        // A parse that yields no object is treated the same as malformed JSON.
        if (payLoadMap == null) {
            //invalid payload map, treat as local
            Logger.info("FGC_TAG", "js map is invalid#" + StringUtils.maskSensitive(request.getScenarioId()));
            return ScenarioDeployHandler.deployLocal2(request.getScenarioId(), request.isForce());
        }
        // keep only entries whose key and value are strings
        Map<String, String> stringMap = new HashMap<>();
        // Raw types come from parsing into Map.class; for example {"a":"x","b":1} keeps only a,
        // while {"b":1} leaves the map empty and deploys locally.
        Iterator iterator = payLoadMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry next = (Map.Entry) iterator.next();
            if (next.getKey() instanceof String && next.getValue() instanceof String) {
                stringMap.put((String) next.getKey(), (String) next.getValue());
            }
        }
        if (stringMap.isEmpty()) {
            Logger.info("FGC_TAG", "js map is invalid#" + StringUtils.maskSensitive(request.getScenarioId()));
            return ScenarioDeployHandler.deployLocal2(request.getScenarioId(), request.isForce());
        } else {
            return deployWithMap(request, stringMap);
        }
    }

    /**
     * Called by the repository visit with a record's properties and tag; the flowId property keys
     * both the unregistration and the preference entry.
     */
    private static void reportFlowResult(DeployRequest request, Properties pps, String tag) {
        String flowId = pps.getProperty("flowId");
        // Unregistration runs later on the serial executor, while the preference removal below
        // happens on the calling thread right away.
        ThreadPools.serialExecutor.execute(() -> {
            Map<String, String> reportMap = MapUtils.singletonMap("flowId", flowId);
            reportMap.put("scenarioId", request.getScenarioId());
            EventManager.getInstance().unregisterDsl(flowId, tag, reportMap);
        });
        // Removes the key formed from flowId plus "-validCode", for example f1-validCode for flow
        // f1; apply writes the change to disk asynchronously.
        AndroidUtil.getApplication().getSharedPreferences("$fgc_config", Context.MODE_PRIVATE)
                .edit().remove(flowId + "-validCode").apply();
    }
}
