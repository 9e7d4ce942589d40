/*
 * A stateless handler whose handle answers with FgcService's progress result for the intent,
 * unchanged.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.queryExecuteProgress: passes the intent to FgcService.queryExecuteProgress.
 */
public final class ExecuteProgressAdapter implements FgcService.FunctionHandler {
    public ExecuteProgressAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.queryExecuteProgress(intent);
    }

    /**
     * Ignores its argument; builds the same handler as the no-argument constructor.
     */
    public ExecuteProgressAdapter(int i) {
    }
}
