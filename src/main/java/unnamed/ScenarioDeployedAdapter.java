/*
 * Plugs one status query into FgcService's function-handler dispatch; handle adds no checks and
 * returns the Intent that queryScenarioStatus gives back, unchanged.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.isDeployed: passes the intent to FgcService.queryScenarioStatus.
 */
public final class ScenarioDeployedAdapter implements FgcService.FunctionHandler {
    public ScenarioDeployedAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.queryScenarioStatus(intent);
    }

    /**
     * The argument is ignored.
     */
    public ScenarioDeployedAdapter(int i) {
    }
}
