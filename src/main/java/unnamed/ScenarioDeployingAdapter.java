/*
 * Plugs one status query into FgcService's function-handler dispatch; handle adds no checks and
 * returns the Intent that isScenarioDeploying gives back, unchanged.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.isDeploying: passes the intent to FgcService.isScenarioDeploying.
 */
public final class ScenarioDeployingAdapter implements FgcService.FunctionHandler {
    public ScenarioDeployingAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.isScenarioDeploying(intent);
    }

    /**
     * The argument is ignored.
     */
    public ScenarioDeployingAdapter(int i) {
    }
}
