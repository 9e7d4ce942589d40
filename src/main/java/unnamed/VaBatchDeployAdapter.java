/*
 * Adapts FgcService.deployVirtualApps to the FunctionHandler interface: handle returns whatever
 * intent that call gives back. Neither constructor keeps any state.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.deployVAs: passes the intent to FgcService.deployVirtualApps.
 */
public final class VaBatchDeployAdapter implements FgcService.FunctionHandler {
    public VaBatchDeployAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.deployVirtualApps(intent);
    }

    public VaBatchDeployAdapter(int i) {
    }
}
