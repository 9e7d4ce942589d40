/*
 * Validates a request before handing it to the next handler in a chain. An empty scenario id or an
 * oversized payload is rejected, and an empty payload is deployed from the local script instead.
 */
package com.huawei.wisefunction.virtual;

import android.text.TextUtils;

import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

public class ValidatingDeployer implements ScenarioDeployHandler {
    private final ScenarioDeployHandler nextDeployer;

    public ValidatingDeployer(ScenarioDeployHandler nextDeployer) {
        this.nextDeployer = nextDeployer;
    }

    @Override
    public boolean deploy(DeployRequest request) {
        if (TextUtils.isEmpty(request.getScenarioId())) {
            Logger.error("FGC_TAG", "illegal scenarioId");
            return false;
        }
        if (TextUtils.isEmpty(request.getPayload())) {
            Logger.info("FGC_TAG", "input is empty, use local#" + StringUtils.maskSensitive(request.getScenarioId()));
            return ScenarioDeployHandler.deployLocal2(request.getScenarioId(), request.isForce());
        }
        // Compares the encoded string's character count with the configured limit; with a limit of
        // 1000, 1000 characters pass and 1001 are rejected.
        if (request.getPayload().length() > EngineConfig.InstanceHolder.getInstance().getFlowSizeLimit()) {
            HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("deployScenarios#single flow size over");
            Logger.error("FGC_TAG", "deployScenarios#single flow size over");
            return false;
        }
        // Checked last, so an empty payload still deploys locally even when no next handler is
        // set.
        if (nextDeployer == null) {
            Logger.error("FGC_TAG", "illegal next chain");
            return false;
        }
        return nextDeployer.deploy(request);
    }
}
