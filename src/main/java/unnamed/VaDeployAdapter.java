/*
 * Adapts FgcService.deployVirtualApp to the FunctionHandler interface: handle returns whatever
 * intent that call gives back. Neither constructor keeps any state.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.deployVA: passes the intent to FgcService.deployVirtualApp.
 */
public final class VaDeployAdapter implements FgcService.FunctionHandler {
    public VaDeployAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.deployVirtualApp(intent);
    }

    public VaDeployAdapter(int i) {
    }
}
