/*
 * Adapts FgcService.isScenarioDeployed to FgcService.FunctionHandler by passing each incoming
 * Intent to it and returning its result.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class IntentProcessor implements FgcService.FunctionHandler {
    public IntentProcessor() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.isScenarioDeployed(intent);
    }

    public IntentProcessor(int i) {
    }
}
