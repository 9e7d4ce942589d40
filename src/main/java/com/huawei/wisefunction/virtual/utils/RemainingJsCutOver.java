/*
 * Keeps the list of virtual apps that still need a cut-over as a map from app id to a JSON object
 * holding only its scenarioId, stored as one JSON string in shared preferences under
 * "$fgc_remaining_js". loadRemainingJs uses the stored map, or rebuilds it by visiting every app
 * in VirtualAppRepo and saves the result. cutOverDeployedApp drops an id through removeRemainingJs
 * once that app is stored with model type "DSL". cutOverRemainingJs is throttled by a stored
 * timestamp and then hands the remaining ids to VirtualAppManager.cutOverWithType. LOCK serializes
 * the read-modify-write of the stored map between loadRemainingJs and removeRemainingJs.
 */
package com.huawei.wisefunction.virtual.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.virtual.VirtualAppManager;
import com.huawei.wisefunction.virtual.VirtualAppRepo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.PropertiesLoaderAdapter;

public class RemainingJsCutOver {
    public static final String KEY_REMAINING_JS = "remainingJs";

    public static final String KEY_TIME_CUT_OVER = "timeCutOverRemainingJS";

    /**
     * Both loadRemainingJs and removeRemainingJs hold this lock while they read and rewrite the
     * stored map, so within one process a removal cannot be overwritten by a concurrent rebuild.
     */
    public static final ReentrantLock LOCK = new ReentrantLock();

    /**
     * 切换剩余的JS流程，两次切换之间需超过配置的时间间隔
     */
    public static void cutOverRemainingJs() {
        long lastTime = SpManager.SpManagerHolder.getInstance().getSpLong("$fgc_remaining_js", RemainingJsCutOver.KEY_TIME_CUT_OVER);
        // For example, with an interval of 3600000 ms and a last run 1000 ms ago, the difference
        // is below the interval and the call returns without doing anything.
        if (System.currentTimeMillis() - lastTime < EngineConfig.InstanceHolder.getInstance().getIntervalCutOverRemainingJs()) {
            Logger.info("FGC_TAG", "cutOverRemainingJs#in interval time.");
            return;
        }
        // The timestamp is written before loading, so a run that finds an empty map still counts,
        // and the next call must wait out the full interval.
        SpManager.SpManagerHolder.getInstance().putSpValue("$fgc_remaining_js", KEY_TIME_CUT_OVER, Long.valueOf(System.currentTimeMillis()));
        // Passing false reuses the stored map whenever it can be read and parsed; the repository
        // is scanned only when nothing usable is stored.
        java.util.Map<String, JSONObject> remainingJsMap = loadRemainingJs(false);
        if (remainingJsMap.size() == 0) {
            Logger.info("FGC_TAG", "cutOverRemainingJs#remaining js empty.");
            return;
        }
        List<String> virtualIdList = new ArrayList<>();
        List<String> versionList = new ArrayList<>();
        List<String> dslScriptList = new ArrayList<>();
        // An entry without a scenarioId is left out of all three lists, so the lists stay
        // index-aligned; the return only leaves the lambda for that entry.
        remainingJsMap.forEach((saId, scenarioIdObj) -> {
            String scenarioId = scenarioIdObj.getString("scenarioId");
            if (scenarioId == null) {
                Logger.info("FGC_TAG", "cutOverRemainingJs#scenarioId is empty.");
                return;
            }
            JSONObject dslScriptObj = new JSONObject();
            dslScriptObj.put("scenarioId", scenarioId);

            dslScriptList.add(dslScriptObj.toJSONString());
            virtualIdList.add(saId);
            // Each app gets an empty version string, which keeps all three arrays the same length.
            versionList.add("");
        });

        PropertiesLoaderAdapter callback = new PropertiesLoaderAdapter(0);
        String[] visitCardArray = virtualIdList.toArray(new String [0]);
        String[] visitCardArray1 = versionList.toArray(new String [0]);
        String[] dslScriptArray = dslScriptList.toArray(new String [0]);

        HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("cutOverRemainingJs#size:" + virtualIdList.size());
        VirtualAppManager.getInstance().cutOverWithType(visitCardArray, visitCardArray1, dslScriptArray, callback, "init");
    }

