/*
 * Function handler that passes each intent to FgcService.preDeployVirtualApps and returns that
 * call's result unchanged.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class IntentRedirector implements FgcService.FunctionHandler {
    public IntentRedirector() {}

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.preDeployVirtualApps(intent);
    }

    public IntentRedirector(int i) {}
}
