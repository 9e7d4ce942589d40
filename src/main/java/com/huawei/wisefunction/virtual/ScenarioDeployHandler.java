/*
 * Declares the deploy contract, a shared fallback that deploys a scenario from its local script,
 * and the request object that handlers pass along. deployLocal2 asks for the script only when the
 * cache does not report the scenario as deployed, and it clears the scenario's pending mark
 * afterwards. DeployRequest setters return the same instance, so a request can be built in one
 * chained expression.
 */
package com.huawei.wisefunction.virtual;

import com.huawei.wisefunction.cache.DeployedStateCache;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

public interface ScenarioDeployHandler {
    static boolean deployLocal2(String sceneId, boolean isForce) {
        final DeployedStateCache deployStateCache = DeployedStateCache.getInstance();
        try {
            if (!deployStateCache.isDeployed(sceneId)) {
                ScenarioFlowRegistrar.requestScenarioScript(sceneId, isForce, "deploySource.local");
                Logger.info("FGC_TAG", "finish register sid#" + StringUtils.maskSensitive(sceneId) + "&" + isForce);
            } else {
                StringUtils.maskSensitive(sceneId);
            }
        } finally {
            // Runs in finally, so the pending mark is cleared even when requestScenarioScript
            // throws; the exception then still propagates to the caller.
            deployStateCache.removePending(sceneId);
        }
        // True is returned whether the script was requested or the scenario was already deployed.
        return true;
    }

    boolean deploy(DeployRequest request);

    class DeployRequest {
        private String payload;
        private String scenarioId;
        private String sceneName;
        private boolean force;

        public DeployRequest setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public DeployRequest setScenarioId(String scenarioId) {
            this.scenarioId = scenarioId;
            return this;
        }

        public DeployRequest setSceneName(String sceneName) {
            this.sceneName = sceneName;
            return this;
        }

        public DeployRequest setForce(boolean force) {
            this.force = force;
            return this;
        }

        public String getScenarioId() {
            return scenarioId;
        }

        public String getSceneName() {
            return sceneName;
        }

        public String getPayload() {
            return payload;
        }

        public boolean isForce() {
            return force;
        }
    }
}