    public static Map<String, JSONObject> getRemainingJsFromRepo() {
        Logger.info("FGC_TAG", "getRemainingJsFromRepo");
        Map<String, JSONObject> remainingJsMap = new HashMap<>();
        // An app is kept unless it is a DSL app whose script passes isNotSpecialScript; for
        // example, type "JS" is always kept, and type "DSL" with a blank script is kept because
        // isNotSpecialScript returns false for blank input.
        new VirtualAppRepo().visitAllVirtualApps((Properties properties, String script) -> {
            String saId = properties.getProperty("virtualAppId");
            if (StringUtils.isBlank(saId)) {
                Logger.error("FGC_TAG", "getRemainingJsFromRepo#va id empty.");
                return;
            }
            // The "" default means that a missing model type is treated as non-DSL, so the app is
            // kept.
            String modelType = properties.getProperty("virtualAppModelType", "");
            if (modelType.equals("DSL") && isNotSpecialScript(script)) {
                return;
            }
            JSONObject dslJson = new JSONObject();
            dslJson.put("scenarioId", properties.getProperty("scenarioId"));
            // If two apps report the same id, the later one visited overwrites the earlier entry.
            remainingJsMap.put(saId, dslJson);
        });
        Logger.info("FGC_TAG", "getRemainingJsFromRepo#" + StringUtils.maskArray(remainingJsMap.keySet().toArray(new String[0])));
        return remainingJsMap;
    }

    public static boolean isNotDslType(String modelType) {
        return !"DSL".equals(modelType);
    }

    /**
     * A blank script gives false. Otherwise the check trims the script and compares the first
     * character case-sensitively against "s".
     */
    public static boolean isNotSpecialScript(String script) {
        if (StringUtils.isBlank(script)) {
            Logger.error("FGC_TAG", "illegal script to checkModelType.");
            return false;
        }
        // 脚本不以s开头时返回true
        return !script.trim().startsWith("s");
    }

    /**
     * Returns null, not an empty map, when nothing is stored or the text cannot be parsed, and
     * loadRemainingJs treats null as the signal to rebuild. A stored "{}" gives an empty map and
     * is not rebuilt.
     */
    public static Map<String, JSONObject> readRemainingJsFromSp() {
        Map<String, JSONObject> remainingJsMap = new HashMap<>();
        String spJsonStr = SpManager.SpManagerHolder.getInstance().getSpString("$fgc_remaining_js", KEY_REMAINING_JS);
        if (StringUtils.isBlank(spJsonStr)) {
            Logger.info("FGC_TAG", "readRemainingJsFromSp#remaining js map empty");
            return null;
        }
        JSONObject rootJsonObj;
        try {
            rootJsonObj = JSON.parseObject(spJsonStr);
            rootJsonObj.keySet().forEach(key -> {
                JSONObject scenarioIdJsonObj = rootJsonObj.getJSONObject(key);
                remainingJsMap.put(key, scenarioIdJsonObj);
            });
        } catch (JSONException je) {
            Logger.error("FGC_TAG", "readRemainingJsFromSp#jsonException");
            return null;
        }
        return remainingJsMap;
    }

    /**
     * 获取revisionId
     *
     * @param script 脚本
     * @return revisionID
     */
    public static String getRevisionId(String script) {
        try {
            if (isNotSpecialScript(script)) {
                JSONObject rootJsonObj = JSON.parseObject(script);
                return rootJsonObj.getInnerMap().get("revisionId").toString();
            } else {
                HiAnalyticsReporter.ReporterHolder.getInstance().logError("getRevisionId not support JS");
                return null;
            }
        } catch (Exception e) {
            Logger.error("FGC_TAG", "get reversionId error.");
            return null;
        }
    }

