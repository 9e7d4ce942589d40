package com.huawei.wisefunction.virtual;

/**
 * Deployment, debug and server settings on top of the ScenarioStore operations.
 */
public interface FgcSettings extends ScenarioStore {
    void setAutoDeploy(boolean isAuto);

    void deployAll();

    void setDebugMode(boolean debug);

    boolean isReady();

    void setServerUrl(String url);
}
