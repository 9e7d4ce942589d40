/*
 * Routes a confirm intent straight to FgcService.dealConfirmResult and returns its reply intent;
 * neither constructor keeps state, and the int argument is ignored.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * Handler of com.huawei.fgc.function.execute.confirm: passes the intent to FgcService.dealConfirmResult.
 */
public final class ConfirmResultAdapter implements FgcService.FunctionHandler {
    public ConfirmResultAdapter() {
    }

    @Override
    public final Intent handle(Intent intent) {
        return FgcService.dealConfirmResult(intent);
    }

    public ConfirmResultAdapter(int i) {
    }
}