    /**
     * 已部署的流程若为DSL模型，则从剩余JS流程集合中移除
     *
     * @param properties 存储的属性
     * @param script 存储的脚本
     */
    public static void cutOverDeployedApp(Properties properties, String script) {
        String saId = properties.getProperty("virtualAppId");
        if (StringUtils.isBlank(saId)) {
            Logger.error("FGC_TAG", "cutOverRemainingJs.deployedVisitor#va id empty.");
            return;
        }
        String modelType = properties.getProperty("virtualAppModelType", "");
        // Only the exact string "DSL" removes the entry. Any other type is just reported and stays
        // in the map.
        if (modelType.equals("DSL")) {
            removeRemainingJs(saId);
        } else {
            HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("cutOverRemainingJs#still not dsl:"
                + StringUtils.maskSensitive(saId));
        }
    }

    /**
     * 加载需要重新切换的流程
     *
     * @param doPrepare 是否强制从仓库重新加载
     * @return 切换JS流程的集合
     */
    public static Map<String, JSONObject> loadRemainingJs(boolean doPrepare) {
        try {
            LOCK.lock();
            // 先从Sp中读取，读取不成功或需强制加载时，从仓库重新获取并保存
            Map<String, JSONObject> remainingJsMap = readRemainingJsFromSp();
            // doPrepare set to true forces a repository rescan, and the stored map is overwritten
            // even when it could be read.
            if (remainingJsMap == null || doPrepare) {
                remainingJsMap = getRemainingJsFromRepo();
                saveRemainingJsToSp(remainingJsMap);
            }
            return remainingJsMap;
        } finally {
            LOCK.unlock();
        }
    }

    public static void saveRemainingJsToSp(Map<String, JSONObject> jsCardMap) {
        if (jsCardMap == null) {
            Logger.info("FGC_TAG", "saveRemainingJsToSp#jsCardMap empty.");
            return;
        }
        // The whole map is serialized, so each save replaces everything stored under
        // KEY_REMAINING_JS.
        String mapJsonStr = JSON.toJSONString(jsCardMap);
        SpManager.SpManagerHolder.getInstance().putSpValue("$fgc_remaining_js", KEY_REMAINING_JS, mapJsonStr);
    }

    /**
     * 判断是否允许发布
     *
     * @param script js脚本
     * @return true: 允许， false：不允许
     */
    public static boolean isDeployAllowed(String script) {
        // Mode 0 allows every script. Mode 1 allows only scripts for which isNotSpecialScript is
        // true, and mode 2 only those for which it is false. Any other mode denies every script.
        // For example, in mode 2 a blank script is allowed, because isNotSpecialScript returns
        // false for it.
        int syncMode = EngineConfig.InstanceHolder.getInstance().getDslSyncMode();
        if (syncMode == 0) {
            return true;
        }

        if (syncMode == 1 && isNotSpecialScript(script)) {
            return true;
        }

        if (syncMode == 2 && !isNotSpecialScript(script)) {
            return true;
        }
        return false;
    }

    public static void removeRemainingJs(String saId) {
        try {
            LOCK.lock();
            // When the stored map is missing or unparsable, nothing is removed and no rebuild is
            // triggered here.
            Map<String, JSONObject> remainingJsMap = readRemainingJsFromSp();
            if (remainingJsMap == null) {
                Logger.info("FGC_TAG", "removeRemainingJs#remaining js map empty");
                return;
            }
            // The map is saved again only when the id was actually present, so an unknown id
            // leaves the stored string untouched.
            if (remainingJsMap.containsKey(saId)) {
                HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("removeRemainingJs#remove:"
                    + StringUtils.maskSensitive(saId));
                remainingJsMap.remove(saId);
                saveRemainingJsToSp(remainingJsMap);
            }
        } finally {
            LOCK.unlock();
        }
    }
}
