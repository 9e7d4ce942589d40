/*
 * Forwards each intent to a static FgcService routine and returns that routine's reply unchanged;
 * it keeps no state.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.setAppVersion: passes the intent to FgcService.setAppVersion.
 */
public final class AppVersionAdapter implements FgcService.FunctionHandler {
    public AppVersionAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.setAppVersion(intent);
    }

    /**
     * The int argument is ignored, so this builds the same handler.
     */
    public AppVersionAdapter(int i) {
    }
}
