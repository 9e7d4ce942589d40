/*
 * Adapts FgcService's function-handler callback by passing each received Intent straight to
 * FgcService.triggerManualEvent and returning its result.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

public final class IntentAdapter implements FgcService.FunctionHandler {
    public IntentAdapter() {}

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.triggerManualEvent(intent);
    }

    /** Alternate constructor; the argument is ignored. */
    public IntentAdapter(int ignored) {}
}
