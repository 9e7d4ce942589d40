/*
 * Plugs one batch call into FgcService's function-handler dispatch; handle adds no checks and
 * returns the Intent that deployScenarios gives back, unchanged.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.deployScenarios: passes the intent to FgcService.deployScenarios.
 */
public final class ScenariosDeployAdapter implements FgcService.FunctionHandler {
    public ScenariosDeployAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.deployScenarios(intent);
    }

    /**
     * The argument is ignored.
     */
    public ScenariosDeployAdapter(int i) {
    }
}
