/*
 * Passes each incoming Intent straight to FgcService.executeScenario and returns its result
 * unchanged, acting as an FgcService function handler. Both constructors do nothing.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class ServiceIntentForwarder implements FgcService.FunctionHandler {
    public ServiceIntentForwarder() {}

    @Override
    public final Intent handle(Intent payload) {
        return FgcService.executeScenario(payload);
    }

    public ServiceIntentForwarder(int i) {}
}
