/*
 * Forwards each intent to a static FgcService routine and returns that routine's reply intent
 * unchanged; the handler keeps no state.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.unRegisterAutoEvents: passes the intent to FgcService.queryScenarioDetail.
 */
public final class AutoEventUnregisterAdapter implements FgcService.FunctionHandler {
    public AutoEventUnregisterAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.queryScenarioDetail(intent);
    }

    /**
     * The int argument is ignored; this builds the same handler as the no-argument constructor.
     */
    public AutoEventUnregisterAdapter(int i) {
    }
}
