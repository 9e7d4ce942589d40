package com.huawei.wisefunction.cache;

import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.util.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 缓存的场景部署状态类
 */
public final class DeployedStateCache {
    /**
     * Scenario id to its deployed ids; every access synchronizes on this map. Duplicate ids for a
     * scenario collapse.
     */
    private final Map<String, Set<String>> deployedMap = new HashMap<>();

    /**
     * 线程安全集合
     */
    private final Set<String> pendingScenarios = new CopyOnWriteArraySet<>();

    /**
     * 线程安全集合
     */
    private final Set<String> scenarioIds = new CopyOnWriteArraySet<>();

    /**
     * Manual runs in progress, keyed by scenario id and side (device or cloud)
     */
    private final Set<String> manualRuns = new CopyOnWriteArraySet<>();

    private DeployedStateCache() {}

    private static class DeployedHolder {
        private static final DeployedStateCache INSTANCE = new DeployedStateCache();
    }

    /**
     * 获取缓存类实例
     *
     * @return 缓存类
     */
    public static DeployedStateCache getInstance() {
        return DeployedHolder.INSTANCE;
    }

    /**
     * 设置部署id
     *
     * @param scenarioId 场景id
     * @param deployedId 部署id
     */
    public void addDeployedId(String scenarioId, String deployedId) {
        synchronized (deployedMap) {
            Set<String> deployedIds = deployedMap.get(scenarioId);
            if (deployedIds == null) {
                deployedIds = new HashSet<>();
                deployedMap.put(scenarioId, deployedIds);
            }
            deployedIds.add(deployedId);
        }
    }

    /**
     * 获取部署id
     *
     * @param scenarioId 场景id
     * @return Set<String>
     */
    public Set<String> getDeployedIds(String scenarioId) {
        Set<String> res;
        synchronized (deployedMap) {
            Set<String> deployedIds = deployedMap.get(scenarioId);
            // Returns a copy, or null rather than an empty set when the scenario is unknown.
            res = deployedIds == null ? null : new HashSet<>(deployedIds);
        }
        return res;
    }

    /**
     * 获取场景id集合的副本
     *
     * @return Set<String>
     */
    public Set<String> getScenarioIds() {
        return new HashSet<>(scenarioIds);
    }

    /**
     * 设置pending场景
     *
     * @param scenarioId 场景id
     */
    public void addPending(String scenarioId) {
        pendingScenarios.add(scenarioId);
    }

    /**
     * 获取部署的场景
     *
     * @return Set<String>
     */
    public Set<String> getDeployedScenarios() {
        synchronized (deployedMap) {
            // Returns a copy of the key set taken under the lock.
            return new HashSet<>(deployedMap.keySet());
        }
    }

    /**
     * 判断该场景id是否已经部署
     *
     * @param scenarioId 场景id
     * @return true or false
     */
    public boolean isDeployed(String scenarioId) {
        synchronized (deployedMap) {
            return deployedMap.containsKey(scenarioId);
        }
    }

    /**
     * 判断该场景id是否在pending中
     *
     * @param scenarioId 场景id
     * @return true or false
     */
    public boolean containsPending(String scenarioId) {
        return pendingScenarios.contains(scenarioId);
    }

    /**
     * 清除场景状态
     */
    public void clear() {
        Logger.info("FGC_TAG", "clear state");
        // The three collections are cleared one after another, so a concurrent reader can see some
        // cleared and others not.
        synchronized (deployedMap) {
            deployedMap.clear();
        }
        scenarioIds.clear();
        pendingScenarios.clear();
    }

    /**
     * 移除该场景在deployed中的状态
     *
     * @param scenarioId 场景id
     */
    public void removeDeployed(String scenarioId) {
        // The scenario id is logged even when it has no deployed entry.
        AppendInfoLogger.appendEncodedAndLogInfo(
                scenarioId, new StringBuilder("remove deployed.sid" + "#"), "FGC_TAG");
        synchronized (deployedMap) {
            deployedMap.remove(scenarioId);
        }
    }

    /**
     * 移除该场景在pending中的状态
     *
     * @param scenarioId 场景id
     */
    public void removePending(String scenarioId) {
        pendingScenarios.remove(scenarioId);
    }

    /**
     * 标记场景手动执行开始
     *
     * @param scenarioId 场景id
     * @param isCloud 是否云侧执行
     * @return true if a manual run of the scenario on that side is still in progress
     */
    public boolean startManual(String scenarioId, boolean isCloud) {
        return !manualRuns.add(scenarioId + "#" + isCloud);
    }

    /**
     * 标记场景手动执行结束
     *
     * @param scenarioId 场景id
     * @param isCloud 是否云侧执行
     */
    public void endManual(String scenarioId, boolean isCloud) {
        manualRuns.remove(scenarioId + "#" + isCloud);
    }
}
