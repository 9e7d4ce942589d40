/*
 * Plugs one scenario call into FgcService's function-handler dispatch; handle adds no checks and
 * returns the Intent that deployScenario gives back, unchanged.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.deployScenario: passes the intent to FgcService.deployScenario.
 */
public final class ScenarioDeployAdapter implements FgcService.FunctionHandler {
    public ScenarioDeployAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.deployScenario(intent);
    }

    /**
     * The argument is ignored.
     */
    public ScenarioDeployAdapter(int i) {
    }
}
