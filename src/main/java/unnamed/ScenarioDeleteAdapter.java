/*
 * Plugs one scenario call into FgcService's function-handler dispatch; handle adds no checks and
 * returns the Intent that deleteScenario gives back, unchanged.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.deleteScenario: passes the intent to FgcService.deleteScenario.
 */
public final class ScenarioDeleteAdapter implements FgcService.FunctionHandler {
    public ScenarioDeleteAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.deleteScenario(intent);
    }

    /**
     * The argument is ignored.
     */
    public ScenarioDeleteAdapter(int i) {
    }
}
