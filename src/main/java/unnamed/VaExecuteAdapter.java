/*
 * Adapts FgcService.executeVirtualApp to the FunctionHandler interface: handle returns whatever
 * intent that call gives back. Neither constructor keeps any state.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.executeVA: passes the intent to FgcService.executeVirtualApp.
 */
public final class VaExecuteAdapter implements FgcService.FunctionHandler {
    public VaExecuteAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.executeVirtualApp(intent);
    }

    public VaExecuteAdapter(int i) {
    }
}
