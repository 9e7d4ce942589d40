/*
 * Adapts FgcService.isVirtualAppDeployedWithVersion to the FunctionHandler interface: handle
 * returns that call's reply intent as it is. Neither constructor stores anything.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.isDeployedVAWithVersion: passes the intent to FgcService.isVirtualAppDeployedWithVersion.
 */
public final class VaVersionAdapter implements FgcService.FunctionHandler {
    public VaVersionAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.isVirtualAppDeployedWithVersion(intent);
    }

    public VaVersionAdapter(int i) {
    }
}
