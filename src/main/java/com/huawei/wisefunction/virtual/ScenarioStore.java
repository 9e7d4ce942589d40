/*
 * Declares scenario storage and control: deleting, updating, deploying, enabling and executing
 * scenarios, querying ids and per-id state such as deployed, enabled, valid or expired, reading
 * config floats, querying scenarios from the cloud and saving values. FgcSettings extends it.
 */
package com.huawei.wisefunction.virtual;

import java.util.Map;

public interface ScenarioStore {
    boolean deleteAllScenarios();

    boolean updateScenario(String sId, String dslVersion, String payload, boolean local);

    boolean isScenarioDeployed(String scenarioId);

    boolean hasScenario(String scenarioId);

    String[] getScenarioIds();

    String[] getScenarioIdsByState(boolean isLocal);

    Map<String, Boolean> getScenarioStates();

    void deployAndExecuteScenario(String scenarioId);

    void enableScenario(String scenarioId);

    void disableScenario(String scenarioId);

    boolean isScenarioEnabled(String scenarioId);

    boolean isScenarioValid(String scenarioId);

    boolean isScenarioExpired(String scenarioId);

    boolean deleteScenario(String scenarioId);

    float getConfigFloat(String key);

    int executeScenario(String scenarioId, int i, String action, String extra);

    String queryAllScenariosFromCloud(String deviceId, int devType);

    void saveScenarioValue(String itemId, int fieldIndex, String value);

    void deployScenarios(String[] scenarioIds, String[] flows);
}
