/*
 * Wraps FgcService's static stopExecuting call as a FunctionHandler object, returning its Intent
 * unchanged.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.stopExecuting: passes the intent to FgcService.stopExecuting.
 */
public final class StopExecutingAdapter implements FgcService.FunctionHandler {
    public StopExecutingAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.stopExecuting(intent);
    }

    /**
     * The int argument is ignored and no state is kept.
     */
    public StopExecutingAdapter(int i) {
    }
}
