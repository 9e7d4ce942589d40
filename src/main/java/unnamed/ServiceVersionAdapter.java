/*
 * Plugs one version query into FgcService's function-handler dispatch; handle adds no checks and
 * returns the Intent that getServiceVersion gives back, unchanged.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.getServiceVersion: passes the intent to FgcService.getServiceVersion.
 */
public final class ServiceVersionAdapter implements FgcService.FunctionHandler {
    public ServiceVersionAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.getServiceVersion(intent);
    }

    /**
     * The argument is ignored.
     */
    public ServiceVersionAdapter(int i) {
    }
}
