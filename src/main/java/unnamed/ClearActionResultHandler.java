/*
 * A function handler that passes the intent straight to FgcService.clearActionResult and returns
 * that method's result intent.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class ClearActionResultHandler implements FgcService.FunctionHandler {
    public ClearActionResultHandler() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.clearActionResult(intent);
    }

    /**
     * The int argument is ignored; this builds the same handler as the no-argument constructor.
     */
    public ClearActionResultHandler(int i) {
    }
}
