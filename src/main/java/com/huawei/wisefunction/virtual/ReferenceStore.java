package com.huawei.wisefunction.virtual;

import android.text.TextUtils;

import com.huawei.wisefunction.util.SpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储所有的虚拟应用引用
 */
public class ReferenceStore {
    /**
     * Static, so every ReferenceStore instance shares this map. The constructor fills it from the
     * stored map.
     */
    public static final HashMap<String, String> cache = new HashMap<>();

    public ReferenceStore() {
        // Loads every stored scenario-to-app mapping when the singleton is created.
        Map stringMap = SpManager.getInstance().getVaMap();
        cache.putAll(stringMap);
    }

    /**
     * 单例
     *
     * @return 实例
     */
    public static ReferenceStore getInstance() {
        return ReferenceStoreHolder.getInstance();
    }

    /**
     * 设置vaId引用
     *
     * @param scenarioId  场景唯一标识
     * @param vaId  虚拟应用id
     */
    public void putReference(String scenarioId, String vaId) {
        // 引用未变化时不更新引用表
        if (vaId.equals(cache.get(scenarioId))) {
            return;
        }
        // 覆盖场景到虚拟应用的映射
        cache.put(scenarioId, vaId);
        // Written through to SpManager so the mapping outlives the process. vaId must be non-null
        // for the check above.
        SpManager.SpManagerHolder.getInstance().putVaMapValue(scenarioId, vaId);
    }

    /**
     * 根据场景id获取vaid
     *
     * @param scenarioId  场景唯一标识
     * @return vaid
     */
    public String getReference(String scenarioId) {
        if (cache.containsKey(scenarioId)) {
            return cache.get(scenarioId);
        } else {
            // A cache miss reads SpManager and caches any non-empty value that comes back.
            String vaid = SpManager.SpManagerHolder.getInstance().getVaMapString(scenarioId);
            if (!TextUtils.isEmpty(vaid)) {
                cache.put(scenarioId, vaid);
            }
            return vaid;
        }
    }

    /**
     * 指定场景是否存在
     *
     * @param scenarioId 场景id
     * @return true or false
     */
    public boolean hasReference(String scenarioId) {
        if (cache.containsKey(scenarioId)) {
            return true;
        } else {
            // A key held only in SpManager still counts as present.
            return SpManager.SpManagerHolder.getInstance().hasVaMapKey(scenarioId);
        }
    }

    /**
     * 删除指定场景
     *
     * @param scenarioId  场景唯一标识
     */
    public void removeReference(String scenarioId) {
        if (cache.containsKey(scenarioId)) {
            cache.remove(scenarioId);
        }
        // Deleted from SpManager even when the key was not cached.
        SpManager.SpManagerHolder.getInstance().deleteVaMap(scenarioId);
    }

    public static class ReferenceStoreHolder {
        public static final ReferenceStore instance = new ReferenceStore();

        public static ReferenceStore getInstance() {
            return instance;
        }
    }
}
