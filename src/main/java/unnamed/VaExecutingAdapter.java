/*
 * Adapts FgcService.queryVirtualAppVersion to the FunctionHandler interface: handle returns
 * whatever intent that call gives back. Neither constructor keeps any state.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.isExecutingVA: passes the intent to FgcService.queryVirtualAppVersion.
 */
public final class VaExecutingAdapter implements FgcService.FunctionHandler {
    public VaExecutingAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.queryVirtualAppVersion(intent);
    }

    public VaExecutingAdapter(int i) {
    }
}
