/*
 * Plugs one status query into FgcService's function-handler dispatch; handle adds no checks and
 * returns the Intent that isScenarioExecuting gives back, unchanged.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.isExecuting: passes the intent to FgcService.isScenarioExecuting.
 */
public final class ScenarioExecutingAdapter implements FgcService.FunctionHandler {
    public ScenarioExecutingAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.isScenarioExecuting(intent);
    }

    /**
     * The argument is ignored.
     */
    public ScenarioExecutingAdapter(int i) {
    }
}
