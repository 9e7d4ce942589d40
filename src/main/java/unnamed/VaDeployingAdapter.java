/*
 * Adapts FgcService.queryVirtualApp to the FunctionHandler interface: handle returns whatever
 * intent that call gives back. Neither constructor keeps any state.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.isDeployingVA: passes the intent to FgcService.queryVirtualApp.
 */
public final class VaDeployingAdapter implements FgcService.FunctionHandler {
    public VaDeployingAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.queryVirtualApp(intent);
    }

    public VaDeployingAdapter(int i) {
    }
}
