/*
 * Adapts FgcService.queryVirtualAppBatchStatus to the FunctionHandler interface: handle returns
 * that call's reply intent as it is. Neither constructor stores anything.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.queryBatchStatusVA: passes the intent to FgcService.queryVirtualAppBatchStatus.
 */
public final class VaBatchStatusAdapter implements FgcService.FunctionHandler {
    public VaBatchStatusAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.queryVirtualAppBatchStatus(intent);
    }

    public VaBatchStatusAdapter(int i) {
    }
}
