/*
 * Extends ScenarioStore with sync verification, bulk deployment, brief queries, a readiness check
 * and scenario cut-over.
 */
package com.huawei.wisefunction.virtual;

public interface FgcSettings extends ScenarioStore {
    void verifySync(boolean isAuto);

    void deployAll();

    void queryBriefs(boolean debug);

    boolean isReady();

    void cutOverScenario(String url);
}
