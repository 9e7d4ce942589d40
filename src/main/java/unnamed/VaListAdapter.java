/*
 * Adapts FgcService.queryVaStates to the FunctionHandler interface: handle returns whatever intent
 * that call gives back. Neither constructor keeps any state.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.queryAllVAs: passes the intent to FgcService.queryVaStates.
 */
public final class VaListAdapter implements FgcService.FunctionHandler {
    public VaListAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.queryVaStates(intent);
    }

    public VaListAdapter(int i) {
    }
}
