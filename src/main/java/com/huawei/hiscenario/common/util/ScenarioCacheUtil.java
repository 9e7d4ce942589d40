/*
 * Caches scenario details as JSON strings under keys formed from a scenario ID plus a fixed
 * suffix. Card details go to the persistent DataStore under the card suffix and come back either
 * as raw strings or parsed into ScenarioDetail; creation details go only to the in-memory
 * MemoryPipe under their own suffix. Empty IDs or strings make writes no-ops and reads return
 * null. Reads and writes must use the same ID, since the suffix is appended on both sides.
 */
package com.huawei.hiscenario.common.util;

import android.text.TextUtils;

import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.storage.DataStore;
import com.huawei.hiscenario.service.bean.scene.ScenarioDetail;

/**
 * ScenarioCacheUtil
 *
 */
public class ScenarioCacheUtil {
    /**
     * Appended to an ID to form the DataStore key: ID "abc" becomes "abc_card".
     */
    private static final String CARD_SUFFIX = "_card";

    private static final String CARD_CREATE_DETAIL_SUFFIX = "_create_detail_card";

    /**
     * cacheScenarioDetail
     *
     * @param detail ScenarioDetail
     */
    public static void cacheScenarioDetail(ScenarioDetail detail) {
        // Without a scenario card there is no ID to key on, so nothing is stored.
        if (detail == null || detail.getScenarioCard() == null) {
            return;
        }
        // The key comes from the detail's own card ID; the overload below lets the caller supply a
        // different ID.
        cacheScenarioDetail(detail.getScenarioCard().getScenarioCardId(), GsonUtils.toJson(detail));
    }

    /**
     * cacheScenarioDetail
     *
     * @param scenarioValueId Scenario ID
     * @param detail          ScenarioDetail
     */
    public static void cacheScenarioDetail(String scenarioValueId, ScenarioDetail detail) {
        if (detail == null) {
            return;
        }
        cacheScenarioDetail(scenarioValueId, GsonUtils.toJson(detail));
    }

    /**
     * cacheScenarioDetail
     *
     * @param scenarioValueId Scenario ID
     * @param detailString    ScenarioDetail
     */
    public static void cacheScenarioDetail(String scenarioValueId, String detailString) {
        if (TextUtils.isEmpty(scenarioValueId) || TextUtils.isEmpty(detailString)) {
            return;
        }
        // Only here do card details reach persistent storage; both other overloads end in this
        // call.
        DataStore.getInstance().putString(scenarioValueId + CARD_SUFFIX, detailString);
    }

    /**
     * cacheCreateDetail
     *
     * @param scenarioValueId scenarioValueId
     * @param detailString    detailString
     */
    public static void cacheCreateDetail(String scenarioValueId, String detailString) {
        if (TextUtils.isEmpty(detailString) || TextUtils.isEmpty(scenarioValueId)) {
            return;
        }
        // Creation details are kept only in memory, never in DataStore, so they are read back
        // through getCreateDetailByCache, not getDetailStrByCache.
        cacheMemDetail(scenarioValueId, CARD_CREATE_DETAIL_SUFFIX, detailString);
    }

    private static void cacheMemDetail(String scenarioValueId, String suffix, String detailString) {
        if (TextUtils.isEmpty(detailString) || TextUtils.isEmpty(scenarioValueId)) {
            return;
        }
        MemoryPipe.cache(scenarioValueId + suffix, detailString);
    }

    /**
     * getCreateDetailByCache
     *
     * @param scenarioValueId scenarioValueId
     * @return String
     */
    public static String getCreateDetailByCache(String scenarioValueId) {
        if (TextUtils.isEmpty(scenarioValueId)) {
            return null;
        }
        return getDetailStrByMemCache(scenarioValueId, CARD_CREATE_DETAIL_SUFFIX);
    }

    /**
     * getDetailByCache
     *
     * @param scenarioCardId Scenario ID
     * @return ScenarioDetail
     */
    public static ScenarioDetail getDetailByCache(String scenarioCardId) {
        String jsonString = getDetailStrByCache(scenarioCardId);
        if (jsonString != null) {
            try {
                // A stored string that fails to parse is logged and yields null, the same as a
                // missing entry.
                return GsonUtils.fromJson(jsonString, ScenarioDetail.class);
            } catch (GsonUtilException e) {
                FastLogger.error("ScenarioCacheUtil parse sceneJsonString failed");
            }
        }
        return null;
    }

    /**
     * getDetailStrByCache
     *
     * @param scenarioValueId Scenario ID
     * @return String
     */
    public static String getDetailStrByCache(String scenarioValueId) {
        if (!TextUtils.isEmpty(scenarioValueId)) {
            return DataStore.getInstance().getString(scenarioValueId + CARD_SUFFIX);
        }
        return null;
    }

    private static String getDetailStrByMemCache(String scenarioValueId, String suffix) {
        if (!TextUtils.isEmpty(scenarioValueId)) {
            // Reads the memory cache under the same ID plus suffix key that cacheMemDetail wrote.
            return MemoryPipe.fetchString(scenarioValueId + suffix);
        }
        return null;
    }

    /**
     * getIdByDetail
     *
     * @param detailString ScenarioDetail
     * @return Scenario ID
     */
    public static String getIdByDetail(String detailString) {
        if (TextUtils.isEmpty(detailString)) {
            return null;
        }
        try {
            ScenarioDetail detail = GsonUtils.fromJson(detailString, ScenarioDetail.class);
            // Parsing is done only to pull out the card ID; a detail without a card gives null
            // just like an unparsable string.
            if (detail.getScenarioCard() == null) {
                return null;
            }
            return detail.getScenarioCard().getScenarioCardId();
        } catch (GsonUtilException e) {
            FastLogger.error("ScenarioCacheUtil parse sceneJsonString failed");
        }
        return null;
    }
}
