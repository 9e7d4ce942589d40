/*
 * Implements FgcService.FunctionHandler by handing each intent to a static FgcService query, and
 * keeps no state of its own.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.preDeployScenario: passes the intent to FgcService.queryScenarioResult.
 */
public final class PreDeployScenarioAdapter implements FgcService.FunctionHandler {
    public PreDeployScenarioAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.queryScenarioResult(intent);
    }

    /**
     * The int argument is ignored, so this builds the same stateless handler as the no-argument
     * constructor.
     */
    public PreDeployScenarioAdapter(int i) {
    }
}
