/*
 * Contract for the offline scenario backend: deploy, run and delete scenarios through FGC, and
 * read or write the DataStore cache entries (a JSON map per key, a comma-separated list, or a
 * plain string) that hold each card's JSON and flow ids.
 */
package com.huawei.hiscenario.scenarioservice.nonetwork.service;

import com.huawei.hiscenario.scenarioservice.BaseCallback;
import com.huawei.hiscenario.service.bean.scene.ScenarioDetail;

import java.util.List;

public interface NoNetScenarioService {

    void deployScenario(ScenarioDetail scenarioDetail, BaseCallback<String> baseCallback);

    void deleteScenario(String scenarioCardId, BaseCallback<String> baseCallback);

    void deleteAllScenario(BaseCallback<String> baseCallback);

    void updateJsonCache(String cacheKey, String key, String value);

    void updateListCache(String cacheKey, String value);

    void updateCache(String key, String value);

    List<String> queryJsonCache(String key);

    List<String> queryListCache(String key);

    void execScenario(String scenarioCardId, BaseCallback<String> baseCallback);

    ScenarioDetail queryCardInfoFromCache(String cacheKey, String key);
}
